/*
 * Delivers a message to one player. The text comes from a PlayerNotificationProvider asked at
 * perception time, so it can depend on the frame and channel, and plain strings are wrapped in
 * DefaultNotificationProvider. Events are made either by the static helpers, which construct them
 * and hand them straight to Simulation.postEvent, or by Builder, whose build checks the required
 * fields. Style, perceivability and blocking are fixed at construction and only read back.
 */
package com.belderex.textcraft.events.notification;

import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;

import java.util.Objects;

public class PlayerNotificationEvent implements Event {

	private final Noun player;
	private final PlayerNotificationProvider messageProvider;
	private final boolean isAlwaysPerceivable;
	private final Style style;
	private final boolean blocking;
	
	/**
	 * Used by the static helpers. It always sets blocking to false and checks nothing for null, so
	 * a null style passed to post is stored as given.
	 */
	private PlayerNotificationEvent(Noun player, PlayerNotificationProvider messageProvider, boolean alwaysPerceivable, Style style) {
		this.player = player;
		this.messageProvider = messageProvider;
		this.isAlwaysPerceivable = alwaysPerceivable;
		this.style = style;
		this.blocking = false;
	}
	
	/**
	 * Throws NullPointerException when no player or message provider was set, or when the style
	 * was set to null.
	 */
	private PlayerNotificationEvent(Builder builder) {
		this.player = Objects.requireNonNull(builder.player);
		this.messageProvider = Objects.requireNonNull(builder.messageProvider);
		this.isAlwaysPerceivable = Objects.requireNonNull(builder.isAlwaysPerceivable);
		this.style = Objects.requireNonNull(builder.style);
		this.blocking = Objects.requireNonNull(builder.blocking);
	}
	
	@Override
	public boolean isBlocking() {
		return blocking;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	public static void post(Style style, Noun player, Simulation simulation, String message) {
		simulation.postEvent(new PlayerNotificationEvent(player, new DefaultNotificationProvider(message), false, style));
	}
	
	public static void post(Noun player, Simulation simulation, String message) {
		simulation.postEvent(new PlayerNotificationEvent(player, new DefaultNotificationProvider(message), false, Event.Style.DEFAULT));		
	}
	
	public static void postProminent(Noun player, Simulation simulation, String message) {
		simulation.postEvent(new PlayerNotificationEvent(player, new DefaultNotificationProvider(message), false, Event.Style.PROMINENT));		
	}
	
	public static void post(Noun player, Simulation simulation, PlayerNotificationProvider messageProvider) {
		simulation.postEvent(new PlayerNotificationEvent(player, messageProvider, false, Event.Style.DEFAULT));
	}
	
	/**
	 * Takes the player and simulation from the command context, so a command can notify its own
	 * player in the default style.
	 */
	public static void post(Command.Context context, String message) {
		post(context.player, context.simulation, message);
	}
	
	public static void postProminent(Command.Context context, String message) {
		postProminent(context.player, context.simulation, message);
	}
	
	/**
	 * The only helpers that mark the event always perceivable. The overloads below fill in DEFAULT
	 * style and then the context's player and simulation.
	 */
	public static void postAlwaysPerceivable(Noun player, String message, Event.Style style, Simulation simulation) {
		simulation.postEvent(new PlayerNotificationEvent(player, new DefaultNotificationProvider(message), true, style));
	}
	
	public static void postAlwaysPerceivable(Noun player, String message, Simulation simulation) {
		postAlwaysPerceivable(player, message, Event.Style.DEFAULT, simulation);
	}
	
	public static void postAlwaysPerceivable(String message, Command.Context context) {
		postAlwaysPerceivable(context.player, message, context.simulation);
	}
	
	@Override
	public Sentences asPerceivedBy(Perceiver perceiver, Frame frame, PerceptionChannel channel) {
		// Reference comparison: only the exact object given as player gets the provider's
		// sentences, and every other perceiver gets null.
		if (perceiver == player)
			return messageProvider.getMessage(perceiver, channel, frame);
		else
			return null;
	}

	@Override
	public boolean isAlwaysPerceivable() {
		return isAlwaysPerceivable;
	}
	
	/**
	 * Wraps a fixed string. toString returns the raw message, while getMessage turns it into
	 * literal sentences each time it is called.
	 */
	private static final class DefaultNotificationProvider implements PlayerNotificationProvider {
		private final String message;
		private DefaultNotificationProvider(String message) {
			this.message = message;
		}
		@Override
		public String toString() {
			return message;
		}

		@Override
		public Sentences getMessage(Perceiver perceiver, PerceptionChannel channel, Frame frame) {
			return Nlg.literalSentences(message);
		}
	}
	
	/* ================================================================================ *
	 *  Pre-programmed notifications
	 * ================================================================================ */
	
	public static final void postPressEnterToContinue(Noun player, Simulation simulation) {
		simulation.postEvent(getPressEnterToContinueEvent(player));
	}

	/**
	 * Built through the builder, so the style is DEFAULT; the event is both blocking and always
	 * perceivable, unlike events made by the post helpers.
	 */
	private static PlayerNotificationEvent getPressEnterToContinueEvent(Noun player) {
	    return PlayerNotificationEvent.builder()
	            .setPlayer(player)
	            .setBlocking(true)
	            .setMessage("(press enter to continue)")
	            .setAlwaysPerceivable(true)
	            .build();
	}
	
	/* ================================================================================ *
	 *  Builder
	 * ================================================================================ */
	
	public static final Builder builder() {
	    return new Builder();
	}
	
	/**
	 * The defaults give a non-blocking event that is not always perceivable, in DEFAULT style. A
	 * player and a message must be set before build. setMessage and setMessageProvider write the
	 * same field, so whichever is called last wins.
	 */
	public static final class Builder {
	    private Noun player;
	    private PlayerNotificationProvider messageProvider;
	    private boolean isAlwaysPerceivable = false;
	    private Event.Style style = Event.Style.DEFAULT;
	    private boolean blocking = false;
	    
	    public Builder setPlayer(Noun player) {
	        this.player = player;
	        return this;
	    }

        public Builder setMessageProvider(PlayerNotificationProvider messageProvider) {
            this.messageProvider = messageProvider;
            return this;
        }

        public Builder setMessage(String message) {
            this.messageProvider = new DefaultNotificationProvider(message);
            return this;
        }

        public Builder setAlwaysPerceivable(boolean isAlwaysPerceivable) {
            this.isAlwaysPerceivable = isAlwaysPerceivable;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setBlocking(boolean blocking) {
            this.blocking = blocking;
            return this;
        }
	    
	    public PlayerNotificationEvent build() {
	        return new PlayerNotificationEvent(this);
	    }
	}
	
}
