package com.belderex.textcraft.player;

import com.belderex.textcraft.events.inventory.PlayerExaminesInventoryEvent;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;
import com.belderex.textcraft.states.description.DescriptionState;
import com.belderex.textcraft.states.inventory.Inventory;
import com.belderex.textcraft.states.inventory.InventoryState;
import com.belderex.textcraft.states.light.LightState;
import com.belderex.textcraft.states.light.PerceptionTracePathAlgorithm;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.scenery.Scenery;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.sun.SunState;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Perceiver for the player: sleep, light level and inventory membership decide what is perceived
 * and through which channel.
 */
public class Player implements Perceiver {

    public static final double BLIND_LIGHT_THRESHOLD = 0.0; // light levels <= this value will be perceived as being "blind"
    public static final double DARK_LIGHT_THRESHOLD = 0.2; // light levels < this value will be perceived as being "dark"
    public static final double MAX_WALKING_WATER_DEPTH = 0.5; // deeper than this means the player must start swimming
    public static final double SWIMMING_WATER_DEPTH = 0.75; // deeper than this means the player goes underwater
    public static final double MAX_SLEEPING_TEMPERATURE = 3;
    
    // PERCEPTION OF EVENTS ============================

    @Override
    public Sentences getPerceptionOf(Event event, Frame frame) {
        if (event == null) return null;
        // While asleep, only events that mark themselves always perceivable get through.
        if (isAsleep(frame) && !event.isAlwaysPerceivable()) return null;
        return event.asPerceivedBy(this, frame, PerceptionChannel.DEFAULT);        
    }

    // PERCEPTION OF NOUNS ============================

    @Override
    public NounPhrase getPerceptionOf(Noun noun, Frame frame) {
        // Inventory items are always perceived; otherwise disable perception if asleep
        if (InventoryState.isInInventory(this, noun, frame)) return noun.getDefaultPerception(frame);
        if (noun == null || isAsleep(frame)) return null;
        // The entrance relationship is read from this same instance after tracing, so the trace
        // must run first and the instance cannot be shared between calls.
        PerceptionTracePathAlgorithm algorithm = new PerceptionTracePathAlgorithm();
        Noun perceivedNoun = algorithm.tracePerceptionBetween(this, noun, frame);
        // The channel comes from the light at the requested noun, not at the traced noun.
        return perceivedNoun.asPerceivedBy(
            this,
            algorithm.getFinalEntranceSpacialRelationship(),
            frame,
            chooseChannelByLightIntensity(noun, frame));
    }

    @Override
    public Sentences getVerbosePerceptionOf(Noun noun, Frame frame) {
        // Disable perception if asleep
        if (noun == null || isAsleep(frame)) return null;
        // Same order as above: trace first, then read the entrance relationship from the same
        // instance.
        PerceptionTracePathAlgorithm algorithm = new PerceptionTracePathAlgorithm();
        Noun perceivedNoun = algorithm.tracePerceptionBetween(this, noun, frame);
        return perceivedNoun.asVerboselyPerceivedBy(
            this,
            algorithm.getFinalEntranceSpacialRelationship(),
            frame,
            chooseChannelByLightIntensity(noun, frame));
    }

    @Override
    public IndependentClause getPerceptionOf(Scenery scenery, Noun direction, Noun associatedNoun, Frame frame) {
        // Scenery brightness comes from sunlight measured at the player, not from the scenery's
        // own light.
        if (scenery == null || isAsleep(frame)) return null;
        return scenery.asPerceivedBy(
            this,
            direction,
            associatedNoun,
            chooseChannelForScenery(this, frame),
            frame);
    }

    @Override
    public List<Noun> getPerceivableNouns(Frame frame) {

        // The room, the perceivable nouns in the room, and everything in the player's
        // inventory (including the contents of carried containers) are returned.

        List<Noun> allNouns = new ArrayList<>();
        PositionState positions = PositionState.get(frame);

        // Identify perceivable nouns in the current room
        Noun room = StructureState.getSurroundParentOrRoot(this, frame);
        // The room is always included, even while asleep or in the dark.
        allNouns.add(room);
        // Only room descendants that getPerceptionOf accepts are kept, so while asleep only
        // carried items pass this filter.
        List<Noun> nounsInRoom = DescriptionState.get(frame)
            .getExternallyPerceivableNounsDescendingFrom(room, frame)
            .stream()
            .filter(noun -> null != getPerceptionOf(noun, frame))
            .collect(Collectors.toList());
        allNouns.addAll(nounsInRoom);
        // Fails fast if a null entry was added.
        allNouns.forEach(noun -> { if (noun == null) throw new RuntimeException(); });

        // Identify perceivable nouns in the player's inventory, including any carried containers
        Inventory inventory = InventoryState.get(frame).get(this);
        List<Noun> items = inventory == null ? new ArrayList<>() : inventory.getItems();
        allNouns.addAll(items);
        // Carried items and everything positioned under them are added without the perception
        // filter.
        items.forEach(noun -> allNouns.addAll(positions.getDesendentsOf(noun)));
        allNouns.forEach(noun -> { if (noun == null) throw new RuntimeException(); });
        
        return allNouns;
    }

    @Override
    public NounPhrase asPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel channel) {
        // A fixed phrase, whoever the perceiver and whatever the channel.
        return Nlg.autoNounPhrase("player", "players", "self", "selves", "myself","ourselves", "me", "us");     
    }
    
    @Override
    public Sentences asVerboselyPerceivedBy(Noun perceiver, SpacialRelationship spacialRelationship, Frame frame, PerceptionChannel channel) {
        // Only a Perceiver can be given the inventory description; any other noun gets null.
        if (!(perceiver instanceof Perceiver)) return null;
        return new PlayerExaminesInventoryEvent(this).asPerceivedBy((Perceiver)perceiver, frame, channel);
    }

    // LOCAL ============================
    
    // Chooses the perception channel from the light level at the noun.
    private PerceptionChannel chooseChannelByLightIntensity(Noun noun, Frame frame) {
        // Without a frame no light can be looked up, so DEFAULT is used.
        if (frame == null) return PerceptionChannel.DEFAULT;
        Inventory inventory = InventoryState.get(frame).get(this);
        // Carried items are perceived clearly even in darkness.
        if (inventory != null && inventory.getItems().contains(noun)) return PerceptionChannel.DEFAULT; // everything in player's inventory is perceived clearly
        double intensity = LightState.getBrightnessAt(noun, frame);
        return getPerceptionChannelFromLightIntensity(intensity);
    }
    
    // Scenery is perceived by sunlight intensity
    private PerceptionChannel chooseChannelForScenery(Noun noun, Frame frame) {
        if (frame == null) return PerceptionChannel.DEFAULT;
        double intensity = SunState.get(frame).getIntensityAt(noun, frame);
        return getPerceptionChannelFromLightIntensity(intensity);
    }
    
    private PerceptionChannel getPerceptionChannelFromLightIntensity(double intensity) {
        // For example, 0 or less is BLIND, 0.1 is DARK, and 0.2 or more is DEFAULT.
        if (intensity <= BLIND_LIGHT_THRESHOLD) return PerceptionChannel.BLIND;
        if (intensity < DARK_LIGHT_THRESHOLD) return PerceptionChannel.DARK;
        return PerceptionChannel.DEFAULT;
    }

    // The player only counts as asleep once asleep in both the current and the previous frame.
    private boolean isAsleep(Frame frame) {
        Boolean isAsleep = isAsleep(AwakeState.get(frame).isAwake(this));
        AwakeState prevAwakeState = (AwakeState) frame.prevStates.get(AwakeState.class);
        // With no previous AwakeState the player counts as awake, so sleep cannot start on the
        // first frame.
        Boolean wasAsleep = prevAwakeState == null? false : isAsleep(prevAwakeState.isAwake(this));
        return isAsleep && wasAsleep;
    }

    // A null awake value is treated as "asleep".
    private boolean isAsleep(Boolean isAwake) {
        if (isAwake == null) return true;
        return !isAwake; // all other boolean values are interpreted literally
    }
    
    @Override
    public String toString() {
        return "<PLAYER>";
    }

}
