// Stand-in for Forge's event bus (not Forge's code).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <E> void addListener(Consumer<E> listener);

    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Hands the event to every listener whose type it is. */
    void post(Object event);
}
