/*
 * Computes a value for a noun from caller-given arguments and a frame; because it extends
 * Serializable, lambdas assigned to it are serializable.
 */
package com.belderex.textcraft.states;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;

/**
 * Functional interface for providing values.
 */
@FunctionalInterface
public interface ValueProvider<R,A> extends Serializable {
    R get(Noun noun, A args, Frame frame);
}
