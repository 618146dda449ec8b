/*
 * Keeps, for each noun, a list of capabilities and answers whether any of them meets a required
 * capability by asking the required capability's isSatisfiedBy about each stored one. A new state
 * is built by copying capabilities into a mutable builder's own lists and then applying change
 * requests. When a noun already has a list, the existing list and the requested list are merged
 * into a fresh list. A list is created on the first added capability, and a noun with none reads
 * as an empty list or a failed result.
 */
package com.belderex.textcraft.states;

import com.belderex.textcraft.nlg.Conjunctions;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.IndependentClausesWithConjunction;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.capability.Capability;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * StateValue that represents the capabilities possessed by a Noun.  The main interface is a
 * function that asks whether an item possesses some capability given some inputs.
 */
public abstract class AbstractCapabilityState extends ValueState<ArrayList<Capability>> {
    
    @Override
    protected ArrayList<Capability> combineValues(Noun noun, ArrayList<Capability> t1, ArrayList<Capability> t2, Simulation simulation) {
        // Remember the the value at this point might be pointing to the same list as
        // the builder from the previous state, so we can't just pick one value and
        // mutate it.
        ArrayList<Capability> allCapabilities = new ArrayList<>();
        // Current capabilities come first and requested ones follow, and duplicates are not
        // removed.
        allCapabilities.addAll(t1);
        allCapabilities.addAll(t2);
        return allCapabilities;
    }
    
    @Override
    protected abstract Class getStateKey();
    
    @Override
    public abstract State updateState(Simulation simulation);
    
    /**
     * An item satisfies a requirement if the item provides an appropriate capability.
     */
    public boolean itemSatisfiesCapability(Noun item, Capability capability, Frame frame) {
        // Stops at the first stored capability that meets the requirement; a noun with no list
        // satisfies nothing.
        ArrayList<Capability> itemCapabilities = get(item);
        if (itemCapabilities == null) {
            return false;
        }
        for (Capability c : itemCapabilities) {
            if (capability.isSatisfiedBy(item, c, frame).isSatisfied) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the first satisfying result as it is. Otherwise each non-null failure reason is
     * joined with "and" in list order, so reasons A, B and C give ((A and B) and C). A null noun,
     * or a noun without capabilities, fails with no reason.
     */
    public Capability.Result getSatisfactionResult(Noun item, Capability capability, Frame frame) {
        if (item == null) {
            return Capability.Result.createFailure();
        }
        ArrayList<Capability> itemCapabilities = get(item);
        if (itemCapabilities == null) {
            return Capability.Result.createFailure();
        }
        IndependentClause reasonClause = null;
        for(Capability c : itemCapabilities) {
            Capability.Result result = capability.isSatisfiedBy(item, c, frame);
            if (result.isSatisfied) {
                return result; 
            } else if (result.failureReason != null) {
                if (reasonClause == null) {
                    reasonClause = result.failureReason;
                } else {
                    reasonClause = IndependentClausesWithConjunction.create(reasonClause, Conjunctions.and, result.failureReason);
                }
            }
        }
        return Capability.Result.createFailure(reasonClause);
    }
    
    /**
     * When the noun has a list, the stored list itself is returned, so changes to it change the
     * state; otherwise a new empty list is returned that is not stored.
     */
    public List<Capability> getCapabilities(Noun noun) {
        ArrayList<Capability> capabilities = get(noun);
        if (capabilities == null) {
            return new ArrayList<>();
        }
        return capabilities;
    }
    
    public List<Capability> getCapabilitiesSatisfying(Noun noun, Capability requirement, Frame frame) {
        return getCapabilities(noun).stream()
                .filter(capability -> requirement.isSatisfiedBy(noun, capability, frame).isSatisfied)
                .collect(Collectors.toList());
    }
    
    /**
     * Each capability is added one at a time through the builder's addCapability, so entries land
     * in lists the builder holds (created there when absent) rather than by handing this state's
     * list objects to the builder. Entries the builder already had stay first, and there is no
     * duplicate check.
     */
    public void copyStateToBuilder(AbstractCapabilityState builder) {
        // Copy each capability into the builder's own lists.
        builder.requireMutable();
        getValueMap().forEach((noun, toolCapabilities) -> {
            toolCapabilities.forEach(capability -> {
                builder.addCapability(noun, capability);
            });
        });
    }
    
    public void addCapability(Noun noun, Capability capability) {
        requireMutable();
        getOrCreateCapabilityList(noun).add(capability);
    }
    
    /**
     * Stores the new empty list with set before returning it, so the caller's add lands in the
     * state itself.
     */
    private ArrayList<Capability> getOrCreateCapabilityList(Noun noun) {
        requireMutable();
        ArrayList<Capability> list = get(noun);
        if (list == null) {
            list = new ArrayList<>();
            set(noun, list);
        }
        return list;
    }

}
