// Part of a small working replacement for Mojang's brigadier (not its code): a node that matches one whole word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public String getName() { return literal; }

    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) {
        return reader.readUnquotedString().equals(literal);
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // The match here is case-sensitive, while brigadier's literal node lowercases both sides,
        // so typing "F" there would still suggest "foo".
        if (literal.startsWith(builder.getRemaining())) builder.suggest(literal);
        return builder.buildFuture();
    }
}
