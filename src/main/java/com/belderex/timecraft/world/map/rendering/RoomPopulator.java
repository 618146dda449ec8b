/*
 * Callback that fills one room at grid cell (x, y); and chains two populators so both run on the
 * same room, this one first.
 */
package com.belderex.timecraft.world.map.rendering;

import com.belderex.textcraft.simulation.Noun;

@FunctionalInterface
public interface RoomPopulator
{
  public void populate( Noun room, Integer x, Integer y );
  
  public default RoomPopulator and( RoomPopulator other )
  {
    final RoomPopulator first = this;
    return new RoomPopulator()
    {
      @Override
      public void populate( Noun room, Integer x, Integer y )
      {
        first.populate( room, x, y );
        other.populate( room, x, y );
      }
    };
  }
}
