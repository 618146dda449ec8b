/*
 * Mutable resource state; build freezes and returns this instance.
 */
package com.belderex.textcraft.states.capability;

public final class ResourceStateBuilder extends ResourceState {
	public ResourceState build() {
		setImmutable();
		return this;
	}
}
