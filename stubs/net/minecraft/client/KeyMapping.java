// Stand-in for the game's key mapping (not the game's code): a named key that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final int key;
    private int clicks;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String getName() { return name; }
    public int getKey() { return key; }

    /** The launcher's part: the player pressed this key once. */
    public void press() {
        clicks++;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
