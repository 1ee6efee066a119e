// Stand-in for Forge's HUD render event (not Forge's code).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;

public class RenderGuiOverlayEvent {
    public static class Post extends RenderGuiOverlayEvent {
        private final GuiGraphics guiGraphics;

        public Post(GuiGraphics guiGraphics) {
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphics getGuiGraphics() { return guiGraphics; }
    }
}
