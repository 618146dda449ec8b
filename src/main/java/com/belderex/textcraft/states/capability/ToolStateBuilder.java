/*
 * Mutable tool state; build freezes and returns this instance.
 */
package com.belderex.textcraft.states.capability;

public final class ToolStateBuilder extends ToolState {
	public ToolState build() {
		setImmutable();
		return this;
	}
}
