/*
 * Checks Alpha Island's commands against the text they print, using the headless fake controller,
 * which advances only when pumped, so each check sees just the frames it runs. Every test starts a
 * new game on the beach, carrying pocket fluff and a cell phone and wearing khaki shorts.
 * assertAnswers types a line, lets up to two more frames pass until its last expected text
 * appears, then requires every expected text in the combined output; play only moves the game into
 * place for the next check. The wait, sleep and pause test alone uses the interactive UI, since it
 * depends on time passing on its own.
 */
package com.belderex.textcraft.commands;

import com.belderex.testutils.PlayTestBase;
import com.belderex.textcraft.app.TextCraftAppControllerFake;
import com.belderex.timecraft.TextCraft;
import com.belderex.timecraft.game.AlphaIslandGame;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The commands of Alpha Island's parser, typed into a new game from the episode's own supplier.
 */
class CommandsTest extends PlayTestBase {

    /**
     * JUnit makes a new test instance for each test method, so this initializer gives every test
     * its own fresh game.
     */
    private final TextCraftAppControllerFake game = newGame((AlphaIslandGame) TextCraft.getGameFromEpisode(1));

    private void assertAnswers(String input, String... expected) {
        // Only the last expected text is waited for; the earlier ones must have shown up by then.
        // For "south", "You go south." prints at once, and the dune's description may need one of
        // the two extra frames.
        String answer = type(game, input) + pumpUntil(game, expected[expected.length - 1], 2);
        for (String text : expected)
            assertTrue(answer.contains(text), answer);
    }

    /** Types each line and lets one more frame pass, so that it has taken effect. */
    private void play(String... inputs) {
        // Nothing play prints is checked, so a refused setup step shows up only as a failure in
        // the next assertAnswers.
        for (String input : inputs) {
            type(game, input);
            game.pump();
        }
    }

    @Test
    void goMovesByDirectionAndSaysWhereItCannot() {
        assertAnswers("south", "You go south.", "The sand forms into a dune here");
        assertAnswers("go north", "You go north.", "This beach is made of fine white sand.");
        // The beach has no inside, so "go in" is refused; s, e, e then reaches the palm tree, and
        // "down" climbs back.
        assertAnswers("go in", "You cannot go in from here.");
        play("s", "e", "e");
        assertAnswers("go up palm tree", "You are up a small palm tree.");
        assertAnswers("down", "anything describable as");
    }

    @Test
    void lookAndExamineDescribeWhatIsThere() {
        assertAnswers("look", "This beach is made of fine white sand.", "south - a grassy white sand dune.");
        assertAnswers("look north", "To the north is the shallow ocean surf.");
        assertAnswers("examine driftwood", "A stick of wood that once washed to shore.");
        // "#" prints a thing's resource kinds with their values.
        assertAnswers("# driftwood", "Resource - value: [BeamStructure(0.0), HandleMaterial(0.0), Burnable(180.0)]");
    }

    @Test
    void takeAndDropMoveThingsBetweenTheGroundAndTheInventory() {
        // A bare take prints its usage text.
        assertAnswers("take", "To take something, type 'take' followed by the object");
        assertAnswers("take driftwood", "You take driftwood.");
        assertAnswers("inventory", "You have pocket fluff, a cell phone, and driftwood.");
        assertAnswers("drop driftwood", "You drop the driftwood.");
        assertAnswers("look", "Here, there is driftwood.");
        play("drop phone");
        // Once two things lie on the ground, the list switches to "there are" with "and".
        assertAnswers("look", "Here, there are a cell phone and driftwood.");
        play("take driftwood");
        assertAnswers("put driftwood on sand", "You put the driftwood on");
        // The bottle is picked up full and emptied by drinking before it is put down.
        play("s", "s", "s", "take bottle", "drink water", "n");
        assertAnswers("put empty plastic bottle on sand", "You put the empty plastic bottle on");
    }

    @Test
    void aRefusedPutLeavesTheThingWhereItWas() {
        assertAnswers("put fluff in phone", "You cannot put the pocket fluff in the cell phone.");
        // A refused put leaves the fluff in the inventory.
        assertAnswers("inventory", "You have pocket fluff and a cell phone.");
        play("s");
        assertAnswers("put log on stump", "You cannot put the palm tree log on the palm tree stump.");
        assertAnswers("inventory", "You have pocket fluff and a cell phone.");
        // The log also stays on the ground, not in the inventory.
        assertAnswers("look", "Here, there is a palm tree log.");
    }

    @Test
    void eatingAndDrinkingNourish() {
        // The coconut is fetched by climbing the palm tree, then the player climbs down.
        play("s", "e", "e", "go up palm tree", "take coconut", "down");
        assertAnswers("eat coconut", "Tasty.");
        assertAnswers("drink water", "The rainwater is delicious.");
        assertAnswers("eat fluff", "That isn't edible.");
    }

    @Test
    void craftingAndBuildingMakeNewThingsFromResources() {
        play("take driftwood", "w", "take blue beach glass", "e", "s", "take dune grass", "take dune grass", "take dune grass");
        // The blade needs a hammer, which the stone supplies once it is named after "with".
        assertAnswers("craft blade from blue beach glass", "requires a tool that can be used as a hammer");
        assertAnswers("craft woven material from dune grass", "You craft woven dune grass.");
        assertAnswers("craft belt from dune grass", "You craft a dune grass belt.");
        play("e", "take stone");
        assertAnswers("craft blade from blue beach glass with stone", "You craft a blue beach glass blade.");
        // Each move brings the player to where the next material is, so the order of these steps
        // matters.
        play("e", "s", "take glass", "w", "n", "w");
        assertAnswers("craft fire from dune grass with glass", "You craft a smoldering ember.");
        play("s", "s", "take reed", "n", "e", "e", "n");
        // The lean-to is built from the palm tree and the carried driftwood and reed, and entering
        // it proves it exists.
        assertAnswers("craft lean-to from palm tree, driftwood and reed", "You craft a lean-to shelter.");
        assertAnswers("go in lean-to", "shelter");
    }

    @Test
    void wieldAndWearChangeWhatThePlayerHolds() {
        assertAnswers("wield phone", "You wield the cell phone");
        assertAnswers("unwield", "You put away your cell phone.");
        assertAnswers("remove shorts", "You remove the pair of khaki shorts.");
        // Uses type directly because the raw output is needed: with the shorts off, the inventory
        // lists nothing worn.
        assertFalse(type(game, "inventory").contains("You are wearing"));
        assertAnswers("wear shorts", "You wear the pair of khaki shorts.");
        assertAnswers("wear fluff", "You can't wear that.");
    }

    @Test
    void usingThePhoneOffersToGiveUp() {
        // The phone offers a numbered list whose second entry is giving up.
        assertAnswers("use phone", "Did you mean one of these?", "2. to give up like a coward and call your friends to rescue you");
    }

    @Test
    void waitSleepAndPauseLetTimePassOrStopIt() {
        // Needs the interactive UI, which keeps running frames while it awaits.
        TypingUi ui = startGame("alice");
        ui.type("sleep");
        ui.await("You can only sleep when you are exhausted or it is night.");
        // Sleep is refused by day; waiting 16 hours stops on its own, after which sleep is allowed
        // and the explosion wakes the player.
        ui.type("wait 16");
        ui.await("You stop waiting.");
        ui.type("sleep");
        ui.await("You fall asleep.");
        ui.await("You wake up because there is a massive explosion.");
        ui.type("pause");
        ui.await("The game is paused.");
        // Any command while paused resumes the game and is then carried out.
        ui.type("look");
        ui.await("The game has resumed.");
        ui.await("Fine sand crunches under foot");
    }

    @Test
    void statusHelpAndCreditsAnswer() {
        // At the start health is full and the air reads hot.
        assertAnswers("status", "Health - vigorous - [####################] 100/100", "Temp - hot");
        assertAnswers("help", "craft - Create new items from items in your inventory.", "credits - Display the credits.");
        assertAnswers("help take", "To take something, type 'take' followed by the object");
        assertAnswers("credits", "TextCraft engine");
    }
}
