/*
 * Runs the client's /waypoint command in whole games, each in its own process through Game.play,
 * and checks the chat lines, the suggestions and the saved world files. Each test gets a fresh
 * temporary game directory, so waypoints carry over only between plays within one test. The last
 * two tests call the command's static parsers directly, without starting a game.
 */
package com.example.waypoints;

import static com.example.waypoints.command.WaypointCommand.parseCoord;
import static com.example.waypoints.command.WaypointCommand.parseIcon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    Path dir;

    /**
     * Lists the files directly inside config/<folder>; try-with-resources closes the stream, which
     * holds the directory open.
     */
    private List<Path> worldFiles(String folder) throws Exception {
        try (var files = Files.list(dir.resolve("config").resolve(folder))) {
            return files.toList();
        }
    }

    @Test
    void createTakesAbsoluteRelativeAndCurrentCoordinatesWithColourAndIcon() throws Exception {
        // "tp 0 64 0" puts the player at the origin, so ~5, current and ~-3 resolve to 5, 64, -3.
        String out = Game.play(dir, "A", "tp 0 64 0", "/waypoint create Home 10 64 -20",
                "/waypoint create \"Big Tree\" ~5 current ~-3 255 0 0 star",
                "/waypoint create Cave -100 12 300 0 128 255 u2764", "/waypoint list");
        // The save line comes before the created message, so each create is written to disk at
        // once.
        assertTrue(out.contains("Saved 1 waypoint(s)\n[chat] Waypoint \"Home\" created\n"), "saved at once");
        assertTrue(out.contains("[chat] Your waypoints (3):\n[chat]   ● Home §7[X:10 Y:64 Z:-20]\n"
                + "[chat]   ★ Big Tree §7[X:5 Y:64 Z:-3]\n[chat]   ❤ Cave §7[X:-100 Y:12 Z:300]\n"));
        String file = Files.readString(worldFiles("simple_waypoints").get(0));
        // -65536 is 0xFFFF0000 from 255 0 0 and -16744193 is 0xFF0080FF from 0 128 255, so the
        // file stores the packed ARGB int.
        assertTrue(file.contains("\"color\": -65536") && file.contains("\"color\": -16744193"));
    }

    @Test
    void deleteSuggestsTheNamesAndTakesAnyCase() throws Exception {
        String out = Game.play(dir, "A", "/waypoint create Home 1 2 3", "/waypoint create Cave 4 5 6",
                "tab /waypoint delete ", "tab /waypoint delete c", "/waypoint delete HOME",
                "/waypoint delete Nowhere", "/waypoint list");
        // With nothing typed, both names are suggested in creation order; "c" matches only Cave,
        // so a lower-case prefix finds a capitalised name.
        assertEquals("[suggest] Home\n[suggest] Cave\n[suggest] Cave\n", Game.only("[suggest]", out));
        assertTrue(Game.only("[chat]", out).endsWith("[chat] Waypoint \"HOME\" deleted\n"
                + "[chat] No waypoint has that name\n[chat] Your waypoints (1):\n[chat]   ● Cave §7[X:4 Y:5 Z:6]\n"));
    }

    @Test
    void listOfNoWaypointsSaysSo() throws Exception {
        assertTrue(Game.play(dir, "A", "/waypoint list").contains("[chat] No waypoints yet\n"));
    }

    @Test
    void refusedArgumentsCreateNothing() throws Exception {
        // There are three refusals: 300 is above the colour range, "abc" is not a coordinate, and
        // two of the three colour parts leave the command without an end that can run.
        String out = Game.play(dir, "A", "/waypoint create Bad 1 2 3 300 0 0", "/waypoint create Bad abc 2 3",
                "/waypoint create Bad 1 2 3 255 0", "/waypoint list");
        assertTrue(out.contains("[chat] Integer must not be more than 255, found 300"));
        assertTrue(out.contains("[chat] Could not create the waypoint: check its coordinates\n"));
        assertTrue(out.contains("[chat] Incomplete command"));
        assertTrue(out.contains("[chat] No waypoints yet\n"));
    }

    @Test
    void eachWorldAndServerKeepsItsOwnWaypoints() throws Exception {
        Game.play(dir, "A", "/waypoint create Home 1 2 3");
        // A name with a dot is played as a server; its capitals and trailing space must reach the
        // same store as "play.example.org" below, which lists Shop.
        Game.play(dir, "Play.Example.org ", "/waypoint create Shop 1 2 3");
        assertTrue(Game.play(dir, "A", "/waypoint list").contains("Home"));
        assertTrue(Game.play(dir, "B", "/waypoint list").contains("No waypoints yet"));
        String server = Game.play(dir, "play.example.org", "/waypoint list");
        assertTrue(server.contains("Shop") && !server.contains("Home"));
        // Both spellings of the server name share exactly one server file.
        assertEquals(1, worldFiles("simple_waypoints").stream()
                .filter(f -> f.getFileName().toString().startsWith("server_")).count());
    }

    @Test
    void filesOfTheOldFolderAreCopiedInWithoutOverwriting() throws Exception {
        Game.play(dir, "A", "/waypoint create Old 1 2 3");
        Game.play(dir, "B", "/waypoint create Kept 1 2 3");
        // Moving every saved file into config/waypoints makes them look like files of the old
        // folder.
        Files.createDirectories(dir.resolve("config/waypoints"));
        for (Path file : worldFiles("simple_waypoints")) {
            Files.move(file, dir.resolve("config/waypoints").resolve(file.getFileName()));
        }
        // B's old file is copied back in here, and then Kept is deleted from it.
        Game.play(dir, "B", "/waypoint create New 1 2 3", "/waypoint delete Kept");
        assertTrue(Game.play(dir, "A", "/waypoint list").contains("Old"));
        // On A's later play, A's old file is copied in, but B's old copy, which still has Kept,
        // must not replace the newer file.
        String b = Game.play(dir, "B", "/waypoint list");
        assertTrue(b.contains("New") && !b.contains("Kept"));
    }

    @Test
    void createAndDeleteFollowTheirPermissions() throws Exception {
        Game.play(dir, "A", "/waypoint create Home 1 2 3");
        // The settings file is read when the next play starts, so it must be written first.
        Game.settings(dir, "allowCreate: false, allowDelete: false");
        String out = Game.play(dir, "A", "/waypoint create Cave 1 2 3", "/waypoint delete Home", "/waypoint list");
        assertEquals("[chat] Creating waypoints is turned off\n[chat] Deleting waypoints is turned off\n"
                + "[chat] Your waypoints (1):\n[chat]   ● Home §7[X:1 Y:2 Z:3]\n", Game.only("[chat]", out));
    }

    @Test
    void iconsResolveByNameCharacterOrCodeElseTheCircle() {
        assertEquals("★", parseIcon("STAR"));
        assertEquals("x", parseIcon("x"));
        // "u" followed by hex is read as a code point, so 0x41 gives "A".
        assertEquals("A", parseIcon("u0041"));
        // "ZZZZ" is not hex, a blank is no character, and "castle" is no known name, so each falls
        // back to the circle.
        assertEquals("●", parseIcon("uZZZZ"));
        assertEquals("●", parseIcon(" "));
        assertEquals("●", parseIcon("castle"));
    }

    @Test
    void coordinatesAreAbsoluteOrRelativeToThePlayer() {
        assertEquals(7.0, parseCoord("current", 7));
        assertEquals(7.0, parseCoord("~", 7));
        // A relative value is added to the current coordinate: 7 + -2.5 = 4.5.
        assertEquals(4.5, parseCoord("~-2.5", 7));
        assertEquals(-20.0, parseCoord("-20", 7));
        // This is the parse failure behind the "check its coordinates" refusal for "abc" above.
        assertThrows(NumberFormatException.class, () -> parseCoord("abc", 7));
    }
}
