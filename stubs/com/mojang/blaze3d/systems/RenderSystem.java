// Stand-in for the game's render state (not the game's code): nothing is drawn on a device here.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void disableDepthTest() {
    }

    public static void enableDepthTest() {
    }
}
