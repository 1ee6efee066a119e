// Stand-in for the game's entry of a multiplayer server (not the game's code).
package net.minecraft.client.multiplayer;

public class ServerData {
    public String f_105363_;

    public ServerData(String address) {
        this.f_105363_ = address;
    }
}
