/*
 * Serializable functional hook that builds the room Noun for one map cell, given its coordinates.
 */
package com.belderex.timecraft.world.map.rendering;

import com.belderex.textcraft.simulation.Noun;

import java.io.Serializable;

@FunctionalInterface
public interface MapRoomCreator extends Serializable
{
  public Noun create( Integer x, Integer y );
}
