// Stand-in for Forge's event bus implementation (codmod stubs): finds @SubscribeEvent methods and posts by type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, boolean receiveCanceled, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            if (ann == null || Modifier.isStatic(m.getModifiers()) != isClass) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
            }
            m.setAccessible(true);
            Object owner = isClass ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], ann.receiveCanceled(), e -> invoke(m, owner, e)));
        }
    }

    private static void invoke(Method m, Object owner, Event e) {
        try {
            m.invoke(owner, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error er) throw er;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * A lambda does not tell its parameter type, so the listener is offered every event: the
     * lambda's own cast fails (thrown right here, its frame hidden) for events of other types.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Consumer<Event> raw = (Consumer<Event>) listener;
        listeners.add(new Listener(Event.class, false, e -> offer(raw, e)));
    }

    /** Adds a listener for one event type (used by the stand-in itself). */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, false, e -> listener.accept((T) e)));
    }

    private static void offer(Consumer<Event> listener, Event e) {
        try {
            listener.accept(e);
        } catch (ClassCastException ex) {
            StackTraceElement top = ex.getStackTrace().length > 0 ? ex.getStackTrace()[0] : null;
            boolean ours = top != null && ((top.getClassName().equals(EventBus.class.getName())
                    && top.getMethodName().equals("offer")) || top.getClassName().contains("$$Lambda"));
            if (!ours) {
                throw ex;
            }
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in the order they were added, unlike Forge, which first orders them by
        // EventPriority.
        for (Listener l : List.copyOf(listeners)) {
            if (l.type().isInstance(event) && (!event.isCanceled() || l.receiveCanceled())) {
                l.call().accept(event);
            }
        }
        return event.isCanceled();
    }
}
