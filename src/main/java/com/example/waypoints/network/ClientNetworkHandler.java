/*
 * Registers three Forge SimpleChannels on the client and defines the packets carried on them, each
 * with static encode, decode and handle methods that register() wires up. A sync packet carries a
 * personal-waypoint flag and a list of WaypointData, which handle() turns into admin Waypoint
 * objects for the shared WaypointsMod.waypointManager. A check packet makes the client reply with
 * this mod's version, and a personal packet adds one waypoint unless its id is already known.
 * Handlers defer their work through enqueueWork, and the sync and personal handlers skip it while
 * waypointManager is null. register() has to run before packets arrive, and the order of its
 * registerMessage calls fixes each packet's id.
 */
package com.example.waypoints.network;

import com.example.waypoints.Waypoint;
import com.example.waypoints.WaypointsMod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 客户端网络通道 - 与服务端通信
 */
public class ClientNetworkHandler {
    
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both accept predicates of every channel pass when the peer's version equals PROTOCOL_VERSION
     * or equals this ABSENT value, so a peer without the channel is still accepted and any other
     * version is rejected.
     */
    private static final String ABSENT = NetworkRegistry.ABSENT.version();
    
    /** 同步通道 - 服务端推送全量路径点 */
    public static final SimpleChannel SYNC_CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("waypoints_server", "sync"),
        () -> PROTOCOL_VERSION,
        serverVersion -> serverVersion.equals(PROTOCOL_VERSION) || ABSENT.equals(serverVersion),
        clientVersion -> clientVersion.equals(PROTOCOL_VERSION) || ABSENT.equals(clientVersion)
    );
    
    /** 验证通道 - 服务端发起版本/mod 检查 */
    public static final SimpleChannel CHECK_CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("waypoints_server", "check"),
        () -> PROTOCOL_VERSION,
        serverVersion -> serverVersion.equals(PROTOCOL_VERSION) || ABSENT.equals(serverVersion),
        clientVersion -> clientVersion.equals(PROTOCOL_VERSION) || ABSENT.equals(clientVersion)
    );
    
    /** 个人路径点通道 - 服务端推送给个人的路径点 */
    public static final SimpleChannel PERSONAL_CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("waypoints_server", "personal"),
        () -> PROTOCOL_VERSION,
        serverVersion -> serverVersion.equals(PROTOCOL_VERSION) || ABSENT.equals(serverVersion),
        clientVersion -> clientVersion.equals(PROTOCOL_VERSION) || ABSENT.equals(clientVersion)
    );
    
    /**
     * Per-channel message id counters, read then incremented by each registerMessage call: sync
     * gets 0, CheckVersionPacket 0, ModVerifyResponsePacket 1, personal 0. They are never reset,
     * so those ids hold only for a single register() call.
     */
    private static int syncId = 0;
    private static int checkId = 0;
    private static int personalId = 0;
    
    public static void register() {
        SYNC_CHANNEL.registerMessage(syncId++, ServerSyncPacket.class,
            ServerSyncPacket::encode, ServerSyncPacket::decode, ServerSyncPacket::handle);
        
        CHECK_CHANNEL.registerMessage(checkId++, CheckVersionPacket.class,
            CheckVersionPacket::encode, CheckVersionPacket::decode, CheckVersionPacket::handle);
        // The second message on CHECK_CHANNEL takes id 1; CheckVersionPacket.handle sends this
        // type back to the server.
        CHECK_CHANNEL.registerMessage(checkId++, ModVerifyResponsePacket.class,
            ModVerifyResponsePacket::encode, ModVerifyResponsePacket::decode, ModVerifyResponsePacket::handle);
        
        PERSONAL_CHANNEL.registerMessage(personalId++, PersonalWaypointPacket.class,
            PersonalWaypointPacket::encode, PersonalWaypointPacket::decode, PersonalWaypointPacket::handle);
        
        WaypointsMod.LOGGER.info("Client network channels registered");
    }
    
    // ===== 服务端 -> 客户端：全量同步 (同步通道) =====
    
    public static class ServerSyncPacket {
        private final boolean allowPersonalWaypoints;
        private final List<WaypointData> waypoints;
        
        public ServerSyncPacket(boolean allowPersonal, List<WaypointData> waypoints) {
            this.allowPersonalWaypoints = allowPersonal;
            this.waypoints = waypoints;
        }
        
        /**
         * Wire layout is the flag, an int count, then per waypoint id, name, x, y, z, color,
         * visible, icon and an optional creator; decode must read the same fields in exactly this
         * order or every later field shifts.
         */
        public static void encode(ServerSyncPacket msg, FriendlyByteBuf buf) {
            buf.writeBoolean(msg.allowPersonalWaypoints);
            buf.writeInt(msg.waypoints.size());
            for (WaypointData wd : msg.waypoints) {
                buf.m_130077_(wd.id);
                buf.m_130070_(wd.name);
                buf.writeDouble(wd.x);
                buf.writeDouble(wd.y);
                buf.writeDouble(wd.z);
                buf.writeInt(wd.color);
                buf.writeBoolean(wd.visible);
                buf.m_130070_(wd.icon);
                // A boolean presence marker precedes creator, so a null creator costs only one
                // false and nothing else is written for it.
                buf.writeBoolean(wd.creator != null);
                if (wd.creator != null) buf.m_130077_(wd.creator);
            }
        }
        
        /**
         * A count of 0 yields an empty list, which is still passed to applyAdminWaypoints by
         * handle.
         */
        public static ServerSyncPacket decode(FriendlyByteBuf buf) {
            boolean allowPersonal = buf.readBoolean();
            int count = buf.readInt();
            List<WaypointData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                WaypointData wd = new WaypointData();
                wd.id = buf.m_130259_();
                wd.name = buf.m_130277_();
                wd.x = buf.readDouble();
                wd.y = buf.readDouble();
                wd.z = buf.readDouble();
                wd.color = buf.readInt();
                wd.visible = buf.readBoolean();
                wd.icon = buf.m_130277_();
                // The marker read decides whether a creator follows; false leaves creator null.
                wd.creator = buf.readBoolean() ? buf.m_130259_() : null;
                list.add(wd);
            }
            return new ServerSyncPacket(allowPersonal, list);
        }
        
        /**
         * setPacketHandled runs right after the work is queued, before the queued lambda has
         * executed.
         */
        public static void handle(ServerSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                if (WaypointsMod.waypointManager == null) return;
                
                // The old flag is captured before being overwritten, so the check below can detect
                // the change from allowed to forbidden.
                boolean wasAllowed = WaypointsMod.allowPersonalWaypoints;
                WaypointsMod.allowPersonalWaypoints = msg.allowPersonalWaypoints;
                
                // Only the true-to-false change hides every waypoint the manager returns, not just
                // personal ones, and saves; if the flag was already false, nothing is hidden
                // again.
                if (wasAllowed && !msg.allowPersonalWaypoints) {
                    WaypointsMod.waypointManager.getWaypoints().forEach(wp -> wp.setVisible(false));
                    WaypointsMod.waypointManager.save();
                }
                
                List<Waypoint> incoming = new ArrayList<>();
                for (WaypointData wd : msg.waypoints) {
                    // Synced waypoints are built as admin and carry their creator. Personal ones
                    // below are not admin and have a null creator.
                    incoming.add(new Waypoint(wd.id, wd.name, wd.x, wd.y, wd.z, wd.color, wd.visible, wd.icon, true, wd.creator));
                }
                // The incoming list is handed over even when empty.
                WaypointsMod.waypointManager.applyAdminWaypoints(incoming);
                
                WaypointsMod.LOGGER.info("Received {} admin waypoint(s), allowPersonal={}", 
                    msg.waypoints.size(), msg.allowPersonalWaypoints);
            });
            context.setPacketHandled(true);
        }
    }
    
    // ===== 服务端 -> 客户端：版本检查请求和响应 (验证通道) =====
    
    public static class CheckVersionPacket {
        private final String version;
        
        public CheckVersionPacket(String version) {
            this.version = version;
        }
        
        public static void encode(CheckVersionPacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.version);
        }
        
        public static CheckVersionPacket decode(FriendlyByteBuf buf) {
            return new CheckVersionPacket(buf.m_130277_());
        }
        
        /**
         * The reply is sent from the queued work, not from the network callback itself.
         */
        public static void handle(CheckVersionPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                WaypointsMod.LOGGER.info("Server requested mod verification (min version: {})", msg.version);
                // The reply always carries this mod's version. The server's version is only logged.
                CHECK_CHANNEL.sendToServer(new ModVerifyResponsePacket(WaypointsMod.MOD_VERSION));
                WaypointsMod.LOGGER.info("Sent mod verification response: {}", WaypointsMod.MOD_VERSION);
            });
            context.setPacketHandled(true);
        }
    }
    
    public static class ModVerifyResponsePacket {
        private final String modVersion;
        
        public ModVerifyResponsePacket(String version) {
            this.modVersion = version;
        }
        
        public static void encode(ModVerifyResponsePacket msg, FriendlyByteBuf buf) {
            buf.m_130070_(msg.modVersion);
        }
        
        public static ModVerifyResponsePacket decode(FriendlyByteBuf buf) {
            return new ModVerifyResponsePacket(buf.m_130277_());
        }
        
        /**
         * The packet is marked handled and its modVersion is not read.
         */
        public static void handle(ModVerifyResponsePacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().setPacketHandled(true);
        }
    }
    
    // ===== 服务端 -> 客户端：个人路径点 (个人通道) =====
    
    public static class PersonalWaypointPacket {
        private final UUID id;
        private final String name;
        private final double x, y, z;
        private final int color;
        private final String icon;
        
        public PersonalWaypointPacket(UUID id, String name, double x, double y, double z, int color, String icon) {
            this.id = id;
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.color = color;
            this.icon = icon;
        }
        
        /**
         * Unlike the sync layout, there is no visibility flag and no creator here; decode reads
         * the remaining fields in this order.
         */
        public static void encode(PersonalWaypointPacket msg, FriendlyByteBuf buf) {
            buf.m_130077_(msg.id);
            buf.m_130070_(msg.name);
            buf.writeDouble(msg.x);
            buf.writeDouble(msg.y);
            buf.writeDouble(msg.z);
            buf.writeInt(msg.color);
            buf.m_130070_(msg.icon);
        }
        
        public static PersonalWaypointPacket decode(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so these reads happen in the
            // same order encode wrote the fields.
            return new PersonalWaypointPacket(
                buf.m_130259_(), buf.m_130277_(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readInt(), buf.m_130277_()
            );
        }
        
        public static void handle(PersonalWaypointPacket msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                if (WaypointsMod.waypointManager == null) return;
                // Existence is a linear scan of all waypoints by id; a packet whose id is already
                // present is dropped without updating name, position or colour.
                boolean exists = WaypointsMod.waypointManager.getWaypoints().stream()
                    .anyMatch(wp -> wp.getId().equals(msg.id));
                if (!exists) {
                    // A received personal waypoint always starts visible, not admin and with no
                    // creator.
                    Waypoint wp = new Waypoint(msg.id, msg.name, msg.x, msg.y, msg.z, msg.color, true, msg.icon, false, null);
                    WaypointsMod.waypointManager.addWaypoint(wp);
                    WaypointsMod.LOGGER.info("Received personal waypoint '{}' from server", msg.name);
                }
            });
            context.setPacketHandled(true);
        }
    }
    
    // ===== 数据类 =====
    
    public static class WaypointData {
        /**
         * Public mutable holder filled field by field in decode; creator may be null, and no other
         * field is checked for null.
         */
        public UUID id;
        public String name;
        public double x, y, z;
        public int color;
        public boolean visible;
        public String icon;
        public UUID creator;
    }
}
