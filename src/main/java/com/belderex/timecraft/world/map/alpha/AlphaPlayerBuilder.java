/*
 * Equips the player for this map: the default builder places the player in the start room, and
 * then the player receives pocket fluff made for that player, khaki shorts worn as pants, and the
 * story's cell phone.
 */
package com.belderex.timecraft.world.map.alpha;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.wearabililty.WearableCategory;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.player.DefaultPlayerBuilder;

public class AlphaPlayerBuilder extends WorldBuilder {
	
	private final Dsl dsl;
	
	
	public AlphaPlayerBuilder(Simulation simulation){
		super(simulation);
		dsl = new Dsl(simulation);
	}
	
	
	public void buildPlayer(Player player, Noun startRoom) {
		new DefaultPlayerBuilder(simulation).buildPlayer(player, startRoom);
		addItemsToStartRoom(startRoom);
		give(player, dsl.tools().pocketFluff(player));
		Noun shorts = dsl.clothes().khakiShorts();
			// The shorts are given before wear is called, so the player already holds them when
			// they are worn.
			give(player, shorts);
		wear(player, shorts, WearableCategory.PANTS);
		give(player, dsl.beach().story().cellPhone());
	}
	
	private void addItemsToStartRoom(Noun startRoom) {
		
	}

}
