// Stand-in for the game's widget base (not the game's code): bounds and a label.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }

    /** What the widget shows: a button's label, a field's text. */
    public String shown() {
        return message.getString();
    }

    @Override
    public String toString() {
        return String.format("%s %d,%d %dx%d \"%s\"", getClass().getSimpleName(), x, y, width, height, shown());
    }
}
