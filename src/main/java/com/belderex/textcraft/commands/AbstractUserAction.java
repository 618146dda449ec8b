/*
 * Base for user actions that keep the parsing context they were built from.
 */
package com.belderex.textcraft.commands;

public abstract class AbstractUserAction implements UserAction {

    public final Command.Context context;
    
    public AbstractUserAction(Command.Context context) {
        this.context = context;
    }
}
