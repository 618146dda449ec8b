/*
 * Runs a simulation for one player by keeping a current frame and two request buffers. Requests go
 * to nextFrameBuilder, while posted events and the requests that states read back sit in
 * frameBuilder. Each update moves the buffered requests across, builds the next frame and starts
 * fresh buffers. Every method except getRandom is synchronized on the instance.
 */
package com.belderex.textcraft.simulation;

import com.belderex.textcraft.player.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class SinglePlayerSimulation implements Simulation, Serializable {
    public final Player player;
    public final UpdateParameters updateParameters;
    public final Random random;
    private Frame currentFrame;
    private FrameBuilder frameBuilder;
    private NextFrameBuilder nextFrameBuilder;
    
    public SinglePlayerSimulation(Frame initialFrame, Player player, UpdateParameters parameters, Random random) {
	this.frameBuilder = new FrameBuilder();
	this.nextFrameBuilder = new NextFrameBuilder(); 
	this.currentFrame = Objects.requireNonNull(initialFrame);
        this.player = Objects.requireNonNull(player);
	this.updateParameters = Objects.requireNonNull(parameters);
	this.random = Objects.requireNonNull(random);
    }

    @Override
    public synchronized boolean update() {
	frameBuilder.addAll(nextFrameBuilder);
	// This is replaced before the build, so requests issued by updateState calls wait for the
	// following update instead of joining this one.
	nextFrameBuilder = new NextFrameBuilder();
	currentFrame = frameBuilder.build(this);
	// Events posted during the build were already added to the list handed to the new frame; this
	// fresh builder collects events for the next frame.
	frameBuilder = new FrameBuilder();
	return false; // No additional updates implies that control in updating this simulation should return to the
	              // controlling game loop.
    }

    @Override
    public synchronized Frame getCurrentFrame() { return currentFrame; }

    @Override
    public synchronized List<StateChangeRequest> getStateChangeRequests(Class stateClass) {
	List<StateChangeRequest> objects = frameBuilder.stateChangeRequests.get(stateClass);
	// A class with no requests gets a new empty list; otherwise the stored list itself is
	// returned.
	if(objects==null) return new ArrayList<>();
	else return objects;
    }

    @Override
    public synchronized UpdateParameters getUpdateParameters() { return updateParameters; }

    @Override
    public synchronized void requestStateChange(Class stateClass, StateChangeRequest changeRequest) {
	nextFrameBuilder.requestStateChange(stateClass, changeRequest);
    }

    @Override
    public synchronized void postEvent(Event event) {
	frameBuilder.postEvent(event);
    }

    @Override
    public Random getRandom() { return random; };
}
