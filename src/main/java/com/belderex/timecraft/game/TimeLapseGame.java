/*
 * Sets up the time-lapse episode of the game. A serializable supplier builds a fresh simulation,
 * installs the autosaver, fills the world, and then builds an input parser whose crafting commands
 * are bound to that same simulation. It returns both together as a SinglePlayerGameState. The seed
 * frame and autosaver come from the inherited base class, and every simulation starts its random
 * generator from seed 0.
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
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.simulation.UpdateParameters;
import com.belderex.textcraft.text.InputParser;
import com.belderex.timecraft.commands.Builds;
import com.belderex.timecraft.commands.Crafts;
import com.belderex.timecraft.world.map.timelapse.TimeLapseWorldBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

public class TimeLapseGame extends TimeCraftGameBase {
    private static final double DEFAULT_DT = 1;
    /**
     * Evaluates to 96. It is passed as the second argument to UpdateParameters, alongside a first
     * argument of 1.
     */
    private static final double DEFAULT_TIMESCALE = 24 * 4;
    /**
     * Public and static, so every simulation this class creates shares this one parameter object.
     */
    public static final UpdateParameters DEFAULT_UPDATE_PARAMETERS = new UpdateParameters(DEFAULT_DT, DEFAULT_TIMESCALE);

    public TimeLapseGame() {
        // The name, episode and version strings given here are read back through the getters that
        // getTitleArt uses to fill its banner.
        super("TextCraft II", "Time Lapse", "0.01");
    }

    @Override
    protected String getTitleArt() {
        // The leading newlines and spaces push the banner down and indent it. Only the name,
        // episode and version are filled in at runtime.
        String title = "" +
                "\n\n\n\n\n\n                          " + getTextCraftName() + ": " + getEpisodeName() + "\n" +
                "                     ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n" +
                "                         v" + getVersion() + " (c) Alex Rivers 2017\n" +
                "\n" +
                "\n" +
                "\n" +
                "";

        return title;
    }

    @Override
    public Supplier<SinglePlayerGameState> getInitialGameStateCreator() {
        // Each call returns a new supplier, and each get() on it builds a separate world, so two
        // games taken from the same supplier share no simulation state.
        return new CreateTimeCraftGameState(this);
    }

    /**
     * A parser is built per simulation because the crafting commands capture the simulation they
     * are given. Using one simulation's parser with another would send crafting to the wrong
     * world.
     */
    private InputParser createInputParser(Simulation simulation) {
        InputParser parser = new InputParser();
        ArrayList<Command> commands = new ArrayList<>();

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
        // The crafting recipes are registered as a single aggregate command, not one command each.
        addCraftingCommands(commands, simulation);
        addDebugCommands(commands);
        // The menu command gets its own new supplier, so starting a game from the menu goes
        // through the same full build of simulation and parser.
        commands.add(new MenuCommand(new CreateTimeCraftGameState(this)));
        // Help is created after every other command is already in the list it receives, so it is
        // built from the complete list, including the crafting and menu entries.
        commands.add(new HelpCommand(commands));

        parser.addCommands(commands);
        return parser;
    }

    /**
     * Both the Crafts and Builds factories are given the simulation, and their ten recipes (eight
     * crafts, two builds) are wrapped into one AggregateCraftCommand. Adding a recipe means adding
     * it to craftCommands before the aggregate is built.
     */
    private void addCraftingCommands(List<Command> commands, Simulation simulation) {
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

        commands.add(new AggregateCraftCommand(craftCommands));
    }

    private void addDebugCommands(List<Command> commands) {
        commands.add(new DebugExamineCommand());
    }

    /**
     * Public, and it leaves the world unpopulated with no autosaver. Seeding Random with 0 makes
     * every simulation draw the same random sequence.
     */
    public SinglePlayerSimulation createEmptySimulation() {
        return new SinglePlayerSimulation(createSeedFrame(),
                new Player(),
                DEFAULT_UPDATE_PARAMETERS,
                new Random(0));
    }

    private SinglePlayerSimulation createGameSimulation() {
        SinglePlayerSimulation simulation = createEmptySimulation();
        // The autosaver is attached to the empty simulation before the world builder populates it.
        installAutoSaver(simulation);
        new TimeLapseWorldBuilder(simulation).buildWorld();

        return simulation;
    }

    /**
     * A static nested class, so it holds the game only through its explicit field rather than an
     * implicit outer reference. The field is serialized along with the supplier.
     */
    private static final class CreateTimeCraftGameState implements Supplier<SinglePlayerGameState>, Serializable {
        private final TimeLapseGame game;

        private CreateTimeCraftGameState(TimeLapseGame parent) {
            this.game = parent;
        }

        @Override
        public SinglePlayerGameState get() {
            // The simulation is built first because createInputParser needs it to bind the
            // crafting commands.
            SinglePlayerSimulation simulation = game.createGameSimulation();
            InputParser inputParser = game.createInputParser(simulation);
            return new SinglePlayerGameState(inputParser, simulation);
        }
    }
}
