/*
 * Holds the client's personal and server-sent admin waypoints and stores the personal ones as one
 * JSON file per world under the config folder. load builds a world ID by hashing the server
 * address or the local world name, clears both lists and reads that world's file. addWaypoint and
 * removeWaypoint write the file back at once through save. Admin waypoints are only replaced or
 * cleared in memory, and save never writes them. currentWorldId links the calls: save does nothing
 * until load has set it, and clearWaypoints resets it to empty.
 */
package com.example.waypoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.fml.loading.FMLPaths;

public class WaypointManager {
    private final List<Waypoint> waypoints = new ArrayList<>();
    private final List<Waypoint> adminWaypoints = new ArrayList<>();
    private final Path waypointsDir;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Empty until load resolves a world; while it is empty, save returns without writing.
     */
    private String currentWorldId = "";

    public WaypointManager() {
        this.waypointsDir = FMLPaths.CONFIGDIR.get().resolve("simple_waypoints");
        try {
            // A failure here is only logged, and the constructor still goes on to the migration.
            Files.createDirectories(waypointsDir);
        } catch (Exception e) {
            WaypointsMod.LOGGER.error("Failed to create waypoints dir", e);
        }
        migrateOldDirectory();
    }

    /**
     * Copies each .json file from the older waypoints config folder into the new one. It skips
     * names already present, so newer files are not overwritten, and leaves the old files in
     * place. One I/O error ends the loop for the remaining files.
     */
    private void migrateOldDirectory() {
        Path oldDir = FMLPaths.CONFIGDIR.get().resolve("waypoints");
        if (!Files.exists(oldDir) || !Files.isDirectory(oldDir)) return;
        try (var stream = Files.newDirectoryStream(oldDir, "*.json")) {
            for (Path oldFile : stream) {
                Path newFile = waypointsDir.resolve(oldFile.getFileName());
                if (!Files.exists(newFile)) {
                    Files.copy(oldFile, newFile);
                    WaypointsMod.LOGGER.info("Migrated {} to new directory", oldFile.getFileName());
                }
            }
        } catch (Exception e) {
            WaypointsMod.LOGGER.error("Failed to migrate old waypoints", e);
        }
    }

    /**
     * Returns the live list, so callers that change it directly skip save.
     */
    public List<Waypoint> getWaypoints() { return waypoints; }
    public List<Waypoint> getAdminWaypoints() { return adminWaypoints; }

    /**
     * Builds a fresh list on each call with personal entries first and admin ones after; changes
     * to that list do not reach the manager.
     */
    public List<Waypoint> getAllWaypoints() {
        List<Waypoint> all = new ArrayList<>();
        all.addAll(waypoints);
        all.addAll(adminWaypoints);
        return all;
    }

    public void addWaypoint(Waypoint wp) {
        waypoints.add(wp);
        save();
    }

    public void removeWaypoint(Waypoint wp) {
        waypoints.remove(wp);
        save();
    }

    /**
     * Replaces the admin list as a whole and flags every entry as admin. Nothing is saved, so
     * these entries last only until the next clear or load.
     */
    public void applyAdminWaypoints(List<Waypoint> incoming) {
        adminWaypoints.clear();
        for (Waypoint wp : incoming) {
            wp.setAdmin(true);
            adminWaypoints.add(wp);
        }
        WaypointsMod.LOGGER.info("Applied {} admin waypoint(s) from server", adminWaypoints.size());
    }

    public void clearAdminWaypoints() {
        adminWaypoints.clear();
    }

    public void clearWaypoints() {
        waypoints.clear();
        adminWaypoints.clear();
        currentWorldId = "";
    }

    /**
     * Case-insensitive match over personal waypoints only; the first hit wins and null means no
     * match. Admin names go through findAdminWaypointByName.
     */
    public Waypoint findWaypointByName(String name) {
        return waypoints.stream()
                .filter(wp -> wp.getName().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }

    public Waypoint findAdminWaypointByName(String name) {
        return adminWaypoints.stream()
                .filter(wp -> wp.getName().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }

    /**
     * Server connections are keyed by the lowercased, trimmed address and local worlds by their
     * name. With neither, the result is empty, which keeps save from writing.
     */
    private String getWorldId() {
        Minecraft mc = Minecraft.m_91087_();
        ServerData serverData = mc.m_91089_();
        if (serverData != null) {
            String ip = serverData.f_105363_.toLowerCase(Locale.ROOT).trim();
            return "server_" + hashString(ip);
        }
        IntegratedServer integrated = mc.m_91092_();
        if (integrated != null) {
            String name = integrated.m_129910_().m_5462_();
            return "local_" + hashString(name);
        }
        return "";
    }

    /**
     * Keeps the first 16 hex digits of the SHA-256 digest, which are 8 of its 32 bytes, so file
     * names stay short and hold only hex characters. If the digest cannot be made, the input is
     * used instead, with every character other than letters, digits, dot, underscore and hyphen
     * replaced by an underscore.
     */
    private String hashString(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().substring(0, 16);
        } catch (Exception e) {
            return input.replaceAll("[^a-zA-Z0-9._-]", "_");
        }
    }

    private Path getConfigPath() {
        return waypointsDir.resolve(currentWorldId + ".json");
    }

    /**
     * Writes only the personal list and replaces the whole file; errors are logged, not thrown.
     */
    public void save() {
        if (currentWorldId.isEmpty()) {
            return;
        }
        try {
            Path file = getConfigPath();
            Files.writeString(file, gson.toJson(waypointsToJson(waypoints)),
                    StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING);
            WaypointsMod.LOGGER.info("Saved {} waypoint(s)", waypoints.size());
        } catch (Exception e) {
            WaypointsMod.LOGGER.error("Failed to save waypoints", e);
        }
    }

    /**
     * The fields match what loadFromFile reads back; creator is left out when it is null.
     */
    private JsonArray waypointsToJson(List<Waypoint> list) {
        JsonArray array = new JsonArray();
        for (Waypoint wp : list) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", wp.getId().toString());
            obj.addProperty("name", wp.getName());
            obj.addProperty("x", wp.getX());
            obj.addProperty("y", wp.getY());
            obj.addProperty("z", wp.getZ());
            obj.addProperty("color", wp.getColor());
            obj.addProperty("visible", wp.isVisible());
            obj.addProperty("icon", wp.getIcon());
            obj.addProperty("admin", wp.isAdmin());
            if (wp.getCreator() != null) {
                obj.addProperty("creator", wp.getCreator().toString());
            }
            array.add(obj);
        }
        return array;
    }

    /**
     * Both lists are cleared before the world ID is resolved, so even a failed resolve leaves no
     * entries from the previous world.
     */
    public void load() {
        waypoints.clear();
        adminWaypoints.clear();
        currentWorldId = getWorldId();
        if (currentWorldId.isEmpty()) {
            WaypointsMod.LOGGER.warn("Cannot load: empty world ID");
            return;
        }
        loadFromFile(getConfigPath(), waypoints);
    }

    /**
     * A missing file leaves target empty. Elements are added one by one, so if one fails to parse,
     * those before it stay in target, the rest are skipped and the error is logged. A missing icon
     * gets the default and a missing admin reads as false. A missing id, name, coordinate, color
     * or visible field makes that element fail.
     */
    private void loadFromFile(Path path, List<Waypoint> target) {
        if (!Files.exists(path)) {
            return;
        }
        try {
            String json = Files.readString(path, StandardCharsets.UTF_8);
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement el : array) {
                JsonObject obj = el.getAsJsonObject();
                UUID creator = null;
                if (obj.has("creator") && !obj.get("creator").isJsonNull()) {
                    creator = UUID.fromString(obj.get("creator").getAsString());
                }
                Waypoint wp = new Waypoint(
                        UUID.fromString(obj.get("id").getAsString()),
                        obj.get("name").getAsString(),
                        obj.get("x").getAsDouble(),
                        obj.get("y").getAsDouble(),
                        obj.get("z").getAsDouble(),
                        obj.get("color").getAsInt(),
                        obj.get("visible").getAsBoolean(),
                        obj.has("icon") ? obj.get("icon").getAsString() : "\u25CF",
                        obj.has("admin") && obj.get("admin").getAsBoolean(),
                        creator
                );
                target.add(wp);
            }
            WaypointsMod.LOGGER.info("Loaded {} waypoint(s) from {}", target.size(), path.getFileName());
        } catch (Exception e) {
            WaypointsMod.LOGGER.error("Failed to load from {}", path, e);
        }
    }

    public String getCurrentWorldId() { return currentWorldId; }
}
