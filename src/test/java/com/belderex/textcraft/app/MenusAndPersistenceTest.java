/*
 * Drives the full interactive controller through PlayTestBase's TypingUi to check the start
 * screen, choosing and creating campaigns, the in-game menu's numbered options, saving, loading,
 * the auto-save, the wiki and script commands, and giving up. Each test begins with an empty
 * temporary user.home, so every campaign, save and log under home/TextCraft is one the test made
 * itself. A step usually types a line and then awaits text printed after that line, since each
 * type resets where await starts looking; lines typed back to back, such as "menu" then "1", are
 * checked only through what the later await sees.
 */
package com.belderex.textcraft.app;

import com.belderex.testutils.PlayTestBase;
import com.belderex.textcraft.peristence.LocalAppStoragePersistence;
import com.belderex.textcraft.peristence.Script;
import com.belderex.timecraft.game.AlphaIslandGame;
import org.junit.jupiter.api.Test;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The start flow, the menus and what they keep on disk, played through the program's controller.
 */
class MenusAndPersistenceTest extends PlayTestBase {

    /**
     * Files.walk keeps directories open until the stream is closed, hence the try-with-resources.
     * Path.endsWith compares whole name elements, so an entry counts only when its parent folder
     * is named exactly after the campaign, at any depth under TextCraft, and the folder's own
     * subfolders are listed by name too.
     */
    private List<String> filesIn(String campaign) throws IOException {
        try (Stream<Path> files = Files.walk(home.resolve("TextCraft"))) {
            return files.filter(path -> path.getParent().endsWith(campaign))
                    .map(path -> path.getFileName().toString())
                    .collect(Collectors.toList());
        }
    }

    @Test
    void startShowsTitleArtAndANamedCampaignStartsTheGameInItsFolder() throws IOException {
        TypingUi ui = start();
        assertTrue(ui.text().contains("TextCraft: Alpha Island v1.04 (c) Jordan Reed 2017"));
        // strip drops trailing line breaks, so the first screen must stop at the campaign-name
        // prompt and wait for input.
        assertTrue(ui.text().strip().endsWith("-- Enter a name for your campaign --"), ui.text());
        ui.type("alice");
        String preface = ui.await("(press enter to continue)");
        // When the text is present, indexOf and lastIndexOf agree only if it is printed once; this
        // catches the preface being shown twice.
        assertEquals(preface.indexOf("A billion years before"), preface.lastIndexOf("A billion years before"), preface);
        try (Stream<Path> files = Files.walk(home.resolve("TextCraft"))) {
            assertTrue(files.anyMatch(path -> Files.isDirectory(path) && path.endsWith("alice")));
        }
    }

    @Test
    void startWithOneCampaignShowsItsLoadMenuAndWithSeveralTheChooser() {
        // Written before start() runs, so the campaigns land in the same temporary home that the
        // @BeforeEach set, and the next start finds them.
        LocalAppStoragePersistence persistence = new LocalAppStoragePersistence(new AlphaIslandGame());
        persistence.createCampaign("alice");
        // With a single campaign, start skips the chooser and opens that campaign's load menu,
        // whose first entry is a new game.
        assertTrue(start().await("-- Load a Game for alice --").contains("1. + New Game"));
        persistence.createCampaign("bob");
        // The second start() builds a fresh controller, which now sees two campaigns and shows the
        // chooser; (?s) lets .* span lines, and the regex pins bob as item 1 and alice as item 2.
        String chooser = start().await("3. + New Campaign");
        assertTrue(chooser.matches("(?s).*-- Choose a Campaign --\\s+1\\. bob\\s+2\\. alice.*"), chooser);
    }

    @Test
    void menuNumbersPickAnOptionOrSayWhatIsWrong() {
        TypingUi ui = startGame("alice");
        // A number typed before any menu is open is refused rather than read as a command.
        ui.type("5");
        ui.await("There is no active menu.");
        ui.type("menu");
        assertTrue(ui.await("6. Visit the wiki").contains("1. Save the game"));
        // The menu has six options, so 9 is reported as out of range.
        ui.type("9");
        ui.await("9 isn't a menu option.");
        ui.type("look");
        ui.await("This beach is made of fine white sand.");
        // A capitalised "Menu" must still reopen it.
        ui.type("Menu");
        ui.await("1. Save the game");
    }

    @Test
    void aSavedGameLoadsBackWhereItWas() throws IOException {
        TypingUi ui = startGame("alice");
        ui.type("take driftwood");
        ui.await("You take");
        ui.type("menu");
        // Option 1 saves; exactly one .sav then exists in the campaign folder.
        ui.type("1");
        ui.await("Game saved.");
        assertEquals(1, filesIn("alice").stream().filter(name -> name.endsWith(".sav")).count());
        ui.type("drop driftwood");
        ui.type("go east");
        ui.await("You go east.");
        // "2" works without reopening the menu: the menu opened before saving still takes numbers
        // after other commands.
        ui.type("2");
        ui.await("-- Load a Game for alice --");
        ui.type("1");
        ui.await("Loaded game.");
        ui.await("This beach is made of fine white sand.");
        ui.type("inventory");
        // Driftwood was dropped after saving, so finding it again proves the load restored the
        // saved state.
        ui.await("driftwood");
    }

    @Test
    void gameTimeReachingHourFiveSavesTheGame() throws IOException {
        TypingUi ui = startGame("alice");
        // Waiting 23 hours runs past the explosion; the next 6 hours cross the hour that triggers
        // the auto-save.
        ui.type("wait 23");
        ui.await("An intense throb of white light");
        ui.type("wait 6");
        ui.await("Auto-saving game...");
        ui.await("Game saved.");
        // The name filter tells the auto-save apart from manual saves; the failure message lists
        // what is there.
        assertTrue(filesIn("alice").stream().anyMatch(name -> name.endsWith("%28auto%29.sav")), filesIn("alice").toString());
    }

    @Test
    void newGameStartsAfreshInTheSameCampaign() {
        TypingUi ui = startGame("alice");
        ui.type("take driftwood");
        ui.await("You take");
        ui.type("menu");
        // Option 3 starts a new game, which replays the intro before the inventory can be checked.
        ui.type("3");
        ui.skipIntro();
        ui.type("inventory");
        assertFalse(ui.await("You have").contains("driftwood"));
        assertEquals("alice", controller.getCampaign().campaignDisplayName);
    }

    @Test
    void switchingCampaignsListsThemAndShowsTheChosenOnesLoadMenu() {
        TypingUi ui = startGame("alice");
        ui.type("menu");
        // Option 4 asks for a new campaign name, and the new campaign's intro follows.
        ui.type("4");
        ui.type("bob");
        ui.skipIntro();
        ui.type("menu");
        // Option 5 lists the campaigns; picking 2 opens alice's load menu and 1 there starts a new
        // game in it.
        ui.type("5");
        assertTrue(ui.await("3. + New Campaign").matches("(?s).*1\\. bob\\s+2\\. alice.*"));
        ui.type("2");
        ui.await("-- Load a Game for alice --");
        ui.type("1");
        ui.skipIntro();
        assertEquals("alice", controller.getCampaign().campaignDisplayName);
    }

    @Test
    void wikiOpensTheBrowserOrCopiesItsAddress() throws Exception {
        TypingUi ui = startGame("alice");
        ui.type("wiki");
        // Which message appears depends on whether the desktop can open a browser, so the
        // clipboard is read only on the copy branch.
        if (ui.awaitEither("Your browser has been directed", "has been copied to your clipboard").contains("clipboard"))
            assertEquals("http://www.game-wiki.example/wiki",
                    Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        ui.type("wiki driftwood");
        // With an item name, the command prints a template line carrying that name.
        ui.await("|name=driftwood");
    }

    @Test
    void saveScriptWritesTheTypedInputWithFrameNumbers() throws Exception {
        TypingUi ui = startGame("alice");
        ui.type("look");
        ui.await("This beach is made of fine white sand.");
        ui.type("save script");
        ui.await("Saved script to");
        String scriptName = filesIn("alice").stream().filter(name -> name.startsWith("script")).findFirst().orElseThrow();
        // Takes the first entry under home/TextCraft, which is the only one in a fresh home, then
        // the campaign folder inside it.
        File scriptFile = home.resolve("TextCraft").toFile().listFiles()[0].toPath().resolve("alice").resolve(scriptName).toFile();
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(scriptFile.toPath()))) {
            // The script file is a Java-serialized Script; a positive frame number shows each
            // input is stored with the frame it arrived in.
            Script script = (Script) in.readObject();
            assertTrue(script.getEntries().stream().anyMatch(entry -> entry.userInput.equals("look") && entry.frameNumber > 0));
        }
    }

    @Test
    void givingUpEndsTheGameAndStartsANewOneAndClosingWritesTheLog() throws IOException {
        TypingUi ui = startGame("alice");
        ui.type("use phone");
        // The give-up option's number is read from the printed list instead of being fixed in the
        // test.
        Matcher option = Pattern.compile("(\\d+)\\. to give up like a coward").matcher(ui.await("to give up like a coward"));
        assertTrue(option.find());
        ui.type(option.group(1));
        assertTrue(ui.await("(press enter to continue)").contains("You lose."));
        ui.type("");
        ui.await("-- Load a Game for alice --");
        // Closing writes the session log, which echoes each typed line after "> ".
        controller.onClose(false);
        Path log = home.resolve("TextCraft").toFile().listFiles()[0].toPath().resolve("textcraft-log.txt");
        assertTrue(Files.readString(log).contains("> use phone"));
    }
}
