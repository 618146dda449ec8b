/*
 * Assembles the Alpha Island episode on top of the shared TimeCraft base by supplying the title
 * art and a serializable supplier that builds each new game. Each call to that supplier first
 * creates a simulation from the base's seed frame and installs the auto-saver. It then builds the
 * island map into that simulation and creates an input parser whose crafting and building commands
 * are bound to the same simulation. The parser and simulation are paired in a
 * SinglePlayerGameState, and the parser's menu command holds a supplier of its own that builds a
 * new Alpha Island game state.
 */
package com.belderex.timecraft.game;

import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.commands.AbstractCraftCommand;
import com.belderex.textcraft.commands.AggregateCraftCommand;
import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.commands.DebugExamineCommand;
import com.belderex.textcraft.commands.DropCommand;
import com.belderex.textcraft.commands.EatCommand;
import com.belderex.textcraft.commands.ExamineCommand;
import com.belderex.textcraft.commands.GoCommand;
import com.belderex.textcraft.commands.GoPrepositionCommand;
import com.belderex.textcraft.commands.HelpCommand;
import com.belderex.textcraft.commands.InventoryCommand;
import com.belderex.textcraft.commands.LookCommand;
import com.belderex.textcraft.commands.LookDirectionCommand;
import com.belderex.textcraft.commands.MenuCommand;
import com.belderex.textcraft.commands.PauseCommand;
import com.belderex.textcraft.commands.PutCommand;
import com.belderex.textcraft.commands.RemoveCommand;
import com.belderex.textcraft.commands.SleepCommand;
import com.belderex.textcraft.commands.StatusCommand;
import com.belderex.textcraft.commands.TakeCommand;
import com.belderex.textcraft.commands.UnwieldCommand;
import com.belderex.textcraft.commands.UseCommand;
import com.belderex.textcraft.commands.WaitCommand;
import com.belderex.textcraft.commands.WearCommand;
import com.belderex.textcraft.commands.WieldCommand;
import com.belderex.textcraft.commands.WikiCommand;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.simulation.UpdateParameters;
import com.belderex.textcraft.text.InputParser;
import com.belderex.timecraft.alphaisland.commands.CreditsCommand;
import com.belderex.timecraft.commands.Builds;
import com.belderex.timecraft.commands.Crafts;
import com.belderex.timecraft.world.map.alpha.AlphaWorldMapBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

public class AlphaIslandGame extends TimeCraftGameBase {
	public static final String VERSION = "1.04"; 

	private static final double DEFAULT_DT = 1;
	private static final double DEFAULT_TIMESCALE = 4*24;
	/**
	 * Same dt of 1 and timescale of 4*24 = 96 as the base class constants; this static field hides
	 * the inherited one of the same name, so code in this class that names it gets this copy.
	 */
	public static final UpdateParameters DEFAULT_UPDATE_PARAMETERS = new UpdateParameters(DEFAULT_DT, DEFAULT_TIMESCALE);

	public AlphaIslandGame() {
		super("TextCraft", "Alpha Island", VERSION);
	}

	/**
	 * Fourteen blank lines come before the art, and the credit line is assembled at call time from
	 * the name, episode and version passed to the constructor.
	 */
	protected String getTitleArt() {
		return "" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"                                  _\n" +
				"                                 /_'. _\n" +
				"                               _   \\ / '-.\n" +
				"                              < ``-.;),--'`\n" +
				"                               '--.</()`--.\n" +
				"                                 / |/-/`'._\\\n" +
				"                                 |/ |=|\n" +
				"                                    |_|\n" +
				"                               ~`   |-| ~~      ~\n" +
				"                           ~~  ~~ __|=|__   ~~\n" +
				"                         ~~   .-'`  |_|  ``\"\"-._   ~~\n" +
				"                          ~~.'      |=|    O    '-.  ~\n" +
				"                            |      `\"\"\"`  <|\\      \\   ~\n" +
				"                        ~   \\              |\\      | ~~\n" +
				"                         kdm '-.__.--._    |/   .-'\n" +
				"                                  ~~   `--...-'`    ~~\n" +
				"                          ~~         ~          ~\n" +
				"                                 ~~         ~~     ~\n" +
				"\n" +
				"\n" +
				"             " + getTextCraftName() + ": " + getEpisodeName() + " v" + getVersion() + " (c) Jordan Reed 2017\n"+
				"            ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n" +
				"\n" +
				"\n" +
				"\n" +
				"\n" +
				"";
	}
	
	@Override
	public Supplier<SinglePlayerGameState> getInitialGameStateCreator() {
		// A new supplier on each call; nothing is built until get() is called on it.
		return new CreateInitialAlphaIslandGameState(this);
	}

	/**
	 * Builds the full command set for one simulation; the order of adds here is the order of the
	 * list handed to both the parser and HelpCommand.
	 */
	private InputParser createInputParser(Simulation simulation) {
		InputParser parser = new InputParser();

		ArrayList<Command> commands = new ArrayList<Command>();
		commands.add(new GoCommand());
		commands.add(new LookCommand());
		commands.add(new LookDirectionCommand());
		commands.add(new ExamineCommand());
		commands.add(new InventoryCommand());
		commands.add(new TakeCommand());
		commands.add(new DropCommand());
		commands.add(new StatusCommand());
		commands.add(new EatCommand());
		commands.add(new WieldCommand());
		commands.add(new UnwieldCommand());
		commands.add(new SleepCommand());
		commands.add(new WaitCommand());
		commands.add(new GoPrepositionCommand());
		commands.add(new WearCommand());
		commands.add(new RemoveCommand());
		commands.add(new PutCommand());
		commands.add(new UseCommand());
		commands.add(new PauseCommand());

		// The recipes created here capture the given simulation, so this parser belongs with the
		// simulation it was built for and should not be paired with another.
		addCraftingCommands(commands, simulation);
		
		commands.add(new CreditsCommand());
		addDebugCommands(commands);
		// Holds its own CreateInitialAlphaIslandGameState, so the menu command has a supplier that
		// builds a new Alpha Island game state.
		commands.add(new MenuCommand(new CreateInitialAlphaIslandGameState(this)));
		// Added last so that the list it receives already holds every other command, including the
		// crafting aggregate and the debug commands.
		commands.add(new HelpCommand(commands));

		parser.addCommands(commands);
		return parser;
	}
	
	/**
	 * Eight craft commands come from a Crafts factory and two build commands come from a Builds
	 * factory, all tied to the same simulation; their add order is the order given to the
	 * aggregate.
	 */
	private static final List<AbstractCraftCommand> getCraftingCommands(Simulation simulation) {
		Crafts crafts = new Crafts(simulation);
		List<AbstractCraftCommand> craftCommands = new ArrayList<>();
		craftCommands.add(crafts.axe());
		craftCommands.add(crafts.blade());
		craftCommands.add(crafts.fishTrap());
		craftCommands.add(crafts.hat());
		craftCommands.add(crafts.bra());
		craftCommands.add(crafts.belt());
		craftCommands.add(crafts.mat());
		craftCommands.add(crafts.wovenMaterial());
		
		Builds builds = new Builds(simulation);
		craftCommands.add(builds.leanToShelter());
		craftCommands.add(builds.fire());
		return craftCommands;
	}
	
	private static void addCraftingCommands(List<Command> commands, Simulation simulation) {		
		// All ten recipes sit behind one AggregateCraftCommand, so the parser gets a single
		// crafting entry rather than one per recipe.
		commands.add(new AggregateCraftCommand(getCraftingCommands(simulation)));
	}

	/**
	 * Both commands are registered for every game built by this class, with no condition.
	 */
	private void addDebugCommands(List<Command> commands) {
		commands.add(new DebugExamineCommand());
		commands.add(new WikiCommand());		
	}

	/**
	 * Uses the seed frame, which has the island weather provider and the save-request state. The
	 * Random is seeded with 0, so every new game draws the same sequence of values. No map is
	 * built here.
	 */
	public SinglePlayerSimulation createEmptyAlphaIslandGameSimulation() {
		return new SinglePlayerSimulation(createSeedFrame(), new Player(), DEFAULT_UPDATE_PARAMETERS, new Random(0));
	}
	
	private SinglePlayerSimulation createAlphaIslandGameSimulation() {
		SinglePlayerSimulation simulation = createEmptyAlphaIslandGameSimulation();
		// The auto-saver is registered first, and then the map builder fills in this same
		// simulation before it is returned.
		installAutoSaver(simulation);
		new AlphaWorldMapBuilder(simulation).buildWorld();
		return simulation;
	}

	/**
	 * Serializable supplier holding a reference to its owning game; each get() builds a separate
	 * simulation and a parser bound to that simulation, then pairs them in a new game state.
	 */
	private static final class CreateInitialAlphaIslandGameState implements Supplier<SinglePlayerGameState>, Serializable {
		private final AlphaIslandGame game;
		private CreateInitialAlphaIslandGameState(AlphaIslandGame game) {
			this.game = game;
		}
		@Override
		public SinglePlayerGameState get() {
			SinglePlayerSimulation simulation = game.createAlphaIslandGameSimulation();
			InputParser inputParser = game.createInputParser(simulation);
			return new SinglePlayerGameState(inputParser, simulation);
		}
	}
	
}
