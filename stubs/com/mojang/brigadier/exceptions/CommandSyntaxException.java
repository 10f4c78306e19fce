// Stand-in for Brigadier's CommandSyntaxException (the library itself can't be had here).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Brigadier builds this from an exception type and message, not a string.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
