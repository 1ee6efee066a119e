// Stand-in for Forge's message channel (not Forge's code). A message crosses as its id, then what
// its encoder writes. The game's server is not here: sendToPlayer plays its side.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        byId.put(id, message);
        byType.put(type, message);
    }

    public void sendToServer(Object message) {
        FriendlyByteBuf buf = encode(message);
        // This stub prints the id and the payload as hex and as printable text instead of sending
        // anything to a server.
        int id = buf.unwrap().readByte();
        byte[] payload = ByteBufUtil.getBytes(buf.unwrap());
        StringBuilder text = new StringBuilder();
        for (byte b : payload) text.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
        System.out.printf("[to server] %s message %d (%s): %s \"%s\"%n", name, id,
                message.getClass().getSimpleName(), ByteBufUtil.hexDump(payload), text);
    }

    /** The server's side: sends a message to the player, who decodes and handles it. */
    @SuppressWarnings("unchecked")
    public void sendToPlayer(Object message) {
        FriendlyByteBuf buf = encode(message);
        // This stub decodes and handles the message at once on the calling thread, unlike Forge,
        // which handles received messages on its network thread.
        Message<Object> received = (Message<Object>) byId.get((int) buf.unwrap().readByte());
        Object decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        received.handler().accept(decoded, () -> context);
    }

    @SuppressWarnings("unchecked")
    private FriendlyByteBuf encode(Object message) {
        Message<Object> type = (Message<Object>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.unwrap().writeByte(type.id());
        type.encoder().accept(message, buf);
        return buf;
    }
}
