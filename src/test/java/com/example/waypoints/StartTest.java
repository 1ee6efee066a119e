/*
 * Checks the mod's start-up: its log lines, the key bindings it registers and how it writes and
 * reads the settings file. Each test starts a game with no actions, reads what was printed and
 * parses the settings file with Gson so that it can be compared as JSON.
 */
package com.example.waypoints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    private JsonObject settings() throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve(Game.SETTINGS))).getAsJsonObject();
    }

    @Test
    void modLoadsWithItsChannelsKeysAndCommands() throws Exception {
        String out = Game.play(dir, "A");
        assertTrue(out.contains("Client network channels registered"));
        assertTrue(out.contains("Simple Waypoints v1.0.3 initialized!"));
        assertTrue(out.contains("[keys] Open Waypoints Menu on j\n[keys] Toggle Waypoints HUD on k\n"));
        assertTrue(out.contains("Client waypoint commands registered"));
    }

    @Test
    void settingsAreWrittenWithDefaultsThenReadOnLaterStarts() throws Exception {
        Game.play(dir, "A");
        // Gson's parser takes unquoted names and single quotes, and comparing parsed trees ignores
        // key order and spacing.
        assertEquals(JsonParser.parseString("{renderDistance: 0, openMenuKey: 'j', toggleHudKey: 'k', allowHide: true,"
                + " allowEdit: true, allowDelete: true, allowCreate: true, forceHudAlwaysOn: false, hudDistance: 0}"),
                settings());

        JsonObject changed = settings();
        changed.addProperty("openMenuKey", "g");
        // "none" leaves the HUD key unbound, and the file is read back unchanged rather than being
        // rewritten.
        changed.addProperty("toggleHudKey", "none");
        Files.writeString(dir.resolve(Game.SETTINGS), changed.toString());
        String out = Game.play(dir, "A");
        assertTrue(out.contains("[keys] Open Waypoints Menu on g\n"));
        assertFalse(out.contains("Toggle Waypoints HUD"));
        assertEquals(changed, settings());
    }

    @Test
    void aValueOfTheWrongTypeStopsTheReadingAndTheFileIsRewritten() throws Exception {
        // toggleHudKey is an object, not text: the values before it stay, while it and those after
        // it (allowCreate) take their defaults, and the file is rewritten.
        Game.settings(dir, "renderDistance: 100, openMenuKey: 'g', toggleHudKey: {}, allowCreate: false");
        String out = Game.play(dir, "A");
        assertTrue(out.contains("Failed to load config"));
        assertTrue(out.contains("[keys] Open Waypoints Menu on g\n[keys] Toggle Waypoints HUD on k\n"));
        JsonObject rewritten = settings();
        assertEquals(100, rewritten.get("renderDistance").getAsInt());
        assertEquals("k", rewritten.get("toggleHudKey").getAsString());
        assertTrue(rewritten.get("allowCreate").getAsBoolean());
    }

    @Test
    void keyNamesAreReadWithoutCaseUnknownOnesFallBackAndBlankRegistersNone() throws Exception {
        // Key names are trimmed and matched in any case, so ' F3 ' binds f3, while the unknown
        // 'space' falls back to k.
        Game.settings(dir, "openMenuKey: ' F3 ', toggleHudKey: 'space'");
        assertTrue(Game.play(dir, "A").contains("[keys] Open Waypoints Menu on f3\n[keys] Toggle Waypoints HUD on k\n"));
        // A blank name and 'none' in any case or spacing both register no key.
        Game.settings(dir, "openMenuKey: ' ', toggleHudKey: ' NONE '");
        String out = Game.play(dir, "A");
        assertTrue(out.contains("initialized!"));
        assertFalse(out.contains("[keys]"));
    }
}
