// Stand-in for Brigadier's CommandSyntaxException (codmod stubs): a command that cannot be parsed or run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /** Host-facing: an exception with the message shown to the player. */
    public CommandSyntaxException(String message) {
        // Brigadier's takes an exception type and a Message, not a String.
        super(message);
    }
}
