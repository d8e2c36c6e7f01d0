/*
 * Keeps one static list of receivers and, on post, hands the event to each receiver whose action
 * equals the posted action. A receiver registered twice receives each event twice.
 */
package com.lanrato.riversdk.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands an event, posted under an action, to each receiver registered for that action.
 */
public class EventBus {

    private static final List<EventReceiver<?>> receivers = new ArrayList<>();

    public static synchronized void register(EventReceiver<?> receiver) {
        receivers.add(receiver);
    }

    @SuppressWarnings("unchecked")
    public static void post(String action, Object event) {
        // Matches are copied under the lock and run after it is released, so a receiver that
        // registers another during onReceive does not disturb the loop.
        List<EventReceiver<?>> matching = new ArrayList<>();
        synchronized (EventBus.class) {
            for (EventReceiver<?> r : receivers) {
                if (r.getAction().equals(action)) matching.add(r);
            }
        }
        for (EventReceiver<?> r : matching) {
            ((EventReceiver<Object>) r).onReceive(event);
        }
    }
}
