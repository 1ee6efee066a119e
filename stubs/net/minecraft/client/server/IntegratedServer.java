// Stand-in for the game's singleplayer server (not the game's code): only its world's data.
package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(WorldData worldData) {
        this.worldData = worldData;
    }

    public WorldData m_129910_() {
        return worldData;
    }
}
