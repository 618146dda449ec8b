/*
 * Concrete take handler that keeps every default TakeHandler behavior unchanged.
 */
package com.belderex.textcraft.states.takeable;

public class DefaultTakeHandler implements TakeHandler {}
