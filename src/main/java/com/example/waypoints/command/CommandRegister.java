/*
 * Registers the /waypoint command tree when Forge posts the client command registration event, by
 * passing the event's dispatcher to WaypointCommand.register, then logs that registration is done.
 */
package com.example.waypoints.command;

import com.example.waypoints.WaypointsMod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "waypoints", value = Dist.CLIENT)
public class CommandRegister {

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        WaypointCommand.register(event.getDispatcher());
        WaypointsMod.LOGGER.info("Client waypoint commands registered");
    }
}
