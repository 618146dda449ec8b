/*
 * Serializable marker for requests to change a state, filed by state class.
 */
package com.belderex.textcraft.simulation;

import java.io.Serializable;

public interface StateChangeRequest extends Serializable {}
