/*
 * Keeps, for each noun, the PutReceiver that handles puts onto that noun, as a ValueState keyed by
 * this class. Handlers are set by queuing requests with requestSetHandler, and updateState builds
 * a fresh state through setUpdatedState and freezes it.
 */
package com.belderex.textcraft.states.putreceiver;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;

public class PutReceiverState extends ValueState<PutReceiver> {

    @Override
    protected Class getStateKey() {
        return PutReceiverState.class;
    }
    
    @Override
    public State updateState(Simulation simulation) {
    	PutReceiverState builder = new PutReceiverState();
    	setUpdatedState(simulation, builder);
    	// The new state is frozen before it is returned, so it is not changed after it is handed
    	// out.
    	builder.setImmutable();
    	return builder;
    }

	public PutReceiver getHandler(Noun noun) {
		return get(noun);
	}
	
    public static PutReceiverState get(Frame frame) {
    	return (PutReceiverState) frame.states.get(PutReceiverState.class);
    }

    public static void requestSetHandler(
    		Noun noun,
    		PutReceiver handler,
    		Simulation simulation) {
    	// The request is queued under the same class key that getStateKey returns.
    	simulation.requestStateChange(
				PutReceiverState.class,
				new ValueState.ChangeRequest<>(noun, handler));
    }

}
