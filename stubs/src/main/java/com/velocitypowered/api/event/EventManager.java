// Stand-in for the proxy's API: hands each fired event to the listeners' @Subscribe methods.
package com.velocitypowered.api.event;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {

    // Copy-on-write, so a listener registered during a firing doesn't break it.
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void register(Object plugin, Object listener) { listeners.add(listener); }

    public <E> E fire(E event) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return event;
    }
}
