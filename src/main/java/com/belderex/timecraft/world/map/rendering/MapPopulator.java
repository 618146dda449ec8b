package com.belderex.timecraft.world.map.rendering;

import com.belderex.textcraft.simulation.Noun;

/**
 * RectangularWorldMapBuilder calls these in phases over the whole grid: every room is created
 * first, then objects are placed, then exits and scenery are added, and finish runs last.
 */
public interface MapPopulator
{
  /**
   * Creates a new room object
   * 
   * NOTE - This method is only called once per (x,y).  You can't "put" objects in a room
   * here because not every room will exist at this point.
   * 
   * @param x
   * @param y
   */
  Noun createNewRoomAt( int x, int y );
  
  /**
   * Adds interactive elements to the room (e.g. chests, doors, etc.).
   * 
   * @param x and y mark where the object will be placed
   */
  void putObjectsInRoom( Noun room, int x, int y );
  
  /**
   * Add exits from room x,y to other rooms.
   * 
   * @param x
   * @param y
   * @param map can be used to access the other rooms
   */
  void createExitsAndEntrancesAt( int x, int y, Noun[][] map );
  
  /**
   * Add walls, blockers, or other scenery to the room or to neighboring rooms.
   * 
   * NOTE - This method is called after putObjectsInRoom().
   * 
   * @param room
   * @param x
   * @param y
   */
  void addScenery( Noun room, int x, int y );

  /**
   * Called once the map has been built.
   */
  void finish();
}
