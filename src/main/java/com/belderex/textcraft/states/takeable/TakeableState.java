/*
 * Holds the TakeHandler chosen for each noun, stored in a frame under the TakeableState class key
 * and read back with get. Callers ask for changes with requestChange or requestUntakeable, which
 * post a ChangeRequest to the simulation. updateState then hands a fresh TakeableStateBuilder to
 * setUpdatedState and freezes it with build, so each update returns a new state object.
 */
package com.belderex.textcraft.states.takeable;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

/**
 * Determines what happens when the player tries to take an object 
 * with their hands.
 */
public class TakeableState extends ValueState<TakeHandler> {

	@Override
	protected Class getStateKey() { return TakeableState.class; }
	
	@Override
	public State updateState(Simulation simulation) {
		TakeableStateBuilder builder = new TakeableStateBuilder();
		setUpdatedState(simulation, builder);
		return builder.build();
	}
	
	/**
	 * When two handlers meet for one noun, the second one, t2, wins and the first is dropped.
	 */
	@Override
	protected TakeHandler combineValues(
			Noun noun,
			TakeHandler t1,
			TakeHandler t2,
			Simulation simulation) { return t2; }

	public static TakeableStateBuilder builder() { return new TakeableStateBuilder(); }

	public static TakeableState get(Frame frame) {
		// The cast throws ClassCastException if the frame stores another type under this key.
		return (TakeableState)frame.states.get(TakeableState.class);
	}
	
	@Override
	public TakeHandler get(Noun noun) {
		return super.get(noun);
	}

	public static void requestChange(
			Noun noun,
			TakeHandler handler,
			Simulation simulation) {
		simulation.requestStateChange(
				TakeableState.class,
				new ChangeRequest<TakeHandler>(
						noun,
						handler));
	}

	public static void requestUntakeable(
			Noun noun,
			Simulation simulation) {
		requestChange(noun, UntakeableTakeHandler.defaultInstance, simulation);
	}

	public static void requestUntakeable(
			Noun noun,
			String message,
			Simulation simulation) {
		requestChange(noun, UntakeableTakeHandler.withMessage(message), simulation);
	}

}
