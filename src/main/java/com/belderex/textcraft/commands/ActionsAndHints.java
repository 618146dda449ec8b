/*
 * Collects the outcome of parsing input: candidate user actions and hint strings. The add methods
 * change this instance and return it, so calls can be chained. Merging with addAll copies another
 * instance's actions and hints and skips a null argument. Hints stay unique in insertion order,
 * whereas actions may repeat until deduped is called.
 */
package com.belderex.textcraft.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * When parsing an input command a command can return actions and hints.  Actions
 * are essentially not-yet-final execute commands.  
 */
public final class ActionsAndHints {

    public final List<UserAction> actions = new ArrayList<>();
    public final List<String> hints = new ArrayList<>();

    public ActionsAndHints() { }
    public ActionsAndHints(Collection<? extends UserAction> actions) {
        this.actions.addAll(actions);
    }
    
    public static ActionsAndHints hint(String hint) {
        ActionsAndHints resultsAndHints = new ActionsAndHints();
        resultsAndHints.addHint(hint);
        return resultsAndHints;
    }

    public static ActionsAndHints action(UserAction result) {
        ActionsAndHints resultsAndHints = new ActionsAndHints();
        resultsAndHints.addAction(result);
        return resultsAndHints;
    }
    
    public ActionsAndHints addHint(String hint) {
        // A hint already present is dropped, so merging results from several parses shows each
        // message once.
        if (!hints.contains(hint)) hints.add(hint);
        return this;
    }

    public ActionsAndHints addAllHints(Collection<String> moreHints) {
        moreHints.forEach(hint -> addHint(hint));
        return this;
    }
    
    public ActionsAndHints addAction(UserAction result) {
        actions.add(result);
        return this;
    }

    public ActionsAndHints addAllActions(Collection<? extends UserAction> moreResults) {
        actions.addAll(moreResults);
        return this;
    }

    /**
     * Null is accepted because parse methods can return null, and AbstractCommandWithTool passes
     * parseWithTool's result straight into addAll.
     */
    public ActionsAndHints addAll(ActionsAndHints resultsAndHints) {
        if (resultsAndHints != null) {
            this.addAllActions(resultsAndHints.actions);
            this.addAllHints(resultsAndHints.hints);
        }
        return this;
    }

    public ActionsAndHints addAll(Collection<? extends ActionsAndHints> resultsAndHintss) {
        if (resultsAndHintss != null) {
            resultsAndHintss.forEach(this::addAll);
        }
        return this;
    }

    /**
     * Creates a new instance.
     * @return A new instance with actions of equal description removed.  Only
     * the first UserAction of each description is kept.
     */
    public ActionsAndHints deduped() {
        // Groups actions by getDescription and keeps the first of each group. Because the default
        // groupingBy builds a HashMap, the kept actions need not follow their original order.
        Map<String, List<UserAction>> groupedResults = actions.stream()
                .collect(Collectors.groupingBy(result -> result.getDescription()));
        ActionsAndHints deduped = new ActionsAndHints();
        deduped.addAllHints(hints);
        groupedResults.forEach((resultDescription, resultsWithDescription) -> 
                deduped.addAction(resultsWithDescription.get(0)));
        return deduped;
    }    
}
