// Stand-in for the game's renderer (not the game's code): only its camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();

    public Camera m_109153_() {
        return camera;
    }
}
