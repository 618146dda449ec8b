/*
 * Shared base for TimeCraft episodes, in which subclasses supply title art and a game-state
 * supplier, and start() prints the art and hands the supplier to the menu launcher. The base
 * builds the starting frames as maps from a key class to a freshly created state object for each
 * subsystem, such as time, body needs, weather, temperature and inventory, together with the
 * default update parameters. There are two variants: an empty frame with neutral weather, and a
 * seed frame with the island weather provider plus a save-request state. A static helper registers
 * an updatable that requests a save whenever the game clock crosses into hour 5.
 */
package com.belderex.timecraft.game;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.Game;
import com.belderex.textcraft.app.SinglePlayerGameState;
import com.belderex.textcraft.app.menu.SmartMenuLauncher;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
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
import com.belderex.textcraft.states.droppable.DroppableState;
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
import com.belderex.textcraft.states.singleplayer.PauseGameState;
import com.belderex.textcraft.states.singleplayer.RequestSaveGameState;
import com.belderex.textcraft.states.singleplayer.WaitState;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.takeable.TakeableState;
import com.belderex.textcraft.states.temperature.TemperatureEffectState;
import com.belderex.textcraft.states.temperature.TemperatureFilterState;
import com.belderex.textcraft.states.temperature.TemperatureState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.updatable.Updateable;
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
import com.belderex.timecraft.world.weather.AlphaIslandWeatherProvider;
import com.belderex.timecraft.world.weather.NeutralWeatherProvider;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

public abstract class TimeCraftGameBase extends Game {

	private static final double DEFAULT_DT = 1;
	private static final double DEFAULT_TIMESCALE = 4*24;
	/**
	 * dt of 1 and timescale of 4*24 = 96, used by every frame built here and by the simulation
	 * from createEmptySimulation.
	 */
	public static final UpdateParameters DEFAULT_UPDATE_PARAMETERS = new UpdateParameters(DEFAULT_DT, DEFAULT_TIMESCALE);

	public TimeCraftGameBase(String textCraftName, String episodeName, String version) {
		super(textCraftName, episodeName, version);
	}

	/**
	 * The returned text is printed by start() before the menu launcher runs.
	 */
	abstract protected String getTitleArt();
	
	/**
	 * start() hands this supplier, not a built game state, to SmartMenuLauncher.
	 */
	abstract public Supplier<SinglePlayerGameState> getInitialGameStateCreator();

	/**
	 * Printing happens before launch, so the art is shown once per call to start(), ahead of any
	 * menu output.
	 */
	public void start(TextAppController controller) {
		controller.getTxt().println(getTitleArt());
		SmartMenuLauncher.launch(controller, getInitialGameStateCreator()); 
	}
	
	@Override
	public SinglePlayerGameState createInitialGameState() {
		return new SinglePlayerGameState(new InputParser(), createEmptySimulation());
	}
	
	/**
	 * Returns a frame with all state objects created but empty
	 */
	protected Frame createEmptyFrame() {
		// One state object per key, each created fresh on every call, so two frames built here
		// never share a state instance; the keys are Class objects used later for lookup.
		Map<Object, State> states = new HashMap<>();
		// The game clock starts at the same fixed instant in both frame builders, so every new
		// game begins at the same game time.
		states.put(TimeState.class, new TimeState(Instant.parse("2016-09-13T06:00:00.00Z"), 0));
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
		// Neutral weather here, whereas createSeedFrame uses the island weather provider.
		states.put(WeatherState.class, new WeatherState(new NeutralWeatherProvider()));
		states.put(RainEffectState.class, RainEffectState.builder().build());
		states.put(ShadeState.class, ShadeState.builder().build());
		// Keyed by SubmersionEffect.class while holding a SubmersionEffectState, so a lookup for
		// this entry has to use the SubmersionEffect key.
		states.put(SubmersionEffect.class, new SubmersionEffectState());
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
		states.put(DroppableState.class, new DroppableState());
		states.put(PauseGameState.class, new PauseGameState());
		states.put(EndGameState.class, new EndGameState());
		states.put(Directions.class, new Directions());
		List<Game> games = new ArrayList<>();
		Map<Noun, Player> players = new HashMap<>();
		// The frame is built from the states map and the same default update parameters that the
		// simulation receives alongside it.
		return Frame.builder().setStates(states).setUpdateParamters(DEFAULT_UPDATE_PARAMETERS).build();
	}

	private SinglePlayerSimulation createEmptySimulation() {
		// Fixed seed 0 makes the random sequence repeat identically for every simulation created
		// here.
		return new SinglePlayerSimulation(createEmptyFrame(), new Player(), DEFAULT_UPDATE_PARAMETERS, new Random(0));
	}

	/**
	 * Initializes the state of the world to the values used to create a map.
	 */
	protected Frame createSeedFrame() {
		// Same entries as createEmptyFrame except that the weather uses the island provider and a
		// RequestSaveGameState is added; WaitState sits at a different point in the insertion
		// order, which a HashMap does not keep.
		Map<Object, State> states = new HashMap<>();
		states.put(TimeState.class, new TimeState(Instant.parse("2016-09-13T06:00:00.00Z"), 0));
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
		states.put(WeatherState.class, new WeatherState(new AlphaIslandWeatherProvider()));
		states.put(RainEffectState.class, RainEffectState.builder().build());
		states.put(ShadeState.class, ShadeState.builder().build());
		states.put(SubmersionEffect.class, new SubmersionEffectState());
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
		states.put(SceneryState.class, new SceneryState());
		states.put(UseableState.class, new UseableState());
		states.put(TemperatureFilterState.class, new TemperatureFilterState());
		states.put(EncumbranceState.class, new EncumbranceState());
		states.put(DroppableState.class, new DroppableState());
		// Present only in the seed frame, so only simulations built from it carry a save-request
		// state.
		states.put(RequestSaveGameState.class, new RequestSaveGameState());
		states.put(WaitState.class, new WaitState());
		states.put(PauseGameState.class, new PauseGameState());
		states.put(EndGameState.class, new EndGameState());
		states.put(Directions.class, new Directions());
		return Frame.builder().setStates(states).setUpdateParamters(DEFAULT_UPDATE_PARAMETERS).build();
	}


	/**
	 * Registers an anonymous Updateable through UpdateableState.requestCreateUpdateable. Its check
	 * looks for the single update step in which game time passes from before 05:00 into hour 5.
	 */
	protected static void installAutoSaver(Simulation simulation) {
		UpdateableState.requestCreateUpdateable(simulation, new Updateable() {
			@Override
			public void update(Noun updateableNoun, Simulation simulation) {
				// The current frame's time is treated as the end of the step; if the frame has no
				// TimeState there is nothing to compare, so the check is skipped.
				Frame frame = simulation.getCurrentFrame();
				TimeState nextTimeState = TimeState.get(frame);
				if (nextTimeState == null)
					return;
				ZonedDateTime nextFrameGameTime = nextTimeState.getGameTime();
				// The start of the step is recovered by subtracting the game-time step converted
				// from seconds to nanoseconds. For a 96-second step this subtracts 96,000,000,000
				// ns, and the cast to long drops any fraction of a nanosecond.
				ZonedDateTime frameGameTime = nextFrameGameTime.minusNanos((long)(1e9*simulation.getUpdateParameters().getGameTimeDtSeconds()));
				int autoSaveHour = 5;
				// Only steps that start in hours 0 to 4 and end in hour 5 qualify. For example,
				// 04:59:00 to 05:00:36 triggers a save, but 05:00:00 to 05:01:36 does not, because
				// its start hour is already 5. A step from 23:59 past midnight also does not
				// qualify, because its start hour 23 is not below 5.
				if (frameGameTime.getHour() < autoSaveHour  &&  nextFrameGameTime.getHour() == autoSaveHour)
					RequestSaveGameState.requestSave(simulation);
			}
		});
	}

}
