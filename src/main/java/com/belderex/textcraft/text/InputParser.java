/*
 * Splits player input into words and offers them to every registered command in insertion order,
 * merging each command's actions and hints into one result. When no command yields anything, it
 * adds a fallback hint. The wording of that hint depends on whether a help command and an examine
 * command are registered.
 */
package com.belderex.textcraft.text;

import com.belderex.textcraft.commands.ActionsAndHints;
import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.commands.ExamineCommand;
import com.belderex.textcraft.commands.HelpCommand;
import com.belderex.textcraft.nlg.Nlg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InputParser implements Serializable {
    private final List<Command> commands = new ArrayList<>();

    public void addCommand(Command command) {
        commands.add(command);
    }

    public void addCommands(Collection<Command> commands) {
        this.commands.addAll(commands);
    }

    public ActionsAndHints parse(String input, Command.Context context) {
        String[] words = splitIntoWords(input);

        return parseWords(words, context);
    }

    public static String[] splitIntoWords(String input) {
        // Padding commas makes the split emit each comma as its own word, e.g. "take a,b" becomes
        // take, a, ",", b.
        input = input.replace(",", " , "); // needs spaces around it
        String[] words = input.split("\\s+");
                    
        // Blank input splits into one empty string, which is turned into an empty array. Leading
        // whitespace still yields an empty first word, e.g. " look" gives "", look.
        if (words.length == 1 && words[0].isEmpty()) {
            return new String[] {};
        }

        return words;
    }

    
    private ActionsAndHints parseWords(String[] words, Command.Context context) {
        ActionsAndHints allResultsAndHints = new ActionsAndHints();

        for (Command command : commands) {
            ActionsAndHints resultsAndHints = command.parse(words, context);

            // A null result means the command does not apply, and null action or hint lists are
            // skipped one by one.
            if (resultsAndHints == null) { continue; }

            if (resultsAndHints.actions != null) {
                allResultsAndHints.addAllActions(resultsAndHints.actions);
            }
            
            if (resultsAndHints.hints != null) {
                allResultsAndHints.addAllHints(resultsAndHints.hints);
            }
        }

        // The fallback runs only when no command produced any action or hint.
        if (allResultsAndHints.actions.isEmpty() &&
            allResultsAndHints.hints.isEmpty()) {
            addHintsIfNoResults(allResultsAndHints, words);
        }

        return allResultsAndHints;
    }

    private void addHintsIfNoResults(ActionsAndHints allResultsAndHints, String[] words) {
        boolean helpCommandPresent =
            commands
            .stream()
            .filter(command -> (command instanceof HelpCommand))
            .findFirst().isPresent();

        boolean examineCommandPresent =
            commands
            .stream()
            .filter(command -> (command instanceof ExamineCommand))
            .findFirst().isPresent();
        
        if (helpCommandPresent) {
            // The longer hint names only the first word and needs both commands registered, so
            // empty input falls back to the plain help hint.
            if (examineCommandPresent && words.length > 0) {
                allResultsAndHints.addHint("Come again?  " + Nlg.literalClauseSentence(words[0] + " is not a command or nearby object.  " +
                                                                                       "Type 'help' for a list of commands"));
            } else {
                allResultsAndHints.addHint("Come again?  Type 'help' for a list of commands.");
            }
        } else {
            allResultsAndHints.addHint("Come again?");
        }
            
    }
}
