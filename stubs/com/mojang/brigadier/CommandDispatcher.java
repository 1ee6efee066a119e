// Part of a small working replacement for Mojang's brigadier (not its code): holds the command tree, runs a typed
// line and lists the suggestions for a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.merge(LiteralArgumentBuilder.<S>literal("").then(command));
        return command;
    }

    /** Runs a line, without its slash; nothing runs when it can't be parsed to a command's end. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = walk(reader, context, false);
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command", reader);
        return node.getCommand().run(context);
    }

    /** What could complete the last, unfinished token of a line, without its slash. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = walk(reader, context, true);
        List<String> all = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            all.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, reader.getCursor())).join().getList());
        }
        return new Suggestions(all);
    }

    /**
     * Walks the tree token by token, each token ending at a space or the end of the line. With
     * toLastToken it stops at the last token, which may be unfinished, with the cursor before it.
     */
    private ArgumentBuilder<S, ?> walk(StringReader reader, CommandContext<S> context, boolean toLastToken)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = new CommandSyntaxException("Unknown word", reader);
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                try {
                    if (child.parse(reader, context)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
                reader.setCursor(start);
            }
            if (toLastToken && (next == null || !reader.canRead())) {
                reader.setCursor(start);
                return node;
            }
            if (next == null) throw error;
            if (reader.canRead()) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected a space after the argument", reader);
                reader.skip();
            }
            node = next;
        }
        return node;
    }
}
