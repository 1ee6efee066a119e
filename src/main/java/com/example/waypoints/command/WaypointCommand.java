/*
 * Builds the /waypoint command with create, delete and list branches, each working on the shared
 * WaypointsMod.waypointManager. Create turns its text arguments into coordinates through
 * parseCoord, three colour components into one value through Waypoint.colorFromRGB, and an
 * optional icon word into a glyph through parseIcon, then adds a new Waypoint. Create and delete
 * read the permission flags in WaypointsMod and WaypointConfig each time they run, so changing a
 * flag affects the next command without registering again. Each handler returns 1 on success and 0
 * otherwise, and replies to the local player with a translation key.
 */
package com.example.waypoints.command;

import com.example.waypoints.Waypoint;
import com.example.waypoints.WaypointsMod;
import com.example.waypoints.config.WaypointConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;

public class WaypointCommand {

    /**
     * Icon words accepted by parseIcon and offered as suggestions for the icon argument; every key
     * is lowercase because parseIcon lowercases its input before the lookup.
     */
    public static final Map<String, String> NAMED_ICONS = Map.ofEntries(
        Map.entry("circle", "●"), Map.entry("diamond", "◆"), Map.entry("star", "★"),
        Map.entry("heart", "♥"), Map.entry("dot", "⬤"), Map.entry("eye", "◉"),
        Map.entry("sun", "⊙"), Map.entry("spark", "✦"), Map.entry("flower", "✿"),
        Map.entry("flag", "⚑"), Map.entry("home", "⌂"), Map.entry("skull", "☠"),
        Map.entry("sword", "⚔"), Map.entry("shield", "⛨"), Map.entry("fire", "✹"),
        Map.entry("arrow", "➤"), Map.entry("cross", "✚"), Map.entry("plus", "+"),
        Map.entry("question", "?")
    );

    /**
     * Tries a named key first, then a single character as typed, then a "u" followed by four hex
     * digits, and otherwise gives the circle. For example "Star" becomes "star" and yields "★",
     * "#" comes back unchanged, and "u0041" parses 0x41 = 65 and yields "A".
     */
    public static String parseIcon(String value) {
        if (value == null || value.isBlank()) return "●";
        String lower = value.toLowerCase();
        if (NAMED_ICONS.containsKey(lower)) {
            return NAMED_ICONS.get(lower);
        }
        // One-character input keeps its typed case, and a lone "u" is returned here rather than
        // reaching the code check.
        if (value.length() == 1) {
            return value;
        }
        // "uXXXX": a hexadecimal character code
        if (value.startsWith("u") && value.length() == 5) {
            try {
                return String.valueOf((char) Integer.parseInt(value.substring(1), 16));
            } catch (NumberFormatException e) {
                return "●";
            }
        }
        return "●";
    }

    // Accepts "current", "~", "~offset" (relative to current) or an absolute number
    public static double parseCoord(String value, double current) {
        // "current" matches in any letter case, but "~" must match exactly.
        if (value.equalsIgnoreCase("current") || value.equals("~")) {
            return current;
        }
        // Relative form: with current 10, "~5" gives 15 and "~-3.5" gives 6.5.
        if (value.startsWith("~")) {
            String offset = value.substring(1);
            return offset.isEmpty() ? current : current + Double.parseDouble(offset);
        }
        // Text that is not a number, such as "abc", throws NumberFormatException, which doCreate
        // catches and reports.
        return Double.parseDouble(value);
    }

    /**
     * Create has three end points: after z, after b and after icon. Each calls doCreate with flags
     * naming the optional arguments that were parsed, because reading an absent argument from the
     * context throws. An icon can only follow r, g and b, and each colour component must be in the
     * range 0 to 255.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            LiteralArgumentBuilder.<CommandSourceStack>literal("waypoint")
                .then(LiteralArgumentBuilder.<CommandSourceStack>literal("create")
                    .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("name", StringArgumentType.string())
                        .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("x", StringArgumentType.word())
                            .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"current", "~"}, builder))
                            .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("y", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"current", "~"}, builder))
                                .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("z", StringArgumentType.word())
                                    .suggests((ctx, builder) -> SharedSuggestionProvider.m_82967_(new String[]{"current", "~"}, builder))
                                    .executes(ctx -> doCreate(ctx, false, false))
                                    .then(RequiredArgumentBuilder.<CommandSourceStack, Integer>argument("r", IntegerArgumentType.integer(0, 255))
                                        .then(RequiredArgumentBuilder.<CommandSourceStack, Integer>argument("g", IntegerArgumentType.integer(0, 255))
                                            .then(RequiredArgumentBuilder.<CommandSourceStack, Integer>argument("b", IntegerArgumentType.integer(0, 255))
                                                .executes(ctx -> doCreate(ctx, true, false))
                                                .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("icon", StringArgumentType.word())
                                                    .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(NAMED_ICONS.keySet(), builder))
                                                    .executes(ctx -> doCreate(ctx, true, true)))))))))))
                .then(LiteralArgumentBuilder.<CommandSourceStack>literal("delete")
                    .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("name", StringArgumentType.string())
                        .suggests((ctx, builder) -> {
                            // Names are gathered from the manager every time suggestions are
                            // requested, so added and deleted waypoints show up at once.
                            List<String> names = WaypointsMod.waypointManager.getWaypoints().stream()
                                    .map(Waypoint::getName).toList();
                            return SharedSuggestionProvider.m_82970_(names, builder);
                        })
                        .executes(WaypointCommand::doDelete)))
                .then(LiteralArgumentBuilder.<CommandSourceStack>literal("list")
                    .executes(WaypointCommand::doList))
        );
    }

    /**
     * Permission checks run before any argument is read, so a forbidden create replies without
     * looking at the coordinates. Each coordinate resolves against the value read from the player
     * for that axis; with values (100, 70, 200), the arguments ~ 64 ~-10 store (100, 64, 190).
     * Without a colour, color stays -1; without an icon, the circle is used, the same default that
     * parseIcon returns.
     */
    private static int doCreate(CommandContext<CommandSourceStack> ctx, boolean hasColor, boolean hasIcon) {
        try {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) return 0;

            // Checked before the config flag, so when both forbid creation the player sees only
            // the personal message.
            if (!WaypointsMod.allowPersonalWaypoints) {
                player.m_5661_(Component.m_237115_("screen.waypoints.personal_forbidden"), false);
                return 0;
            }
            if (!WaypointConfig.allowCreate) {
                player.m_5661_(Component.m_237115_("screen.waypoints.create_forbidden"), false);
                return 0;
            }

            String name = StringArgumentType.getString(ctx, "name");
            String xStr = StringArgumentType.getString(ctx, "x");
            String yStr = StringArgumentType.getString(ctx, "y");
            String zStr = StringArgumentType.getString(ctx, "z");

            double x = parseCoord(xStr, player.m_20185_());
            double y = parseCoord(yStr, player.m_20186_());
            double z = parseCoord(zStr, player.m_20189_());

            int color = -1;
            if (hasColor) {
                int r = IntegerArgumentType.getInteger(ctx, "r");
                int g = IntegerArgumentType.getInteger(ctx, "g");
                int b = IntegerArgumentType.getInteger(ctx, "b");
                color = Waypoint.colorFromRGB(r, g, b);
            }

            String icon = "●";
            if (hasIcon) {
                String iconStr = StringArgumentType.getString(ctx, "icon");
                icon = parseIcon(iconStr);
            }

            // Colour and icon are set before addWaypoint, so the manager receives a fully
            // configured waypoint.
            Waypoint wp = new Waypoint(name, x, y, z);
            wp.setColor(color);
            wp.setIcon(icon);
            WaypointsMod.waypointManager.addWaypoint(wp);

            player.m_5661_(Component.m_237110_("command.waypoints.created", name), false);
            return 1;
        } catch (Exception e) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237115_("command.waypoints.error"), false);
            }
            WaypointsMod.LOGGER.error("Create command error", e);
            return 0;
        }
    }

    /**
     * Removes the waypoint the manager finds for the typed name; the allowDelete check comes
     * before the lookup.
     */
    private static int doDelete(CommandContext<CommandSourceStack> ctx) {
        try {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) return 0;

            if (!WaypointConfig.allowDelete) {
                player.m_5661_(Component.m_237115_("screen.waypoints.delete_forbidden"), false);
                return 0;
            }

            String name = StringArgumentType.getString(ctx, "name");
            Waypoint found = WaypointsMod.waypointManager.findWaypointByName(name);
            // A null result means no match, so the player gets not_found and the command returns
            // 0.
            if (found != null) {
                WaypointsMod.waypointManager.removeWaypoint(found);
                player.m_5661_(Component.m_237110_("command.waypoints.deleted", name), false);
                return 1;
            } else {
                player.m_5661_(Component.m_237115_("command.waypoints.not_found"), false);
                return 0;
            }
        } catch (Exception e) {
            WaypointsMod.LOGGER.error("Delete command error", e);
            return 0;
        }
    }

    /**
     * Prints one chat line per waypoint after a header. An empty list still returns 1. %.0f shows
     * whole numbers, so an x of 12.6 appears as 13.
     */
    private static int doList(CommandContext<CommandSourceStack> ctx) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return 0;

        List<Waypoint> wps = WaypointsMod.waypointManager.getWaypoints();
        if (wps.isEmpty()) {
            player.m_5661_(Component.m_237115_("screen.waypoints.no_waypoints"), false);
            return 1;
        }

        // The header receives the waypoint count as a translation argument.
        player.m_5661_(Component.m_237110_("command.waypoints.list_header", wps.size()), false);
        for (Waypoint wp : wps) {
            player.m_5661_(Component.m_237113_(String.format("  %s %s §7[X:%.0f Y:%.0f Z:%.0f]",
                    wp.getIcon(), wp.getName(), wp.getX(), wp.getY(), wp.getZ())), false);
        }
        return 1;
    }
}
