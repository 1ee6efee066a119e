/*
 * Builds the two client key mappings from key names in WaypointConfig. init turns each configured
 * name into a GLFW key code through parseKey. It creates a mapping in the waypoints category only
 * when the code is not -1. Otherwise the static field is left null, so callers must check for null
 * before registering or polling it.
 */
package com.example.waypoints;

import com.example.waypoints.config.WaypointConfig;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    /**
     * Null when the configured open-menu name is null, blank or none; init assigns it again on
     * every call, as it does TOGGLE_HUD_KEY.
     */
    public static KeyMapping OPEN_GUI_KEY;
    public static KeyMapping TOGGLE_HUD_KEY;

    public static void init() {
        // Unknown names fall back to the second argument, so a typo binds J or K rather than
        // leaving the action unbound; only null, blank or none disable it.
        int openKey = parseKey(WaypointConfig.openMenuKey, GLFW.GLFW_KEY_J);
        int toggleKey = parseKey(WaypointConfig.toggleHudKey, GLFW.GLFW_KEY_K);

        // -1 is the only value parseKey uses to mean unbound, so this check is what keeps a
        // disabled key from being created.
        if (openKey != -1) {
            OPEN_GUI_KEY = new KeyMapping("key.waypoints.open_gui",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM,
                    openKey,
                    "key.categories.waypoints");
        } else {
            OPEN_GUI_KEY = null;
        }

        if (toggleKey != -1) {
            TOGGLE_HUD_KEY = new KeyMapping("key.waypoints.toggle_hud",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM,
                    toggleKey,
                    "key.categories.waypoints");
        } else {
            TOGGLE_HUD_KEY = null;
        }
    }

    /**
     * Returns a GLFW key code, or -1 for null, blank or none. Only single letters a to z, digits 0
     * to 9 and f1 to f12 are recognised. For example " F5 " is lowercased and trimmed to "f5" and
     * gives GLFW_KEY_F5, while "space" is not listed and returns defaultKey.
     */
    private static int parseKey(String keyName, int defaultKey) {
        // Like the names below, "none" is matched trimmed and in any case.
        if (keyName == null || keyName.isBlank() || keyName.trim().equalsIgnoreCase("none")) {
            return -1;
        }
        String lower = keyName.toLowerCase().trim();
        return switch (lower) {
            case "j" -> GLFW.GLFW_KEY_J;
            case "k" -> GLFW.GLFW_KEY_K;
            case "n" -> GLFW.GLFW_KEY_N;
            case "p" -> GLFW.GLFW_KEY_P;
            case "f" -> GLFW.GLFW_KEY_F;
            case "g" -> GLFW.GLFW_KEY_G;
            case "h" -> GLFW.GLFW_KEY_H;
            case "l" -> GLFW.GLFW_KEY_L;
            case "i" -> GLFW.GLFW_KEY_I;
            case "o" -> GLFW.GLFW_KEY_O;
            case "m" -> GLFW.GLFW_KEY_M;
            case "z" -> GLFW.GLFW_KEY_Z;
            case "x" -> GLFW.GLFW_KEY_X;
            case "c" -> GLFW.GLFW_KEY_C;
            case "v" -> GLFW.GLFW_KEY_V;
            case "b" -> GLFW.GLFW_KEY_B;
            case "y" -> GLFW.GLFW_KEY_Y;
            case "u" -> GLFW.GLFW_KEY_U;
            case "r" -> GLFW.GLFW_KEY_R;
            case "t" -> GLFW.GLFW_KEY_T;
            case "e" -> GLFW.GLFW_KEY_E;
            case "q" -> GLFW.GLFW_KEY_Q;
            case "w" -> GLFW.GLFW_KEY_W;
            case "a" -> GLFW.GLFW_KEY_A;
            case "s" -> GLFW.GLFW_KEY_S;
            case "d" -> GLFW.GLFW_KEY_D;
            case "0" -> GLFW.GLFW_KEY_0;
            case "1" -> GLFW.GLFW_KEY_1;
            case "2" -> GLFW.GLFW_KEY_2;
            case "3" -> GLFW.GLFW_KEY_3;
            case "4" -> GLFW.GLFW_KEY_4;
            case "5" -> GLFW.GLFW_KEY_5;
            case "6" -> GLFW.GLFW_KEY_6;
            case "7" -> GLFW.GLFW_KEY_7;
            case "8" -> GLFW.GLFW_KEY_8;
            case "9" -> GLFW.GLFW_KEY_9;
            case "f1" -> GLFW.GLFW_KEY_F1;
            case "f2" -> GLFW.GLFW_KEY_F2;
            case "f3" -> GLFW.GLFW_KEY_F3;
            case "f4" -> GLFW.GLFW_KEY_F4;
            case "f5" -> GLFW.GLFW_KEY_F5;
            case "f6" -> GLFW.GLFW_KEY_F6;
            case "f7" -> GLFW.GLFW_KEY_F7;
            case "f8" -> GLFW.GLFW_KEY_F8;
            case "f9" -> GLFW.GLFW_KEY_F9;
            case "f10" -> GLFW.GLFW_KEY_F10;
            case "f11" -> GLFW.GLFW_KEY_F11;
            case "f12" -> GLFW.GLFW_KEY_F12;
            default -> defaultKey;
        };
    }
}
