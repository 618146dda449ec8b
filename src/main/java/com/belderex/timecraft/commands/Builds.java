/*
 * Defines the build commands for whole structures, a lean-to shelter and a fire, that are placed
 * straight into the world instead of going to the inventory. The constructor builds one prototype
 * noun for each structure. Each public method wraps a fresh inner delegate in a BuildCommand. The
 * delegates are inner classes, so they read the prototypes of the enclosing instance for their
 * superclass setup and hint text. When a command runs, craftNewNoun takes the parsed resources and
 * player from the ParseResult, builds the structure with a Dsl bound to that result's simulation,
 * and positions it relative to the player.
 */
package com.belderex.timecraft.commands;

import com.belderex.textcraft.commands.AbstractCraftCommand;
import com.belderex.textcraft.commands.BuildCommand;
import com.belderex.textcraft.commands.BuildCraftingDelegate;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.capabilities.ToolCapabilities;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.dsl.builds.Fire;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CraftCommands that construct entire buildings or rooms in one
 * fell swoop.
 * 
 * It is a mistake to create a new instance of this for
 * every CraftCommand. You need a single objects for all the 
 * sub classes create.
 * 
 */
@SuppressWarnings("serial")
public final class Builds implements Serializable {

    /**
     * Used only by the constructor to make the prototypes; the craftNewNoun methods create their
     * own Dsl from the command's simulation.
     */
    private final Dsl dsl;

    public Builds(Simulation simulation){
        dsl = new Dsl(simulation);
        List<Noun> fakeResources  = new ArrayList<Noun>();
        // The lean-to prototype gets ten EmptyNoun resources and a null adjective and spot, so it
        // is built without any real world objects.
        for(int i=0; i<10; i++)fakeResources.add(new EmptyNoun());
        LEAN_TO_PROTOTYPE = dsl.shelters().leanToShelter(null,fakeResources,null);
        FIRE_PROTOTYPE = dsl.fires().firePrototype();
        
    }
    
    private final Noun LEAN_TO_PROTOTYPE;
    
    /**
     * The order is relied on: craftNewNoun treats resources index 0 as the vertical support and
     * indexes 1 and 2 as the beam and roof.
     */
    private static final List<Capability> leantoResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.MINOR_VERTICAL_STRUCTURE,
                    ResourceCapabilities.MINOR_BEAM_STRUCTURE,
                    ResourceCapabilities.MINOR_ROOF_STRUCTURE});

    /**
     * Each call returns a new command with its own delegate, and every delegate shares this
     * instance's LEAN_TO_PROTOTYPE.
     */
    public BuildCommand leanToShelter(){
        return new BuildCommand(new BuildLeanToShelter());
    }
    
    private final class BuildLeanToShelter extends BuildCraftingDelegate{
        protected BuildLeanToShelter(){
            super(LEAN_TO_PROTOTYPE,leantoResourceRequirements);
        }

        @Override
		public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){

            final List<Noun> resources = result.resources;
            Simulation simulation = result.context.simulation;
            final Frame frame = simulation.getCurrentFrame();
            final Player player = result.context.player;
            
        	PositionState positionState = PositionState.get(frame);

			//Parse the results 
            Noun verticalSupport = resources.get(0); //tree
            // Only the beam and roof are removed; the vertical support stays in place because the
            // new shelter is attached to it.
            PositionState.requestRemove(resources.get(1),simulation); //beam
            PositionState.requestRemove(resources.get(2),simulation); //roof
            Noun spotToBuildShelter;
            Preposition prepositionOfSpot;
            
            {//Figure out how to hang the shelter on the vertical support.
	            Noun playerSpot = positionState.getParent(player); 
	            //We could have this vertical support from the inventory, or
	            //from the spot the player is standing
	            if(playerSpot==verticalSupport){
	                spotToBuildShelter = playerSpot;
	                prepositionOfSpot = positionState.getPreposition(player);
	            }else{
	                spotToBuildShelter = verticalSupport;
	                prepositionOfSpot = Prepositions.under;
	            }
            }
            
            // Bound to the simulation in the parse context rather than to the constructor's
            // simulation.
            Dsl worldBuilder = new Dsl(simulation);
            
            Noun leanTo = worldBuilder.shelters().leanToShelter(result.adjective, resources, spotToBuildShelter);
            // The new shelter has no place until this put; it is returned only after it is placed.
            worldBuilder.put(leanTo, prepositionOfSpot, spotToBuildShelter);
            return leanTo;
        }

        @Override
        public String getHint() {
            // NounPhraseWithArticle.a chooses the article for the prototype's description.
            return "If you want to craft "+
                     NounPhraseWithArticle.a(LEAN_TO_PROTOTYPE.getContextFreeDescription())+" you "+
                   "will need a tree or other vertical object, something for the structure, "+
                   "and something to cover the roof."; 
        }
    }

    private final Noun FIRE_PROTOTYPE;
    
    /**
     * One tinder slot; the lighting tool is a separate requirement passed to the delegate
     * constructor.
     */
    private static final List<Capability> fireResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.TINDER_MATERIAL});
    
    public BuildCommand fire(){
        return new BuildCommand(new BuildFire());
    }
    
    private final class BuildFire extends BuildCraftingDelegate{
        protected BuildFire(){
            // FIRE_MAKING is the tool capability that the command's "with" tool must supply.
            super(FIRE_PROTOTYPE,fireResourceRequirements,
                    ToolCapabilities.FIRE_MAKING);
        }

        @Override
        public Noun craftNewNoun(AbstractCraftCommand.ParseResult result) {

            final List<Noun> resources = result.resources;
            Simulation simulation = result.context.simulation;
            final Frame frame = simulation.getCurrentFrame();
            final Player player = result.context.player;
            
            Dsl worldBuilder = new Dsl(simulation);
            Fire fire = worldBuilder.fires().fire(resources);
            // The fire goes into the room that contains the player, not into the player's
            // inventory.
            final Noun room = PositionState.get(frame).getContainingRoom(player);
            worldBuilder.putInRoom(fire, room);
            // Ignition happens only after the fire has been placed in the room.
            fire.ignite(simulation);
            
            return fire;
        }

        @Override
        public String getHint() {
            return "If you want to craft "+
                    NounPhraseWithArticle.a(FIRE_PROTOTYPE.getContextFreeDescription())+" you "+
                   "will need something dry and flammable for the tinder and "
                   + "you will have to use a tool to light it.  For instance "
                   + "'craft fire from newspaper with match' would work if you "
                   + "had those things."; 
        }
    }

    
}
