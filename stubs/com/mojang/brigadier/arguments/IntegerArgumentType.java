// Part of a small working replacement for Mojang's brigadier (not its code): a whole number within its bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Reads the whole token up to the next space, where brigadier's reader stops at the first
 * character that can't be part of a number.
 */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        String refusal;
        try {
            int value = Integer.parseInt(token);
            if (value >= minimum && value <= maximum) return value;
            refusal = value < minimum ? "Integer must not be less than " + minimum + ", found " + value
                    : "Integer must not be more than " + maximum + ", found " + value;
        } catch (NumberFormatException e) {
            refusal = "Invalid integer '" + token + "'";
        }
        reader.setCursor(start);
        throw new CommandSyntaxException(refusal, reader);
    }
}
