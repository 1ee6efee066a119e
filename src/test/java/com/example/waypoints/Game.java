package com.example.waypoints;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import launcher.Launcher;

/** Starts the game in a process of its own, as a player would, and returns what it printed. */
final class Game {
    static final String SETTINGS = "config/simple_waypoints_settings.json";

    static String play(Path dir, String world, String... lines) throws Exception {
        return run(Launcher.class, dir, world, lines);
    }

    /** The main class gets --gameDir DIR, then --server for a name with a dot, or else --world. */
    static String run(Class<?> main, Path dir, String world, String... lines) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process process = new ProcessBuilder(java, "-cp", classPath, main.getName(), "--gameDir", dir.toString(),
                world.contains(".") ? "--server" : "--world", world).redirectErrorStream(true).start();
        try (OutputStream input = process.getOutputStream()) {
            input.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /** The lines of the output that start with the prefix, such as "[chat]". */
    static String only(String prefix, String output) {
        return output.lines().filter(l -> l.startsWith(prefix)).map(l -> l + "\n").collect(Collectors.joining());
    }

    static void settings(Path dir, String json) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve(SETTINGS), "{" + json + "}");
    }
}
