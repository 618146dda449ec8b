/*
 * Sets up the tutorial episode. start prints a title banner and hands a menu launcher a
 * serializable supplier that builds the game on demand. That supplier seeds a simulation with a
 * frame holding one default state per state type, builds the tutorial world, runs one update, and
 * pairs the result with a parser of basic commands. createInitialGameState takes a different path:
 * it returns an unbuilt simulation with a parser that has no commands. Unlike the time-lapse
 * episode, the tutorial has no crafting, pause or menu commands, installs no autosaver, and builds
 * its own seed frame.
 */
package com.belderex.timecraft.game;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.Game;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.app.menu.SmartMenuLauncher;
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
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.UpdateParameters;
import com.belderex.textcraft.states.capability.ResourceState;
import com.belderex.textcraft.states.capability.ToolState;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.characterbio.hunger.HungerState;
import com.belderex.textcraft.states.characterbio.hydration.HydrationState;
import com.belderex.textcraft.states.characterbio.oxygen.OxygenState;
import com.belderex.textcraft.states.constants.Directions;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.description.DescriptionState;
import com.belderex.textcraft.states.description.ProminenceState;
import com.belderex.textcraft.states.edibility.EdibilityState;
import com.belderex.textcraft.states.encumbrance.EncumbranceState;
import com.belderex.textcraft.states.goability.GoableState;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.light.LightState;
import com.belderex.textcraft.states.notification.NotificationState;
import com.belderex.textcraft.states.perception.PerceptionFilterState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.putreceiver.PutReceiverState;
import com.belderex.textcraft.states.room.RoomState;
import com.belderex.textcraft.states.scenery.SceneryState;
import com.belderex.textcraft.states.shade.ShadeState;
import com.belderex.textcraft.states.singleplayer.EndGameState;
import com.belderex.textcraft.states.singleplayer.WaitState;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.takeable.TakeableState;
import com.belderex.textcraft.states.temperature.TemperatureEffectState;
import com.belderex.textcraft.states.temperature.TemperatureFilterState;
import com.belderex.textcraft.states.temperature.TemperatureState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.updatable.UpdateableState;
import com.belderex.textcraft.states.useable.UseableState;
import com.belderex.textcraft.states.water.SubmersionEffect;
import com.belderex.textcraft.states.water.SubmersionEffectState;
import com.belderex.textcraft.states.water.WaterState;
import com.belderex.textcraft.states.wearabililty.WearabilityState;
import com.belderex.textcraft.states.weather.WeatherState;
import com.belderex.textcraft.states.weather.rain.BlocksRainState;
import com.belderex.textcraft.states.weather.rain.RainEffectState;
import com.belderex.textcraft.text.InputParser;
import com.belderex.timecraft.world.map.tutorial.TutorialWorldBuilder;
import com.belderex.timecraft.world.weather.NeutralWeatherProvider;

import java.io.Serializable;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

public class TutorialGame extends Game {
    private static final double DEFAULT_DT = 1;
    /**
     * Evaluates to 96, and is passed to UpdateParameters alongside a first argument of 1.
     */
    private static final double DEFAULT_TIMESCALE = 24 * 4;
    /**
     * The same parameter object is given both to the seed frame and to the simulation, so the two
     * agree.
     */
    public static final UpdateParameters DEFAULT_UPDATE_PARAMETERS = new UpdateParameters(DEFAULT_DT, DEFAULT_TIMESCALE);

    public TutorialGame() {
        super("TextCraft", "Tutorial", "0.1");
    }

    /**
     * Private and not an override. Only start prints it, and unlike the time-lapse banner it fills
     * in no name, episode or version.
     */
    private String getTitleArt() {
        String title = "" +
                "\n\n\n\n" +
                "            ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n" +
                "\n" +
                "\n" +
                "\n" +
                "";

        return title;
    }

    @Override
    public void start(TextAppController controller) {
        controller.getTxt().println(getTitleArt());
        // The launcher receives the supplier rather than a built game, so no world is created
        // until the supplier's get() is called.
        SmartMenuLauncher.launch(controller, new CreateInitialTutorialGameState(this));
    }

    @Override
    public SinglePlayerGameState createInitialGameState() {
        // The parser here has no commands added, and the simulation's world is never built or
        // updated. This state differs from the one the menu supplier produces.
        return new SinglePlayerGameState(new InputParser(),
                createEmptySimulation());
    }

    /**
     * This command list matches the time-lapse set without crafting, pause and menu. It needs no
     * simulation because no command here captures one.
     */
    private InputParser createInputParser() {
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
        addDebugCommands(commands);
        // Help is created last, after every other command is already in the list it receives.
        commands.add(new HelpCommand(commands));

        parser.addCommands(commands);
        return parser;
    }

    private void addDebugCommands(List<Command> commands) {
        commands.add(new DebugExamineCommand());
    }

    /**
     * Random is seeded with 0, so every tutorial simulation draws the same random sequence.
     */
    private SinglePlayerSimulation createEmptySimulation() {
        SinglePlayerSimulation simulation = new SinglePlayerSimulation(createSeedFrame(),
                new Player(),
                DEFAULT_UPDATE_PARAMETERS,
                new Random(0));
        return simulation;
    }

    private SinglePlayerSimulation createTutorialGameSimulation() {
        SinglePlayerSimulation simulation = createEmptySimulation();

        // The world is built first and the simulation is then updated once, so the game state
        // receives a simulation that has already gone through one update after building.
        new TutorialWorldBuilder(simulation).buildWorld();
        simulation.update();

        return simulation;
    }

    private Frame createSeedFrame() {
        // States are keyed by class objects, so each type holds one entry, and a second put with
        // the same key would replace the first.
        Map<Object, State> states = new HashMap<>();
        // The clock starts at a fixed instant parsed from an ISO-8601 string. Instant.parse throws
        // DateTimeParseException if that text is malformed.
        states.put(TimeState.class, new TimeState(Instant.parse("2016-09-13T06:00:00.00Z"), 0));
        // Most states are created through their builder with every default left unchanged, so
        // every object in the world starts from the same defaults.
        states.put(PositionState.class, PositionState.builder().build());
        states.put(InventoryState.class, InventoryState.builder().build());
        states.put(RoomState.class, RoomState.builder().build());
        states.put(HungerState.class, HungerState.builder().build());
        states.put(HydrationState.class, HydrationState.builder().build());
        states.put(HealthState.class, HealthState.builder().build());
        states.put(EnergyState.class, EnergyState.builder().build());
        states.put(AwakeState.class, AwakeState.builder().build());
        states.put(SunState.class, SunState.builder().build());
        states.put(EdibilityState.class, EdibilityState.builder().build());
        states.put(LightState.class, LightState.builder().build());
        states.put(StructureState.class, StructureState.builder().build());
        states.put(DescriptionState.class, DescriptionState.builder().build());
        states.put(NotificationState.class, NotificationState.builder().build());
        states.put(WaterState.class, WaterState.builder().build());
        states.put(TakeableState.class, TakeableState.builder().build());
        states.put(ToolState.class, ToolState.builder().build());
        states.put(ResourceState.class, ResourceState.builder().build());
        states.put(GoableState.class, GoableState.builder().build());
        // Weather is driven by a neutral provider, not by a varying one.
        states.put(WeatherState.class, new WeatherState(new NeutralWeatherProvider()));
        states.put(RainEffectState.class, RainEffectState.builder().build());
        states.put(ShadeState.class, ShadeState.builder().build());
        states.put(SubmersionEffect.class, new SubmersionEffectState());
        // From here on, states are created with their no-argument constructors rather than through
        // builders.
        states.put(OxygenState.class, new OxygenState());
        states.put(BlocksRainState.class, new BlocksRainState());
        states.put(WearabilityState.class, new WearabilityState());
        states.put(CoordinateState.class, new CoordinateState());
        states.put(PutReceiverState.class, new PutReceiverState());
        states.put(UpdateableState.class, new UpdateableState());
        states.put(PerceptionFilterState.class, new PerceptionFilterState());
        states.put(TemperatureState.class, new TemperatureState());
        states.put(TemperatureEffectState.class, new TemperatureEffectState());
        states.put(ProminenceState.class, new ProminenceState());
        states.put(WaitState.class, new WaitState());
        states.put(SceneryState.class, new SceneryState());
        states.put(UseableState.class, new UseableState());
        states.put(TemperatureFilterState.class, new TemperatureFilterState());
        states.put(EncumbranceState.class, new EncumbranceState());
        states.put(EndGameState.class, new EndGameState());
        states.put(Directions.class, new Directions());
        // The frame receives the same DEFAULT_UPDATE_PARAMETERS that createEmptySimulation passes
        // to the simulation, keeping their update settings in step.
        return Frame.builder()
                .setStates(states)
                .setUpdateParamters(DEFAULT_UPDATE_PARAMETERS)
                .build();
    }

    /**
     * A static nested class, so it reaches the game only through its explicit field. Serializing
     * the supplier includes that field.
     */
    private static final class CreateInitialTutorialGameState implements Supplier<SinglePlayerGameState>, Serializable {
        private final TutorialGame game;

        private CreateInitialTutorialGameState(TutorialGame parent) {
            this.game = parent;
        }

        @Override
        public SinglePlayerGameState get() {
            // Java evaluates constructor arguments left to right, so the parser is created before
            // the world is built and updated. Neither depends on the other here.
            return new SinglePlayerGameState(game.createInputParser(),
                    game.createTutorialGameSimulation());
        }
    }
}
