package com.belderex.textcraft.app;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;
import com.belderex.textcraft.states.singleplayer.PauseGameState;
import com.belderex.textcraft.states.singleplayer.WaitState;

import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Manages the running and control of a single simulation. 
 * The class exists to manage threads, locking, updating states, etc.
 * 
 * <p>
 * The simulation will be run on a background thread at "play time speed". Access to the simulation from other threads
 * goes through {@link #execute(Consumer)}, which holds the interaction lock.
 */
public class SimulationPlayer {

    /**
     * onFrame returns true when the game is over, which ends the play loop.
     */
    public SimulationPlayer(SinglePlayerSimulation simulation, BiFunction<SinglePlayerSimulation, Frame, Boolean> onFrame) {
        this.simulation = Objects.requireNonNull(simulation);
        this.onFrame = Objects.requireNonNull(onFrame);     
    }
    
    public void play() {
        synchronized (interactionLock) {
            // A thread still in its frame wait carries on; a new thread is started only when there
            // is none or the previous one has finished.
            this.running.set(true);
            if (this.simulationThread == null || !this.simulationThread.isAlive()) {
                this.simulationThread = new Thread(this::playLoop);
                this.simulationThread.start();
            }
        }
    }

    public void pause() {
        synchronized (interactionLock) {
            running.set(false);
        }
    }

    public void stop() {
        synchronized (interactionLock) {
            running.set(false);
            // Dropping the reference lets the next play() start a fresh thread, whatever the old
            // one is still doing.
            this.simulationThread = null;
        }
    }

    /**
     * Lets the loop cut short the current real-time wait; the flag is consumed there.
     */
    public void advance() {
        advance.set(true);
    }

    public void execute(Consumer<Simulation> doMe) { 
        synchronized (interactionLock) {
            doMe.accept(simulation);
        }
    }

    public SinglePlayerSimulation getSimulation() {
        synchronized (interactionLock) {
            return this.simulation;
        }
    }

    public boolean isPlaying() {
        return running.get();
    }

    private void playLoop() {
        Frame prevFrame = simulation.getCurrentFrame();
        // Only the very first play renders the starting frame before any update. Later plays go
        // straight to updating.
        if (isFirstPlay.get()) {
            isFirstPlay.set(false);
            synchronized (interactionLock) {
                onFrame.apply(simulation, prevFrame);
            }
        }
        while (running.get()) {

            Instant updateStart = Instant.now();

            boolean gameOver;
            // Updating and rendering hold the interaction lock, so input waits until the frame is
            // rendered.
            synchronized (interactionLock) {
                // A thread that was stopped or replaced while it waited renders no further frame.
                if (simulationThread != Thread.currentThread())
                    return;
                // Captured before update() so onFrame can compare the old frame with the new one.
                prevFrame = simulation.getCurrentFrame();
                simulation.update();

                Instant updateEnd = Instant.now();

                gameOver = onFrame.apply(simulation, prevFrame);
                // Decided under the lock, so a play() during the wait below keeps the loop going.
                if (gameOver || (PauseGameState.isGamePaused(simulation.getCurrentFrame()))) {
                    running.set(false);
                }
            }
            waitForNextFrameIfNecessary();
        }
    }

    private void waitForNextFrameIfNecessary() {
        Frame frame = this.simulation.getCurrentFrame();
        Boolean isAwake = AwakeState.get(frame).isAwake(simulation.player);
        // While the player is asleep or waiting there is no real-time delay, so frames follow each
        // other at full speed. A null awake value counts as awake.
        if (isAwake != null && !isAwake)
            return;
        if (WaitState.get(frame).isWaiting(simulation.player))
            return;
        try {
            waitForNextFrameOrAdvance(simulation.getUpdateParameters().getPlayTimeDtSeconds());
        } catch (InterruptedException ex) {}
    }

    private void waitForNextFrameOrAdvance(double seconds) throws InterruptedException {
        // Polls every 10 ms. A play-time step of 0.5 s gives 50 polls. Steps under 0.01 s truncate
        // to no wait at all.
        for (int i = 0; i < (int) (100. * seconds); i++) {
            if (advance.get()) {
                // Reset here so one advance() skips exactly one wait.
                advance.set(false);
                return;
            } else
                Thread.sleep(10);
        }
    }
    
    private final Object interactionLock = new Object();
    
    private final SinglePlayerSimulation simulation;
    private Thread simulationThread = null;    
    private AtomicBoolean running = new AtomicBoolean(true);
    private AtomicBoolean advance = new AtomicBoolean(false);
    private AtomicBoolean isFirstPlay = new AtomicBoolean(true);
    
    private final BiFunction<SinglePlayerSimulation, Frame, Boolean> onFrame;
}
