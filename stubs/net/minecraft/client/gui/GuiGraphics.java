// Stand-in for the game's 2D drawing (not the game's code): each call prints one line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[gui] fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        System.out.printf("[gui] text %d,%d #%08X \"%s\"%n", x, y, color, text);
        return x + font.m_92895_(text);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280488_(font, text.getString(), x, y, color);
    }

    public void m_280653_(Font font, Component text, int centreX, int y, int color) {
        String s = text.getString();
        m_280488_(font, s, centreX - font.m_92895_(s) / 2, y, color);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        // Only reports whether the texture's file is on the class path and draws nothing, where
        // the game's blit draws the region.
        if (GuiGraphics.class.getResource(texture.assetPath()) == null) {
            System.out.println("[gui] missing texture " + texture);
        } else {
            System.out.printf("[gui] blit %s %d,%d %dx%d%n", texture, x, y, width, height);
        }
    }
}
