// Stand-in for the game's local player (not the game's code): a position, a yaw and the chat.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    public double x, y, z;
    /** Degrees; 0 faces +z and 90 faces -x. */
    public float yaw;

    public LocalPlayer(double x, double y, double z, float yaw) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
    }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[chat] " + message.getString());
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public float m_146908_() { return yaw; }
}
