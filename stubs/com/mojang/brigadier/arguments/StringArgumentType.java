// Part of a small working replacement for Mojang's brigadier (not its code): word() is one token up to the next space; string() is a
// quoted text, or else one word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean quotable;

    private StringArgumentType(boolean quotable) {
        this.quotable = quotable;
    }

    public static StringArgumentType string() { return new StringArgumentType(true); }
    public static StringArgumentType word() { return new StringArgumentType(false); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return quotable && reader.canRead() && reader.peek() == '"'
                ? reader.readQuotedString() : reader.readUnquotedString();
    }
}
