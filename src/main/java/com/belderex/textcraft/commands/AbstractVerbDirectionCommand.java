/*
 * Parses input of the form verb then direction. The first word, lowercased, must be one of the
 * configured verb forms, and the words after it are tested against each direction known to the
 * current frame. An unrecognized verb yields null, and a recognized verb with no matching
 * direction yields a hint. A full match goes to the subclass's createMatchResult along with the
 * lowercased verb.
 */
package com.belderex.textcraft.commands;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.constants.Directions;
import com.belderex.textcraft.text.TextMatcher.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Used for commands that want to require a single verb, e.g. "move <direction>"
 */
public abstract class AbstractVerbDirectionCommand implements Command {

    private final List<String> verbForms;

    /**
     * 
     * @param verbForms All the possible verbs that will be automatically parsed for you.  Must have at least one.
     */
    protected AbstractVerbDirectionCommand(String[] verbForms) {
        Objects.requireNonNull(verbForms);
        // An empty array is refused because getDisplayedVerb reads element 0.
        if (verbForms.length == 0) {
            throw new IllegalArgumentException("AbstractVerbDirectionCommand requires at least one verb form.");
        }
        // Copies the array, so later changes to the caller's array do not affect parsing. The
        // first entry becomes the verb shown in hints.
        this.verbForms = new ArrayList<>();
        for (String verbForm : verbForms) this.verbForms.add(verbForm);
    }

    @Override
    public ActionsAndHints parse(String[] words,
                                 Context context) {
        // Get the verb form
        if (words.length == 0
                || !verbForms.contains(words[0].toLowerCase())) return null;
        Noun direction = matchDirection(words, 1, context);
        // Reached both for a missing direction word and for an unknown one, e.g. 'move' alone or
        // 'move sideways'.
        if (direction == null) return ActionsAndHints.hint(getHintForBadDirection());
        return createMatchResult(words[0].toLowerCase(), direction, context);
    }

    public String getHintForBadDirection() {
        return (new StringBuilder()
                .append("To ")
                .append(getDisplayedVerb())
                .append(" you need to specify a direction.  ")
                .append("For instance: '")
                .append(getDisplayedVerb())
                .append(" north'.")
                .toString());
    }

    public abstract ActionsAndHints createMatchResult(String verb, Noun direction, Context context);
    
    private static Noun matchDirection(String[] words,
                          int idx,
                          Context context) {
        if (idx >= words.length) return null;
        Frame currentFrame = context.simulation.getCurrentFrame();
        Directions directions = Directions.get(currentFrame);
        // The first direction that matches at the index wins. Words after the matched direction
        // are not checked.
        for (Noun direction : directions.getAll()) {
            Result result = direction.matches(words, idx, context.player, currentFrame);
            if (result.isMatch) return direction;
        }
        return null;
    }

    @Override
    public abstract String getHelpString();

    private String getDisplayedVerb() {
        return verbForms.get(0);
    }
}
