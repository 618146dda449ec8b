package com.belderex.timecraft.world.player;

import com.belderex.textcraft.player.InventoryItemTemperatureProvider;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.player.PlayerRainEffect;
import com.belderex.textcraft.player.PlayerSunEffect;
import com.belderex.textcraft.player.PlayerTemperatureEffect;
import com.belderex.textcraft.player.SuffocationSubmersionEffect;
import com.belderex.textcraft.player.WornItemLightFilter;
import com.belderex.textcraft.player.WornItemTemperatureFilter;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.characterbio.health.HealthState;
import com.belderex.textcraft.states.characterbio.hunger.HungerState;
import com.belderex.textcraft.states.characterbio.hydration.HydrationState;
import com.belderex.textcraft.states.characterbio.oxygen.OxygenState;
import com.belderex.textcraft.states.shade.ShadeState;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.temperature.TemperatureFilterState;
import com.belderex.textcraft.states.water.SubmersionEffectState;
import com.belderex.textcraft.worldbuilder.WorldBuilder;

/**
 * Sets up what every episode's player has: a place in the start room, its starting bio values and
 * the effects of sun, rain, temperature and water on it.
 */
public class DefaultPlayerBuilder extends WorldBuilder {

	/**
	 * Full-intensity sun over a game day; the same per-day rate as PlayerTemperatureEffect's heat
	 * dehydration.
	 */
	private static final double SUN_DEHYDRATION_RATE_PER_DAY = -0.5;

	public DefaultPlayerBuilder(Simulation simulation) {
		super(simulation);
	}

	/**
	 * The first change request of an untracked noun sets its value, so these start the player
	 * full: 1.0 is "full", "hydrated", "enthusiastic" and full oxygen.
	 */
	public void buildPlayer(Player player, Noun startRoom) {
		putInRoom(player, startRoom);
		AwakeState.requestAwake(player, simulation);
		HealthState.requestChangeWithoutCause(player, HealthState.MAX_PLAYER_HEALTH, simulation);
		HungerState.requestChangeWithoutCause(player, 1.0, simulation);
		HydrationState.requestChangeWithoutCause(player, 1.0, simulation);
		EnergyState.requestChangeWithoutCause(player, 1.0, simulation);
		OxygenState.requestChangeWithoutCause(player, 1.0, simulation);
		setRainEffect(player, new PlayerRainEffect());
		SunState.requestSetSunEffect(player, PlayerSunEffect.fromPerGameDayRate(SUN_DEHYDRATION_RATE_PER_DAY), simulation);
		setTemperatureEffect(player, new PlayerTemperatureEffect());
		SubmersionEffectState.requestSetSubmersionEffect(player, new SuffocationSubmersionEffect(), simulation);
		ShadeState.requestSetLightFilter(player, new WornItemLightFilter(player), simulation);
		TemperatureFilterState.requestSetTemperatureFilter(player, new WornItemTemperatureFilter(player), simulation);
		setTemperature(player, new InventoryItemTemperatureProvider(player));
	}
}
