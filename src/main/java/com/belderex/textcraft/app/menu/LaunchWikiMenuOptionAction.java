/*
 * Offers a main-menu option that opens the wiki by running the existing wiki-launch command
 * action.
 */
package com.belderex.textcraft.app.menu;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.commands.LaunchWikiWebsiteAction;
import com.belderex.textcraft.commands.UserAction;

public class LaunchWikiMenuOptionAction implements UserAction {
    @Override
    public String getDescription() {
        return "Visit the wiki";
    }
    @Override
    public void execute(TextAppController controller) {
        // A new action is built on each use, so this option holds no state of its own.
        new LaunchWikiWebsiteAction().execute(controller);
    }
}
