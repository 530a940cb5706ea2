// Stand-in for the server API: registers listeners and hands events to them in priority order.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                this.handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    public <T> T callEvent(T event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Map.Entry<Listener, Method> handler : this.handlers) {
                Method method = handler.getValue();
                if (method.getAnnotation(EventHandler.class).priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(handler.getKey(), event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // A handler's exception ends the call here; Bukkit logs it and still runs
                        // the remaining handlers.
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
        return event;
    }
}
