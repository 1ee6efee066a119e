// Stand-in for the Minecraft client (not the game's code): holds what the mod reads of the game.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    /** Set by the launcher on joining: a multiplayer server, or a singleplayer world. */
    public ServerData serverData;
    public IntegratedServer integratedServer;
    /** Work handed to the client thread; the launcher runs it between the player's actions. */
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Window window = new Window();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        System.out.println("[screen] " + screen.getTitle().getString());
        screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public ServerData m_91089_() {
        return serverData;
    }

    public IntegratedServer m_91092_() {
        return integratedServer;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public Window m_91268_() {
        return window;
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
