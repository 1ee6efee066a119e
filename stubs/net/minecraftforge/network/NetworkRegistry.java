// Stand-in for Forge's network registry (not Forge's code).
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** The version a peer reports for a channel it lacks. */
    public static final Marker ABSENT = new Marker("ABSENT");

    public record Marker(String version) {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name);
    }
}
