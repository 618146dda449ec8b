/*
 * Contract for handling one eat action, given the verb's present and past forms. As a serializable
 * functional interface, it can be implemented by a lambda.
 */
package com.belderex.textcraft.states.edibility;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.Perceiver;

import java.io.Serializable;

@FunctionalInterface
public interface EatHandler extends Serializable {

    void handleEat(
            Perceiver consumer,
            Noun objectToEat,
            String consumptionVerb,
            String pastTenseOfConsumptionVerb,
            Simulation simulation);
}
