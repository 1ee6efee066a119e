/*
 * Client-side entry point that connects config, key mappings, the waypoint manager and both
 * renderers to Forge events. The constructor hooks clientSetup on the mod bus. The nested
 * subscriber classes handle key registration on the mod bus, and join, leave, key and render
 * events on the Forge bus. Static fields hold the manager and the HUD flag that the renderers and
 * handlers read. Join loads the current world's waypoints, and leave saves them and then clears
 * them.
 */
package com.example.waypoints;

import com.example.waypoints.config.WaypointConfig;
import com.example.waypoints.network.ClientNetworkHandler;
import com.example.waypoints.screen.WaypointListScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("waypoints")
public class WaypointsMod {
    public static final String MOD_ID = "waypoints";
    public static final String MOD_VERSION = "1.0.3";
    public static final Logger LOGGER = LogManager.getLogger();

    public static WaypointManager waypointManager;
    /**
     * Whether the HUD list is drawn. When forceHudAlwaysOn is set, setup forces it true, and
     * neither the toggle key nor leaving changes it.
     */
    public static boolean showHud = false;
    /**
     * Volatile; reset to true on every join and every leave.
     */
    public static volatile boolean allowPersonalWaypoints = true;

    public WaypointsMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::clientSetup);
        // Registers this instance on the Forge event bus; the handlers shown here live in the
        // annotated nested classes.
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Runs after registerKeyMappings, which has loaded the config. The manager is created here, so
     * event handlers have to null-check it.
     */
    private void clientSetup(final FMLClientSetupEvent event) {
        if (WaypointConfig.forceHudAlwaysOn) {
            showHud = true;
        }
        waypointManager = new WaypointManager();
        ClientNetworkHandler.register();
        LOGGER.info("Simple Waypoints v{} initialized!", MOD_VERSION);
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            // Forge posts this before client setup. Config must load before KeyBindings.init,
            // which reads the key names from it.
            WaypointConfig.load();
            KeyBindings.init();
            if (KeyBindings.OPEN_GUI_KEY != null) {
                event.register(KeyBindings.OPEN_GUI_KEY);
            }
            if (KeyBindings.TOGGLE_HUD_KEY != null) {
                event.register(KeyBindings.TOGGLE_HUD_KEY);
            }
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT)
    public static class ClientForgeEvents {
        @SubscribeEvent
        public static void onClientJoin(ClientPlayerNetworkEvent.LoggingIn event) {
            if (waypointManager != null) {
                // load resolves the world ID for the server just joined, so it has to run on each
                // join before any add or remove can save.
                waypointManager.load();
                allowPersonalWaypoints = true;
                LOGGER.info("Waypoints loaded on join");
            }
        }

        @SubscribeEvent
        public static void onClientLeave(ClientPlayerNetworkEvent.LoggingOut event) {
            if (waypointManager != null) {
                // save has to come first: clearWaypoints empties currentWorldId, after which save
                // writes nothing.
                waypointManager.save();
                waypointManager.clearWaypoints();
                LOGGER.info("Waypoints saved on leave");
            }
            if (!WaypointConfig.forceHudAlwaysOn) {
                showHud = false;
            }
            allowPersonalWaypoints = true;
        }

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            Minecraft mc = Minecraft.m_91087_();
            // Keys are ignored when there is no player or while f_91080_ is set.
            if (mc.f_91074_ == null || mc.f_91080_ != null) return;

            if (KeyBindings.OPEN_GUI_KEY != null && KeyBindings.OPEN_GUI_KEY.m_90859_()) {
                mc.m_91152_(new WaypointListScreen());
            }

            // Both keys are checked on the same event, independently of each other.
            if (KeyBindings.TOGGLE_HUD_KEY != null && KeyBindings.TOGGLE_HUD_KEY.m_90859_()) {
                if (!WaypointConfig.forceHudAlwaysOn) {
                    showHud = !showHud;
                }
            }
        }

        @SubscribeEvent
        public static void onRenderLevel(RenderLevelStageEvent event) {
            // The level event is posted for several stages; filtering on one stage keeps the
            // waypoints from being drawn at every stage.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
                WaypointRenderer.render(event);
            }
        }

        @SubscribeEvent
        public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
            // forceHudAlwaysOn is also checked here directly, so the HUD is drawn even if showHud
            // is false.
            if (showHud || WaypointConfig.forceHudAlwaysOn) {
                WaypointHudRenderer.render(event.getGuiGraphics());
            }
        }
    }
}
