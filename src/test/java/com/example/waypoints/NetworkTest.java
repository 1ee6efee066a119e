/*
 * Tests the client's side of the companion server's three channels: a sync packet with admin
 * waypoints and whether personal ones are allowed, a version check, and a personal waypoint pushed
 * to the player. WithServer runs in a game process of its own through Game.run; it turns lines
 * that start with "server" into packets sent to the player, and passes every other line on as a
 * player action. One test encodes a sync packet in memory and reads it back field by field to pin
 * down the byte layout.
 */
package com.example.waypoints;

import static com.example.waypoints.network.ClientNetworkHandler.CHECK_CHANNEL;
import static com.example.waypoints.network.ClientNetworkHandler.PERSONAL_CHANNEL;
import static com.example.waypoints.network.ClientNetworkHandler.SYNC_CHANNEL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.waypoints.network.ClientNetworkHandler.CheckVersionPacket;
import com.example.waypoints.network.ClientNetworkHandler.PersonalWaypointPacket;
import com.example.waypoints.network.ClientNetworkHandler.ServerSyncPacket;
import com.example.waypoints.network.ClientNetworkHandler.WaypointData;

import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import launcher.Launcher;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetworkTest {
    @TempDir
    Path dir;

    /**
     * The launcher with the companion server beside it. A line "server sync allow|forbid NAME…",
     * "server check" or "server personal NAME" is the server's, "rejoin" leaves and joins again, and
     * any other line is the player's.
     */
    public static class WithServer {
        /**
         * Game.run passes --gameDir DIR then --world NAME, so args[1] is the game directory and
         * args[3] the world.
         */
        public static void main(String[] args) throws Exception {
            Launcher.load(Path.of(args[1]));
            Launcher.join(args[3], null);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // Reads until the test closes standard input, then leaves, so anything saved on
            // leaving is written before the process ends.
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.split(" ");
                if (line.equals("rejoin")) {
                    Launcher.leave();
                    Launcher.join(args[3], null);
                } else if (!words[0].equals("server")) {
                    Launcher.act(line);
                } else if (words[1].equals("sync")) {
                    List<WaypointData> admin = new ArrayList<>();
                    // Admin names start at the fourth word; "server sync forbid" alone sends an
                    // empty admin list.
                    for (int i = 3; i < words.length; i++) admin.add(data(words[i], null));
                    SYNC_CHANNEL.sendToPlayer(new ServerSyncPacket(words[2].equals("allow"), admin));
                } else if (words[1].equals("check")) {
                    CHECK_CHANNEL.sendToPlayer(new CheckVersionPacket("1.0.0"));
                } else {
                    // Every personal packet has the same id, position 8,64,0, colour -1 and flag
                    // icon, so a second one differs only in its name.
                    PERSONAL_CHANNEL.sendToPlayer(new PersonalWaypointPacket(new UUID(0, 7), words[2], 8, 64, 0, -1, "⚑"));
                }
            }
            Launcher.leave();
        }
    }

    private static WaypointData data(String name, UUID creator) {
        WaypointData data = new WaypointData();
        // A name-based UUID gives a name the same id in every sync.
        data.id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        data.name = name;
        // x is the name's length, so from the origin Spawn is 5m away and Market 6m, which the HUD
        // check relies on.
        data.x = name.length();
        data.y = 64;
        data.color = 0xFFFF0000;
        data.visible = true;
        data.icon = "⚑";
        data.creator = creator;
        return data;
    }

    private String play(String... lines) throws Exception {
        return Game.run(WithServer.class, dir, "A", lines);
    }

    private String worldFile() throws Exception {
        try (var files = Files.list(dir.resolve("config/simple_waypoints"))) {
            return Files.readString(files.findFirst().orElseThrow());
        }
    }

    @Test
    void syncShowsAdminWaypointsAndCanForbidPersonalOnes() throws Exception {
        // Forbid arrives with Spawn and Market, then again with Arena alone; Other is refused
        // while forbidden, and after rejoining, Again is created, so the ban does not outlast the
        // connection.
        String out = play("/waypoint create Mine 1 64 1", "server sync forbid Spawn Market", "key k", "frame",
                "server sync forbid Arena", "key j", "frame", "/waypoint create Other 1 2 3", "rejoin", "/waypoint create Again 1 2 3");
        // The HUD text runs from its title line up to the list screen opening.
        String hud = out.substring(out.indexOf("[gui] text 790,7"), out.indexOf("[screen]"));
        // Mine is left out because forbidding hid it.
        assertTrue(hud.contains("Spawn [5m]") && hud.contains("Market [6m]") && !hud.contains("Mine"));
        assertTrue(out.contains("[world] label 5.0,1.5,0.0 -3,-10 #FFFF0000 \"⚑\""));
        String list = out.substring(out.lastIndexOf("[gui] fill 0,0 854,480"));
        assertTrue(list.contains("#00FF5555 \"This server does not allow personal waypoints\""));
        // The second sync replaced Spawn and Market, and the admin row Arena gets its own
        // translucent red fill.
        assertTrue(list.contains("[gui] fill 272,73 582,93 #40FF0000\n[gui] text 277,79 #FFFF0000 \"⚑ Arena\""));
        assertFalse(list.contains("Spawn") || list.contains("\"Add\""));
        // There is no Add button while forbidden; widgets 1 to 3 are the row's three buttons.
        assertEquals("[gui] widget 0 Button 432,445 100x20 \"Close\"\n[gui] widget 1 Button 512,50 20x18 \"\"\n"
                + "[gui] widget 2 Button 534,50 20x18 \"\"\n[gui] widget 3 Button 556,50 20x18 \"\"\n",
                Game.only("[gui] widget", list));
        assertTrue(list.contains("icon_hidden.png 514,51"));
        assertTrue(Game.only("[chat]", out).endsWith("[chat] This server does not allow personal waypoints\n"
                + "[chat] Waypoint \"Again\" created\n"));
        String file = worldFile();
        // The personal waypoint is saved hidden, and admin waypoints are never written to the
        // world file.
        assertTrue(file.contains("Mine") && file.contains("\"visible\": false") && !file.contains("Arena"));
    }

    @Test
    void forbiddingHidesPersonalWaypointsOnlyWhenItWasAllowed() throws Exception {
        // The first forbid hides Mine and click 1 shows it again; a repeated forbid leaves it
        // shown, but allow followed by forbid hides it again.
        String out = play("/waypoint create Mine 1 64 1", "server sync forbid", "key j", "click 1", "server sync forbid",
                "frame", "server sync allow Spawn", "server sync allow", "server sync forbid", "frame");
        String[] frames = out.split("\\[gui\\] fill 0,0 854,480");
        assertTrue(frames[1].contains("icon_visible.png 514,51"));
        assertTrue(frames[2].contains("icon_hidden.png 514,51"));
    }

    @Test
    void editScreenSaveIsRefusedWhilePersonalWaypointsAreForbidden() throws Exception {
        // Click 2 opens the edit screen and click 10 saves; the save is refused, so no list screen
        // follows.
        String out = play("/waypoint create Mine 1 64 1", "server sync forbid", "key j", "click 2", "click 10");
        assertEquals("[screen] Waypoints\n[screen] Edit Waypoint\n", Game.only("[screen]", out));
        assertTrue(out.contains("[chat] This server does not allow personal waypoints\n"));
    }

    @Test
    void checkIsAnsweredWithTheModsVersion() throws Exception {
        String out = play("server check");
        // The reply carries the mod's own version 1.0.3, not the 1.0.0 the check sent.
        assertTrue(out.contains("[to server] waypoints_server:check message 1 (ModVerifyResponsePacket): "
                + "00000005312e302e33 \"....1.0.3\""));
    }

    @Test
    void aPersonalWaypointIsAddedVisibleOnceAndSaved() throws Exception {
        // The second packet has the same id, so it neither adds a row nor renames Gift.
        String out = play("server personal Gift", "server personal Renamed", "/waypoint list");
        assertEquals("[chat] Your waypoints (1):\n[chat]   ⚑ Gift §7[X:8 Y:64 Z:0]\n", Game.only("[chat]", out));
        String file = worldFile();
        assertTrue(file.contains("\"id\": \"00000000-0000-0000-0000-000000000007\"") && file.contains("\"visible\": true"));
    }

    @Test
    void syncCarriesTheCreatorOnlyWhenThereIsOne() {
        UUID creator = new UUID(1, 2);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ServerSyncPacket.encode(new ServerSyncPacket(true, List.of(data("Spawn", creator), data("Pit", null))), buf);
        assertTrue(buf.readBoolean());
        assertEquals(2, buf.readInt());
        for (UUID expected : new UUID[] {creator, null}) {
            // Each entry is read back in encode's order, and only the colour, visible flag, icon
            // and creator are checked.
            buf.m_130259_();
            buf.m_130277_();
            buf.readDouble();
            buf.readDouble();
            buf.readDouble();
            assertEquals(0xFFFF0000, buf.readInt());
            assertTrue(buf.readBoolean());
            assertEquals("⚑", buf.m_130277_());
            assertEquals(expected != null, buf.readBoolean());
            if (expected != null) assertEquals(expected, buf.m_130259_());
        }
        // Two entries fill the buffer exactly, so a missing creator costs only its flag.
        assertEquals(0, buf.unwrap().readableBytes());
    }

    @Test
    void anEmptySyncClearsTheAdminWaypoints() throws Exception {
        // Only the first frame draws Spawn's two label lines; the empty sync clears it, and the
        // list then shows its empty text.
        String out = play("server sync allow Spawn", "frame", "server sync allow", "frame", "key j", "frame");
        assertEquals(2, Game.only("[world]", out).lines().count());
        assertTrue(out.contains("\"No waypoints yet\""));
    }
}
