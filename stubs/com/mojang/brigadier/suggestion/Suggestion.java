// Stand-in for Brigadier's Suggestion (the library itself can't be had here).
package com.mojang.brigadier.suggestion;

/**
 * Holds text only; Brigadier's Suggestion also carries a range and tooltip.
 */
public record Suggestion(String text) {
    public String getText() {
        return text;
    }
}
