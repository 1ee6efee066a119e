/*
 * Keeps settings in public static fields that other code reads directly, and mirrors them to a
 * pretty-printed JSON file in the Forge config directory. load copies each key found in the file
 * into its field. When the file is absent or cannot be read, load writes the current values out
 * instead. save writes all nine fields every time. The fields keep their declared defaults until
 * load runs.
 */
package com.example.waypoints.config;

import com.example.waypoints.WaypointsMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.minecraftforge.fml.loading.FMLPaths;

public class WaypointConfig {
    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("simple_waypoints_settings.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Render distance
    public static int renderDistance = 0;

    // Keybinds
    public static String openMenuKey = "j";
    public static String toggleHudKey = "k";

    // Permissions
    public static boolean allowHide = true;
    public static boolean allowEdit = true;
    /**
     * WaypointCommand reads allowDelete and allowCreate on every delete and create, so new values
     * apply to the next command.
     */
    public static boolean allowDelete = true;
    public static boolean allowCreate = true;

    // HUD
    public static boolean forceHudAlwaysOn = false;
    public static int hudDistance = 0;

    /**
     * On a first run the defaults are written to create the file. Missing keys leave their fields
     * unchanged, so a file holding only {"allowCreate": false} changes just that flag.
     */
    public static void load() {
        if (!Files.exists(CONFIG_FILE)) {
            save();
            return;
        }
        try {
            String json = Files.readString(CONFIG_FILE, StandardCharsets.UTF_8);
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();

            // Fields are assigned one at a time; if a later value has the wrong type, the fields
            // read before it keep their new values.
            if (obj.has("renderDistance")) renderDistance = obj.get("renderDistance").getAsInt();
            if (obj.has("openMenuKey")) openMenuKey = obj.get("openMenuKey").getAsString();
            if (obj.has("toggleHudKey")) toggleHudKey = obj.get("toggleHudKey").getAsString();
            if (obj.has("allowHide")) allowHide = obj.get("allowHide").getAsBoolean();
            if (obj.has("allowEdit")) allowEdit = obj.get("allowEdit").getAsBoolean();
            if (obj.has("allowDelete")) allowDelete = obj.get("allowDelete").getAsBoolean();
            if (obj.has("allowCreate")) allowCreate = obj.get("allowCreate").getAsBoolean();
            if (obj.has("forceHudAlwaysOn")) forceHudAlwaysOn = obj.get("forceHudAlwaysOn").getAsBoolean();
            if (obj.has("hudDistance")) hudDistance = obj.get("hudDistance").getAsInt();

            WaypointsMod.LOGGER.info("Config loaded from {}", CONFIG_FILE.getFileName());
        } catch (Exception e) {
            WaypointsMod.LOGGER.error("Failed to load config", e);
            save();
        }
    }

    /**
     * Writes each field under the same key that load reads, so a save followed by a load gives
     * back the same values.
     */
    public static void save() {
        try {
            JsonObject obj = new JsonObject();
            obj.addProperty("renderDistance", renderDistance);
            obj.addProperty("openMenuKey", openMenuKey);
            obj.addProperty("toggleHudKey", toggleHudKey);
            obj.addProperty("allowHide", allowHide);
            obj.addProperty("allowEdit", allowEdit);
            obj.addProperty("allowDelete", allowDelete);
            obj.addProperty("allowCreate", allowCreate);
            obj.addProperty("forceHudAlwaysOn", forceHudAlwaysOn);
            obj.addProperty("hudDistance", hudDistance);

            // CREATE with TRUNCATE_EXISTING makes the file when it is missing and otherwise
            // replaces all old content, so no stale text is left after a shorter write.
            Files.writeString(CONFIG_FILE, GSON.toJson(obj), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);

            WaypointsMod.LOGGER.info("Config saved to {}", CONFIG_FILE.getFileName());
        } catch (Exception e) {
            WaypointsMod.LOGGER.error("Failed to save config", e);
        }
    }
}
