package com.belderex.textcraft.nlg;

import com.belderex.textcraft.objects.SimpleNoun;

/**
 * Wraps SimpleNoun.Builder. The plural, visible-in-dark and dark-when-blind rules are only
 * recorded by their setters and applied in build(), so the order of calls does not matter for
 * them.
 */
public class SimpleNounAutoBuilder {
    
    private final SimpleNoun.Builder builder = SimpleNoun.builder();
    private boolean isVisibleInDarkEnforced = false;
    private boolean isDarkWhenBlindEnforced = false;
    private boolean isPluralEnforced = false;

    /**
     * The description set the <code>NounPhrase</code> returned here.
     *
     * If both descriptions are set then the one set last takes precedence.
     */
    public SimpleNounAutoBuilder setDescription(String verboseDescription, String autoString, String pluralNounString, String... alternatives) {
        builder.setDescription(
                Nlg.autoNounPhrase(autoString, pluralNounString, alternatives),
                Nlg.literalSentences(verboseDescription));
        return this;
    }

    /**
     * If both descriptions are set then the one set last takes precedence.
     */
    public SimpleNounAutoBuilder setDescription(Sentences verboseDescription, NounPhrase description) {
        builder.setDescription(description, verboseDescription);
        return this;
    }

    /**
     * The description set the <code>NounPhrase</code> returned here.
     *
     * If both descriptions are set then the one set last takes precedence.
     */
    public SimpleNounAutoBuilder setDarkDescription(String verboseDescription, String autoString, String pluralNounString, String... alternatives) {
        builder.setDarkDescription(
                Nlg.autoNounPhrase(autoString, pluralNounString, alternatives),
                Nlg.literalSentences(verboseDescription));
        return this;
    }

    /**
     * If both descriptions are set then the one set last takes precedence.
     */
    public SimpleNounAutoBuilder setDarkDescription(Sentences verboseDescription, NounPhrase description) {
        builder.setDarkDescription(description, verboseDescription);
        return this;
    }

    /**
     * The description set the <code>NounPhrase</code> returned here.
     *
     * If both descriptions are set then the one set last takes precedence.
     */
    public SimpleNounAutoBuilder setBlindDescription(String verboseDescription, String autoString, String pluralNounString, String... alternatives) {
        builder.setBlindDescription(
                Nlg.autoNounPhrase(autoString, pluralNounString, alternatives),
                Nlg.literalSentences(verboseDescription));
        return this;
    }

    /**
     * Calling this ensures that {@link setDarkDescription} is called, with the
     * normal description, automatically during build().
     */
    public SimpleNounAutoBuilder visibleInDark() {
        isVisibleInDarkEnforced = true;
        return this;
    }

    /**
     * Calling this ensures that {@link setBlindDescription} is called, with the
     * same description as is described in <i>darkDescription</i> during build().
     */
    public SimpleNounAutoBuilder darkWhenBlind() {
        isDarkWhenBlindEnforced = true;
        return this;
    }

    /**
     * Calling this fixes the common problem that many nearly-universal objects
     * such as the sky and moon are very difficult to interact with in certain
     * senses.
     */
    public SimpleNounAutoBuilder alwaysVisible() {
        // Sets both flags. Because build() copies normal to dark before dark to blind, the blind
        // description ends up equal to the normal one.
        visibleInDark();
        darkWhenBlind();
        return this;
    }

    public SimpleNounAutoBuilder plural() {
        isPluralEnforced = true;
        return this;
    }
    
    public SimpleNoun build() {
        
        // Pluralising runs first so that the copies made below carry the plural form. Only
        // descriptions already set are converted. as(Number.Plural) throws if a phrase has no
        // plural string.
        if(isPluralEnforced) {
            {
                // handle normal
                NounPhrase description = builder.getNounPhraseDescription();
                if(description != null) {
                    builder.setDescription(
                            description.as(Number.Plural),
                            builder.getVerboseDescription());
                }
            }
            {
                // handle dark
                NounPhrase description = builder.getNounPhraseDescriptionDark();
                if(description != null) {
                    builder.setDarkDescription(
                            description.as(Number.Plural),
                            builder.getVerboseDescriptionDark());
                }
            }
            {
                // handle blind
                NounPhrase description = builder.getNounPhraseDescriptionBlind();
                if(description != null) {
                    builder.setBlindDescription(
                            description.as(Number.Plural),
                            builder.getVerboseDescriptionBlind());
                }
            }
        }
        
        // This must run before the blind copy so that alwaysVisible() chains normal to dark to
        // blind. It replaces any dark description set explicitly.
        if(isVisibleInDarkEnforced) {
            builder.setDarkDescription(
                    builder.getNounPhraseDescription(),
                    builder.getVerboseDescription());
        }
        // This copies whatever the dark description is now, which may be null if none was set and
        // visibleInDark() was not called.
        if(isDarkWhenBlindEnforced) {
            builder.setBlindDescription(
                    builder.getNounPhraseDescriptionDark(),
                    builder.getVerboseDescriptionDark());
        }
        return builder.build();
    }
}
