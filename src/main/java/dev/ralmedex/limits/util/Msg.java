/*
 * Builds the player-facing chat text. Message keys are looked up in MessagesConfig and parsed
 * through LegacyText, then wrapped with a configurable bracketed prefix and a semantic colour.
 * Colour names from the config go through safeColor, so a typo yields the hard-coded fallback
 * rather than an error. The remaining helpers deliver the result to a player's chat or action bar,
 * to a command source, or to the server log.
 */
package dev.ralmedex.limits.util;

import dev.ralmedex.limits.Config;
import dev.ralmedex.limits.RalmeDex;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

public final class Msg {
    private Msg() {}

    /**
     * Until one of these runs, MessagesConfig.get returns the built-in defaults.
     */
    public static void init() { MessagesConfig.loadOrCreate(); }
    public static void reload() { MessagesConfig.loadOrCreate(); }

    /** Bracketed prefix component, empty when the prefix is disabled */
    public static MutableComponent prefix() {
        var cfg = MessagesConfig.get();
        if (!Config.PREFIX_ENABLED.get()) return Component.empty();
        var brackets = safeColor(cfg.prefix.bracketsColor, ChatFormatting.DARK_GRAY);
        var suffixColor = safeColor(cfg.prefix.suffixColor, ChatFormatting.DARK_GRAY);
        var name = LegacyText.parse(cfg.prefix.text);
        // With the defaults and legacy colours on, this gives "[" and "]" in dark gray around
        // "RalmeDex" in aqua, followed by one dark-gray space.
        return Component.literal("[").withStyle(brackets)
                .append(name)
                .append(Component.literal("]").withStyle(brackets))
                .append(Component.literal(cfg.prefix.suffix).withStyle(suffixColor));
    }

    /** Fetch message with legacy parse */
    public static Component msg(String key) {
        var cfg = MessagesConfig.get();
        String raw = cfg.messages != null ? cfg.messages.get(key) : null;
        // For example, a missing "itemban.unknown" entry shows the literal text "itemban.unknown".
        if (raw == null || raw.isBlank()) raw = key; // fallback to key to be visible
        return LegacyText.parse(raw);
    }

    /** Common helpers with semantic color styles */
    public static MutableComponent ok(Component body) {
        // The semantic colour is set on a copy, leaving the caller's component as it was.
        return prefix().append(body.copy().withStyle(safeStyle("ok", ChatFormatting.GREEN)));
    }
    public static MutableComponent warn(Component body) {
        return prefix().append(body.copy().withStyle(safeStyle("warn", ChatFormatting.YELLOW)));
    }
    public static MutableComponent err(Component body) {
        return prefix().append(body.copy().withStyle(safeStyle("err", ChatFormatting.RED)));
    }
    public static MutableComponent info(Component body) {
        return prefix().append(body.copy().withStyle(safeStyle("info", ChatFormatting.GRAY)));
    }

    private static ChatFormatting safeStyle(String key, ChatFormatting fallback) {
        var cfg = MessagesConfig.get();
        String v = cfg.styles != null ? cfg.styles.get(key) : null;
        return safeColor(v, fallback);
    }
    private static ChatFormatting safeColor(String name, ChatFormatting fallback) {
        if (name == null) return fallback;
        // Matches enum constant names, so "dark_gray" and " Dark_Gray " both resolve to DARK_GRAY.
        // "dark gray" throws and returns the fallback.
        try { return ChatFormatting.valueOf(name.trim().toUpperCase()); }
        catch (Exception e) { return fallback; }
    }

    /** Chat/action bar helpers */
    public static void chat(Player p, Component c)   { p.displayClientMessage(c, false); }
    /**
     * The true flag sends the text to the action bar above the hotbar instead of the chat log.
     */
    public static void bar (Player p, Component c)   { p.displayClientMessage(c, true); }
    /**
     * The supplier is evaluated only if the source actually sends feedback. Feedback reaches the
     * other ops only when the caller asks for it and broadcast_to_ops is on.
     */
    public static void reply(CommandSourceStack src, Component c, boolean broadcastToOps) {
        src.sendSuccess(() -> c, broadcastToOps && Config.BROADCAST_TO_OPS.get());
    }
    /** Console log */
    public static void logCmd(CommandSourceStack src, String message) {
        // Logs the source's text name, such as a player's name, beside the message.
        RalmeDex.LOGGER.info("[CMD] {}: {}", src.getTextName(), message);
    }
}
