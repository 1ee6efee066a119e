// Stand-in for Forge's network event (not Forge's code).
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        private boolean packetHandled;

        /** The work runs on the client's thread, between the player's actions. */
        public void enqueueWork(Runnable work) {
            Minecraft.m_91087_().tasks.add(work);
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
