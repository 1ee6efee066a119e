// Stand-in for Forge's key mapping registration event (not Forge's code).
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {
    private final List<KeyMapping> mappings;

    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
        this.mappings = mappings;
    }

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }
}
