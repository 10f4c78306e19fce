/*
 * Defines the mod's common server config as three sections, chat, messages and itemban, each
 * holding boolean toggles that all default to true. The static block pushes a section on the
 * shared builder, defines its values and pops it, so every define lands under the section open at
 * that moment. Java runs static initializers in textual order, so SPEC, declared after the static
 * block, is built only once every value has been defined; moving it above the block would build a
 * spec without these entries.
 */
package dev.ralmedex.limits;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    private Config() {}

    /**
     * Shared builder filled by the static block and then turned into SPEC; both happen during
     * class initialization.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // --- Chat ---
    public static final ModConfigSpec.BooleanValue PREFIX_ENABLED;
    public static final ModConfigSpec.BooleanValue SHOW_ACTIONBAR;
    public static final ModConfigSpec.BooleanValue BROADCAST_TO_OPS;

    // --- Messages ---
    public static final ModConfigSpec.BooleanValue USE_LEGACY_COLORS_IN_JSON;
    public static final ModConfigSpec.BooleanValue ALLOW_LEGACY_FORMAT_CODES;
    public static final ModConfigSpec.BooleanValue STRIP_UNKNOWN_CODES;
    public static final ModConfigSpec.BooleanValue ENABLE_LIMIT_REACHED_MESSAGE;

    // --- ItemBan ---
    public static final ModConfigSpec.BooleanValue ITEMBAN_SCAN_ON_CHUNK_LOAD;
    public static final ModConfigSpec.BooleanValue ITEMBAN_SCAN_NEAR_PLAYER;

    static {
        // The header comment and the chat section are opened in one chain, so the three values
        // below become chat.prefix_enabled, chat.show_actionbar and chat.broadcast_to_ops.
        BUILDER.comment("RalmeDex - Common (server) config").push("chat");

        PREFIX_ENABLED = BUILDER
                .comment("If true, prefix from messages.json is prepended to messages.")
                .define("prefix_enabled", true);

        SHOW_ACTIONBAR = BUILDER
                .comment("If true, placement limit messages are sent to the actionbar.")
                .define("show_actionbar", true);

        BROADCAST_TO_OPS = BUILDER
                .comment("If true, command feedback is broadcast to ops.")
                .define("broadcast_to_ops", true);

        // Closes chat and opens messages in one step; without the pop, the messages values would
        // nest inside chat.
        BUILDER.pop().push("messages");

        USE_LEGACY_COLORS_IN_JSON = BUILDER
                .comment("Allows legacy color codes like &a, &c, &r in messages.json.")
                .define("use_legacy_colors_in_json", true);

        ALLOW_LEGACY_FORMAT_CODES = BUILDER
                .comment("Allows &l, &n, &o, &m, &k formatting codes.")
                .define("allow_legacy_format_codes", true);

        STRIP_UNKNOWN_CODES = BUILDER
                .comment("If true, unknown &x codes are stripped.")
                .define("strip_unknown_codes", true);

        ENABLE_LIMIT_REACHED_MESSAGE = BUILDER
                .comment("If true, shows a message when a player reaches a block limit.")
                .define("enable_limit_reached_message", true);

        BUILDER.pop();

        BUILDER.push("itemban");

        // Each string passed to comment becomes its own comment line above scan_on_chunk_load.
        ITEMBAN_SCAN_ON_CHUNK_LOAD = BUILDER
                .comment(
                        "If true, scans each chunk for banned blocks as it loads and removes them.",
                        "Disable this if you experience chunk-load lag or compatibility issues with mods like FTB Chunks.",
                        "Banned items will still be removed when a player interacts with or is near them.")
                .define("scan_on_chunk_load", true);

        ITEMBAN_SCAN_NEAR_PLAYER = BUILDER
                .comment(
                        "If true, periodically scans chunks near each player and removes banned blocks.",
                        "This is the lighter alternative to scan_on_chunk_load and is safe to leave enabled.")
                .define("scan_near_player", true);

        BUILDER.pop();
    }

    public static final ModConfigSpec SPEC = BUILDER.build();
}
