/*
 * Builds a rectangular grid of rooms by driving a MapPopulator through four full passes over every
 * cell: create rooms, place objects, link exits, then add scenery. Each pass covers the whole grid
 * and is followed by a simulation update before the next one starts, so later passes can rely on
 * every room already existing. Rooms are kept in an [x][y] array with x running east-west, and the
 * start room is read from it at (startX, startY).
 */
package com.belderex.timecraft.world.map.rendering;

import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.SinglePlayerSimulation;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.dsl.Dsl;

public class RectangularWorldMapBuilder extends WorldBuilder
{
  private final Dsl dsl;
  private final Player player;
  private final MapPopulator mapPopulator;
  private final int eastWestLength;
  private final int northSouthLength;
  private final int startX;
  private final int startY;
  /**
   * Sized eastWestLength by northSouthLength and filled by createRooms, so reading it before
   * buildWorld gives nulls.
   */
  private final Noun[][] map;
  
  public RectangularWorldMapBuilder( 
    SinglePlayerSimulation simulation, 
    MapPopulator mapPopulator,
    int eastWestLength, 
    int northSouthLength, 
    int startX,
    int startY
  )
  {
    super( simulation );
    this.dsl = new Dsl( simulation );
    this.player = simulation.player;
    this.mapPopulator = mapPopulator;
    this.eastWestLength = eastWestLength;
    this.northSouthLength = northSouthLength;
    this.startX = startX;
    this.startY = startY;
    this.map = new Noun[ this.eastWestLength ][ this.northSouthLength ];
  }
  
  public void buildWorld()
  {
    createRooms();
    this.simulation.update();
    createObjects();
    this.simulation.update();
    createExitsAndEntrances();
    this.simulation.update();
    createScenery();
    this.simulation.update();  
  }
  
  /**
   * Hands the populator its finish call, which MapPopulator expects once the map has been built,
   * then runs one more simulation update.
   */
  public void finish()
  {
    mapPopulator.finish();
    this.simulation.update();
  }

  private void createRooms()
  {
    for ( int x = 0; x < eastWestLength; x++ )
    {
      for ( int y = 0; y < northSouthLength; y++ )
      {
        this.map[ x ][ y ] = mapPopulator.createNewRoomAt( x, y );
        // Records the room's grid position (x, y) as its coordinates in the simulation.
        CoordinateState.reqeustPut( map[ x ][ y ], new Coordinates( x, y ), this.simulation );
      }
    }
  }
  
  private void createObjects()
  {
    for ( int x = 0; x < eastWestLength; x++ )
    {
      for ( int y = 0; y < northSouthLength; y++ )
      {
        mapPopulator.putObjectsInRoom( map[ x ][ y ], x, y );
      }
    }
  }

  private void createExitsAndEntrances()
  {
    for ( int x = 0; x < eastWestLength; x++ )
    {
      for ( int y = 0; y < northSouthLength; y++ )
      {
        // The whole map is passed so the populator can reach neighbouring rooms, all of which
        // exist after the first pass.
        mapPopulator.createExitsAndEntrancesAt( x, y, map );
      }
    }
  }
  
  private void createScenery()
  {
    for ( int x = 0; x < eastWestLength; x++ )
    {
      for ( int y = 0; y < northSouthLength; y++ )
      {
        mapPopulator.addScenery( map[ x ][ y ], x, y );
      }
    }
  }
  
  public Noun getStartRoom()
  {
    // Meaningful only after buildWorld; startX and startY are not range-checked, so values outside
    // the grid throw ArrayIndexOutOfBoundsException.
    return map[ startX ][ startY ];
  }
}
