/*
 * User action that tries to open the wiki in the system browser and, if that is not possible,
 * tells the player and copies the address to the clipboard instead.
 */
package com.belderex.textcraft.commands;

import com.belderex.textapp.TextAppController;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.net.URI;

public final class LaunchWikiWebsiteAction implements UserAction {

	@Override
	public String getDescription() {
		return "to launch the wiki";
	}

	@Override
	public void execute(TextAppController controller) {
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().browse(new URI("http://www.game-wiki.example/wiki"));
				controller.getUi().clearInput();
				controller.getTxt().println("Your browser has been directed to www.game-wiki.example/wiki.");
				return;
			} catch (Exception e) {
			}
		}
		// Reached when the desktop API is unsupported or when URI construction or browse threw,
		// since any exception is caught and execution continues here.
		controller.getUi().clearInput();
		controller.getTxt().println("Unfortunately, Java is unable to launch your browser.  The wiki url (www.game-wiki.example/wiki) has been copied to your clipboard.");
		StringSelection stringSelection = new StringSelection ("http://www.game-wiki.example/wiki");
		Clipboard clipboard = Toolkit.getDefaultToolkit ().getSystemClipboard ();
		clipboard.setContents (stringSelection, null);
	}
}
