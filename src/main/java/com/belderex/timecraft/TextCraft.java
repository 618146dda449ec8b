/*
 * Starts the game on the Swing event thread. It picks a game by episode number, opens the Swing
 * text UI and wires a controller between the two. Play starts only after the wiring is done.
 */
package com.belderex.timecraft;

import com.belderex.textapp.InteractiveTextUi;
import com.belderex.textapp.InteractiveTextUiSwingImpl;
import com.belderex.textcraft.app.Game;
import com.belderex.textcraft.app.TextCraftAppController;
import com.belderex.timecraft.game.AlphaIslandGame;
import com.belderex.timecraft.game.TimeLapseGame;
import com.belderex.timecraft.game.TutorialGame;

import javax.swing.SwingUtilities;

public class TextCraft {

    /**
     * Episode passed to getGameFromEpisode at startup; the value 1 selects AlphaIslandGame.
     */
    private static final int STARTUP_EPISODE = 1;
    
    public static void main(String[] args) {
        // All setup runs inside invokeLater, so UI creation and controller wiring happen on the
        // event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run () {
                Game game = getGameFromEpisode(STARTUP_EPISODE);	
                InteractiveTextUi ui = InteractiveTextUiSwingImpl.createAndLaunch();
                TextCraftAppController controller = new TextCraftAppController(game);
                // The wiring runs both ways: the controller gets the UI to write to, and the UI
                // forwards input and window closing to the controller. play is called last, once
                // both directions are connected.
                controller.setUi(ui);
                ui.setInputListener(controller);
                // The handler's argument is ignored, and closing always calls onClose with false.
                ui.setClosingHandler(ignore -> controller.onClose(false));
                controller.play();
            }
        });
    }
    
    /**
     * Returns a new game instance for each call: 0 gives the tutorial, 1 Alpha Island and 2 the
     * time lapse game. Any other index, negatives included, throws IllegalArgumentException with
     * no message.
     */
    public static Game getGameFromEpisode(int episodeIndex) {
    	
    	switch (episodeIndex) {
    	case 0: return new TutorialGame();
    	case 1: return new AlphaIslandGame();
    	case 2: return new TimeLapseGame();
    	default: throw new IllegalArgumentException();
    	}
    }
}
