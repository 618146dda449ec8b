/*
 * Adds a 'credits' command which, when typed on its own, yields an action that shows a credits
 * table to the player. parse builds that action and binds it to the command context. When
 * executed, the action renders getCredits as a four-column text table and posts it as a prominent
 * page notification through the context's player and simulation.
 */
package com.belderex.timecraft.alphaisland.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.commands.ActionsAndHints;
import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.text.TextTableBuilder;

public class CreditsCommand implements Command {

	
	@Override
	public ActionsAndHints parse(String[] words, Command.Context context) {
		// Any input other than exactly one word returns null; for example 'show credits' has two
		// words and does not match.
		if (words.length != 1) return null;
		// The word is lowercased before comparing, so 'Credits' and 'CREDITS' both match.
		if (!words[0].toLowerCase().equals("credits")) return null;
		ActionsAndHints result = new ActionsAndHints();
		result.addAction(new DisplayCreditsAction(context));
		return result;
	}

	@Override
	public String getHelpString() {
		return "Type 'credits' to display the credits for Alpha Island.";
	}

	@Override
	public String getNameString() {
		return "credits";
	}

	@Override
	public String getPurposeString() {
		return "Display the credits.";
	}

	@Override
	public boolean isVisibleInHelp() {
		return true;
	}

	/**
	 * Keeps the context captured at parse time, because execute receives only the controller but
	 * needs the context's player and simulation.
	 */
	private static final class DisplayCreditsAction implements UserAction {

		private final Command.Context context;
		
		private DisplayCreditsAction(Command.Context context) {
			this.context = context;
		}
		
		@Override
		public String getDescription() {
			return "to display the credits for TextCraft: Alpha Island";
		}

		@Override
		public void execute(TextAppController controller) {
			// The controller argument is not used here. The notification uses the
			// always-perceivable posting variant with the PROMINENT_PAGE style.
			PlayerNotificationEvent.postAlwaysPerceivable(context.player,
					getCredits(),
					Event.Style.PROMINENT_PAGE,
					context.simulation);
		}
		
	}
	
	/**
	 * Column two holds the role and is right-justified, while the separator and name columns are
	 * left-justified. Rows appear in the order they are added below.
	 */
	public static String getCredits() {
		TextTableBuilder builder = new TextTableBuilder()
				.addColumnFormatter(TextTableBuilder.LEFT_JUSTIFIED)
				.addColumnFormatter(TextTableBuilder.RIGHT_JUSTIFIED)
				.addColumnFormatter(TextTableBuilder.LEFT_JUSTIFIED)
				.addColumnFormatter(TextTableBuilder.LEFT_JUSTIFIED);
		addCredit(builder, "Alpha Island game", "Alex Doe");
		addCredit(builder, "TextCraft engine", "Alex Doe");
		addCredit(builder, "playtesting", "Sam Rivers");
		addCredit(builder, "playtesting", "Jordan Lake");
		addCredit(builder, "playtesting", "Casey Hill");
		addCredit(builder, "playtesting", "Morgan Reed");
		addCredit(builder, "playtesting", "Riley Stone (last and also least)");
		addCredit(builder, "islands, survival, and games", "Sam Rivers");
		addCredit(builder, "inspiration", "Taylor Brook");
		addCredit(builder, "morale", "Jamie Field");
		addCredit(builder, "ASCII art", "Robin K. Vale");
		return builder.build().toString();
	}
	
	/**
	 * Adds one row of four cells, one per column formatter; the constant six-space first cell
	 * indents every row.
	 */
	private static void addCredit(TextTableBuilder builder, String title, String name) {
		builder.addRow()
				.addCell("      ")
				.addCell(title)
				.addCell(" -- ")
				.addCell(name);
	}
}
