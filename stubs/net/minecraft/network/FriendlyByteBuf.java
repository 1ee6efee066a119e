// Stand-in for the game's packet buffer (not the game's code); Netty's buffer does the byte work.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public ByteBuf unwrap() { return buf; }

    public void writeBoolean(boolean value) { buf.writeBoolean(value); }
    public void writeInt(int value) { buf.writeInt(value); }
    public void writeDouble(double value) { buf.writeDouble(value); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public int readInt() { return buf.readInt(); }
    public double readDouble() { return buf.readDouble(); }

    /** A string is its UTF-8 length, then its bytes. */
    public void m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length is a fixed four-byte int here, unlike the game's buffer, which writes a
        // VarInt and rejects strings over its maximum length.
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public String m_130277_() {
        return buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString();
    }

    public void m_130077_(UUID value) {
        buf.writeLong(value.getMostSignificantBits());
        buf.writeLong(value.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(buf.readLong(), buf.readLong());
    }
}
