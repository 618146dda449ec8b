/*
 * Carries one message for a player, together with its key, timing, style and two send flags; a
 * later post with the same player and key replaces it in NotificationState. Fields are final. The
 * public constructors fill in defaults (60 interval, 2 duration, default style, both flags true)
 * without null checks, while the Builder requires a player, key and style and lets each setting be
 * changed.
 */
package com.belderex.textcraft.states.notification;

import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.StateChangeRequest;

import java.util.Objects;

/**
 * This is a value object loaded into a StateChangeRequest.
 */
public class Notification implements StateChangeRequest {
    public final Noun player;
    public final NotificationKey key;
    public final String message;
    /**
     * NotificationState compares these with elapsed whole seconds: interval is the minimum gap
     * between repeat sends, and duration is how long the entry lives after its creation time.
     */
    public final long interval;
    public final long duration;
    public final Event.Style style;
    public final boolean notifyOnMessageChange;  // when message contents change
    public final boolean notifyPeriodically;   // send reminders

    /**
     * TODO: make primary constructor private and use a builder (if this is saved).
     */
    public Notification(String message, Noun player, NotificationKey key, long interval, long duration, Event.Style style) {
        this.player = player;
        this.message = message;
        this.key = key;
        this.interval = interval;
        this.duration = duration;
        this.style = style;
        this.notifyOnMessageChange = true;
        this.notifyPeriodically = true;
    }

    private Notification(Builder builder) {
        // A null player, key or style fails here with NullPointerException, so a setStyle(null)
        // call only surfaces at build; message may stay null.
        this.player = Objects.requireNonNull(builder.player);
        this.message = builder.message;
        this.key = Objects.requireNonNull(builder.key);
        this.interval = builder.interval;
        this.duration = builder.duration;
        this.style = Objects.requireNonNull(builder.style);
        this.notifyOnMessageChange = builder.notifyOnMessageChange;
        this.notifyPeriodically = builder.notifyPeriodically;
    }

    public Notification(String message, Noun player, NotificationKey key, long interval, long duration) {
        this(message, player, key, interval, duration, Event.Style.DEFAULT);
    }

    public Notification(String message, Noun player, NotificationKey key) {
        // These defaults give a 60 second reminder interval and a 2 second lifetime, so the entry
        // expires long before a reminder is due unless it keeps being posted.
        this(message, player, key, 60, 2);
    }

    public static Builder builder(Noun player, NotificationKey key) {
        return new Builder(player, key);
    }

    public static final class Builder {
        public final Noun player;
        public final NotificationKey key;
        public String message;
        public long interval = 60;
        public long duration = 2;
        public Event.Style style = Event.Style.DEFAULT;
        public boolean notifyOnMessageChange = true;
        public boolean notifyPeriodically = true;

        private Builder(Noun player, NotificationKey key) {
            this.player = Objects.requireNonNull(player);
            this.key = Objects.requireNonNull(key);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Setting an interval also turns periodic reminders on.
         */
        public Builder notifyPeriodically(long interval) {
            this.interval = interval;
            this.notifyPeriodically = true;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setNotifyOnMessageChange(boolean notifyOnMessageChange) {
            this.notifyOnMessageChange = notifyOnMessageChange;
            return this;
        }
        
        public Builder setStyle(Event.Style style) {
            this.style = style;
            return this;
        }

        public Notification build() {
            return new Notification(this);
        }
    }
}
