package com.belderex.testutils;

import com.belderex.textapp.InteractiveTextUiFake;
import com.belderex.textapp.TextListener;
import com.belderex.textcraft.app.TextCraftAppController;
import com.belderex.textcraft.app.TextCraftAppControllerFake;
import com.belderex.textcraft.peristence.Script;
import com.belderex.timecraft.TextCraft;
import com.belderex.timecraft.game.TimeCraftGameBase;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Plays the program's own controllers with user.home in a temporary folder.
 */
public abstract class PlayTestBase {

    @TempDir
    protected Path home;

    /** The controller of the last game started with start(). */
    protected TextCraftAppController controller;

    @BeforeEach
    void pointUserHomeAtTemporaryFolder() {
        System.setProperty("user.home", home.toString());
    }

    protected TypingUi start() {
        return start(1);
    }

    /** Starts the episode as TextCraft.main does, with the fake UI in place of the window. */
    protected TypingUi start(int episode) {
        TypingUi ui = new TypingUi();
        controller = new TextCraftAppController(TextCraft.getGameFromEpisode(episode));
        controller.setUi(ui);
        ui.setInputListener(controller);
        controller.play();
        return ui;
    }

    /** Starts Alpha Island in a new campaign and answers the intro's pages. */
    protected TypingUi startGame(String campaign) {
        TypingUi ui = start();
        ui.type(campaign);
        ui.skipIntro();
        return ui;
    }

    /**
     * A new game from the episode's own supplier, run frame by frame through the headless
     * controller.
     */
    protected static TextCraftAppControllerFake newGame(TimeCraftGameBase game) {
        TextCraftAppControllerFake controller = new TextCraftAppControllerFake(game, new Script());
        controller.setGameState(game.getInitialGameStateCreator().get());
        controller.pump();
        return controller;
    }

    /** Types one line, runs one frame, and returns what was printed meanwhile. */
    protected static String type(TextCraftAppControllerFake controller, String input) {
        int before = controller.getPostedText().size();
        controller.onText(input);
        controller.pump();
        return printedSince(controller.getPostedText(), before);
    }

    /** Runs frames until the text shows up or maxFrames have passed; returns what was printed. */
    protected static String pumpUntil(TextCraftAppControllerFake controller, String text, int maxFrames) {
        int before = controller.getPostedText().size();
        for (int i = 0; i < maxFrames && !printedSince(controller.getPostedText(), before).contains(text); i++)
            controller.pump();
        return printedSince(controller.getPostedText(), before);
    }

    private static String printedSince(List<String> posted, int from) {
        return String.join("", posted.subList(from, posted.size()));
    }

    /**
     * The fake UI, handing a typed line to a pending requireInput the way the Swing window does.
     */
    protected static class TypingUi extends InteractiveTextUiFake {
        private Consumer<String> pendingInput;
        private TextListener listener;
        private int typedAt = 0;

        public TypingUi() {
            super(new Script());
        }

        @Override
        public void requireInput(Consumer<String> onInput) {
            pendingInput = onInput;
        }

        @Override
        public void setInputListener(TextListener listener) {
            this.listener = listener;
            super.setInputListener(listener);
        }

        public void type(String input) {
            typedAt = text().length();
            Consumer<String> onInput = pendingInput;
            pendingInput = null;
            if (onInput != null)
                onInput.accept(input);
            else
                listener.onText(input);
        }

        public synchronized String text() {
            return String.join("", getPostedText());
        }

        /** Answers the intro's pages until the game shows the surroundings. */
        public void skipIntro() {
            while (!awaitEither("(press enter to continue)", "Type 'help' for help").contains("Type 'help' for help"))
                type("");
        }

        /** Waits, at most a minute, until the text has been printed since the last input. */
        public String await(String text) {
            return awaitEither(text, text);
        }

        public String awaitEither(String text, String otherText) {
            long deadline = System.currentTimeMillis() + 60000;
            while (!text().substring(typedAt).contains(text) && !text().substring(typedAt).contains(otherText)) {
                if (System.currentTimeMillis() > deadline)
                    fail("Never printed \"" + text + "\"; printed:\n" + text());
                try { Thread.sleep(20); } catch (InterruptedException e) { }
            }
            return text().substring(typedAt);
        }
    }
}
