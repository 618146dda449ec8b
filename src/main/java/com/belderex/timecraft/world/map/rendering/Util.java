/*
 * Static helpers that link a map room to its neighbour one step away, mapping the step to a
 * compass direction noun.
 */
package com.belderex.timecraft.world.map.rendering;

import com.belderex.textcraft.simulation.Noun;
import com.belderex.timecraft.world.dsl.Dsl;

public class Util 
{
  public static void createOpenExitsAndEntrances(
    Dsl dsl,
    int x, 
    int y, 
    int dx, 
    int dy, 
    Noun[][] map
  )
  {
    int x2 = x + dx;
    int y2 = y + dy;
    Noun direction = getDirectionFrom( dsl, dx, dy );
    
    // Both cells must lie inside the map, with each column's own length checked, so a step off the
    // edge adds nothing: x = 0 with dx = -1 gives x2 = -1 and is skipped.
    if ( 0 <= x && 0 <= x2 && x < map.length && x2 < map.length && 
      0 <= y && 0 <= y2 && y < map[ x ].length && y2 < map[ x2 ].length 
    )
    {
      dsl.createExitAndEntranceToRoomAndFloor( map[ x ][ y ], direction, map[ x2 ][ y2 ] );
    }  
  }

  public static Noun getDirectionFrom( Dsl dsl, int dx, int dy )
  {
    // Only steps of ±1 are recognised, dx checked first and negative dy meaning north; (0,0)
    // throws IllegalArgumentException, even before any bounds check.
    if ( dx == -1 )
    {
      return dsl.directions().west;
    }
    else if ( dx == 1 )
    {
      return dsl.directions().east;
    }
    else if ( dy == -1 )
    {
      return dsl.directions().north;
    }
    else if ( dy == 1 )
    {
      return dsl.directions().south;
    }
    else
    { 
      throw new IllegalArgumentException();
    }    
  }
}
