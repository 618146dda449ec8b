/*
 * Builds a grid of rooms from per-cell "paint" that subclasses lay down through the protected
 * arrays and helpers before the map builder runs. Each MapPopulator callback looks up the entry
 * stored for its cell, so x and y must lie inside xLength by yLength. Rooms are linked to all four
 * neighbours, and objects are placed through delayed updateables keyed to a game day and hour
 * rather than put in directly.
 */
package com.belderex.timecraft.world.map.rendering;

import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.updatable.DelayedUpdateable;
import com.belderex.textcraft.states.updatable.PutObjectInRoomUpdateable;
import com.belderex.textcraft.worldbuilder.WorldBuilder;
import com.belderex.timecraft.world.dsl.Dsl;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

/**
 * This class populates a rectangular map.
 * 
 * Place a "paint" onto the map in which you select a MapRoomCreator that will create the rooms and
 * a RoomPopulator that places an object inside the room.  Note that you only select ONE MapRoomCreator,
 * but you can choose a sequence of RoomPopulators that will all be places inside the room.
 * 
 * Open exits and entrances are created between each room and its four neighbors.
 */
public class PaintedMapPopulator extends WorldBuilder implements MapPopulator
{
  protected final Dsl dsl;
  
  protected final int xLength;
  protected final int yLength;
  /**
   * Indexed [x][y]; every cell must be painted before the map is built, because createNewRoomAt
   * calls the stored creator without a null check.
   */
  protected final MapRoomCreator[][] roomCreatorMap;
  /**
   * A null entry means the room at that cell gets no objects.
   */
  protected final RoomPopulator[][] roomPopulatorMap;
  /**
   * Run from addScenery, which the builder calls after every room has had its objects; null means
   * no scenery.
   */
  protected final RoomPopulator[][] sceneryPopulatorMap;
  
  public PaintedMapPopulator( Simulation simulation, int xLength, int yLength )
  {
    super( simulation );
    this.dsl = new Dsl( simulation );
    this.xLength = xLength;
    this.yLength = yLength;
    this.roomCreatorMap = new MapRoomCreator[ xLength ][ yLength ];
    this.roomPopulatorMap = new RoomPopulator[ xLength ][ yLength ];
    this.sceneryPopulatorMap = new RoomPopulator[ xLength ][ yLength ];
  }
  
  @Override
  public Noun createNewRoomAt( int x, int y )
  {
    return this.roomCreatorMap[ x ][ y ].create( x, y );
  }

  @Override
  public void putObjectsInRoom( Noun room, int x, int y )
  {
    RoomPopulator populator = this.roomPopulatorMap[ x ][ y ];
    if ( populator == null ) return;
    populator.populate( room, x, y );
  }

  @Override
  public void createExitsAndEntrancesAt( int x, int y, Noun[][] map )
  {
    // Util checks each offset against the map bounds, so a corner room such as (0,0) only gets its
    // south and east links.
    Util.createOpenExitsAndEntrances( dsl, x, y, 0, -1, map );
    Util.createOpenExitsAndEntrances( dsl, x, y, 0,  1, map );
    Util.createOpenExitsAndEntrances( dsl, x, y, 1,  0, map );
    Util.createOpenExitsAndEntrances( dsl, x, y, -1, 0, map );  
  }

  @Override
  public void addScenery( Noun room, int x, int y )
  {
    RoomPopulator populator = this.sceneryPopulatorMap[ x ][ y ];
    if ( populator == null ) return;
    populator.populate( room, x, y );
  }

  @Override
  public void finish()
  {
  }

  //
  // UTILITIES
  //
  
  protected RoomPopulator populate( Noun noun )
  {
    // Uses game time at day 0, hour 0 as the moment the placement update is due.
    return delayedPopulate( noun, 0, 0 );
  }
  
  protected RoomPopulator delayedPopulate( Noun noun, int day, int hour )
  {
    // The supplier returns the same reference every time, so every room painted with this
    // populator receives the same Noun instance.
    return delayedPopulate( () -> noun, day, hour );
  }

  /**
   * The supplier is called once per populated room, when populate runs, so a factory supplier
   * gives each room its own object.
   */
  protected RoomPopulator delayedPopulate( Supplier<Noun> nounProducer, int day, int hour )
  {
    return new RoomPopulator() {
      @Override
      public void populate( Noun room, Integer x, Integer y )
      {
        // The current frame is passed to TimeState.getGameTimeAt to turn the day and hour into a
        // game time.
        final Frame frame = PaintedMapPopulator.this.simulation.getCurrentFrame();
        // A fresh EmptyNoun per call is the key handed to setUpdateable, so each populate call
        // registers under its own token.
        final EmptyNoun updateToken = new EmptyNoun();
        
        DelayedUpdateable delayedPopulateUpdate = new DelayedUpdateable(
          TimeState.getGameTimeAt( day, hour, frame ),
          new PutObjectInRoomUpdateable(
            updateToken,
            nounProducer.get(),
            room
          )
        );
          
        dsl.setUpdateable( updateToken, delayedPopulateUpdate );
      }
    };
  }
  
  /**
   * Each matching cell is simply reassigned, so a later paint overwrites an earlier one where they
   * overlap, and cells the predicate rejects keep their old creator.
   */
  protected void paintWithPredicate( BiPredicate<Integer, Integer> predicate, MapRoomCreator creator )
  {
    for ( int x = 0; x < xLength; x++ )
    {
      for ( int y = 0; y < yLength; y++ )
      {
        if ( predicate.test( x, y ) )
        {
          this.roomCreatorMap[ x ][ y ] = creator;
        }
      }
    }
  }
  
  protected void paintVerticalLine( int x, MapRoomCreator creator )
  {
    // Paints the whole column at x, every y from 0 to yLength - 1.
    paintWithPredicate( (xx,yy) -> xx == x, creator );
  }
  
  protected MapRoomCreator chooseRandom( MapRoomCreator... creators )
  {
    // Picks once, when called; the chosen creator is then reused for every cell it is painted on
    // rather than being picked again per cell.
    return creators[ simulation.getRandom().nextInt( creators.length ) ];
  }
}
