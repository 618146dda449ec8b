/*
 * Runs the interactive controller's input and rendering path headless and on the caller's thread.
 * The caller installs a game state and then calls pump once per frame, which passes the current
 * frame to the fake UI, updates the simulation and renders the result. Input reaches onText
 * through the fake UI, which holds this controller as its input listener, and is parsed with no
 * locking and no script recording. Every blocked page is printed at once, and getPostedText
 * returns the printed text for comparison with an expected transcript.
 */
package com.belderex.textcraft.app;

import com.belderex.textapp.InteractiveTextUi;
import com.belderex.textapp.InteractiveTextUiFake;
import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.peristence.Campaign;
import com.belderex.textcraft.peristence.Persistence;
import com.belderex.textcraft.peristence.Script;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.states.singleplayer.EndGameState;
import com.belderex.textcraft.text.FrameRenderer;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Like {@link TextCraftAppController} but not interactive. Designed to record the output of a {@link Script} and compare the
 * results to some expected value for headless testing. 
 *
 */
public final class TextCraftAppControllerFake implements TextAppController {

    public TextCraftAppControllerFake(Game game, Script script) {
        // The printer is created before any fake UI exists, so setUi has to follow in order to
        // attach output to it.
        setGame(game);
        setUi(new InteractiveTextUiFake(script));
    }

    public void play() {
        // do nothing
    }

    @Override
    public void onText(String input) {
        executeInSimulation(simulation -> {
            if (parseAppLevelCommands(input)) {
                // do nothing
            }
            else {
                parserExecutor.onParsedInput(input, this);
            }
        });
    }
    
    @Override
    public void setUi(InteractiveTextUi ui) {
        // Only an InteractiveTextUiFake is accepted here, because of the cast. It is also
        // registered to send its input to this controller.
        this.uiFake = (InteractiveTextUiFake) ui;
        uiFake.setInputListener(this);
        txt.setTextListener(ui);
        ui.setTitle(getFullExperienceTitle());
    }
    
    /**
     * Needs a game state and advances exactly one frame per call, returning the frame that was
     * just rendered.
     */
    public Frame pump() {
        SinglePlayerSimulation simulation = gameState.getSimulation();
        uiFake.onFrame(simulation.getCurrentFrame());       
        Frame prevFrame = simulation.getCurrentFrame();
        simulation.update();
        onFrame(simulation, prevFrame);
        return simulation.getCurrentFrame();       
    }

    private boolean parseAppLevelCommands(String userInput) {
        String scriptFileName = "script.bin"; // TODO better factoring of persistent save script logic
        userInput = userInput.toLowerCase();
        if (userInput.equals("save script")) // TODO proper Command
            return true;
        return false;

    }
    
    private boolean onFrame(SinglePlayerSimulation simulation, Frame prevFrame) {
        var isSimulationEnded = renderCurrentFrame(simulation, simulation.player);
        applyExternalSimulationUpdateSideEffects(prevFrame, simulation.getCurrentFrame());
        // Unlike the interactive controller, the end prompt is handled here, since rendering never
        // blocks.
        if (isSimulationEnded)
            onSimulationEndedInternally(simulation);
        return isSimulationEnded;
    }

    /**
     * TODO refactor to merge with same method from {@link TextCraftAppController}. 
     */
    private void onSimulationEndedInternally(SinglePlayerSimulation simulation) {
        txt.println("(press enter to continue)");
        uiFake.clearInput();
        // The continuation calls play(), which does nothing here, so after the game ends the
        // simulation stays on its final state.
        uiFake.requireInput(ignore -> play());
    }
    
    /**
     * TODO refactor to merge with same method from {@link TextCraftAppController}. 
     */
    private boolean renderCurrentFrame(Simulation simulation, Player player) {        
        Frame frame = simulation.getCurrentFrame();
        renderer.startRendering(frame, player, txt);
        // No user is present to press Enter, so all pages are flushed at once and a frame never
        // stays blocked.
        while (renderer.isBlocked()) {
            renderer.continueRendering(txt);
        }
        return EndGameState.isGameEnded(frame);
    }
    
    /**
     * TODO refactor to merge with same method from {@link TextCraftAppController}.
     */
    private void applyExternalSimulationUpdateSideEffects(Frame prevFrame, Frame frame) {
        if (gameState == null)
            return;
    }
    
    private String getFullExperienceTitle() {
        if (campaign != null)
            return game.getFullGameName() + " - v" + game.getVersion() + " - " + campaign.campaignDisplayName;        
        return game.getFullGameName() + " - v" + game.getVersion();
    }
    
    @Override
    public void setGame(Game game) {
        this.game = Objects.requireNonNull(game);
        // No persistent log is passed, so output only reaches the text listener.
        this.txt = new TextPrinterImpl(margin, consoleWidth - margin, null);
        txt.setTextListener(uiFake);
        setCampaign(null);
    }
    
    @Override
    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
        if (uiFake != null)
            uiFake.setTitle(getFullExperienceTitle());
    }

    @Override
    public void setGameState(SinglePlayerGameState gameState) {
        // No SimulationPlayer or thread is created, so frames advance only through pump().
        this.gameState = gameState;
        this.parserExecutor = new StatefulParserExecutor();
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
        return uiFake;
    }

    @Override
    public Persistence getPersistence() {
        // No persistence exists in the fake, so callers get null.
        return null;
    }

    @Override
    public TextPrinter getTxt() {
        return txt;
    }

    @Override
    public void executeInSimulation(Consumer<Simulation> doMe) {
        // Runs directly on the calling thread without the interaction lock that the interactive
        // controller uses.
        doMe.accept(gameState.getSimulation());
    }
    
    public List<String> getPostedText() {
        return uiFake.getPostedText();
    }
    
    @Override
    public void onClose(boolean save) {
        txt.closeLog();
    }

    private static final int consoleWidth = 84;
    private static final int consoleHeight = 40;
    private static final int margin = 2;
    
    /**
     * Because the renderer is static, every fake controller in the same JVM shares one renderer
     * and its page state.
     */
    private static final FrameRenderer renderer = new FrameRenderer(consoleWidth - 2 * margin, consoleHeight);
    
    private Game game;
    private Campaign campaign = null;
    private SinglePlayerGameState gameState = null;
    private StatefulParserExecutor parserExecutor = new StatefulParserExecutor();
    private InteractiveTextUiFake uiFake = null;
    private TextPrinter txt = null;

}
