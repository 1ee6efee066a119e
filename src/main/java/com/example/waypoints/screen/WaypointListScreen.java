/*
 * Shows one scrollable page of up to eight waypoints from WaypointsMod.waypointManager, one row
 * each. Toggle, edit and delete buttons appear per row only when WaypointConfig allows them, and
 * never on admin waypoints. refreshList rebuilds the WaypointEntry rows and their buttons from
 * scrollOffset; it runs after setup, on scroll, and after a toggle or delete. Drawing paints row
 * backgrounds, trimmed names, coordinates and distance, then calls the superclass, then paints
 * icons at each button's position.
 */
package com.example.waypoints.screen;

import com.example.waypoints.Waypoint;
import com.example.waypoints.WaypointsMod;
import com.example.waypoints.config.WaypointConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class WaypointListScreen extends Screen {
    /**
     * Holds only the rows of the current page, and each row owns its own buttons; refreshList
     * removes those buttons before clearing the list.
     */
    private final List<WaypointEntry> entries = new ArrayList<>();
    /**
     * Index of the first waypoint shown; scrolling keeps it between 0 and total minus
     * ENTRIES_PER_PAGE.
     */
    private int scrollOffset = 0;
    private static final int ENTRIES_PER_PAGE = 8;

    private static final ResourceLocation ICON_VISIBLE = new ResourceLocation("waypoints", "textures/gui/icon_visible.png");
    private static final ResourceLocation ICON_HIDDEN = new ResourceLocation("waypoints", "textures/gui/icon_hidden.png");
    private static final ResourceLocation ICON_EDIT = new ResourceLocation("waypoints", "textures/gui/icon_edit.png");
    private static final ResourceLocation ICON_DELETE = new ResourceLocation("waypoints", "textures/gui/icon_delete.png");

    public WaypointListScreen() {
        super(Component.m_237115_("screen.waypoints.title"));
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;

        // Both flags must be set for the add button; WaypointEditScreen gets null and false,
        // unlike the row edit button, which passes the waypoint.
        if (WaypointsMod.allowPersonalWaypoints && WaypointConfig.allowCreate) {
            this.m_142416_(Button.m_253074_(
                    Component.m_237115_("screen.waypoints.add"),
                    btn -> this.f_96541_.m_91152_(new WaypointEditScreen(null, false))
            ).m_252987_(cx - 105, this.f_96544_ - 35, 100, 20).m_253136_());
        }

        this.m_142416_(Button.m_253074_(
                Component.m_237115_("screen.waypoints.close"),
                btn -> this.m_7379_()
        ).m_252987_(cx + 5, this.f_96544_ - 35, 100, 20).m_253136_());

        // Rows are built last, and each row reads its button x position from half of f_96543_ at
        // this point.
        refreshList();
    }

    public void refreshList() {
        // Old row buttons are removed first; without this, each refresh would stack another set of
        // widgets over the previous ones.
        for (WaypointEntry e : entries) {
            if (e.toggleBtn != null) this.m_169411_(e.toggleBtn);
            if (e.editBtn != null) this.m_169411_(e.editBtn);
            if (e.deleteBtn != null) this.m_169411_(e.deleteBtn);
        }
        entries.clear();

        List<Waypoint> all = WaypointsMod.waypointManager.getAllWaypoints();
        int y = 50;
        // With scrollOffset 3 and 20 waypoints, indices 3 to 10 are shown, at y 50, 75, and so on
        // up to 225.
        for (int i = scrollOffset; i < all.size() && (i - scrollOffset) < ENTRIES_PER_PAGE; i++) {
            Waypoint wp = all.get(i);
            WaypointEntry entry = new WaypointEntry(wp, y);
            entries.add(entry);

            // Admin rows get no widgets; their WaypointEntry buttons are all null anyway.
            if (!wp.isAdmin()) {
                if (WaypointConfig.allowHide && entry.toggleBtn != null) {
                    this.m_142416_(entry.toggleBtn);
                }
                if (WaypointConfig.allowEdit && entry.editBtn != null) {
                    this.m_142416_(entry.editBtn);
                }
                if (WaypointConfig.allowDelete && entry.deleteBtn != null) {
                    this.m_142416_(entry.deleteBtn);
                }
            }
            y += 25;
        }
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int total = WaypointsMod.waypointManager.getAllWaypoints().size();
        // With 10 waypoints and offset 2, 2 + 8 is not below 10, so the offset stops there. With
        // eight or fewer waypoints, it stays 0.
        if (delta < 0 && scrollOffset + ENTRIES_PER_PAGE < total) {
            scrollOffset++;
            refreshList();
        } else if (delta > 0 && scrollOffset > 0) {
            scrollOffset--;
            refreshList();
        }
        // The superclass result is returned whether or not the offset moved.
        return super.m_6050_(mx, my, delta);
    }

    /**
     * Drops one character at a time until text plus "..." fits or one character is left, so a very
     * small maxWidth can still return something wider than it.
     */
    private String trimToWidth(String text, int maxWidth) {
        if (this.f_96547_.m_92895_(text) <= maxWidth) return text;

        String ellipsis = "...";
        while (this.f_96547_.m_92895_(text + ellipsis) > maxWidth && text.length() > 1) {
            text = text.substring(0, text.length() - 1);
        }
        return text + ellipsis;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);

        if (!WaypointsMod.allowPersonalWaypoints) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.waypoints.personal_forbidden"),
                    this.f_96543_ / 2, 32, 0xFF5555);
        } else {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.waypoints.hud_hint"),
                    this.f_96543_ / 2, 32, 0x888888);
        }

        if (entries.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.waypoints.no_waypoints"),
                    this.f_96543_ / 2, this.f_96544_ / 2, 0x888888);
        }

        int cx = this.f_96543_ / 2;

        for (WaypointEntry entry : entries) {
            Waypoint wp = entry.waypoint;
            int y = entry.y;

            // Admin rows get a red tint and the others a dark one, both with alpha 0x40.
            int bg = wp.isAdmin() ? 0x40FF0000 : 0x40000000;
            // The row is 310 pixels wide, centred on cx, and 20 pixels tall inside the 25-pixel
            // row spacing.
            graphics.m_280509_(cx - 155, y - 2, cx + 155, y + 18, bg);

            String name = trimToWidth(wp.getIcon() + " " + wp.getDisplayName(), 110);
            graphics.m_280488_(this.f_96547_, name, cx - 150, y + 4, wp.getColor());

            // %.0f rounds each coordinate to a whole number.
            String coords = String.format("X:%.0f Y:%.0f Z:%.0f",
                    wp.getX(), wp.getY(), wp.getZ());
            coords = trimToWidth(coords, 95);
            graphics.m_280488_(this.f_96547_, coords, cx - 30, y + 4, 0xAAAAAA);

            // Distance is drawn only when f_91074_ is non-null.
            if (f_96541_.f_91074_ != null) {
                double dist = f_96541_.f_91074_.m_20182_().m_82554_(wp.getPos());
                String distStr;
                // 1530 gives "1.5km". 999.6 takes the metre branch and prints "1000m", because
                // rounding happens only in the format.
                if (dist >= 1000) {
                    distStr = String.format("%.1fkm", dist / 1000);
                } else {
                    distStr = String.format("%.0fm", dist);
                }
                int distW = this.f_96547_.m_92895_(distStr);
                // Right-aligned so the text ends at cx + 82, just left of the first button column
                // at cx + 85.
                graphics.m_280488_(this.f_96547_, distStr, cx + 82 - distW, y + 4, 0x777777);
            }
        }

        // Icons are drawn after this call so they are painted over whatever the superclass draws
        // for the blank-labelled buttons.
        super.m_88315_(graphics, mouseX, mouseY, delta);

        for (WaypointEntry entry : entries) {
            if (entry.waypoint.isAdmin()) continue;

            if (WaypointConfig.allowHide && entry.toggleBtn != null) {
                // The icon shows the waypoint's current visibility, which the toggle button flips.
                ResourceLocation visIcon = entry.waypoint.isVisible() ? ICON_VISIBLE : ICON_HIDDEN;
                // A 16 by 16 texture, offset 2 right and 1 down, sits inside the 20 by 18 button.
                graphics.m_280163_(visIcon,
                        entry.toggleBtn.m_252754_() + 2,
                        entry.toggleBtn.m_252907_() + 1,
                        0.0F, 0.0F, 16, 16, 16, 16);
            }
            if (WaypointConfig.allowEdit && entry.editBtn != null) {
                graphics.m_280163_(ICON_EDIT,
                        entry.editBtn.m_252754_() + 2,
                        entry.editBtn.m_252907_() + 1,
                        0.0F, 0.0F, 16, 16, 16, 16);
            }
            if (WaypointConfig.allowDelete && entry.deleteBtn != null) {
                graphics.m_280163_(ICON_DELETE,
                        entry.deleteBtn.m_252754_() + 2,
                        entry.deleteBtn.m_252907_() + 1,
                        0.0F, 0.0F, 16, 16, 16, 16);
            }
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * Inner, not static, so rows can reach the screen's f_96543_, f_96541_, scrollOffset and
     * refreshList.
     */
    private class WaypointEntry {
        final Waypoint waypoint;
        final int y;
        final Button toggleBtn;
        final Button editBtn;
        final Button deleteBtn;

        WaypointEntry(Waypoint wp, int y) {
            this.waypoint = wp;
            this.y = y;
            // Button columns are bx, bx + 22 and bx + 44, each 20 wide, leaving 2-pixel gaps.
            int bx = WaypointListScreen.this.f_96543_ / 2 + 85;

            if (wp.isAdmin()) {
                this.toggleBtn = null;
                this.editBtn = null;
                this.deleteBtn = null;
            } else {
                if (WaypointConfig.allowHide) {
                    // Flips visibility and saves before refreshList rebuilds rows, so the icon
                    // reflects the stored state.
                    this.toggleBtn = Button.m_253074_(Component.m_237113_(""), btn -> {
                        wp.setVisible(!wp.isVisible());
                        WaypointsMod.waypointManager.save();
                        refreshList();
                    }).m_252987_(bx, y, 20, 18).m_253136_();
                } else {
                    this.toggleBtn = null;
                }

                if (WaypointConfig.allowEdit) {
                    // Replaces this screen with an edit screen for this waypoint.
                    this.editBtn = Button.m_253074_(Component.m_237113_(""), btn ->
                            WaypointListScreen.this.f_96541_.m_91152_(
                                    new WaypointEditScreen(wp, false)
                            )
                    ).m_252987_(bx + 22, y, 20, 18).m_253136_();
                } else {
                    this.editBtn = null;
                }

                if (WaypointConfig.allowDelete) {
                    this.deleteBtn = Button.m_253074_(Component.m_237113_(""), btn -> {
                        WaypointsMod.waypointManager.removeWaypoint(wp);
                        // Keeps the last page full, as scrolling does, once the list gets shorter.
                        scrollOffset = Math.max(0, Math.min(scrollOffset, WaypointsMod.waypointManager.getAllWaypoints().size() - ENTRIES_PER_PAGE));
                        refreshList();
                    }).m_252987_(bx + 44, y, 20, 18).m_253136_();
                } else {
                    this.deleteBtn = null;
                }
            }
        }
    }
}
