/*
 * Builds Scenery objects for what is seen or heard from the beach: the mainland, the western sky,
 * the ocean, the beach line and the island. The time-dependent ones are anonymous
 * DelegatingScenery instances. Each perception reads the frame's day (and, for the distant
 * mainland, the hour) and returns a new SimpleScenery to match. The rest wrap a fixed
 * SimpleScenery in visual, linear or distance-limited scenery.
 */
package com.belderex.timecraft.world.dsl.beach;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.scenery.DelegatingScenery;
import com.belderex.textcraft.states.scenery.DistanceLimitedScenery;
import com.belderex.textcraft.states.scenery.LinearlyVisibleScenery;
import com.belderex.textcraft.states.scenery.Scenery;
import com.belderex.textcraft.states.scenery.SimpleScenery;
import com.belderex.textcraft.states.scenery.VisualScenery;
import com.belderex.textcraft.states.time.TimeState;

/**
 * Generates reusable scenery features dealing with perception.
 */
public final class Sceneries extends Beach{
	public Sceneries(Simulation simulation) {
		super(simulation);
	}

	public Scenery mainlandFromNear(){
		return new DelegatingScenery() {
			@Override
			public Scenery getDelegate(Perceiver perceiver, Noun direction, Noun associatedNoun, PerceptionChannel channel, Frame frame) {
				// Only day 1 gets the smoke view; every other day, including day 0, falls to the
				// else branch and its calm view.
				int dayNumber = TimeState.getDaySinceDay0(frame);
				if(dayNumber == 1) return new SimpleScenery(
						"an imposing column of black, stinking, sulpherous, smoke rises from the mountainous mainland",
						"the smell of sulpherous smoke distracts from the black silhouette of the mountainous mainland against the stars");
				else return new SimpleScenery(
						"the beaches and verdent coastal jungles of the mainland dominate your view",
						"you can hear waves crash against the beaches of the mainland ");
				}};
	}
	
	public Scenery mainlandFromAfar(){
		return new DelegatingScenery() {
			@Override
			public Scenery getDelegate(Perceiver perceiver, Noun direction, Noun associatedNoun, PerceptionChannel channel, Frame frame) {
				String usualDarkDescription = "the black silhouette of the mainland is visible only as negative space among the stars";
				int dayNumber = TimeState.getDaySinceDay0(frame);
				int hourNumber = TimeState.get(frame).getGameTimeHour();
				if(dayNumber == 1) {
					// On day 1, hours below 2 keep the usual dark text, and hour 2 or later shows
					// the wildfire. For example, hour 1 gives the silhouette and hour 3 gives the
					// fire. The chosen string is passed as the second SimpleScenery argument.
					String darkDescription = (hourNumber < 2) ? usualDarkDescription : "a wildfire burns out of control on the mainland hillside";
					return new SimpleScenery(
							"a thick column of black smoke rises from the mountainous mainland",
							darkDescription);
				} else return new SimpleScenery(
						"the hazy silhouette of a lush, mountainous mainland looms over the ocean",
						usualDarkDescription);
			}};
	}
	
	public Scenery weasternOceanAndSky(){
		return new DelegatingScenery() {
			@Override
			public Scenery getDelegate(Perceiver perceiver, Noun direction, Noun associatedNoun, PerceptionChannel channel, Frame frame) {
				int dayNumber = TimeState.getDaySinceDay0(frame);
				// Days below 1 return null instead of a scenery, so nothing is shown before day 1.
				if(dayNumber < 1) return null;
				// Days 1 to 5 each step up the orange sky, e.g. day 3 reads "glows a shade of
				// orange", while day 6 and later fall to default, the plain horizon.
				switch(dayNumber){
				case 1: return new SimpleScenery("the ocean stretches to a faintly orange horizon");
				case 2: return new SimpleScenery("the western sky takes on a strangely orange cast"); 
				case 3: return new SimpleScenery("the western sky glows a shade of orange unjustified by the position of the sun"); 
				case 4: return new SimpleScenery("a vibrant spectrum of oranges reaches half way across the sky"); 
				case 5: return new SimpleScenery("a pendulous vortex of storm clouds appears green in contrast to the alien orange sky"); 
				default: return new SimpleScenery("the ocean stretches to the horizon");
				}}};	
	}

	public Scenery oceanToHorizon(){
		return new SimpleScenery("the ocean stretches to the horizon");
	}
	
	public Scenery beachContinues(String direction, String bendDirection, double maxVisibleDistance){
		SimpleScenery  simpleScenery = 
				new SimpleScenery("the beach continues "+direction+" for a bit before bending out of sight to the "+bendDirection);
		// The text is first limited to the given direction by LinearlyVisibleScenery, then wrapped
		// in DistanceLimitedScenery with 2 and maxVisibleDistance.
		return new DistanceLimitedScenery(2, maxVisibleDistance,
				new LinearlyVisibleScenery(simpleScenery, direction));
	}
	
	public Scenery islandCenter(){
		return new VisualScenery(new SimpleScenery("the rocky high-point of this small island protrudes from the sand"));
	}
	
	public Scenery islandFromNear(){
		// Unlike islandCenter and islandFromFar, this SimpleScenery gets a second text besides the
		// sight line, and the whole is still wrapped in VisualScenery.
		return new VisualScenery(
				new SimpleScenery(
						"the scenic beach of Alpha Island invites you", 
						"you can hear waves crashing on the beaches of Alpha Island"));
	}
	
	public Scenery islandFromFar(){
		return new VisualScenery(new SimpleScenery("your short-term home Alpha Island interrupts ocean"));
	}
}
