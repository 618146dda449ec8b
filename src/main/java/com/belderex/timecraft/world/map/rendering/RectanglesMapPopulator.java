/*
 * Composes several MapPopulators, each owning a rectangle of the map, and forwards every callback
 * for a cell to the first added rectangle that contains it. Coordinates are shifted so each inner
 * populator sees its rectangle's top-left corner as (0,0). For exits it receives only its own
 * slice of the room map, so an inner populator cannot reach rooms across a rectangle border. Cells
 * outside every rectangle fall to a no-op populator whose room is null, while finish is forwarded
 * to every added populator.
 */
package com.belderex.timecraft.world.map.rendering;

import com.belderex.textcraft.simulation.Noun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A MapPopulator built from other MapPopulators placed in rectangular areas.
 */
public class RectanglesMapPopulator implements MapPopulator
{
  /**
   * Searched in insertion order, so where rectangles overlap the one added first wins.
   */
  private final List<RectangleAndPopulator> rectanglePopulators = new ArrayList<>();
  
  public RectanglesMapPopulator add( int left, int top, int width, int height, MapPopulator populator )
  {
    rectanglePopulators.add( new RectangleAndPopulator( new Rectangle( left, top, width, height ), populator ) );
    // Returns this so calls to add can be chained.
    return this;
  }
  
  private RectangleAndPopulator findAt( int x, int y )
  {
    for ( RectangleAndPopulator rp : rectanglePopulators )
    {
      if ( rp.rectangle.contains( x, y ) ) return rp;
    }
    return EMPTY_POPULATOR;
  }
  
  @Override
  public Noun createNewRoomAt( int x, int y )
  {
    return findAt( x, y ).createNewRoomAt( x, y );
  }

  @Override
  public void putObjectsInRoom( Noun room, int x, int y )
  {
    findAt( x, y ).putObjectsInRoom( room, x, y );
  }

  @Override
  public void createExitsAndEntrancesAt( int x, int y, Noun[][] map )
  {
    findAt( x, y ).createExitsAndEntrancesAt( x, y, map );
  }

  @Override
  public void addScenery( Noun room, int x, int y )
  {
    findAt( x, y ).addScenery( room, x, y );
  }

  @Override
  public void finish()
  {
    rectanglePopulators.forEach( rp -> rp.finish() );
  }

  /**
   * Its height is negative, so y < 0 + Integer.MIN_VALUE is false for every y and contains never
   * matches; it is only ever returned as the fallback.
   */
  private static final RectangleAndPopulator EMPTY_POPULATOR = new RectangleAndPopulator( 
    new Rectangle( 0, 0, Integer.MAX_VALUE, Integer.MIN_VALUE ),
    new MapPopulator()
    {
      @Override
      public Noun createNewRoomAt( int x, int y )
      {
        // Cells outside every rectangle get a null room, which the builder still stores in its
        // map.
        return null;
      }

      @Override
      public void putObjectsInRoom( Noun room, int x, int y )
      {
      }

      @Override
      public void createExitsAndEntrancesAt( int x, int y, Noun[][] map )
      {
      }

      @Override
      public void addScenery( Noun room, int x, int y )
      {
      }

      @Override
      public void finish()
      {
      }
    }
  );

  private static class Rectangle
  {
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    
    private Rectangle( int left, int top, int width, int height )
    {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
    }
    
    public boolean contains( int x, int y )
    {
      // Half-open bounds: Rectangle(2, 3, 4, 5) covers x 2..5 and y 3..7.
      return x >= left && x < left + width && y >= top && y < top + height;
    }
  }

  private static class RectangleAndPopulator implements MapPopulator
  {
    public final Rectangle rectangle;
    public final MapPopulator populator;
    
    private RectangleAndPopulator( Rectangle rectangle, MapPopulator populator )
    {
      this.rectangle = rectangle;
      this.populator = populator;
    }

    @Override
    public Noun createNewRoomAt( int x, int y )
    {
      // Translates to local coordinates: with left 10 and top 5, cell (12, 7) reaches the inner
      // populator as (2, 2).
      return populator.createNewRoomAt( x - rectangle.left, y - rectangle.top );
    }

    @Override
    public void putObjectsInRoom( Noun room, int x, int y )
    {
      populator.putObjectsInRoom( room, x - rectangle.left, y - rectangle.top );
    }

    @Override
    public void createExitsAndEntrancesAt( int x, int y, Noun[][] map )
    {
      // The slice's indexes match the local coordinates, so neighbours outside the rectangle look
      // off-map to the inner populator.
      populator.createExitsAndEntrancesAt( x - rectangle.left, y - rectangle.top, subMap( map, rectangle ) );
    }

    private static Noun[][] subMap( Noun[][] map, Rectangle r )
    {
      // Columns are clipped to the ones that exist: with map.length 8, left 6 and width 4, only 2
      // columns are copied, and a left of 10 gives max(0, -2) = 0 columns.
      int columns = Math.max( 0, Math.min( r.width, map.length - r.left ) );
      Noun[][] sub = new Noun[columns][];
      for ( int i = 0; i < columns; i++ )
      {
        Noun[] column = map[r.left + i];
        // Rows are clipped per column the same way: length 5, top 3 and height 4 copy rows 3 and
        // 4, while top 7 gives from = to = 5, an empty column.
        int from = Math.min( r.top, column.length );
        int to = from + Math.max( 0, Math.min( r.height, column.length - from ) );
        // copyOfRange copies the references, so the slice holds the same Noun objects as the full
        // map in a separate array.
        sub[i] = Arrays.copyOfRange( column, from, to );
      }
      return sub;
    }

    @Override
    public void addScenery( Noun room, int x, int y )
    {
      populator.addScenery( room, x -rectangle.left, y -rectangle.top );
    }

    @Override
    public void finish()
    {
      populator.finish();
    }
  }
}
