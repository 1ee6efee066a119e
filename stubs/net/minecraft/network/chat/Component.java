// Stand-in for the game's text component (not the game's code): a literal text, or a translation
// key whose English text comes from the mod's own language file on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Component {
    private static Map<String, String> english;
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component m_237115_(String key) { return new Component(key, new Object[0], true); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, args, true); }
    public static Component m_237113_(String text) { return new Component(text, null, false); }

    public String getString() {
        if (!translatable) return text;
        String pattern = english().get(text);
        // String.format is used here; the game parses only %s, %n$s and %% itself, and shows the
        // key when the pattern is bad.
        return pattern == null ? text : String.format(pattern, args);
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> english() {
        if (english == null) {
            try (Reader in = new InputStreamReader(
                    Component.class.getResourceAsStream("/assets/waypoints/lang/en_us.json"), StandardCharsets.UTF_8)) {
                english = new Gson().fromJson(in, Map.class);
            } catch (Exception e) {
                throw new IllegalStateException("no language file", e);
            }
        }
        return english;
    }
}
