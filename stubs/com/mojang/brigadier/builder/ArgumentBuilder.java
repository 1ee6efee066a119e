// Part of a small working replacement for Mojang's brigadier (not its code): a node of the command tree, with
// its children and the command run where a line ends on it.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() { return children; }
    public Command<S> getCommand() { return command; }

    protected abstract T getThis();

    /** A node merges with another of the same name when a tree is registered again. */
    public abstract String getName();

    /** Reads this node's token at the cursor into the context; false when the token isn't this node's. */
    public abstract boolean parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;

    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;

    public void merge(ArgumentBuilder<S, ?> other) {
        if (other.command != null) command = other.command;
        for (ArgumentBuilder<S, ?> child : other.children) {
            ArgumentBuilder<S, ?> same = children.stream()
                    .filter(c -> c.getName().equals(child.getName())).findFirst().orElse(null);
            if (same == null) children.add(child);
            else same.merge(child);
        }
    }
}
