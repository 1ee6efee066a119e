/*
 * Checks what the waypoint list screen, the edit screen, the HUD and the in-world labels draw, by
 * running the game and matching its printed [gui], [world] and [screen] lines at exact positions
 * and colours. Lines such as "key", "click N", "type N TEXT", "scroll" and "frame" act on the open
 * screen or draw one frame. Each list frame starts with a fill of the whole 854 x 480 window, so
 * tests cut or split the output at that line to look at one frame.
 */
package com.example.waypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenTest {
    private static final String BACKGROUND = "[gui] fill 0,0 854,480";

    @TempDir
    Path dir;

    /** What the last frame drew of the open screen. */
    private static String lastScreen(String out) {
        // Throws if no list frame was drawn, since lastIndexOf then gives -1.
        return out.substring(out.lastIndexOf(BACKGROUND));
    }

    @Test
    void listScreenShowsRowsWithTheirButtonsAndItsToggleAndDeleteSave() throws Exception {
        // Widgets 0 and 1 are Add and Close, then three per row, so click 2 toggles Home, click 7
        // deletes Cave and click 1 closes.
        String out = Game.play(dir, "A", "/waypoint create Home 3 64 4", "/waypoint create Cave 0 64 -20 0 128 255 heart",
                "key j", "frame", "click 2", "click 7", "frame", "click 1", "frame");
        // The text from the first frame up to the start of the last one is the first frame.
        String first = out.substring(out.indexOf(BACKGROUND), out.lastIndexOf(BACKGROUND));
        assertTrue(first.contains("[gui] text 400,15 #00FFFFFF \"Waypoints\"\n[gui] text 265,32 #00888888 \"The HUD key"));
        assertTrue(first.contains("[gui] text 277,54 #FFFFFFFF \"● Home\"\n[gui] text 397,54 #00AAAAAA \"X:3 Y:64 Z:4\"\n"
                + "[gui] text 497,54 #00777777 \"5m\"\n"));
        assertTrue(first.contains("\"♥ Cave\""));
        assertTrue(first.contains("[gui] widget 0 Button 322,445 100x20 \"Add\"\n[gui] widget 1 Button 432,445 100x20 \"Close\"\n"
                + "[gui] widget 2 Button 512,50 20x18 \"\"\n"));
        assertTrue(first.contains("[gui] blit waypoints:textures/gui/icon_visible.png 514,51 16x16\n"
                + "[gui] blit waypoints:textures/gui/icon_edit.png 536,51 16x16\n"
                + "[gui] blit waypoints:textures/gui/icon_delete.png 558,51 16x16\n"));
        assertFalse(out.contains("missing texture"));
        // The second frame is the last list frame drawn before the screen closed.
        String second = lastScreen(out.substring(0, out.lastIndexOf("[screen] closed")));
        assertTrue(second.contains("icon_hidden.png 514,51") && !second.contains("Cave"));
        String hud = out.substring(out.lastIndexOf("[screen] closed"));
        assertFalse(hud.contains("Home") || hud.contains("Cave"));
        // Saved on each create, on the toggle, on the delete and on leaving.
        assertEquals(List.of("1", "2", "2", "1", "1"), out.lines().filter(l -> l.contains("Saved "))
                .map(l -> l.replaceAll(".*Saved (\\d+).*", "$1")).toList());
    }

    @Test
    void editScreenSavesAnEditedAndANewWaypoint() throws Exception {
        // Click 3 edits Home, which is renamed and given the next icon; after the tp, Add starts a
        // waypoint at 7,70,2 with a blank name, and the save with x "abc" is refused until x is 9.
        String out = Game.play(dir, "A", "/waypoint create Home 1 64 -3 255 0 0 star", "key j", "click 3", "frame",
                "type 0 Camp", "click 5", "click 10", "tp 7 70 2", "click 0", "frame", "type 0", "type 1 abc",
                "click 10", "type 1 9", "click 10", "frame");
        assertTrue(out.contains("[gui] widget 0 EditBox 307,45 240x20 \"Home\"\n[gui] widget 1 EditBox 319,83 66x20 \"1\"\n"
                + "[gui] widget 2 EditBox 409,83 66x20 \"64\"\n[gui] widget 3 EditBox 499,83 66x20 \"-3\"\n"));
        assertTrue(out.contains("\"★  star\"") && out.contains("[gui] widget 6 EditBox 319,159 50x20 \"255\"\n"
                + "[gui] widget 7 EditBox 409,159 50x20 \"0\""));
        assertTrue(out.contains("[gui] widget 1 EditBox 319,83 66x20 \"7\"\n[gui] widget 2 EditBox 409,83 66x20 \"70\"\n"
                + "[gui] widget 3 EditBox 499,83 66x20 \"2\"\n"));
        assertEquals("[screen] Waypoints\n[screen] Edit Waypoint\n[screen] Waypoints\n[screen] New Waypoint\n"
                + "[screen] Waypoints\n", Game.only("[screen]", out));
        String list = lastScreen(out);
        // Camp keeps Home's red colour, and the blank name became "Waypoint".
        assertTrue(list.contains("#FFFF0000 \"♦ Camp\"") && list.contains("#FFFFFFFF \"● Waypoint\"\n"
                + "[gui] text 397,79 #00AAAAAA \"X:9 Y:70 Z:2\""));
    }

    @Test
    void editScreenClampsColoursAndCyclesIconsBothWays() throws Exception {
        // Red 300 ends as 255 and green -5 as 0, while blue "abc" leaves 255; click 4 steps the
        // icon back from the circle to "?". The second new waypoint steps forward twice and back
        // once, to ◆.
        String out = Game.play(dir, "A", "key j", "click 0", "type 6 300", "type 7 -5", "type 8 abc", "click 4",
                "click 10", "click 0", "click 5", "click 5", "click 4", "click 10", "frame");
        String list = lastScreen(out);
        assertTrue(list.contains("#FFFF00FF \"? Waypoint\""));
        assertTrue(list.contains("#FFFFFFFF \"◆ Waypoint\""));
    }

    @Test
    void listScrollsOneRowAtATimeWithinItsWaypoints() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 12; i++) lines.add("/waypoint create W" + i + " " + i + " 64 0");
        // Each scroll event moves one row whatever its amount: -1 gives W2, the next three give
        // W5, and 2 moves back one, to W4.
        lines.addAll(List.of("key j", "frame", "scroll -1", "frame", "scroll -3", "scroll -1", "scroll -1", "frame",
                "scroll 2", "frame"));
        // \Q and \E make split treat the fill line literally; frames[0] is what was printed before
        // the first frame.
        String[] frames = Game.play(dir, "A", lines.toArray(String[]::new)).split("\\Q" + BACKGROUND + "\\E");
        assertEquals(List.of("W1", "W8"), rows(frames[1]));
        assertEquals(List.of("W2", "W9"), rows(frames[2]));
        assertEquals(List.of("W5", "W12"), rows(frames[3]));
        assertEquals(List.of("W4", "W11"), rows(frames[4]));
    }

    /** The first and last row of a list screen. */
    private static List<String> rows(String frame) {
        List<String> names = frame.lines().filter(l -> l.contains("\"● W")).map(l -> l.replaceAll(".*● (W\\d+).*", "$1")).toList();
        // A page holds eight rows.
        assertEquals(8, names.size());
        return List.of(names.get(0), names.get(7));
    }

    @Test
    void permissionsAndKeyNamesRemoveTheirButtonsAndKeys() throws Exception {
        // Without editing, the row keeps the toggle at 512 and the delete at 556, with a gap at
        // 534.
        Game.settings(dir, "allowEdit: false");
        String out = Game.play(dir, "A", "/waypoint create Home 1 2 3", "key j", "frame");
        assertTrue(out.contains("[gui] widget 2 Button 512,50 20x18 \"\"\n[gui] widget 3 Button 556,50 20x18 \"\"\n"));
        assertTrue(out.contains("icon_visible") && out.contains("icon_delete") && !out.contains("icon_edit"));
        // Here g opens the menu and j does nothing; with hiding, deleting and creating off, only
        // Close and the edit button at 534 remain.
        Game.settings(dir, "openMenuKey: 'g', allowHide: false, allowDelete: false, allowCreate: false");
        out = Game.play(dir, "A", "key j", "key g", "frame");
        assertEquals("[screen] Waypoints\n", Game.only("[screen]", out));
        assertEquals("[gui] widget 0 Button 432,445 100x20 \"Close\"\n[gui] widget 1 Button 534,50 20x18 \"\"\n",
                Game.only("[gui] widget", out));
    }

    @Test
    void hudListsVisibleWaypointsNearestFirstWithArrowAndDistance() throws Exception {
        // The HUD starts hidden and k toggles it, so only the middle frame shows it; with the
        // starting yaw, +z reads ↑ and -x reads →, and 2000m prints as 2.0km.
        String out = Game.play(dir, "A", "/waypoint create Ahead 0 64 10", "/waypoint create Far 0 64 2000",
                "/waypoint create Right -5 64 0", "frame", "key k", "frame", "key k", "frame");
        assertEquals("[gui] text 790,7 #00FFFFFF \"Waypoints\"\n[gui] text 760,22 #FFFFFFFF \"→ ● Right [5m]\"\n"
                + "[gui] text 754,40 #FFFFFFFF \"↑ ● Ahead [10m]\"\n[gui] text 754,58 #FFFFFFFF \"↑ ● Far [2.0km]\"\n",
                Game.only("[gui] text", out));
    }

    @Test
    void hudTurnsArrowsWithTheYawAndKeepsToItsRangeAndRows() throws Exception {
        // Yaw 90 turns the arrows a quarter turn: Right becomes ↑, and Left at 50,40 is √4100 ≈
        // 64m away, inside hudDistance 100, while Far is not.
        Game.settings(dir, "hudDistance: 100, forceHudAlwaysOn: true");
        List<String> lines = new ArrayList<>(List.of("/waypoint create Ahead 0 64 10", "/waypoint create Right -5 64 0",
                "/waypoint create Back 1 64 -10", "/waypoint create Left 50 64 40", "/waypoint create Far 0 64 2000",
                "key k", "tp 0 64 0 90", "frame"));
        String hud = Game.only("[gui] text", Game.play(dir, "A", lines.toArray(String[]::new)));
        assertTrue(hud.contains("\"↑ ● Right [5m]\"") && hud.contains("\"← ● Ahead [10m]\"")
                && hud.contains("\"→ ● Back [10m]\"") && hud.contains("\"↙ ● Left [64m]\"") && !hud.contains("Far"));
        // Thirty more nearby waypoints push the HUD to its limit: 26 text lines are the title and
        // 25 rows.
        for (int i = 0; i < 30; i++) lines.add(0, "/waypoint create P" + i + " 0 64 " + i);
        assertEquals(26, Game.only("[gui] text", Game.play(dir, "B", lines.toArray(String[]::new))).lines().count());
    }

    @Test
    void worldLabelsDrawEachVisibleWaypointInRangeOnceAFrame() throws Exception {
        // renderDistance 100 leaves out Far, and Near gets two label lines, its icon and then its
        // name with its distance.
        Game.settings(dir, "renderDistance: 100");
        String out = Game.play(dir, "A", "/waypoint create Near 3 64 4 0 255 0 flag", "/waypoint create Far 0 64 2000",
                "frame");
        assertEquals("[world] label 3.0,1.5,4.0 -3,-10 #FF00FF00 \"⚑\"\n"
                + "[world] label 3.0,1.5,4.0 -27,+0 #FF00FF00 \"Near [5m]\"\n", Game.only("[world]", out));
    }
}
