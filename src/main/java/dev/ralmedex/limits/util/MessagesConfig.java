/*
 * Keeps the chat prefix, semantic colour names and message texts read from a JSON file in the game
 * config folder. loadOrCreate writes a default file when none exists; otherwise it parses the file
 * with Gson into Data and fills any section left null. get hands out the last loaded Data, which
 * is replaced as a whole on each load. Read errors and malformed JSON fall back to built-in
 * defaults instead of throwing.
 */
package dev.ralmedex.limits.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

public final class MessagesConfig {
    private MessagesConfig() {}
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "ralmedex/messages.json";

    /**
     * Gson maps JSON fields onto these public fields by name, and this class has a no-argument
     * constructor, so fields missing from the file keep the defaults set here. A messages or
     * styles object in the file replaces the default map whole, so keys it omits are not filled
     * back in.
     */
    public static final class Data {
        public Prefix prefix = new Prefix();
        /**
         * Values are ChatFormatting names in any letter case, such as "dark_gray"; Msg uses a
         * fixed fallback colour when a name does not match.
         */
        public Map<String, String> styles = Map.of(
                "ok", "green",
                "warn", "yellow",
                "err", "red",
                "info", "gray"
        );
        public Map<String, String> messages = defaultMessages();

        /**
         * Keys must match those passed to Msg.msg; an absent or blank entry makes the key itself
         * appear in chat.
         */
        private static Map<String, String> defaultMessages() {
            var m = new HashMap<String, String>();
            m.put("limit_reached", "&cYou have reached the placement limit for this block!");
            m.put("no_permission", "&cYou don't have permission to use this command.");
            m.put("reloaded", "&aMessages reloaded successfully.");
            // itemban messages
            m.put("itemban.added", "&aBanned item:");
            m.put("itemban.removed", "&aUnbanned item:");
            m.put("itemban.already", "&eItem already banned:");
            m.put("itemban.not_banned", "&eItem was not banned:");
            m.put("itemban.cleared", "&aAll item bans cleared.");
            m.put("itemban.empty", "&7No items are banned.");
            m.put("itemban.list_header", "&7Banned items:");
            m.put("itemban.unknown", "&cUnknown item:");
            m.put("itemban.reload_hint", "&eRun &f/reload &eto apply recipe changes.");
            return m;
        }
    }

    public static final class Prefix {
        public String text = "&bRalmeDex";
        public String bracketsColor = "dark_gray";
        public String suffix = " ";
        public String suffixColor = "dark_gray";
    }

    /**
     * Starts with defaults so get returns usable values before the first load.
     */
    private static Data CACHED = new Data();

    public static Data get() { return CACHED; }

    public static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    public static void loadOrCreate() {
        Path p = path();
        // A failure here is ignored; the write or read below then fails too, and that is absorbed
        // as well, leaving defaults in place.
        try { Files.createDirectories(p.getParent()); } catch (IOException ignored) {}
        if (!Files.exists(p)) {
            writeDefaultTemplate(p);
            CACHED = new Data();
            return;
        }
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            Data d = GSON.fromJson(r, Data.class);
            // Gson returns null for an empty file, which then gets full defaults here.
            if (d == null) d = new Data();
            // fill missing pieces
            if (d.prefix == null) d.prefix = new Prefix();
            if (d.styles == null) d.styles = new Data().styles;
            if (d.messages == null) d.messages = new Data().messages;
            CACHED = d;
        } catch (IOException | JsonSyntaxException e) {
            // A broken file on reload replaces earlier loaded values with the defaults until the
            // file is fixed.
            CACHED = new Data();
        }
    }

    private static void writeDefaultTemplate(Path p) {
        // The template repeats the Data defaults value for value, so a newly created file and the
        // in-memory fallback agree; change both together.
        String json = """
                {
                  "prefix": {
                    "text": "&bRalmeDex",
                    "bracketsColor": "dark_gray",
                    "suffix": " ",
                    "suffixColor": "dark_gray"
                  },
                  "styles": {
                    "ok": "green",
                    "warn": "yellow",
                    "err": "red",
                    "info": "gray"
                  },
                  "messages": {
                    "limit_reached": "&cYou have reached the placement limit for this block!",
                    "no_permission": "&cYou don't have permission to use this command.",
                    "reloaded": "&aMessages reloaded successfully.",

                    "itemban.added": "&aBanned item:",
                    "itemban.removed": "&aUnbanned item:",
                    "itemban.already": "&eItem already banned:",
                    "itemban.not_banned": "&eItem was not banned:",
                    "itemban.cleared": "&aAll item bans cleared.",
                    "itemban.empty": "&7No items are banned.",
                    "itemban.list_header": "&7Banned items:",
                    "itemban.unknown": "&cUnknown item:",
                    "itemban.reload_hint": "&eRun &f/reload &eto apply recipe changes."
                  }
                }
                """;
        // If the write fails, the defaults still apply and the next load tries to create the file
        // again.
        try { Files.writeString(p, json, StandardCharsets.UTF_8); } catch (IOException ignored) {}
    }
}
