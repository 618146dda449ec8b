/*
 * Drives an interactive single-player session. It owns the game, its persistence, the text printer
 * and the frame renderer, and it rebuilds the SimulationPlayer, parser executor and script each
 * time a game state is installed. The loop thread calls onFrame while holding the player's
 * interaction lock, which renders each frame and applies saves and UI colour changes. User text
 * arrives through onText under the same lock and either pages blocked output, handles app
 * commands, or is recorded and parsed. A frame that ends the game saves the script, and play()
 * then restarts from a fresh initial state.
 */
package com.belderex.textcraft.app;

import com.belderex.textapp.InteractiveTextUi;
import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.app.ui.WeatherUiColorChanger;
import com.belderex.textcraft.peristence.Campaign;
import com.belderex.textcraft.peristence.LocalAppStoragePersistence;
import com.belderex.textcraft.peristence.Persistence;
import com.belderex.textcraft.peristence.Script;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.states.singleplayer.EndGameState;
import com.belderex.textcraft.states.singleplayer.PauseGameState;
import com.belderex.textcraft.states.singleplayer.RequestSaveGameState;
import com.belderex.textcraft.text.FrameRenderer;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Ties together a {@link Game} state and the user {@link InteractiveTextUi} and manages the execution of the content in the
 * {@link Game}.
 *
 */
public class TextCraftAppController implements TextAppController {

    public TextCraftAppController(Game game) {
        setGame(game);
    }

    /**
     * setGameState already starts the new player before game.start runs. The final play() starts a
     * loop thread only when none is alive or the previous one was stopped.
     */
    public void play() {
        endCurrentSimulation();
        setGameState(game.createInitialGameState());
        game.start(this);
        if (gameState != null)
            simulationPlayer.play();
    }
    
    @Override
    public void onText(String input) {
        executeInSimulation(simulation -> {
            // While a page is blocked, any input, even empty input, only shows the next page. When
            // the last page is shown, the game either ends or the loop thread that was stopped at
            // the block is started again.
            if (renderer.isBlocked()) {
                renderer.continueRendering(txt);
                if (!renderer.isBlocked()) {
                    if (isSimulationEnded(simulation.getCurrentFrame()))
                        onSimulationEndedInternally(simulation);
                    else
                        simulationPlayer.play();
                }
            }
            else if (parseAppLevelCommands(input)) {
                // App-level commands go into neither the script nor the parser.
                saveScript(true);
            }
            else {
                // Input is recorded against the current frame before it is parsed, so the script
                // also keeps inputs that the parser rejects.
                script.addEntry(simulation.getCurrentFrame().frameNumber, input);
                boolean didAction = parserExecutor.onParsedInput(input, this);
                // Any game-level input resumes a paused game, whether or not it led to an action.
                boolean isGamePaused = PauseGameState.isGamePaused(simulationPlayer.getSimulation().getCurrentFrame());
                if (isGamePaused) {
                    PauseGameState.requestContinueGame(simulationPlayer.getSimulation());
                    txt.println("The game has resumed.");
                    simulationPlayer.play();
                }
                // advance() cuts short the loop thread's wait between frames, so the result of an
                // action appears at once instead of after a full play-time step.
                if (didAction)
                    simulationPlayer.advance();
            }
        });
    }
    
    @Override
    public void setUi(InteractiveTextUi ui) {
        // Sends printer output to the new UI and refreshes its title with the current game and
        // campaign.
        this.ui = ui;
        txt.setTextListener(ui);
        ui.setTitle(getFullExperienceTitle());
    }

    private boolean parseAppLevelCommands(String userInput) {
        userInput = userInput.toLowerCase();
        if (userInput.equals("save script")) // TODO proper Command
            return true;
        return false;
    }

    private void saveScript(boolean log) {
        // The name carries month-day-year and hour-minute-second, so saves made in different
        // seconds get different files.
        String scriptFileName = "script " + ZonedDateTime.now().format(DateTimeFormatter.ofPattern("MM-dd-yy HH-mm-ss")) + ".bin";
        try {
            saveScript(scriptFileName);
            if (log)
                txt.println("Saved script to \"" + scriptFileName + "\".");
        } catch (IOException ex) {
            // When log is false, as in the end-of-game save, a failure passes silently.
            if (log)
                txt.println("Failed to save script due to " + ex.getMessage());
        }    
    }
    
    private void saveScript(String fileName) throws IOException {
        persistence.saveFileWithCampaign(campaign, script, fileName);
    }
    
    /**
     * SimulationPlayer calls this on its loop thread with the interaction lock held. Returning
     * true makes the loop stop running.
     */
    private boolean onFrame(SinglePlayerSimulation simulation, Frame prevFrame) {
        var isSimulationEnded = renderCurrentFrame(simulation, simulation.player);
        applyExternalSimulationUpdateSideEffects(prevFrame, simulation.getCurrentFrame());
        return isSimulationEnded;
    }

    private void onSimulationEndedInternally(Simulation simulation) {
        saveScript(false);
        ui.clearInput();
        play();
    }
    
    private boolean renderCurrentFrame(Simulation simulation, Player player) {        
        Frame frame = simulation.getCurrentFrame();
        var simulationEnded = isSimulationEnded(frame);
        renderer.startRendering(frame, player, txt);
        if (renderer.isBlocked() || simulationEnded) {
            // stop() clears the player's thread, so that loop exits after its current wait and the
            // next play() starts a new thread.
            simulationPlayer.stop();
        }
        // The game-over box waits for Enter like any other blocking page.
        if (renderer.isBlocked() && simulationEnded) {
            txt.println("(press enter to continue)");
        }
        // With nothing left to page, the game restarts right away. Otherwise onText does this
        // after the last page.
        if (!renderer.isBlocked() && simulationEnded) {
            onSimulationEndedInternally(simulation);
        }
        return simulationEnded;
    }
    
    private boolean isSimulationEnded(Frame frame) {
        return EndGameState.isGameEnded(frame);
    }
    
    /**
     * Does nothing until a game state exists. After that it honours a save requested in the frame
     * and updates the UI colour from the player and frame.
     */
    private void applyExternalSimulationUpdateSideEffects(Frame prevFrame, Frame frame) {
        if (gameState == null) 
            return;
        if (RequestSaveGameState.isSaveRequested(frame))
            saveGame();
        WeatherUiColorChanger.updateUiColor(ui, gameState.getPlayer(), frame);
    }
    
    private void endCurrentSimulation() {
        if (simulationPlayer == null)
            return;
        simulationPlayer.stop();
        this.simulationPlayer = null; 
    }
    
    private String getFullExperienceTitle() {
        // Gives "<craft>: <story> - v<version>", with " - <campaign display name>" appended when a
        // campaign is set.
        if (campaign != null)
            return game.getFullGameName() + " - v" + game.getVersion() + " - " + campaign.campaignDisplayName;        
        return game.getFullGameName() + " - v" + game.getVersion();
    }
    
    private void saveGame() {
        try {
            txt.println("\nAuto-saving game...");
            // Auto-saves are told apart by the "(auto)" postfix, and quit saves use "(quit)". A
            // failure is printed and does not stop the frame.
            persistence.saveWithPostfix(campaign, gameState, "(auto)");
            txt.println("Game saved.\n");
        }
        catch (Exception ex) {
            txt.println("Save failed.\n");
            ex.printStackTrace();
        }
    }

    @Override
    public void setGame(Game game) {
        this.game = Objects.requireNonNull(game);
        // Persistence is tied to the game, so it is rebuilt on each setGame. The printer writes
        // between columns 2 and 82 and logs to that persistence's persistent log.
        this.persistence = new LocalAppStoragePersistence(game);
        this.txt = new TextPrinterImpl(margin, consoleWidth - margin, persistence.getPersistentLog());
        // Clearing the campaign also refreshes the UI title when a UI is attached.
        setCampaign(null);
    }
    
    @Override
    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
        if (ui != null)
            ui.setTitle(getFullExperienceTitle());
    }

    @Override
    public void setGameState(SinglePlayerGameState gameState) {
        // The old loop is stopped first so that two players never drive frames at once. The new
        // parser executor drops any active menu, and the script starts empty.
        endCurrentSimulation();
        this.gameState = gameState;
        this.parserExecutor = new StatefulParserExecutor();
        this.script = new Script();
        this.simulationPlayer = new SimulationPlayer(gameState.getSimulation(), this::onFrame);
        this.simulationPlayer.play();
    }


    @Override
    public Game getGame() {
        return game;
    }

    @Override
    public Campaign getCampaign() {
        return campaign;
    }

    @Override
    public SinglePlayerGameState getGameState() {
        return gameState;
    }
    
    @Override
    public StatefulParserExecutor getParserExecutor() {
        return parserExecutor;
    }

    @Override
    public InteractiveTextUi getUi() {
        return ui;
    }

    @Override
    public Persistence getPersistence() {
        return persistence;
    }

    @Override
    public TextPrinter getTxt() {
        return txt;
    }

    @Override
    public void executeInSimulation(Consumer<Simulation> doMe) {
        // A game state must be set first, because the player only exists after setGameState.
        simulationPlayer.execute(doMe);        
    }
    
    @Override
    public void onClose(boolean save) {
        // The log is closed before the optional quit save is attempted.
        txt.closeLog();
        if (save) {
            try {
                persistence.saveWithPostfix(campaign, gameState, "(quit)");
            }
            catch (Exception ex) {
                txt.log("Failed to save on close. " + ex);
            }
        }
    }

    private static final int consoleWidth = 84;
    private static final int consoleHeight = 40;
    private static final int margin = 2;
    
    private Game game;
    private Campaign campaign = null;
    private Script script = new Script();
    private SinglePlayerGameState gameState = null;
    private SimulationPlayer simulationPlayer = null;
    private StatefulParserExecutor parserExecutor = new StatefulParserExecutor();
    private InteractiveTextUi ui = null;
    private Persistence persistence = null;
    private TextPrinter txt = null;
    /**
     * 84 - 2 * 2 = 80 columns, the same width as the printer's area between columns 2 and 82.
     */
    private final FrameRenderer renderer = new FrameRenderer(consoleWidth - 2 * margin, consoleHeight);

}
