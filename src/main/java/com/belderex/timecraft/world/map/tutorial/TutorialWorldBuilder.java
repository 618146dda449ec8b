package com.belderex.timecraft.world.map.tutorial;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.player.DefaultPlayerBuilder;

/**
 * Builds the tutorial's changing room and puts the player in it.
 */
public class TutorialWorldBuilder extends WorldBuilder {

	private final Player player;

	public TutorialWorldBuilder(SinglePlayerSimulation simulation) {
		super(simulation);
		this.player = simulation.player;
	}

	/**
	 * The room's floor is recorded by the update, and the player is put on that floor.
	 */
	public void buildWorld() {
		Noun startRoom = new Dsl(simulation).tutorial().rooms().startRoom();
		simulation.update();
		new DefaultPlayerBuilder(simulation).buildPlayer(player, startRoom);
	}

}
