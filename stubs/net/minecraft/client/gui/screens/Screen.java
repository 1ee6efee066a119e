// Stand-in for the game's screen (not the game's code): a title, a size and a list of widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    protected final Component f_96539_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    public List<AbstractWidget> widgets() {
        return widgets;
    }

    /** What Minecraft does on opening a screen. */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    /** Lists the widgets, each with its index, bounds and label or text. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // This stub prints each widget instead of drawing it, unlike the game's screen, which
        // renders its widgets.
        for (int i = 0; i < widgets.size(); i++) {
            System.out.println("[gui] widget " + i + " " + widgets.get(i));
        }
    }

    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // This stub always returns false, unlike the game, which passes the scroll to the widget
        // under the mouse.
        return false;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void m_169411_(AbstractWidget widget) {
        widgets.remove(widget);
    }
}
