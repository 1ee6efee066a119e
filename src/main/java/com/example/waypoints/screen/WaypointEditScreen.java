/*
 * A form screen that creates a waypoint when constructed with null, or edits the given one, with
 * fields for name, whole-number coordinates, an RGB colour and an icon picked by cycling through
 * ICONS. m_7856_ first sends the user back to the list when isAdmin is set or the config forbids
 * the action, otherwise builds the widgets row by row and stores each row's y in fields. m_88315_
 * reuses those fields to draw labels, the icon box and a colour preview, so the two methods must
 * stay in step. Saving clamps the colour parts, then either changes the given waypoint and saves
 * the manager or adds a new one, then passes a new WaypointListScreen to m_91152_.
 */
package com.example.waypoints.screen;

import com.example.waypoints.Waypoint;
import com.example.waypoints.WaypointsMod;
import com.example.waypoints.config.WaypointConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WaypointEditScreen extends Screen {
    private final Waypoint waypoint;
    private final boolean isAdmin;
    
    private EditBox nameField;
    private EditBox xField;
    private EditBox yField;
    private EditBox zField;
    private EditBox redField;
    private EditBox greenField;
    private EditBox blueField;
    
    /**
     * Row positions written by m_7856_ and read by m_88315_; they stay 0 until m_7856_ has laid
     * the rows out.
     */
    private int labelNameY;
    private int labelCoordsY;
    private int labelIconY;
    private int labelColorY;
    private int iconAreaX;
    private int iconAreaY;
    private int iconAreaW;
    
    private int coordFieldsY;

    // 可用左右按钮循环切换的图标预设
    private static final String[] ICONS = {"●", "◆", "★", "♦", "♥", "⬤", "◉", "⊙", "✦", "✿", "⚑", "⌂", "☠", "⚔", "⛨", "✹", "➤", "✚", "+", "?"};
    /**
     * Must match ICONS entry for entry, since both are indexed by selectedIconIndex; each array
     * has 20 entries.
     */
    private static final String[] ICON_NAMES = {"circle", "diamond", "star", "diamond2", "heart", "dot", "eye", "sun", "spark", "flower", "flag", "home", "skull", "sword", "shield", "fire", "arrow", "cross", "plus", "question"};
    
    /**
     * Stays 0 for a new waypoint or when an edited waypoint's icon matches no entry in ICONS.
     */
    private int selectedIconIndex = 0;
    
    /**
     * A null waypoint selects the new-waypoint title and means save() will create rather than
     * edit.
     */
    public WaypointEditScreen(Waypoint waypoint, boolean isAdmin) {
        super(waypoint == null ? 
              Component.m_237115_("screen.waypoints.new_waypoint") : 
              Component.m_237115_("screen.waypoints.edit_waypoint"));
        this.waypoint = waypoint;
        this.isAdmin = isAdmin;
    }
    
    /**
     * Builds the form, or redirects to the list without building any widget.
     */
    @Override
    protected void m_7856_() {
        // isAdmin always redirects; otherwise editing needs WaypointConfig.allowEdit and creating
        // needs allowCreate.
        if (isAdmin) {
            this.f_96541_.m_91152_(new WaypointListScreen());
            return;
        }
        if (waypoint != null && !WaypointConfig.allowEdit) {
            this.f_96541_.m_91152_(new WaypointListScreen());
            return;
        }
        if (waypoint == null && !WaypointConfig.allowCreate) {
            this.f_96541_.m_91152_(new WaypointListScreen());
            return;
        }
        
        // Each row is a label, 10 px, a 20 px field and an 8 px gap, starting at y 35: name label
        // 35, name field 45, coords label 73, coord fields 83, icon row 121, colour fields 159,
        // position button 187, save row 215.
        int cx = this.f_96543_ / 2;
        int y = 35;
        int fieldH = 20;
        int labelW = 12;
        
        labelNameY = y;
        y += 10;
        nameField = new EditBox(this.f_96547_, cx - 120, y, 240, fieldH, Component.m_237113_(""));
        nameField.m_94199_(32);
        if (waypoint != null) nameField.m_94144_(waypoint.getName());
        this.m_142416_(nameField);
        y += fieldH + 8;
        
        labelCoordsY = y;
        y += 10;
        coordFieldsY = y;
        int fieldW = 66;
        int xStart = cx - 120;
        // Each coordinate column is labelW + fieldW + 12 = 90 px wide with its field 12 px right
        // of the letter; with xStart = cx - 120 the fields start at cx - 108, cx - 18 and cx + 72,
        // matching the X, Y, Z letters drawn at cx - 120, cx - 30 and cx + 60.
        xField = new EditBox(this.f_96547_, xStart + labelW, y, fieldW, fieldH, Component.m_237113_(""));
        yField = new EditBox(this.f_96547_, xStart + labelW + fieldW + 12 + labelW, y, fieldW, fieldH, Component.m_237113_(""));
        zField = new EditBox(this.f_96547_, xStart + (labelW + fieldW + 12) * 2 + labelW, y, fieldW, fieldH, Component.m_237113_(""));
        
        if (waypoint != null) {
            // The (int) cast truncates toward zero, so -12.7 shows as -12, and saving an edited
            // waypoint writes that truncated value back.
            xField.m_94144_(String.valueOf((int) waypoint.getX()));
            yField.m_94144_(String.valueOf((int) waypoint.getY()));
            zField.m_94144_(String.valueOf((int) waypoint.getZ()));
        } else if (this.f_96541_.f_91074_ != null) {
            xField.m_94144_(String.valueOf((int) this.f_96541_.f_91074_.m_20185_()));
            yField.m_94144_(String.valueOf((int) this.f_96541_.f_91074_.m_20186_()));
            zField.m_94144_(String.valueOf((int) this.f_96541_.f_91074_.m_20189_()));
        }
        this.m_142416_(xField);
        this.m_142416_(yField);
        this.m_142416_(zField);
        y += fieldH + 8;
        
        labelIconY = y;
        y += 10;
        if (waypoint != null) {
            // Matching is by string equality with each ICONS entry; the first match wins.
            for (int i = 0; i < ICONS.length; i++) {
                if (ICONS[i].equals(waypoint.getIcon())) { selectedIconIndex = i; break; }
            }
        }
        // Both buttons wrap: "<" at index 0 goes to 19, ">" at 19 goes back to 0.
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), btn -> { selectedIconIndex--; if (selectedIconIndex < 0) selectedIconIndex = ICONS.length - 1; })
            .m_252987_(cx - 120, y, 24, fieldH).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), btn -> { selectedIconIndex++; if (selectedIconIndex >= ICONS.length) selectedIconIndex = 0; })
            .m_252987_(cx + 96, y, 24, fieldH).m_253136_());
        // The 188 px box starts at cx - 94 and ends at cx + 94, leaving 2 px gaps to the 24 px
        // buttons at cx - 120 and cx + 96.
        iconAreaX = cx - 94;
        iconAreaY = y;
        iconAreaW = 188;
        y += fieldH + 8;
        
        labelColorY = y;
        y += 10;
        int colorFieldW = 50;
        redField = new EditBox(this.f_96547_, cx - 120 + labelW, y, colorFieldW, fieldH, Component.m_237113_(""));
        // Colour parts are limited to three characters and default to 255 for a new waypoint,
        // giving white.
        redField.m_94199_(3);
        redField.m_94144_(waypoint != null ? String.valueOf(waypoint.getRed()) : "255");
        this.m_142416_(redField);
        
        greenField = new EditBox(this.f_96547_, cx - 30 + labelW, y, colorFieldW, fieldH, Component.m_237113_(""));
        greenField.m_94199_(3);
        greenField.m_94144_(waypoint != null ? String.valueOf(waypoint.getGreen()) : "255");
        this.m_142416_(greenField);
        
        blueField = new EditBox(this.f_96547_, cx + 60 + labelW, y, colorFieldW, fieldH, Component.m_237113_(""));
        blueField.m_94199_(3);
        blueField.m_94144_(waypoint != null ? String.valueOf(waypoint.getBlue()) : "255");
        this.m_142416_(blueField);
        y += fieldH + 8;
        
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.waypoints.my_position"), btn -> {
            if (this.f_96541_.f_91074_ != null) {
                xField.m_94144_(String.valueOf((int) this.f_96541_.f_91074_.m_20185_()));
                yField.m_94144_(String.valueOf((int) this.f_96541_.f_91074_.m_20186_()));
                zField.m_94144_(String.valueOf((int) this.f_96541_.f_91074_.m_20189_()));
            }
        }).m_252987_(cx - 120, y, 240, fieldH).m_253136_());
        y += fieldH + 8;
        
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.waypoints.save"), btn -> save())
            .m_252987_(cx - 120, y, 115, fieldH).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("screen.waypoints.cancel"), btn -> this.f_96541_.m_91152_(new WaypointListScreen()))
            .m_252987_(cx + 5, y, 115, fieldH).m_253136_());
    }
    
    /**
     * Trims, parses and clamps to 0 to 255; "300" gives 255, "-5" gives 0, and empty or
     * non-numeric text gives 255.
     */
    private int parseColor(String v) {
        try { int n = Integer.parseInt(v.trim()); return Math.max(0, Math.min(255, n)); } catch (NumberFormatException e) { return 255; }
    }
    
    private void save() {
        // When personal waypoints are forbidden, a message is shown if f_91074_ is set and the
        // form stays open with nothing changed.
        if (!WaypointsMod.allowPersonalWaypoints) {
            if (this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237115_("screen.waypoints.personal_forbidden"), false);
            }
            return;
        }
        try {
            String name = nameField.m_94155_().trim();
            // A blank or whitespace-only name is replaced with the translated default name.
            if (name.isEmpty()) name = Component.m_237115_("screen.waypoints.default_name").getString();
            // All three coordinates are parsed before anything is changed, so a bad value leaves
            // both the waypoint and the manager untouched; colour parsing cannot throw here
            // because parseColor catches its own errors.
            double x = Double.parseDouble(xField.m_94155_());
            double y = Double.parseDouble(yField.m_94155_());
            double z = Double.parseDouble(zField.m_94155_());
            int color = Waypoint.colorFromRGB(parseColor(redField.m_94155_()), parseColor(greenField.m_94155_()), parseColor(blueField.m_94155_()));
            String icon = ICONS[selectedIconIndex];
            
            // An edited waypoint is changed in place and then the whole manager is saved; a new
            // one goes through addWaypoint instead.
            if (waypoint != null) {
                waypoint.setName(name); waypoint.setPosition(x, y, z);
                waypoint.setColor(color); waypoint.setIcon(icon);
                WaypointsMod.waypointManager.save();
            } else {
                Waypoint wp = new Waypoint(name, x, y, z);
                wp.setColor(color); wp.setIcon(icon);
                WaypointsMod.waypointManager.addWaypoint(wp);
            }
            this.f_96541_.m_91152_(new WaypointListScreen());
        } catch (NumberFormatException e) {
            WaypointsMod.LOGGER.error("Invalid coordinate input");
        }
    }
    
    /**
     * Draws in layers: the background first, then labels, the icon box and the preview, and the
     * widgets last through super so they sit on top.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(graphics);
        int cx = this.f_96543_ / 2;
        int labelW = 12; int fieldW = 66;
        int xStart = cx - 120;
        
        graphics.m_280653_(this.f_96547_, this.f_96539_, cx, 10, 0xFFFFFF);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.waypoints.label_name"), cx - 120, labelNameY, 0xAAAAAA);
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.waypoints.label_coords"), cx - 120, labelCoordsY, 0xAAAAAA);
        
        graphics.m_280488_(this.f_96547_, "X", xStart, coordFieldsY + 6, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "Y", xStart + labelW + fieldW + 12, coordFieldsY + 6, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "Z", xStart + (labelW + fieldW + 12) * 2, coordFieldsY + 6, 0xFFFFFF);
        
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.waypoints.label_icon"), cx - 120, labelIconY, 0xAAAAAA);
        // A 1 px translucent white border is drawn first, then the darker fill inside it.
        graphics.m_280509_(iconAreaX - 1, iconAreaY - 1, iconAreaX + iconAreaW + 1, iconAreaY + 21, 0x60FFFFFF);
        graphics.m_280509_(iconAreaX, iconAreaY, iconAreaX + iconAreaW, iconAreaY + 20, 0x80000000);
        
        // 当前选中图标 + 名称 居中
        String currentIcon = ICONS[selectedIconIndex];
        String currentName = ICON_NAMES[selectedIconIndex];
        String display = currentIcon + "  " + currentName;
        int displayW = f_96547_.m_92895_(display);
        // Centres the text in the box; a 60 px wide string in the 188 px box starts 64 px in.
        int textX = iconAreaX + (iconAreaW - displayW) / 2;
        graphics.m_280488_(f_96547_, display, textX, iconAreaY + 6, 0xFFFFFF);
        
        // 当前图标序号显示
        String pageText = (selectedIconIndex + 1) + " / " + ICONS.length;
        // Shows the 1-based position, such as "3 / 20", centred just below the icon box.
        int pageW = f_96547_.m_92895_(pageText);
        graphics.m_280488_(f_96547_, pageText, cx - pageW / 2, iconAreaY + 23, 0x888888);
        
        graphics.m_280430_(this.f_96547_, Component.m_237115_("screen.waypoints.label_color"), cx - 120, labelColorY, 0xAAAAAA);
        
        graphics.m_280488_(this.f_96547_, "R", cx - 120, labelColorY + 16, 0xFF5555);
        graphics.m_280488_(this.f_96547_, "G", cx - 30, labelColorY + 16, 0x55FF55);
        graphics.m_280488_(this.f_96547_, "B", cx + 60, labelColorY + 16, 0x5555FF);
        
        // Missing fields fall back to 255, the same result parseColor gives for bad input.
        int r = parseColor(redField != null ? redField.m_94155_() : "255");
        int g = parseColor(greenField != null ? greenField.m_94155_() : "255");
        int b = parseColor(blueField != null ? blueField.m_94155_() : "255");
        // Packs the parts with full alpha; r 255, g 128, b 0 gives 0xFF FF8000.
        int previewColor = 0xFF000000 | (r << 16) | (g << 8) | b;
        int prevX = cx + 125;
        int prevY = labelColorY + 10;
        graphics.m_280509_(prevX - 1, prevY - 1, prevX + 27, prevY + 27, 0xFFAAAAAA);
        graphics.m_280509_(prevX, prevY, prevX + 26, prevY + 26, previewColor);
        // The icon is drawn in the preview colour on top of the square filled with that same
        // colour.
        graphics.m_280488_(this.f_96547_, ICONS[selectedIconIndex], prevX + 7, prevY + 9, previewColor | 0xFF000000);
        super.m_88315_(graphics, mouseX, mouseY, delta);
    }
    
    @Override
    public boolean m_7043_() { return false; }

}
