/*
 * Draws each visible waypoint within the configured render distance as a floating icon and label
 * in the world, placed relative to the camera. render filters the manager's combined list, turns
 * off depth testing so text shows through blocks, and calls renderWaypoint for each entry.
 * renderWaypoint places, rotates and scales the text, then draws the icon and a name-and-distance
 * line into a shared buffer.
 */
package com.example.waypoints;

import com.example.waypoints.config.WaypointConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public class WaypointRenderer {

    public static void render(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || WaypointsMod.waypointManager == null) return;

        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        PoseStack poseStack = event.getPoseStack();

        // A renderDistance of zero or less means no limit.
        double maxDist = WaypointConfig.renderDistance <= 0
                ? Double.MAX_VALUE
                : WaypointConfig.renderDistance;

        List<Waypoint> toRender = WaypointsMod.waypointManager.getAllWaypoints().stream()
                .filter(Waypoint::isVisible)
                .filter(wp -> cameraPos.m_82554_(wp.getPos()) <= maxDist)
                .toList();

        if (toRender.isEmpty()) return;

        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();
        RenderSystem.disableDepthTest();
        try {
            for (Waypoint wp : toRender) {
                double dist = cameraPos.m_82554_(wp.getPos());
                renderWaypoint(mc, poseStack, cameraPos, wp, dist, buffer);
            }
        } finally {
            buffer.m_109911_();
            RenderSystem.enableDepthTest();
        }
    }

    private static void renderWaypoint(Minecraft mc, PoseStack poseStack, Vec3 cameraPos,
                                       Waypoint wp, double dist, MultiBufferSource.BufferSource buffer) {
        Vec3 pos = wp.getPos();
        double x = pos.f_82479_ - cameraPos.f_82479_;
        // Coordinates are relative to the camera, and the text floats 1.5 units above the stored
        // y.
        double y = pos.f_82480_ - cameraPos.f_82480_ + 1.5;
        double z = pos.f_82481_ - cameraPos.f_82481_;

        // Scale grows with distance but is clamped to between 0.02 and 0.05: a distance of 10
        // gives 0.02, 30 gives 0.03, and 100 or more gives 0.05.
        float scale = (float) Math.max(0.02, Math.min(0.05, dist * 0.001));

        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        poseStack.m_252781_(mc.f_91063_.m_109153_().m_253121_());
        // The negative x and y factors mirror those two axes for the text.
        poseStack.m_85841_(-scale, -scale, scale);

        Font font = mc.f_91062_;
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        float iconW = font.m_92895_(wp.getIcon());
        // The icon is centred 10 units above the label line. The label passes a nonzero background
        // color where the icon passes 0.
        font.m_271703_(wp.getIcon(), -iconW / 2f, -10f, wp.getColor(),
                false, matrix, buffer, Font.DisplayMode.SEE_THROUGH, 0, 15728880);

        String distStr;
        if (dist >= 1000.0) {
            distStr = String.format("%.1f", dist / 1000.0) + Component.m_237115_("hud.waypoints.km").getString();
        } else {
            distStr = (int) dist + Component.m_237115_("hud.waypoints.m").getString();
        }
        String label = wp.getDisplayName() + " [" + distStr + "]";

        float labelW = font.m_92895_(label);
        font.m_271703_(label, -labelW / 2f, 0f, wp.getColor(),
                false, matrix, buffer, Font.DisplayMode.SEE_THROUGH, 0x40000000, 15728880);

        poseStack.m_85849_();
    }
}
