/*
 * Associates nouns with Coordinates through the ValueState machinery and keeps a reverse index
 * from coordinates to rooms. Each update makes a fresh state, lets setUpdatedState fill its value
 * map, and then records the containing room of every noun that has coordinates before freezing the
 * result. The static lookup climbs PositionState parents to the nearest one that holds coordinates
 * directly. New positions are only queued through the simulation and show up in the state that a
 * later updateState produces.
 */
package com.belderex.textcraft.states.coordinate;

import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.State;
import com.belderex.textcraft.states.ValueState;
import com.belderex.textcraft.states.position.PositionState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State providing a geometric association between a {@link Noun} and {@link Coordinates}.
 * Moreover, can provide the room at a given set of coordinates.
 * A noun gets its coordinates from the nearest parent (as given by
 * {@link PositionState}) that has coordinates directly.
 */
public class CoordinateState extends ValueState<Coordinates> {

	public CoordinateState() {
		super();
	}

	/**
	 * Filled only inside updateState; when two nouns share coordinates, the later put during
	 * iteration wins. ConcurrentHashMap rejects null values, so each noun with coordinates must
	 * have a containing room when the index is built.
	 */
	private final Map<Coordinates, Noun> roomFromCoordinatesMap = new ConcurrentHashMap<>();
	
	@Override
	protected Class getStateKey() {
		return CoordinateState.class;
	}

	@Override
	public State updateState(Simulation simulation) {
		CoordinateState builder = new CoordinateState();
		// The room index is built after this call so that it reflects the builder's updated value
		// map.
		setUpdatedState(simulation, builder);
		PositionState positions = PositionState.get(simulation.getCurrentFrame());
		builder.getValueMap().forEach((noun, coord) -> {
			Noun previousRoom = builder.roomFromCoordinatesMap.put(coord, positions.getContainingRoom(noun));
		});
		// Frozen only after the reverse index is complete.
		builder.setImmutable();
		return builder;
	}

	public Noun getRoomAt(double x, double y) {
		return roomFromCoordinatesMap.get(new Coordinates(x, y));
	}

	public static Coordinates get(Noun noun, Frame frame) {
		CoordinateState coordinateState = get(frame);
		// A noun without its own entry takes the coordinates of the first parent that has one,
		// such as its room; the method returns null when no parent qualifies.
		Noun parentWithCoords = PositionState.get(frame)
				.getParentSatisfying(noun, (parent, preps)-> coordinateState.getValueMap().containsKey(parent));
		if (parentWithCoords == null)
			return null;
		return coordinateState.get(parentWithCoords);
	}

	public static double getDistanceBetween(Noun object1, Noun object2, Frame frame) {
		return Coordinates.distanceBetwween(get(object1, frame), get(object2, frame));
	}

	public static CoordinateState get(Frame frame) {
		return (CoordinateState) frame.states.get(CoordinateState.class);
	}

	public static void reqeustPut(Noun noun, Coordinates coordinates,
			Simulation simulation) {
		// The pair is queued with the simulation instead of written here, because instances are
		// frozen once updateState returns.
		simulation.requestStateChange(CoordinateState.class,
				new ChangeRequest<Coordinates>(noun, coordinates));
	}
}
