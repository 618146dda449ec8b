/*
 * Action run when a noun is consumed, given the consumer, the consumed noun and a clause saying
 * what caused it.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;

import java.io.Serializable;

public interface EdibleEffect extends Serializable {
    public void onConsumption(Simulation simulation, Noun consumer, Noun consumed, IndependentClause cause);
}
