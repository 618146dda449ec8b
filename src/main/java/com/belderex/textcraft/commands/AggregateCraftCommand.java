/*
 * Combines several crafting commands that share one set of verbs into a single parser. Parsing
 * first checks the leading word against the first wrapped command's synonyms. Every wrapped
 * command then parses the same words, and their actions and hints are merged. When none of them
 * yields anything, a "You don't know how to ..." hint is built from the object name the player
 * typed. The help, name, purpose and verb text all come from the first wrapped command.
 */
package com.belderex.textcraft.commands;

import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;

import java.util.List;
import java.util.stream.Collectors;

public final class AggregateCraftCommand implements Command {
    private final List<AbstractCraftCommand> craftCommands;

    /**
     * An empty list is rejected because every getter and the verb lookup read element 0.
     */
    public AggregateCraftCommand(List<AbstractCraftCommand> craftCommands) {
        if (craftCommands.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.craftCommands = craftCommands;
    }

    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        if (words.length == 0 || !getCraftSynonyms().contains(words[0].toLowerCase())) {
            return null;
        }
        List<ActionsAndHints> resultsAndHintss = craftCommands.stream()
            .map(command -> command.parse(words, context))
            .collect(Collectors.toList());
        ActionsAndHints aggreagte = new ActionsAndHints().addAll(resultsAndHintss);
        // The fallback hint applies only when no wrapped command produced either an action or a
        // hint.
        if (aggreagte.actions.isEmpty() && aggreagte.hints.isEmpty()) {
            return failToMatchObjectToCraft(words);
        } else {
            return aggreagte;
        }
    }

    @Override
    public String getHelpString() {
        return craftCommands.get(0).getHelpString();
    }

    @Override
    public String getNameString() {
        return craftCommands.get(0).getNameString();
    }

    @Override
    public String getPurposeString() {
        return craftCommands.get(0).getPurposeString();
    }

    @Override
    public boolean isVisibleInHelp() {
        return true;
    }

    private ActionsAndHints failToMatchObjectToCraft(String[] words) {
        if (words.length == 0) {
            return null;
        } else if (words.length == 1) {
            return ActionsAndHints.hint(getHelpString());
        } else {
            // Words after the verb are collected up to "from", prefixed with "a". For example,
            // "make wooden sword from log" gives "a wooden sword", which is then passed through
            // Nlg.autoNounPhrase. A bare verb gets the help text instead.
            String objectTypedByUserAutoNounString = "a";
            int idx = 1;
            while (idx < words.length && !words[idx].toLowerCase().equals("from")) {
                objectTypedByUserAutoNounString = objectTypedByUserAutoNounString + " " + words[idx];
                idx++;
            }
            return ActionsAndHints.hint(
                "You don't know how to " +
                getCraftVerb() + " " +
                NounPhraseWithArticle.a(Nlg.autoNounPhrase(objectTypedByUserAutoNounString)) +
                ".");
        }
    }

    private String getCraftVerb() {
        return craftCommands.get(0).getCraftSynonyms().get(0);
    }

    private List<String> getCraftSynonyms() {
        return craftCommands.get(0).getCraftSynonyms();
    }

}
