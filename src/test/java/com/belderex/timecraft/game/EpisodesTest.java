/*
 * Starts each episode returned by TextCraft.getGameFromEpisode and plays its first moments: 1 is
 * Alpha Island, 0 the tutorial and 2 the time-lapse game, as the casts show. The headless
 * controller runs most tests frame by frame; the tutorial goes through the interactive UI so that
 * a campaign name can be typed first.
 */
package com.belderex.timecraft.game;

import com.belderex.testutils.PlayTestBase;
import com.belderex.textcraft.app.TextCraftAppControllerFake;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.characterbio.hunger.HungerState;
import com.belderex.textcraft.states.characterbio.hydration.HydrationState;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;
import com.belderex.timecraft.TextCraft;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each episode of TextCraft.getGameFromEpisode starts and plays through its own supplier.
 */
class EpisodesTest extends PlayTestBase {

    @Test
    void alphaIslandPlayerStartsOnTheBeachWithFullStatusThatFallsWithTime() {
        TextCraftAppControllerFake game = newGame((AlphaIslandGame) TextCraft.getGameFromEpisode(1));
        Noun player = game.getGameState().getPlayer();
        assertTrue(type(game, "look").contains("This beach is made of fine white sand."));
        String status = type(game, "status");
        assertTrue(status.contains("Health - vigorous - [####################] 100/100"), status);
        assertTrue(status.contains("Food - full - [####################] 100/100"), status);
        // The builder starts hunger and hydration at 1.0, so 40 frames are enough for both to fall
        // below full.
        for (int frame = 0; frame < 40; frame++)
            game.pump();
        Frame frame = game.getGameState().getSimulation().getCurrentFrame();
        assertTrue(HungerState.get(frame).getValue(player) < 1);
        assertTrue(HydrationState.get(frame).getValue(player) < 1);
    }

    @Test
    void underTheOpenOceanThePlayerRunsOutOfOxygen() {
        TextCraftAppControllerFake game = newGame((AlphaIslandGame) TextCraft.getGameFromEpisode(1));
        type(game, "n");
        // Two moves north lead from the surf to the open ocean; each gets up to 3 frames to print
        // its room.
        pumpUntil(game, "teeming with tiny fish", 3);
        assertTrue((type(game, "n") + pumpUntil(game, "The open ocean surrounds you.", 3)).contains("The open ocean surrounds you."));
        // Oxygen runs out over up to 40 frames, with a counting-down warning that includes "9..."
        // before health is lost.
        String underWater = type(game, "go under water") + pumpUntil(game, "You lose health because you are suffocating.", 40);
        assertTrue(underWater.contains("You go under the ocean water.") && underWater.contains("9..."), underWater);
        assertTrue(underWater.contains("You lose health because you are suffocating."), underWater);
    }

    @Test
    void theTutorialStartsInTheChangingRoom() {
        TypingUi ui = start(0);
        ui.type("trainee");
        // Typing the campaign name leads straight to the changing room.
        ui.await("A changing room.");
        ui.type("look");
        ui.await("A changing room.");
    }

    @Test
    void timeLapseGoesOnAfterWalkingOntoTheMapsEdge() {
        TextCraftAppControllerFake game = newGame((TimeLapseGame) TextCraft.getGameFromEpisode(2));
        Noun player = game.getGameState().getPlayer();
        for (int step = 0; step < 5; step++)
            type(game, "go east");
        game.pump();
        // The move must finish before the position is read, hence the extra pump.
        Coordinates coordinates = CoordinateState.get(player, game.getGameState().getSimulation().getCurrentFrame());
        // Five steps east end at x 19, and a sixth is refused: the player stands on the map's
        // edge, and the room still answers look.
        assertEquals(19, coordinates.x);
        assertTrue(type(game, "go east").contains("There is no way to go east from here."));
        assertTrue(type(game, "look").contains("The Mountain."));
    }
}
