/*
 * Answers "help", "h" or "?" with a listing of every help-visible command, and "help <name>" with
 * that command's own help text. The constructor takes a snapshot of the help-visible commands plus
 * this command itself, and both parse and the listing action use that snapshot. Each action posts
 * its text as a notification the player always perceives. The listing action is never valid after
 * the moment it was parsed, while a specific-command action stays valid.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.text.Text;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.codehaus.plexus.util.StringUtils;

public final class HelpCommand implements Command {

    /**
     * Shared base for the help actions; by default they are invalid in any later frame.
     */
    public abstract class Result implements UserAction {

        protected final Context context;
        
        protected Result(Context context) {
            this.context = context;
        }
        
        @Override
        public boolean isValid(Frame frame) {
            // This result is never valid for future execution.  User must run command again if
            // they want additional help.
            return false;
        }
    }
    
    public final class ListCommandsHelpResult extends Result {

        public ListCommandsHelpResult(Context context) {
            super(context);
        }
        
        @Override
        public String getDescription() { return "to get a list of all commands"; }

        @Override
        public void execute(TextAppController controller) {
            StringBuilder msg = new StringBuilder();
            msg.append(getHelpString());
            msg.append(Text.getLineSeparator());
            // Null names count as zero, and sorting and collecting into a set leave the maximum
            // unchanged. The list always contains this command, so the set is never empty. With
            // the names "eat", "examine" and "help" the width is 7, so "eat" gets four spaces of
            // padding and the names line up on the right.
            int maxNameLength = Collections.max(
                    allCommands.stream().map(command -> command.getNameString() == null ? 0 : command.getNameString().length())
                    .sorted().collect(Collectors.toSet()));
            allCommands.forEach(command -> {
                if(command.isVisibleInHelp()) {
                    String name = command.getNameString();
                    msg.append(StringUtils.repeat(" ", maxNameLength - name.length()));
                    msg.append(name);
                    msg.append(" - ");
                    msg.append(command.getPurposeString());
                    msg.append(Text.getLineSeparator());
                }
            });
            // The whole listing is posted as a single notification.
            PlayerNotificationEvent.postAlwaysPerceivable(msg.toString(), context);
        }

        @Override
        public boolean isValid(Frame frame) { return false; }
    }
    
    public final class SpecificCommandHelpResult extends Result {

        private final Command commandToGetHelpAbout;

        public SpecificCommandHelpResult(Context context, Command commandToGetHelpAbout) {
            super(context);
            this.commandToGetHelpAbout = commandToGetHelpAbout;
        }
        
        @Override
        public String getDescription() {
            if(commandToGetHelpAbout.getNameString() != null) {
                return "to get help about the "+commandToGetHelpAbout.getNameString()+" command";
            }
            return "to get help";
        }

        @Override
        public void execute(TextAppController controller) {
            PlayerNotificationEvent.postAlwaysPerceivable(commandToGetHelpAbout.getHelpString(), context);
        }

        @Override
        public boolean isValid(Frame frame) { return true; }
        
    }
    
    /**
     * Checked only against the lowercased first word.
     */
    private static final List<String> HELP_SYNONYMS = Arrays.asList("help", "h", "?");
    
    private final List<Command> allCommands;
    
    public HelpCommand(List<Command> allCommands) {
        // Hidden commands are dropped here, so later lookups and listings never see them.
        this.allCommands = allCommands.stream()
                .filter(command -> command.isVisibleInHelp())
                .collect(Collectors.toList());
        // This command always reports itself visible, so it is added after the filtered commands
        // and appears last in the listing.
        if(isVisibleInHelp()) {
            this.allCommands.add(this);
        }
    }
    
    @Override
    public ActionsAndHints parse(String[] words, Context context) {
        ActionsAndHints resultsAndHints = new ActionsAndHints();
        if(words.length == 0) {
            return null;
        }
        String commandWord = words[0].toLowerCase();
        if(!HELP_SYNONYMS.contains(commandWord)) {
            return null;
        }
        
        // "help" alone lists the commands, "help eat" looks up one command, and "help eat now"
        // gets the general help as a hint.
        if(words.length == 1) {
            resultsAndHints.addAction(new ListCommandsHelpResult(context));
        } else if(words.length > 2) {
            resultsAndHints.addHint(getHelpString());
        } else {
            String maybeCommandName = words[1].toLowerCase();
            boolean foundCommandName = false;
            // The loop does not stop at the first hit, so every visible command with that name,
            // compared case-insensitively, yields its own action.
            for(Command command : allCommands) {
                String nameString = command.getNameString();
                if(nameString != null && maybeCommandName.equals(nameString.toLowerCase())) {
                    resultsAndHints.addAction(new SpecificCommandHelpResult(context, command));
                    foundCommandName = true;
                }
            }
            if(!foundCommandName) {
                resultsAndHints.addHint("That isn't a command I recognize. " + getHelpString());
            }
        }
        
        return resultsAndHints;
    }

    @Override
    public String getHelpString() {
        // The text ends with a newline, and the listing then appends a line separator after it.
        return "Type 'help' or '?' to get a list of all commands.  Type 'help' followed by the "
                + "name of a command for more information.  For even more information type "
                + "'wiki' to visit the wiki.\n";
    }
    
    @Override
    public String getNameString() { return "help"; }
    
    @Override
    public String getPurposeString() { return "Get help about all commands or a particular command. (?)"; }
    
    @Override
    public boolean isVisibleInHelp() {return true;}
}
