/*
 * Turns 'menu' or 'm' into an action that opens the main game menu. The command holds a supplier
 * of the single-player game state and passes it, unevaluated, to each LaunchMenu. When the action
 * executes, it builds a fresh menu from the controller and that supplier and hands the menu to the
 * parser executor.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.app.menu.MainGameMenuBuilder;

import java.util.function.Supplier;

public class MenuCommand implements Command {

	/**
	 * A supplier rather than a state object, so the menu builder is given a way to fetch the game
	 * state instead of a value fixed when the command was built.
	 */
	private final Supplier<SinglePlayerGameState> gameStateSupplier;
	
    public MenuCommand(Supplier<SinglePlayerGameState> gameStateSupplier) {
		this.gameStateSupplier = gameStateSupplier;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Command interface methods                                                 //

	@Override
	public ActionsAndHints parse(String[] words, Context context) {
		// Check grammar.
		if (words.length == 0) {
			return null;
		}
		final String commandWord = words[0].toLowerCase();
		// The word is lowercased here, like the other commands, so "Menu" or "M" also
		// match.
		if (!(commandWord.equals("menu") || commandWord.equals("m"))) {
			return null;
		}
		// Extra words return the help hint instead of null, so 'menu save' is still claimed by
		// this command but produces no action.
		if (words.length > 1) {
			return ActionsAndHints.hint(getHelpString());
		}
		return ActionsAndHints.action(new LaunchMenu(gameStateSupplier));
	}
	
	@Override
	public String getHelpString() {
		return "Go to the main menu to save/load etc.";
	}
	
	@Override
	public String getNameString() {
		return "menu";
	}
	
	@Override
	public String getPurposeString() {
		return "Go to the main menu to save/load etc. (m)";
	}
	
	@Override
	public boolean isVisibleInHelp() {
		return true;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// UserAction definition                                                     //
	
	private static final class LaunchMenu implements UserAction {
		
		private final Supplier<SinglePlayerGameState> gameStateSupplier;

		private LaunchMenu(Supplier<SinglePlayerGameState> gameStateSupplier) {
			super();
			this.gameStateSupplier = gameStateSupplier;
		}

		@Override
		public String getDescription() {
			return "to show the main menu";
		}
	
		@Override
		public void execute(TextAppController controller) {	
			controller.getParserExecutor().launchMenu(new MainGameMenuBuilder(controller, gameStateSupplier).build());
		}
		
	}

}
