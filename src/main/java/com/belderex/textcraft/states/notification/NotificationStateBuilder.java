/*
 * Mutable form of NotificationState used to assemble the next state. Each put method wraps a
 * Notification in a TimedNotification with the right timestamps and files it under its player and
 * key; build then seals this same object and returns it.
 */
package com.belderex.textcraft.states.notification;

import com.belderex.textcraft.simulation.Noun;

import java.util.HashMap;
import java.util.Map;

public class NotificationStateBuilder extends NotificationState {
    public NotificationStateBuilder putTimedNotification(TimedNotification tn) {
        // A later put with the same player and key replaces the earlier entry.
        getOrCreateNotificationMap(tn.notification.player).put(tn.notification.key, tn);
        return this;
    }

    public NotificationStateBuilder putUnnotified(Notification notification) {
        requireMutable();
        putTimedNotification(TimedNotification.createUnnotified(notification));
        return this;
    }

    public NotificationStateBuilder putNotified(Notification notification) {
        requireMutable();
        putTimedNotification(TimedNotification.createNotified(notification));
        return this;
    }

    public NotificationStateBuilder putNotified(Notification notification, TimedNotification oldTimedNotification) {
        requireMutable();
        putTimedNotification(TimedNotification.createNotified(notification, oldTimedNotification));
        return this;
    }

    public NotificationStateBuilder putUpdated(Notification notification, TimedNotification oldTimedNotification) {
        requireMutable();
        putTimedNotification(TimedNotification.createUpdated(notification, oldTimedNotification));
        return this;
    }

    public NotificationStateBuilder rePut(Notification notification) {
        requireMutable();
        // Takes the entry already stored in this builder for that player and key, renews its
        // creation time and keeps its last send time.
        putTimedNotification(TimedNotification.createUpdated(notification, notifications.get(notification.player).get(notification.key)));
        return this;
    }

    private Map<NotificationKey, TimedNotification> getOrCreateNotificationMap(Noun noun) {
        Map<NotificationKey, TimedNotification> notificationMap = notifications.get(noun);
        // Each player's inner map is created on first use.
        if(notificationMap == null) {
            notificationMap = new HashMap<>();
            notifications.put(noun, notificationMap);
        }
        return notificationMap;
    }

    public NotificationState build() {
        // Returns this instance, so the builder and the built state are one object.
        setImmutable();
        return this;
    }
}
