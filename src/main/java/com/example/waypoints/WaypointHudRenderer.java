/*
 * Draws the on-screen waypoint list in the top-right corner. render collects every personal and
 * admin waypoint from the manager and keeps the visible ones within the configured HUD distance.
 * It sorts them nearest first and draws a title box, then one row per waypoint through
 * renderEntry. renderEntry builds a direction arrow and distance text for its row.
 */
package com.example.waypoints;

import com.example.waypoints.config.WaypointConfig;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class WaypointHudRenderer {

    public static void render(GuiGraphics graphics) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || WaypointsMod.waypointManager == null) return;

        List<Waypoint> all = WaypointsMod.waypointManager.getAllWaypoints();
        if (all.isEmpty()) return;

        Vec3 playerPos = mc.f_91074_.m_20182_();
        float playerYaw = mc.f_91074_.m_146908_();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();

        // A hudDistance of zero or less means no limit.
        double maxDist = WaypointConfig.hudDistance <= 0
                ? Double.MAX_VALUE
                : WaypointConfig.hudDistance;

        List<Waypoint> sorted = all.stream()
                .filter(Waypoint::isVisible)
                .filter(wp -> playerPos.m_82554_(wp.getPos()) <= maxDist)
                .sorted(Comparator.comparingDouble(wp -> playerPos.m_82554_(wp.getPos())))
                .toList();

        if (sorted.isEmpty()) return;

        String title = Component.m_237115_("hud.waypoints.title").getString();
        int tw = mc.f_91062_.m_92895_(title);
        // The title is right-aligned with a translucent backing box that extends 4 pixels left of
        // the text and 5 pixels right of it.
        graphics.m_280509_(sw - tw - 14, 5, sw - 5, 18, 0x80000000);
        graphics.m_280488_(mc.f_91062_, title, sw - tw - 10, 7, 0xFFFFFF);

        int y = 22;
        // Rows are 18 pixels apart starting at y 22. For a screen height of 480 this allows (480 -
        // 30) / 18 = 25 rows, and farther waypoints in the sorted list are dropped.
        int maxVisible = (sh - 30) / 18;
        int count = 0;

        for (Waypoint wp : sorted) {
            if (count >= maxVisible) break;
            renderEntry(graphics, mc, wp, playerPos, playerYaw, sw, y);
            y += 18;
            count++;
        }
    }

    private static void renderEntry(GuiGraphics graphics, Minecraft mc,
                                    Waypoint wp, Vec3 playerPos, float playerYaw, int sw, int y) {
        Vec3 wpPos = wp.getPos();
        double dist = playerPos.m_82554_(wpPos);

        double dx = wpPos.f_82479_ - playerPos.f_82479_;
        double dz = wpPos.f_82481_ - playerPos.f_82481_;

        // Bearing relative to where the player faces, wrapped into [-180, 180] and positive to the
        // left. A target along +z with yaw 0 gives 0, which is straight ahead.
        double angle = playerYaw - Math.toDegrees(Math.atan2(-dx, dz));
        while (angle > 180.0) angle -= 360.0;
        while (angle < -180.0) angle += 360.0;

        // The bearing is split into eight 45-degree sectors, each with its own arrow; positive
        // angles pick the left-side arrows and negative ones the right-side. For example 90 falls
        // in (67.5, 112.5]. Exactly -157.5 is not above 157.5 in absolute value, so it lands in
        // the final else.
        double abs = Math.abs(angle);
        String arrow;
        if (abs <= 22.5) arrow = "\u2191";
        else if (angle > 22.5 && angle <= 67.5) arrow = "\u2196";
        else if (angle > 67.5 && angle <= 112.5) arrow = "\u2190";
        else if (angle > 112.5 && angle <= 157.5) arrow = "\u2199";
        else if (abs > 157.5) arrow = "\u2193";
        else if (angle < -22.5 && angle >= -67.5) arrow = "\u2197";
        else if (angle < -67.5 && angle >= -112.5) arrow = "\u2192";
        else arrow = "\u2198";

        String distStr;
        // Distances of 1000 or more show one decimal with the km suffix, so 1534.2 becomes 1.5
        // plus km. Shorter distances are truncated to whole units with the m suffix, so 999.9
        // shows 999.
        if (dist >= 1000.0) {
            distStr = String.format("%.1f", dist / 1000.0) + Component.m_237115_("hud.waypoints.km").getString();
        } else {
            distStr = (int) dist + Component.m_237115_("hud.waypoints.m").getString();
        }

        String text = arrow + " " + wp.getIcon() + " " + wp.getDisplayName() + " [" + distStr + "]";
        int textW = mc.f_91062_.m_92895_(text);
        // Each row is right-aligned 10 pixels from the screen edge, and its backing box is 2
        // pixels larger on every side.
        int x = sw - textW - 10;

        graphics.m_280509_(x - 2, y - 2, x + textW + 2, y + 12, 0x80000000);
        graphics.m_280488_(mc.f_91062_, text, x, y, wp.getColor());
    }
}
