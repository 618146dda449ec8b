/*
 * Stores two per-noun description flags and composes descriptions from several other states.
 * Missing entries default to false for describing children in the overview and to true for being
 * externally perceivable. updateState copies both maps into a DescriptionStateBuilder, applies
 * each queued DescriptionStateUpdateRequest to it and freezes it, so the current frame's state
 * never changes. The static request methods queue lambdas for that step. The description helpers
 * combine PositionState exits and children, ProminenceState and the perceiver's perceptions; the
 * weather and time text is routed through a temporary "outside" noun and
 * PerceptionTracePathAlgorithm.
 */
package com.belderex.textcraft.states.description;

import com.belderex.textcraft.nlg.GroupedCollectionNounPhrase;
import com.belderex.textcraft.nlg.MultipleSentences;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.NounPhraseWithPrepositionalPhrase;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.simulation.StateChangeRequest;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.light.PerceptionTracePathAlgorithm;
import com.belderex.textcraft.states.position.PathSegment;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.weather.WeatherState;
import com.belderex.textcraft.text.DebugInfoBuilder;
import com.belderex.textcraft.utils.Lockable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DescriptionState extends Lockable implements State {

    /**
     * An absent noun counts as false; the builder only ever writes true here, so once a noun is
     * set, no request clears it.
     */
    protected Map<Noun, Boolean> describeChildrenInOverviewMap = new HashMap<>();
    /**
     * An absent noun counts as true, so nouns are externally perceivable unless a request sets
     * them to false.
     */
    protected Map<Noun, Boolean> isExternallyPerceivableMap = new HashMap<>();

    public static DescriptionState get(Frame frame) {
        return (DescriptionState) frame.states.get(DescriptionState.class);
    }

    @Override
    public State updateState(Simulation simulation) {
        // The builder starts with copies of both maps, so requests change the new state and leave
        // this frozen one intact.
        DescriptionStateBuilder builder = new DescriptionStateBuilder(this);
        List<StateChangeRequest> stateChangeRequests = simulation.getStateChangeRequests(DescriptionState.class);
        // A null list means nothing was queued for this state. Each entry is cast, so any other
        // request type queued under this key would throw ClassCastException.
        if (stateChangeRequests != null) {
            // Requests apply in list order, so when two setExternallyVisible requests target the
            // same noun, the later one wins.
            stateChangeRequests.forEach(o -> ((DescriptionStateUpdateRequest) o).apply(builder, simulation));
        }
        return builder.build();
    }

    @Override
    public String getDebugInfo(Noun forNoun, Frame frame) {
        DebugInfoBuilder debugInfoBuilder = new DebugInfoBuilder(DescriptionState.class);
        // Reports the effective values with their defaults applied, not only the entries that are
        // stored.
        debugInfoBuilder.addLine("describeChildrenInOverview", shouldDescribeChildrenInOverview(forNoun));
        debugInfoBuilder.addLine("isExternallyPerceivable", isExternallyPerceivable(forNoun));
        return debugInfoBuilder.toString();
    }

    public boolean shouldDescribeChildrenInOverview(Noun forNoun) {
        return describeChildrenInOverviewMap.getOrDefault(forNoun, false);
    }

    public boolean isExternallyPerceivable(Noun forNoun) {
        return isExternallyPerceivableMap.getOrDefault(forNoun, true);
    }

    public static DescriptionStateBuilder builder() {
        return new DescriptionStateBuilder();
    }

    /**
     * Does the same shallow map copy as the DescriptionStateBuilder(prototype) constructor; later
     * writes to the builder do not reach the prototype's maps.
     */
    public static DescriptionStateBuilder builder(DescriptionState prototype) {
        DescriptionStateBuilder builder = builder();
        builder.describeChildrenInOverviewMap.putAll(prototype.describeChildrenInOverviewMap);
        builder.isExternallyPerceivableMap.putAll(prototype.isExternallyPerceivableMap);
        return builder;
    }

    public static void requestDescribeChildrenInOverview(Noun subject, Simulation simulation) {
        // The lambda captures subject and runs against the builder during the next updateState;
        // the simulation argument goes unused.
        simulation.requestStateChange(DescriptionState.class,
                (DescriptionStateUpdateRequest) (builder, sim) -> builder.describeChildrenInOverview(subject));
    }

    public static void requestSetExternallyVisible(Noun subject, boolean visible, Simulation simulation) {
        simulation.requestStateChange(DescriptionState.class,
                (DescriptionStateUpdateRequest) (builder, sim) -> builder.setExternallyVisible(subject, visible));
    }

    /** Get a description of {@code pathSegment#endNoun}.  If the
     * end noun's descendants contain prominent features, the
     * description will also contain a description of those
     * features, too. */
    public final NounPhrase getPathSegmentAsPerceivedBy(Perceiver perceiver, Noun room, SpacialRelationship direction,
            Frame frame) {
        PathSegment pathSegment = PositionState.get(frame).getExit(room, direction);
        // The overload below reads pathSegment.endNoun directly, so the room must have an exit in
        // that direction.
        return getPathSegmentAsPerceivedBy(perceiver, pathSegment, frame);
    }

    public final NounPhrase getPathSegmentAsPerceivedBy(Perceiver perceiver, PathSegment pathSegment, Frame frame) {
        // If the perceiver cannot perceive the end noun, the whole result is null and prominent
        // features are not looked at.
        NounPhrase endRoomDescription = perceiver.getPerceptionOf(pathSegment.endNoun, frame);
        if (endRoomDescription == null)
            return null;
        // For example, a hall whose children are a prominent statue and a plain rug yields the
        // hall's phrase extended with "with" plus an article phrase grouping only the statue.
        Set<Noun> prominentFeatures = getProminentNounsDescendingFrom(pathSegment.endNoun, frame);
        if (prominentFeatures.isEmpty()) {
            return endRoomDescription;
        }
        List<NounPhrase> perceptionsOfProminentFeatures = prominentFeatures.stream().map(
                featureNoun -> perceiver.getPerceptionOf(featureNoun, frame)).filter(
                nounPhrase -> nounPhrase != null).collect(Collectors.toList());
        // When every prominent feature is imperceptible, the plain end-noun phrase is returned,
        // with no empty "with" phrase.
        if (perceptionsOfProminentFeatures.size() == 0) {
            return endRoomDescription;
        }
        GroupedCollectionNounPhrase allProminentFeaturesDescription = GroupedCollectionNounPhrase.create(
                perceptionsOfProminentFeatures);
        return NounPhraseWithPrepositionalPhrase.builder().setBaseNounPhrase(endRoomDescription).setPreposition(
                Prepositions.with).setObjectOfPreposition(
                NounPhraseWithArticle.a(allProminentFeaturesDescription)).build();
    }

    public static Sentences getDescriptionOfWeather(Perceiver perceiver, Frame frame) {
        MultipleSentences.Builder builder = MultipleSentences.builder();
        // The time of day is added before the weather, so it comes first in the combined text.
        appendDescriptionOfTimeOfDay(frame, builder);
        appendDescriptionOfWeather(frame, builder);
        MultipleSentences weatherDescription = builder.build();
        // The sentences are flattened to a string so they can become the description of a
        // synthetic outside noun.
        return getPerceptionOfExteriorFromString(weatherDescription.toString(), perceiver, frame);
    }

    public static Sentences getVerboseDescriptionOfWeather(Perceiver perceiver, Frame frame) {
        MultipleSentences.Builder builder = MultipleSentences.builder();
        appendVerboseDescriptionOfTimeOfDay(frame, builder);
        appendDescriptionOfWeather(frame, builder);
        MultipleSentences weatherDescription = builder.build();
        return getPerceptionOfExteriorFromString(weatherDescription.toString(), perceiver, frame);
    }

    public static Sentences getPerceptionOfTimeOfDay(Noun perceiver, Frame frame) {
        return getPerceptionOfExteriorFromString(TimeState.get(frame).getTimeOfDayDescriptionSentences().toString(),
                perceiver, frame);
    }

    private static Sentences getPerceptionOfExteriorFromString(String description, Noun perceiver, Frame frame) {
        // The trace runs from outside to the room that contains the perceiver, not to the
        // perceiver itself.
        Noun room = PositionState.get(frame).getContainingRoom(perceiver);
        // A new always-visible noun is made on each call; it exists only to carry the text through
        // the perception trace.
        SimpleNoun outsideNoun = new SimpleNounAutoBuilder().setDescription(description.toString(), "outside",
                "outsides").alwaysVisible().build();
        // The traced result is used without a null check and is rendered verbosely through the
        // default perception channel.
        Noun viewedWeatherNoun = new PerceptionTracePathAlgorithm().tracePerceptionBetween(outsideNoun, room, perceiver,
                frame);
        return viewedWeatherNoun.asVerboselyPerceivedBy(perceiver, frame, PerceptionChannel.DEFAULT);
    }

    private static void appendDescriptionOfTimeOfDay(Frame frame, MultipleSentences.Builder roomDescriptionBuilder) {
        SunState.get(frame);
        roomDescriptionBuilder.add(SunState.getDescription(frame));
    }

    private static void appendVerboseDescriptionOfTimeOfDay(Frame frame,
            MultipleSentences.Builder roomDescriptionBuilder) {
        SunState.get(frame);
        roomDescriptionBuilder.add(SunState.getVerboseDescription(frame));
    }

    private static void appendDescriptionOfWeather(Frame frame, MultipleSentences.Builder roomDescriptionBuilder) {
        roomDescriptionBuilder.add(WeatherState.getWeatherDescription(frame));
    }

    /** Get prominent nouns for parameter noun.  Nouns are considered
     * prominent if {@link ProminenceState} says so.  N.B. Prominent
     * features for the purposes of this method are the immediate
     * children that satisfy {@link ProminenceState#isProminent(Noun, Frame)},
     * plus the prominent descendants of children for which
     * {@link #shouldDescribeChildrenInOverview(Noun)} is true. */
    public final Set<Noun> getProminentNounsDescendingFrom(Noun noun, Frame frame) {
        // A HashSet drops nouns reached more than once, and its iteration order is unspecified.
        HashSet<Noun> results = new HashSet<>();
        accumulateProminentNounsDescendingFrom(noun, frame, results);
        return results;
    }

    private void accumulateProminentNounsDescendingFrom(Noun noun, Frame frame, Set<Noun> results) {
        Set<Noun> childrenOfNoun = PositionState.get(frame).getChildren(noun);
        // A noun with no children ends the recursion here.
        if (childrenOfNoun == null) { // avoid null-check on recursive call by handling here
            return;
        }
        for (Noun child : childrenOfNoun) {
            // Prominence and recursion are checked separately. For example, with room, then table
            // flagged to describe its children but not prominent, then a prominent candle on it,
            // the candle is included and the table is not.
            if (ProminenceState.isProminent(child, frame)) {
                results.add(child);
            }
            // The children of a prominent child are skipped unless that child is flagged for
            // overview description.
            if (shouldDescribeChildrenInOverview(child)) {
                accumulateProminentNounsDescendingFrom(child, frame, results);
            }
        }
    }

    public final Set<Noun> getExternallyPerceivableNounsDescendingFrom(Noun noun, Frame frame) {
        HashSet<Noun> results = new HashSet<>();
        accumulateExternallyPerceivableNounsDescendingFrom(noun, frame, results);
        return results;
    }

    private void accumulateExternallyPerceivableNounsDescendingFrom(Noun noun, Frame frame, Set<Noun> results) {
        Set<Noun> childrenOfNoun = PositionState.get(frame).getChildren(noun);
        if (childrenOfNoun == null) { // don't have to check in recursive call
            return;
        }
        // Unlike the prominence walk, this one descends into every child. A child marked not
        // externally perceivable is left out, but its descendants are still checked, so the whole
        // subtree is visited.
        for (Noun child : childrenOfNoun) {
            if (isExternallyPerceivable(child)) {
                results.add(child);
            }
            accumulateExternallyPerceivableNounsDescendingFrom(child, frame, results);
        }
    }
}
