// Part of a small working replacement for Mojang's brigadier (not its code): a command line that can't run, and where.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, StringReader at) {
        super(message + " at position " + at.getCursor() + ": "
                + at.getString().substring(0, at.getCursor()) + "<--[HERE]");
    }
}
