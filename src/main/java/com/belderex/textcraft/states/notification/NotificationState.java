/*
 * Tracks, per player and key, the notifications that are currently alive, and on each updateState
 * call decides which ones to send as player events. A step reads the pending Notification requests
 * from the Simulation and carries over existing entries that have neither expired nor been
 * replaced. It sends any carried entry whose reminder interval has passed, then merges the pending
 * ones in, sending new or changed messages. The result is a fresh immutable state built through
 * NotificationStateBuilder; the current state's map is only read.
 */
package com.belderex.textcraft.states.notification;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;
import com.belderex.textcraft.text.DebugInfoBuilder;
import com.belderex.textcraft.utils.Lockable;

import java.io.Serializable;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class NotificationState extends Lockable implements State {
    /**
     * Maps player to key to timed entry; each inner map holds at most one entry per key, and
     * builders fill it before build seals it.
     */
    protected final Map<Noun, Map<NotificationKey, TimedNotification>> notifications = new HashMap<>();

    private NotificationState getUpdatedNotificationState(Simulation simulation) {
        NotificationStateBuilder builder = NotificationState.builder();
        // Expiry and reminder checks in this pass all compare against this one instant; the
        // TimedNotification factories read the clock separately for the times they store.
        Instant now = Instant.now();

        // Create an auxiliary map of the timed notifications so we can check for republications.
        NotificationStateBuilder aux = NotificationState.builder();
        List<Notification> newNotifications = getPostedNotifications(simulation);
        newNotifications.forEach(notification -> aux.putUnnotified(notification));
        // The auxiliary state is used only for its containsKey lookup of which player and key
        // pairs have pending posts.
        NotificationState auxState = aux.build();

        //
        // updated or created:
        //
        // Take all existing timed notifications not supplanted by a pending
        // notification
        notifications.entrySet().forEach(nounMapKv -> nounMapKv.getValue().entrySet().forEach(keyNotificationKv -> {
            Noun player = nounMapKv.getKey();
            NotificationKey key = keyNotificationKv.getKey();
            TimedNotification timedNotification = keyNotificationKv.getValue();
            // expired
            if(timedNotification.isExpired(now)) return;
        // replaced by pending notification
            if(auxState.containsKey(player, key)) return;
            // A reminder for an unreplaced entry keeps its creation time and sets the last send
            // time to now; otherwise the entry is copied as is.
            if(timedNotification.isTimeToNotify(now)) {
                notifyPlayer(timedNotification.notification, simulation);
                builder.putNotified(timedNotification.notification, timedNotification);
            } else {
                builder.putTimedNotification(timedNotification);
            }
        } ));

        //
        // update or create
        newNotifications.forEach(notification -> {
            // Lookups go against the old state, not the builder, so several pending posts with the
            // same player and key are each judged against the old entry, and the last one
            // processed is what the new state keeps.
            TimedNotification maybeExistingTn = get(notification.player, notification.key);
            if(maybeExistingTn == null) {
                // brand new
                notifyPlayer(notification, simulation);
                builder.putNotified(notification);
            } else {
            // existing
                // message unchanged
                if(Objects.equals(maybeExistingTn.getMessage(), notification.message)) {
                    // The timing check uses the old entry's flags and interval. If no reminder is
                    // due, the new notification takes a fresh creation time but keeps the last
                    // send time, which is how repeated posting keeps an entry from expiring.
                    if(maybeExistingTn.isTimeToNotify(now)) {
                        notifyPlayer(notification, simulation);
                        builder.putNotified(notification);
                    } else {
                        builder.putUpdated(notification, maybeExistingTn);
                    }
                } else {
                    // message changed
                    if(notification.notifyOnMessageChange)
                        notifyPlayer(notification, simulation);
                    // The entry is stored as notified now even when notifyOnMessageChange is false
                    // and nothing was sent.
                    builder.putNotified(notification);
                }
            }
        });

        return builder.build();
    }

    private static void notifyPlayer(Notification notification, Simulation simulation) {
        PlayerNotificationEvent.post(notification.style, notification.player, simulation, notification.message);
    }

    private boolean containsKey(Noun player, NotificationKey key) {
        if(!notifications.containsKey(player)) return false;
        return notifications.get(player).containsKey(key);
    }

    private TimedNotification get(Noun player, NotificationKey key) {
        if(!notifications.containsKey(player)) return null;
        return notifications.get(player).get(key);
    }

    public static NotificationState get(Frame frame) {
        return (NotificationState) frame.states.get(NotificationState.class);
    }

    @Override
    public State updateState(Simulation simulation) {
        return getUpdatedNotificationState(simulation);
    }

    @Override
    public String getDebugInfo(Noun obj, Frame frame) {
        DebugInfoBuilder builder = new DebugInfoBuilder(NotificationState.class);
        // Yields null for a noun with no entries.
        builder.addLine("notifications", notifications.get(obj));
        return builder.toString();
    }

    private static List<Notification> getPostedNotifications(Simulation simulation) {
        List<StateChangeRequest> stateChangeRequests = simulation.getStateChangeRequests(NotificationState.class);
        // No requests for this state means an empty list; any request that is not a Notification
        // fails the cast with ClassCastException.
        if(stateChangeRequests == null) return new ArrayList<>();
        return stateChangeRequests.stream().map(obj -> (Notification) obj)
                .collect(Collectors.toList());
    }

    public static void post(Simulation simulation, Notification notification) {
        simulation.requestStateChange(NotificationState.class, notification);
    }

    public static void post(String message, Noun player, NotificationKey key, Simulation simulation) {
        NotificationState.post(simulation, new Notification(message, player, key));
    }

    public static NotificationStateBuilder builder() {
        return new NotificationStateBuilder();
    }

    private static List<Notification> dedupNotifcationList(List<Notification> notifications) {
        // Returns null or empty input unchanged. Otherwise all notifications must belong to one
        // player, and a repeated key keeps the last notification and prints a warning.
        if(notifications == null || notifications.isEmpty()) return notifications;
        Noun player = notifications.get(0).player;
        Map<NotificationKey, Notification> dedupMap = new HashMap<>();
        notifications.forEach(notification -> {
            assert(player == notification.player);
            if(dedupMap.containsKey(notification.key))
                System.out.println("DUPLICATE NOTIFICATION KEY: " + notification.key);
            dedupMap.put(notification.key, notification);
        });
        return dedupMap.values().stream().collect(Collectors.toList());
    }

    //
    // Nested Classes:
    //

    protected static final class TimedNotification implements Serializable {
        protected final Instant creationTime;
        protected final Notification notification;
        protected final Instant lastNotificationTime;

        protected String getMessage() {
            return notification.message;
        }

        private TimedNotification(Instant creationTime, Notification notification, Instant lastNotificationTime) {
            this.creationTime = creationTime;
            this.notification = notification;
            this.lastNotificationTime = lastNotificationTime;
        }

        protected static TimedNotification createUnnotified(Notification notification) {
            // Using Instant.MIN as the last send time makes the elapsed time exceed any interval,
            // so a periodic entry is due at once.
            return new TimedNotification(Instant.now(), notification, Instant.MIN);
        }

        protected static TimedNotification createUpdated(Notification notification, TimedNotification tn) {
            return new TimedNotification(Instant.now(), notification, tn.lastNotificationTime);
        }

        protected static TimedNotification createNotified(Notification notification) {
            Instant now = Instant.now();
            return new TimedNotification(now, notification, now);
        }

        protected static TimedNotification createNotified(Notification notification, TimedNotification tn) {
            // Keeps the original creation time, so a reminder does not extend the entry's life.
            Instant now = Instant.now();
            return new TimedNotification(tn.creationTime, notification, now);
        }

        protected boolean isExpired(Instant now) {
            // Duration.getSeconds drops the fraction, so with duration 2 an entry aged 2.9 s is
            // still alive and one aged 3 s has expired.
            return Duration.between(creationTime, now).getSeconds() > notification.duration;
        }

        protected boolean isTimeToNotify(Instant now) {
            if(!notification.notifyPeriodically) return false;
            // A reminder is due once the whole seconds since the last send reach interval: with
            // interval 60, 59.9 s counts as 59 and waits, while 60 s sends.
            return Duration.between(lastNotificationTime, now).getSeconds() >= notification.interval;
        }

        protected TimedNotification asNotifiedAt(Instant lastNotificationTime) {
            return new TimedNotification(creationTime, notification, lastNotificationTime);
        }

        protected TimedNotification asCreatedAt(Instant createdAt) {
            return new TimedNotification(createdAt, notification, lastNotificationTime);
        }
    }    
}
