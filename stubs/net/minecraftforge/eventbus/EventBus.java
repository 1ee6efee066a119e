// Stand-in for Forge's event bus (not Forge's code): delivers an event by its type.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <E> void addListener(Consumer<E> listener) {
        listeners.add((Consumer<Object>) listener);
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != isClass) continue;
            Class<?> eventType = method.getParameterTypes()[0];
            method.setAccessible(true);
            listeners.add(event -> {
                if (!eventType.isInstance(event)) return;
                try {
                    method.invoke(isClass ? null : target, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    public void post(Object event) {
        for (Consumer<Object> listener : listeners) {
            try {
                listener.accept(event);
            } catch (ClassCastException e) {
                // A listener added as a lambda names its event type only in the cast that starts
                // it: one for another type refuses the event there, before its own code runs.
                if (!e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) throw e;
            }
        }
    }
}
