/*
 * Supplies, for a noun in a given command context, the list of actions a user can take with it;
 * UseableState stores these handlers as per-noun values.
 */
package com.belderex.textcraft.states.useable;

import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;
import java.util.List;

public interface UseHandler extends Serializable {
    List<UserAction> getUses( Noun noun, Command.Context context );
}
