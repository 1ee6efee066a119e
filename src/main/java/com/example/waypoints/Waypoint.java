/*
 * Holds one waypoint's editable name, position, colour, visibility, icon and admin flag, with an
 * id and creator that are fixed once it is built. The short constructor fills in a random id,
 * white colour, a circle icon, visible, not admin and no creator. The colour is one packed ARGB
 * int: colorFromRGB builds it, and the red, green and blue getters shift and mask it apart again.
 */
package com.example.waypoints;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

/**
 * One waypoint. The colour is packed opaque ARGB, so -1 is white.
 */
public class Waypoint {
    private final UUID id;
    private String name;
    private double x, y, z;
    private int color;
    private boolean visible;
    private String icon;
    private boolean admin;
    private final UUID creator;

    public Waypoint(String name, double x, double y, double z) {
        // -1 is 0xFFFFFFFF, so a new waypoint starts opaque white.
        this(UUID.randomUUID(), name, x, y, z, -1, true, "\u25CF", false, null);
    }

    public Waypoint(UUID id, String name, double x, double y, double z, int color, boolean visible,
                    String icon, boolean admin, UUID creator) {
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
        this.visible = visible;
        this.icon = icon;
        this.admin = admin;
        this.creator = creator;
    }

    public static int colorFromRGB(int r, int g, int b) {
        // Nothing masks the arguments, so each must already be within 0 to 255 to stay in its own
        // byte; for example (255, 0, 0) gives 0xFFFF0000, which is -65536 as a signed int.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * A new vector is built from the current coordinates on each call.
     */
    public Vec3 getPos() { return new Vec3(x, y, z); }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    /**
     * The mask matters because >> carries the sign: for -65536, the shift gives -1 and & 0xFF
     * leaves 255.
     */
    public int getRed() { return (color >> 16) & 0xFF; }
    public int getGreen() { return (color >> 8) & 0xFF; }
    public int getBlue() { return color & 0xFF; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public UUID getCreator() { return creator; }

    /** The text shown for this waypoint in lists, the HUD and world labels. */
    public String getDisplayName() { return name; }
}
