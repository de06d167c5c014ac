/*
 * Keeps a short list of timed alerts on the client: addNotification appends, clientTick ages and
 * expires them once per call, and getActiveNotifications hands out a snapshot copy. All three
 * methods are synchronized on the class and so share one lock over the list.
 */
package com.quaderia.codmod.client;

import java.util.ArrayList;
import java.util.List;

public class ClientNotificationManager {
    public static class TacticalNotification {
        public final String title;
        public final String subtitle;
        public final int color;
        public int ticksRemaining;
        /**
         * Keeps the starting duration while ticksRemaining counts down.
         */
        public final int maxTicks;

        public TacticalNotification(String title, String subtitle, int color, int ticksRemaining) {
            this.title = title;
            this.subtitle = subtitle;
            this.color = color;
            this.ticksRemaining = ticksRemaining;
            this.maxTicks = ticksRemaining;
        }
    }

    private static final List<TacticalNotification> activeNotifications = new ArrayList<>();

    public static synchronized void addNotification(String title, String subtitle, int color) {
        // Limit active notifications to 3 simultaneous alerts
        if (activeNotifications.size() >= 3) {
            // Index 0 is the oldest entry, so adding a fourth alert evicts the first one added.
            activeNotifications.remove(0);
        }
        activeNotifications.add(new TacticalNotification(title, subtitle, color, 80)); // 4 seconds (80 ticks)
    }

    public static synchronized void clientTick() {
        // Decrements before testing, so an alert added with 80 ticks is removed on the 80th call.
        activeNotifications.removeIf(n -> {
            n.ticksRemaining--;
            return n.ticksRemaining <= 0;
        });
    }

    public static synchronized List<TacticalNotification> getActiveNotifications() {
        // Returns a copy so callers can iterate it while later ticks change the live list.
        return new ArrayList<>(activeNotifications);
    }
}
