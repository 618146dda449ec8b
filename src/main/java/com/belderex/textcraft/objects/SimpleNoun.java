/*
 * Holds fixed descriptions of a noun for three perception channels: normal, dark and blind. Each
 * channel has a short noun phrase and a longer Sentences text, and the two perceive methods pick a
 * pair by channel alone. Instances are made only through Builder; the static factories preset
 * which channels share the normal pair. The create path leaves dark and blind null,
 * createVisibleInDark copies the normal pair to dark, and createAlwaysVisible copies it to both.
 * builder(SimpleNoun) reloads all six fields so a variant can be built from an existing noun.
 */
package com.belderex.textcraft.objects;

import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.SpacialRelationship;

public class SimpleNoun implements Noun {

    /**
     * Normal-light pair, returned for any channel that is neither BLIND nor DARK.
     */
    private final NounPhrase nounPhraseDescription;
    private final Sentences verboseDescription;
    /**
     * Dark pair; stays null unless setDarkDescription was called, so a noun from create returns
     * null under DARK.
     */
    private final NounPhrase nounPhraseDescriptionDark;
    private final Sentences verboseDescriptionDark;
    private final NounPhrase nounPhraseDescriptionBlind;
    private final Sentences verboseDescriptionBlind;

    /**
     * Copies the builder's references at build time, so later setter calls on the same builder do
     * not change this instance.
     */
    private SimpleNoun(Builder builder) {
        this.nounPhraseDescription = builder.nounPhraseDescription;
        this.verboseDescription = builder.verboseDescription;
        this.nounPhraseDescriptionDark = builder.nounPhraseDescriptionDark;
        this.verboseDescriptionDark = builder.verboseDescriptionDark;
        this.nounPhraseDescriptionBlind = builder.nounPhraseDescriptionBlind;
        this.verboseDescriptionBlind = builder.verboseDescriptionBlind;
    }

    /**
     * Dark and blind stay null, so both perceive methods return null for those channels.
     */
    public static SimpleNoun create(NounPhrase nounPhraseDescription, Sentences verboseDescription) {
        return builder(nounPhraseDescription, verboseDescription).build();
    }

    /**
     * The same objects serve the dark channel, while blind stays null.
     */
    public static SimpleNoun createVisibleInDark(NounPhrase nounPhraseDescription, Sentences verboseDescription) {
        return builder(nounPhraseDescription, verboseDescription)
                .setDarkDescription(nounPhraseDescription, verboseDescription)
                .build();
    }

    /**
     * All three channels share one pair, so the result no longer depends on the channel.
     */
    public static SimpleNoun createAlwaysVisible(NounPhrase nounPhraseDescription, Sentences verboseDescription) {
        return builder(nounPhraseDescription, verboseDescription)
                .setDarkDescription(nounPhraseDescription, verboseDescription)
                .setBlindDescription(nounPhraseDescription, verboseDescription)
                .build();
    }

    /**
     * Only the channel decides the result; perceivingNoun, relativePosition and frame are not
     * read. BLIND is tested before DARK, and any other value, null included, falls through to the
     * normal phrase.
     */
    @Override
    public NounPhrase asPerceivedBy(Noun perceivingNoun, SpacialRelationship relativePosition, Frame frame, PerceptionChannel perceptualChannel) {

        if (perceptualChannel == PerceptionChannel.BLIND)
            return this.nounPhraseDescriptionBlind;

        if (perceptualChannel == PerceptionChannel.DARK)
            return this.nounPhraseDescriptionDark;

        return this.nounPhraseDescription;
    }

    /**
     * Same channel choice as asPerceivedBy, but for the longer Sentences description.
     */
    @Override
    public Sentences asVerboselyPerceivedBy(Noun perceivingNoun, SpacialRelationship relativePosition, Frame frame, PerceptionChannel perceptualChannel) {

        if (perceptualChannel == PerceptionChannel.BLIND)
            return verboseDescriptionBlind;

        if (perceptualChannel == PerceptionChannel.DARK)
            return verboseDescriptionDark;

        return verboseDescription;
    }

    @Override
    public String toString() {
        // Shows only the normal noun phrase, not the dark or blind ones.
        return "SimpleNoun{" +
                nounPhraseDescription +
                '}';
    }


    public static Builder builder(
            NounPhrase nounPhraseDescription,
            Sentences verboseDescription) {
        return new Builder(nounPhraseDescription, verboseDescription);
    }

    /**
     * All six fields start null and build() checks nothing, so unset pairs stay null in the noun.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static SimpleNounAutoBuilder autoBuilder() { return new SimpleNounAutoBuilder(); }

    /**
     * Hands the plain strings to SimpleNounAutoBuilder.setDescription; which dark and blind values
     * result depends on that builder.
     */
    public static SimpleNoun auto(
            String verboseDescription, String fullString,
            String nounString,  String... otherNounStrings) {
        return autoBuilder()
                .setDescription(verboseDescription, fullString, nounString, otherNounStrings)
                .build();
    }

    /**
     * Same as auto, but calls alwaysVisible on the auto builder before building.
     */
    public static SimpleNoun autoAlwaysVisible(
            String verboseDescription, String fullString,
            String nounString, String... otherNounStrings) {
        return autoBuilder()
                .setDescription(verboseDescription, fullString, nounString, otherNounStrings)
                .alwaysVisible()
                .build();
    }

    /**
     * The description objects are shared with the source noun, not copied; the source itself
     * cannot change because its fields are final.
     */
    public static Builder builder(SimpleNoun simpleNoun) {

        // copy the noun's descriptions into a new builder
        Builder builder = new SimpleNoun.Builder(
                simpleNoun.nounPhraseDescription,
                simpleNoun.verboseDescription
        );
        builder.setDarkDescription(
                simpleNoun.nounPhraseDescriptionDark,
                simpleNoun.verboseDescriptionDark);
        builder.setBlindDescription(
                simpleNoun.nounPhraseDescriptionBlind,
                simpleNoun.verboseDescriptionBlind
        );
        return builder;
    }


    /**
     * Each setter replaces both values of one channel and returns this for chaining; build can be
     * called repeatedly, each call giving a new SimpleNoun from the current fields.
     */
    public static final class Builder {
        private NounPhrase nounPhraseDescription;
        private Sentences verboseDescription;
        private NounPhrase nounPhraseDescriptionDark;
        private Sentences verboseDescriptionDark;
        private NounPhrase nounPhraseDescriptionBlind;
        private Sentences verboseDescriptionBlind;

        private Builder() {
        }

        private Builder(NounPhrase nounPhraseDescription,
                        Sentences verboseDescription) {
            this.nounPhraseDescription = nounPhraseDescription;
            this.verboseDescription = verboseDescription;
            this.nounPhraseDescriptionDark = null;
            this.verboseDescriptionDark = null;
            this.nounPhraseDescriptionBlind = null;
            this.verboseDescriptionBlind = null;
        }

        public NounPhrase getNounPhraseDescription() {
            return nounPhraseDescription;
        }

        public Sentences getVerboseDescription() {
            return verboseDescription;
        }

        public NounPhrase getNounPhraseDescriptionDark() {
            return nounPhraseDescriptionDark;
        }

        public Sentences getVerboseDescriptionDark() {
            return verboseDescriptionDark;
        }

        public NounPhrase getNounPhraseDescriptionBlind() {
            return nounPhraseDescriptionBlind;
        }

        public Sentences getVerboseDescriptionBlind() {
            return verboseDescriptionBlind;
        }

        public Builder setDescription(
                NounPhrase description,
                Sentences verboseDescription) {
            this.nounPhraseDescription = description;
            this.verboseDescription = verboseDescription;
            return this;
        }

        public Builder setDarkDescription(
                NounPhrase darkDescription,
                Sentences darkVerboseDescription) {
            this.nounPhraseDescriptionDark = darkDescription;
            this.verboseDescriptionDark = darkVerboseDescription;
            return this;
        }

        public Builder setBlindDescription(
                NounPhrase blindDescription,
                Sentences blindVerboseDescription) {
            this.nounPhraseDescriptionBlind = blindDescription;
            this.verboseDescriptionBlind = blindVerboseDescription;
            return this;
        }

        public SimpleNoun build() {
            return new SimpleNoun(this);
        }
    }
}
