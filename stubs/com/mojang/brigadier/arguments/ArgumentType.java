// Part of a small working replacement for Mojang's brigadier (not its code).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads one argument at the cursor, or refuses it. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
