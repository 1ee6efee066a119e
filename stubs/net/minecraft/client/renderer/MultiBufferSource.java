// Stand-in for the game's draw buffers (not the game's code): text is printed as it is drawn, so
// there is nothing to flush.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public void m_109911_() {
        }
    }
}
