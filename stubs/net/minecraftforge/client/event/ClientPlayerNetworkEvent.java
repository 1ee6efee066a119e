// Stand-in for Forge's join and leave events (not Forge's code).
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
