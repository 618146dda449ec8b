/*
 * Models a fire whose strength comes from the total burnable fuel placed in it. That total is
 * mapped to an integer degree, and the degree drives everything else. getFireDegree turns fuel
 * into a degree, and getDelegateFromDegree turns a degree into a freshly built description noun,
 * from embers up to a raging bonfire. The nested heat, rain, prominence and scenery helpers each
 * hold the fire and read its degree from the frame they are given. Put and spend actions post
 * events that narrate changes in degree to perceivers.
 */
package com.belderex.timecraft.world.dsl.builds;

import com.belderex.textcraft.events.noun.NounEvent;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.Preposition;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.objects.AbstractFuelAndActionNoun;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.ValueProvider;
import com.belderex.textcraft.states.capability.CapabilityImpl;
import com.belderex.textcraft.states.capability.ResourceState;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.scenery.DistanceLimitedScenery;
import com.belderex.textcraft.states.scenery.Scenery;
import com.belderex.textcraft.states.scenery.VisualScenery;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.timecraft.capabilities.ResourceCapabilities;

import java.util.List;

/**
 * <p>
 * Delegates to another noun depending on the fuel amount.
 * </p>
 */
public class Fire extends AbstractFuelAndActionNoun {

    /**
     * Fuel is any noun whose resource state satisfies the burnable-material capability in the
     * given frame. PutReceiver uses the same test to decide whether to announce growth.
     */
    @Override
    protected boolean isFuel(Noun object, Frame frame) {
        return ResourceState.resourceSatisfiesCapability(object, ResourceCapabilities.BURNABLE_MATERIAL, frame);
    }

    @Override
    protected boolean isMaterial(Noun object, Frame frame) {
        // The Fire doesn't use material capabilities.
        return false;
    }

    /**
     * Sums the ranks of every burnable capability the noun satisfies, so a noun with several
     * qualifying capabilities counts each one, and a noun with none contributes zero. The cast
     * expects each returned capability to be a CapabilityImpl.
     */
    @Override
    protected double getFuelAmount(Noun fuel, Frame frame) {
        return ResourceState.get(frame)
            .getCapabilitiesSatisfying(fuel, ResourceCapabilities.BURNABLE_MATERIAL, frame)
            .stream()
            .mapToDouble(c -> ((CapabilityImpl)c).getRank())
            .sum();
    }
    
    /**
     * The fuel and material lists are not consulted: the delegate depends only on the total fuel
     * amount read from the frame.
     */
    @Override
    protected Noun getDelegate(
            List<Noun> fuels,
            List<Noun> materials,
            Frame frame) {
        return getDelegateFromDegree(getFireDegree(frame));
    }
    
    @Override
    protected void onOutOfFuel(Simulation simulation) {
        PositionState.requestRemove(this, simulation);
    }
    
    @Override
    protected void onFuelSpent(Noun fuel, Simulation simulation) {
        simulation.postEvent(new FuelSpentEvent(this, fuel));
    }
    
    /**
     * Returns a constant 0.2 for every light source, observer and frame, so the fire's degree does
     * not change its brightness.
     */
    public static double getFireBrightness(Noun lightSource, Noun other, Frame frame) {
        return 0.2;
    }

    /**
     * Instance helper used by the nested providers and events; it passes the frame's total fuel to
     * the static mapping below.
     */
    private int getFireDegree(
        Frame frame)
    {
        return getFireDegree(getTotalFuelAmount(frame));
    }
    
    /**
     * Builds a new noun on every call. Degrees 0 and 1 both give embers, degrees 2 to 6 each have
     * their own text, and anything above 6 falls into the raging-bonfire branch. Every variant
     * shares the fire/fires short names and is visible in the dark.
     */
    private static Noun getDelegateFromDegree(
        int degree)
    {
        if(degree <= 1) {
            Noun obj = SimpleNoun.autoBuilder()
                .setDescription(
                    "A tiny smoldering ember.",
                    "a smoldering ember",
                    "embers",
                    "fire",
                    "fires")
                .visibleInDark()
                .build();
            return obj;
        } else if(degree == 2) {
            Noun obj = SimpleNoun.autoBuilder()
                .setDescription(
                    "A small campfire warms and lights the area.",
                    "a small campfire",
                    "campfires",
                    "fire",
                    "fires")
                .visibleInDark()
                .build();
            return obj;
        } else if(degree == 3) {
            Noun obj = SimpleNoun.autoBuilder()
                .setDescription(
                    "A campfire warms and lights the area.",
                    "a campfire",
                    "campfires",
                    "fire",
                    "fires")
                .visibleInDark()
                .build();
            return obj;
        } else if(degree == 4) {
            Noun obj = SimpleNoun.autoBuilder()
                .setDescription(
                    "A large campfire bathes the area with heat and light.",
                    "a large campfire",
                    "campfires",
                    "fire",
                    "fires")
                .visibleInDark()
                .build();
            return obj;
        } else if(degree == 5) {
            Noun obj = SimpleNoun.autoBuilder()
                .setDescription(
                    "A bonfire bathes the area with heat and light.",
                    "a bonfire",
                    "bonfires",
                    "fire",
                    "fires")
                .visibleInDark()
                .build();
            return obj;
        } else if(degree == 6) {
            Noun obj = SimpleNoun.autoBuilder()
                .setDescription(
                    "A large bonfire bathes the area with heat and light.",
                    "a large bonfire",
                    "bonfires",
                    "fire",
                    "fires")
                .visibleInDark()
                .build();
            return obj;
        } else {
            Noun obj = SimpleNoun.autoBuilder()
                .setDescription(
                    "A raging bonfire scorches the local flora and fauna.",
                    "a raging bonfire",
                    "bonfires",
                    "fire",
                    "fires")
                .visibleInDark()
                .build();
            return obj;
        }
    }
    
    /**
     * Zero or negative fuel gives degree 0, and fuel up to one tinder rank gives degree 1. Above
     * that, the degree is one plus the whole number of small-burnable ranks in the fuel, raised to
     * at least 2. With a small-burnable rank of S, fuel of 2.5S gives 1 + 2 = 3. Fuel above tinder
     * but below S gives 1 + 0 = 1, which is raised to 2. There is no upper cap.
     */
    private static int getFireDegree(double fuel) {
        if(fuel <= 0) {
            return 0;
        } else if(fuel <= ResourceCapabilities.TINDER_MATERIAL.getRank()) {
            return 1;
        } else {
            final int numSmallBurnables = 1 + (int)(fuel / ResourceCapabilities.SMALL_BURNABLE_MATERIAL.getRank());
            if(numSmallBurnables < 2) {
                return 2;
            } else {
                return numSmallBurnables;
            }
        }
    }
    
    /**
     * Narrates consumed fuel, but only when the loss moves the fire to a different degree, so
     * burning that stays within one degree produces no message.
     */
    private static final class FuelSpentEvent extends NounEvent<Fire> {

        private final Noun fuel;
        
        public FuelSpentEvent(Fire fire, Noun fuel) {
            super(fire);
            this.fuel = fuel;
        }

        @Override
        protected Sentences asPerceivedBy(Perceiver perceiver, Noun agent, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel channel) {
            // Perceivers on the blind channel get no message.
            if (channel == PerceptionChannel.BLIND) {
                return null;
            }
            
            Fire fire = getNoun();
            // Takes the frame's current total as the amount before spending and subtracts this
            // fuel's contribution to get the amount after. For example, a total of 3S minus one
            // fuel worth S leaves 2S, which moves the degree from 4 to 3 when both amounts exceed
            // the tinder rank, so a message follows.
            double prevFuelAmount = fire.getTotalFuelAmount(frame);
            int prevDegree = getFireDegree(prevFuelAmount);
            double currFuelAmount = prevFuelAmount - fire.getFuelAmount(fuel, frame);
            int currDegree = getFireDegree(currFuelAmount);
            if(prevDegree == currDegree) {
                return null;
            }
            // Only an exact zero remainder reads as the fire going out. Any other remainder is
            // described through the delegate for its new degree, which can be a smoldering ember.
            if(currFuelAmount == 0) {
                return Nlg.literalSentences(
                    "The fire has gone out.");
            } else {
                // The delegate is perceived with the event's perceiver, spatial relationship and
                // channel; if that gives no phrase, no message is produced.
                NounPhrase nounPhrase = getDelegateFromDegree(currDegree)
                    .asPerceivedBy(perceiver, spacialRelationship, frame, channel);
                if(nounPhrase == null) {
                    return null;
                } else {
                    return Nlg.literalSentences(
                        "The fire has dwindled to " + NounPhraseWithArticle.a(nounPhrase) + ".");
                }
            }
        }
    }
    
    /**
     * Posted by PutReceiver whenever fuel is put in. Unlike FuelSpentEvent, it checks neither the
     * channel nor a change of degree, so every perceiver gets the same sentence.
     */
    private static final class FuelAddedEvent extends NounEvent<Fire> {
        
        public FuelAddedEvent(Fire fire) {
            super(fire);
        }
        
        @Override
        protected Sentences asPerceivedBy(Perceiver perceiver, Noun agent, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel channel) {
            return Nlg.literalSentences(
                "The fire grows.");
        }
    }
    
    /**
     * Bound to one Fire at construction. handlePut compares the receiving noun with that instance
     * by identity and throws IllegalStateException on a mismatch.
     */
    public static final class PutReceiver implements com.belderex.textcraft.states.putreceiver.PutReceiver {

        private final Fire fire;
        
        public PutReceiver(Fire fire) {
            this.fire = fire;
        }
        
        @Override
        public void handlePut(
            Noun nounToPut,
            Preposition preposition,
            Preposition reversePreposition,
            Noun putter,
            PositionStateBuilder partialState,
            Simulation simulation,
            Noun receivingFire)
        {
            if(receivingFire != this.fire) {
                throw new IllegalStateException("receivingFire != fire");
            }
            // Put the noun in the location
            partialState.put(
                nounToPut,
                preposition,
                reversePreposition,
                receivingFire);
            // If we are adding fuel, then post an event
            if(fire.isFuel(nounToPut, simulation.getCurrentFrame())) {
                // The fuel test reads the simulation's current frame, not the partial state being
                // built.
                simulation.postEvent(new FuelAddedEvent(fire));
            }
        }
    }
    
    /**
     * Heat is neutral for degrees 0 and 1. From degree 2 up, x = degree − 2 sets the lower bound
     * to 0.25x and the upper bound to 1 + 0.4x, so degree 2 gives 0 to 1 and degree 4 gives 0.5 to
     * 1.8. The noun argument is ignored.
     */
    public static final class HeatProvider implements ValueProvider<FlexibleHeatUnit, Void> {

        private final Fire fire;
        
        public HeatProvider(Fire fire) {
            this.fire = fire;
        }
        
        @Override
        public FlexibleHeatUnit get(Noun noun, Void args, Frame frame) {
            int fireDegree = fire.getFireDegree(frame);
            if(fireDegree <= 1) {
                return FlexibleHeatUnit.createNeutral();
            } else {
                final double x = (double)fireDegree - 2;
                return FlexibleHeatUnit.createWithBounds(
                    x * 0.25,
                    1 + (x * 0.4));
            }
        }
    }
    
    /**
     * Zero or negative rain is ignored before the degree is read. Any positive amount puts out a
     * fire at degree 1; fires at degree 0 or at 2 and above are unaffected here.
     */
    public static final class RainEffect implements com.belderex.textcraft.states.weather.rain.RainEffect {

        private final Fire fire;
        
        public RainEffect(Fire fire) {
            this.fire = fire;
        }
        
        @Override
        public void onRain(
            Noun target,
            double amount,
            Simulation simulation)
        {
            if(amount <= 0) {
                return;
            }
            int fireDegree = fire.getFireDegree(simulation.getCurrentFrame());
            if(fireDegree == 1) {
                fire.putOut(simulation);
            }
        }
    }
    
    /**
     * The fire is prominent only at night, and only at degree 2 or higher; embers never are.
     */
    public static final class ProminenceProvider implements ValueProvider<Boolean, Void> {
        
        private final Fire fire;
        
        public ProminenceProvider(Fire fire) {
            this.fire = fire;
        }
        
        @Override
        public Boolean get(
            Noun reference,
            Void x,
            Frame frame)
        {
            if(fire.getFireDegree(frame) <= 1) {
                return false;
            } else {
                return SunState.isNight(frame);
            }
        }
    }
    
    /**
     * Wraps BaseFireScenery first in a visual scenery and then in a distance-limited one.
     */
    public Scenery createScenery() {
        return new DistanceLimitedScenery(
            0,
            8,
            new VisualScenery(new BaseFireScenery(this)));
    }
    
    /**
     * Gives the fire's scenery clause. It returns nothing by day, nothing for degrees 0 and 1, and
     * nothing when the fire itself cannot be perceived.
     */
    private static final class BaseFireScenery implements Scenery {

        private final Fire fire;
        
        public BaseFireScenery(Fire fire) {
            this.fire = fire;
        }
        
        @Override
        public IndependentClause asPerceivedBy(
            Perceiver perceiver,
            Noun direction,
            Noun associatedNoun,
            PerceptionChannel channel,
            Frame frame)
        {
            if(!SunState.isNight(frame)) {
                return null;
            } else if(fire.getFireDegree(frame) <= 1) {
                return null;
            } else {
                NounPhrase firePerception = fire.asPerceivedBy(perceiver, SpacialRelationship.of(direction), frame, channel);
                if(firePerception == null) {
                    return null;
                } else {
                    // The spot is the fire's parent in the position state. When the spot has no
                    // default perception, the shorter "burns" clause is used instead.
                    NounPhrase fireSpotPerception = PositionState.get(frame).getParent(fire).getDefaultPerception(frame);
                    if(fireSpotPerception != null) {
                        return Nlg.literalClause(
                            NounPhraseWithArticle.a(firePerception) + " lights and warms " + NounPhraseWithArticle.the(fireSpotPerception));
                    } else {
                        return Nlg.literalClause(
                            NounPhraseWithArticle.a(firePerception) + " burns");
                    }
                }
            }
        }
    }
}
