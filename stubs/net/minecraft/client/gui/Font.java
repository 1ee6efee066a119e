// Stand-in for the game's font (not the game's code): every character is 6 pixels wide, and text
// drawn in the world prints one line.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public enum DisplayMode { SEE_THROUGH }

    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    /** Prints where the text is anchored, relative to the camera, then its offset, colour and text. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int background, int light) {
        Vector3f at = matrix.getTranslation(new Vector3f());
        System.out.printf("[world] label %.1f,%.1f,%.1f %+.0f,%+.0f #%08X \"%s\"%n",
                at.x, at.y, at.z, x, y, color, text);
        return 0;
    }
}
