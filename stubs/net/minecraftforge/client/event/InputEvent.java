// Stand-in for Forge's input events (not Forge's code).
package net.minecraftforge.client.event;

public class InputEvent {
    public static class Key extends InputEvent {
    }
}
