// Stand-in for the game's camera (not the game's code): it sits at the player, turned by its yaw.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    public Vec3 m_90583_() {
        return Minecraft.m_91087_().f_91074_.m_20182_();
    }

    public Quaternionf m_253121_() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return new Quaternionf().rotationY((float) Math.toRadians(-player.m_146908_()));
    }
}
