package com.belderex.textcraft.objects;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.structure.StructureState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.updatable.DelayedUpdateable;
import com.belderex.textcraft.states.updatable.Updateable;
import com.belderex.textcraft.states.updatable.UpdateableState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/** Consumes one piece of fuel at a time, each lasting as long as its fuel amount. It gets its fuel by searching its child collection. */
public abstract class AbstractFuelAndActionNoun extends AbstractDelegatingNoun {
    protected abstract boolean isFuel(Noun noun, Frame frame);
    protected abstract boolean isMaterial(Noun noun, Frame frame);
    protected abstract double getFuelAmount(Noun fuelNoun, Frame frame); // in seconds
    protected abstract Noun getDelegate(List<Noun> fuel, List<Noun> materials, Frame frame); // Note: this method may be called with a null frame
    protected void onOutOfFuel(Simulation simulation) {}
    protected void onFuelSpent(Noun fuel, Simulation simulation) {}
    
    /**
     * Perceiver and channel play no part in the choice; only the fuel and materials found in the
     * frame do.
     */
    @Override protected Noun getDelegate(Noun perceiver, PerceptionChannel channel, Frame frame) {
        return getDelegate(getFuel(frame), getMaterials(frame), frame);
    }

    /**
     * A null frame has no child structure to search, so this returns an empty list and getDelegate
     * sees no fuel.
     */
    protected List<Noun> getFuel(Frame frame) {
        if (frame == null) return new ArrayList<>();
        // Only nonintegral children can be fuel. The order follows the child set's iteration
        // order.
        return StructureState.getNonintegralChildren(this, frame).stream().filter(x -> isFuel(x, frame)).collect(Collectors.toList());
    }

    protected List<Noun> getMaterials(Frame frame) {
        if (frame == null) return new ArrayList<>();        
        return StructureState.getNonintegralChildren(this, frame).stream().filter(x -> isMaterial(x, frame)).collect(Collectors.toList());
    }


    /**
     * Total remaining burn time in seconds, e.g. two fuels of 30 and 45 give 75. A null frame
     * gives 0.
     */
    protected double getTotalFuelAmount(Frame frame) {
        return getFuel(frame).stream().mapToDouble(fuelNoun -> getFuelAmount(fuelNoun, frame)).sum();
    }

    /**
     * Reschedules itself. Each run removes the fuel that just burned, picks the next fuel, and
     * sets itself again after that fuel's amount. When no fuel is left it removes its updateable.
     */
    public final static class ConsumeFuelUpdate implements Updateable {
        private final AbstractFuelAndActionNoun fire;
        private final Noun fuelToConsume;
        
        private ConsumeFuelUpdate(AbstractFuelAndActionNoun fire, Noun fuelToConsume) {
            this.fire = Objects.requireNonNull(fire);
            this.fuelToConsume = fuelToConsume;
        }
        
        @Override
        public void update(Noun ignored, Simulation simulation) {
            // Null only for the starting update made by create, because nothing has burned yet.
            if (fuelToConsume != null) {
                // The behavior that initiated this update suggested that there is a fuel noun we should consume.				
                consumeFuel(fuelToConsume, simulation);
            }
            // The removal above is only requested, so the consumed noun may still be listed as a
            // child. chooseFuelToConsume therefore skips it explicitly.
            Frame frame = simulation.getCurrentFrame();
            Noun fuel = chooseFuelToConsume(frame);
            if (fuel == null) {
                runOutOfFuel(simulation);
                return;
            }
            double fuelValue = fire.getFuelAmount(fuel, frame);
            // The next run is due after fuelValue seconds of real time, counted from the current
            // game time. It carries the chosen fuel so that run removes it.
            Updateable fuelConsumptionUpdate = new DelayedUpdateable(TimeState.getGameTimeInstantPlusRealTimeSeconds(fuelValue, frame), new ConsumeFuelUpdate(fire, fuel));
            UpdateableState.requestSetUpdateable(ignored, fuelConsumptionUpdate, simulation);
        }
        
        private Noun chooseFuelToConsume(Frame frame) {
            // Identity comparison skips the fuel just consumed. The first remaining fuel wins.
            List<Noun> fuel = fire.getFuel(frame).stream().filter(x -> x != fuelToConsume).collect(Collectors.toList());
            return fuel.isEmpty() ? null : fuel.get(0);
        }
        
        private void consumeFuel(Noun fuel, Simulation simulation) {
            PositionState.requestRemove(fuel, simulation);
            fire.onFuelSpent(fuel, simulation);
        }
        
        private void runOutOfFuel(Simulation simulation) {
            UpdateableState.requestRemoveUpdateable(fire, simulation);
            fire.onOutOfFuel(simulation);
        }
        
        /**
         * Starting update: its first run consumes nothing and only picks the first fuel.
         */
        public static ConsumeFuelUpdate create(AbstractFuelAndActionNoun fire) {
            return new ConsumeFuelUpdate(fire, null);
        }
    }
	
    /** Schedules an update to consume fuel. */
    public void ignite(Simulation simulation) {
        Frame frame = simulation.getCurrentFrame();
        // The first check comes one game second after ignition. Each fuel is removed only after
        // its own burn time.
        Updateable fuelConsumptionUpdate = new DelayedUpdateable(TimeState.get(frame).getGameTimeInstant().plusSeconds(1), ConsumeFuelUpdate.create(this));
        UpdateableState.requestSetUpdateable(this, fuelConsumptionUpdate, simulation);
    }
    
    /**
     * With no fuel this does nothing, and no out-of-fuel callback runs.
     */
    public void putOut(Simulation simulation) {
        PositionState.get(simulation.getCurrentFrame());
        List<Noun> fuel = this.getFuel(simulation.getCurrentFrame());
        if (fuel == null || fuel.isEmpty()) return;
		
        // Remove update so it doesn't consume fuel or send out of fuel message.
        UpdateableState.requestRemoveUpdateable(this, simulation);

        // Set an update in the future to send the out of fuel message delayed until after the return statement.
        Noun someFuel = fuel.get(0);
        // Not wrapped in DelayedUpdateable, unlike the update set in ignite.
        UpdateableState.requestSetUpdateable(this, new ConsumeFuelUpdate(this, someFuel), simulation);

        // Remove fuel to extinguish the fire so this can be relit. (Don't remove someFuel, but the next update will remove it and send the out of fuel message.)
        fuel.forEach(x -> { if (x != someFuel) PositionState.requestRemove(x, simulation); });
    }
}
