// Stand-in for the outside event bus library (org.android.eventbus), which no registry serves.
package org.android.eventbus.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers a posted event, on the main thread, to every registered @Subcriber method whose tag
 * equals the post's tag and whose parameter type accepts the event.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Only this tagged form exists here; the library also has post(event), which uses its default
     * tag.
     */
    public void post(final Object event, final String tag) {
        final List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<Object>(subscribers);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object target : targets) {
                    if (isRegistered(target)) {
                        deliver(target, event, tag);
                    }
                }
            }
        });
    }

    private synchronized boolean isRegistered(Object target) {
        return subscribers.contains(target);
    }

    private static void deliver(Object target, Object event, String tag) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subcriber subcriber = method.getAnnotation(Subcriber.class);
                if (subcriber == null || !subcriber.tag().equals(tag) || method.getParameterTypes().length != 1
                        || (event != null && !method.getParameterTypes()[0].isInstance(event))) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target, event);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
