// Stand-in for the game's saved world data (not the game's code): only the world's name.
package net.minecraft.world.level.storage;

public class WorldData {
    private final String levelName;

    public WorldData(String levelName) {
        this.levelName = levelName;
    }

    public String m_5462_() {
        return levelName;
    }
}
