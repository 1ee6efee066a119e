// Part of a small working replacement for Mojang's brigadier (not its code): a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    /** Everything up to the next space or the end of the line. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    /** A text in double quotes, in which \" and \\ stand for " and \. */
    public String readQuotedString() throws CommandSyntaxException {
        StringBuilder text = new StringBuilder();
        skip();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '"') return text.toString();
            if (c == '\\') {
                if (!canRead() || (peek() != '"' && peek() != '\\')) {
                    throw new CommandSyntaxException("Invalid escape sequence in quoted string", this);
                }
                c = string.charAt(cursor++);
            }
            text.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string", this);
    }
}
