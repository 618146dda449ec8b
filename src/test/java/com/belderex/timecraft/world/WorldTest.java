/*
 * Runs the simulation directly, with no parser or controller, on the inherited test simulation,
 * with a player built by DefaultPlayerBuilder in one room. runUntil advances frame by frame and
 * records each event the player perceives, prefixed by the game hour it happened, so the tests can
 * check both what is said and when: the storm's start and end, how often a bio message repeats,
 * and how long a second wait lasts.
 */
package com.belderex.timecraft.world;

import com.belderex.testutils.TestBase;
import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.commands.WaitCommand;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.textcraft.states.characterbio.energy.EnergyState;
import com.belderex.textcraft.states.singleplayer.WaitState;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.weather.WeatherState;
import com.belderex.timecraft.world.player.DefaultPlayerBuilder;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The simulation's rules on an empty Alpha Island frame, with the player built by the default
 * player builder in one room.
 */
class WorldTest extends TestBase {

    private Noun room;

    @BeforeEach
    void buildPlayerInRoom() {
        // The first update records the room's floor before the builder places the player, as
        // TutorialWorldBuilder does; the second applies the builder's change requests.
        room = createRoom(createFloor());
        simulation.update();
        new DefaultPlayerBuilder(simulation).buildPlayer(player, room);
        simulation.update();
    }

    private double hours() {
        return TimeState.getGameTimeElapsedHoursSinceDay0(simulation.getCurrentFrame());
    }

    /** Runs until the game hour is reached, collecting "hour: message" for what the player is told. */
    private List<String> runUntil(double hour, Runnable eachFrame) {
        List<String> messages = new ArrayList<>();
        // Stops at the first frame at or past the hour, so it may overshoot by up to one frame's
        // step.
        while (hours() < hour) {
            eachFrame.run();
            simulation.update();
            Frame frame = simulation.getCurrentFrame();
            for (Event event : frame.events) {
                // A null result means the player does not perceive this event.
                Sentences message = event.asPerceivedBy(player, frame, PerceptionChannel.DEFAULT);
                if (message != null)
                    messages.add(hours() + ": " + message);
            }
        }
        return messages;
    }

    private static long count(List<String> messages, String text) {
        return messages.stream().filter(message -> message.contains(text)).count();
    }

    private static double hourOf(List<String> messages, String text) {
        String message = messages.stream().filter(m -> m.contains(text)).findFirst().orElseThrow();
        // The hour before the first colon is parsed back, e.g. "138.0: It is beginning to rain."
        // gives 138.0; orElseThrow fails the test when the text never appeared.
        return Double.parseDouble(message.substring(0, message.indexOf(':')));
    }

    @Test
    void theStormRainsOnThePlayerFromDayFiveEveningToDaySixMorningAndIsColderThanDayOne() {
        // Hour 36 is noon of day one, taken as the warm baseline.
        runUntil(24 + 12, () -> { });
        double dayOneNoon = WeatherState.getAirTemperatureAt(room, simulation.getCurrentFrame()).getValue();
        // The storm starts on day 5 at 18:00, i.e. 5 * 24 + 18 = 138, so stopping at 137.9 must
        // show no rain yet.
        List<String> beforeStorm = runUntil(137.9, () -> { });
        assertEquals(0, count(beforeStorm, "rain"), beforeStorm.toString());

        List<String> storm = runUntil(150.2, () -> {
            // Hour 143 lies inside the storm, which must be over 3 colder than day one's noon; the
            // 0.02 window catches the frames near that hour.
            if (Math.abs(hours() - 143) < 0.02)
                assertTrue(WeatherState.getAirTemperatureAt(room, simulation.getCurrentFrame()).getValue() < dayOneNoon - 3);
        });
        assertEquals(138, hourOf(storm, "It is beginning to rain."), 0.05);
        assertTrue(count(storm, "It is raining.") > 0, storm.toString());
        // The rain ends at 6 * 24 + 6 = 150.
        assertEquals(150, hourOf(storm, "The rain has stopped."), 0.05);
    }

    @Test
    void poisonousAirPostsTheTiredMessageAtItsRepeatRateNotEveryFrame() {
        // The player is already tracked, so this lowers energy from full rather than setting it,
        // leaving the per-frame drain below to cross into tired within the hour.
        EnergyState.requestChangeWithoutCause(player, -0.6, simulation);
        List<String> messages = runUntil(hours() + 1, () -> CharacterBioEffect.dayTimeScaleBuilder(simulation)
                .addEnergy(-0.01).build()
                .apply(simulation, player, Nlg.literalClause("you breathe the poisonous atmosphere")));
        // The effect is applied on every frame, yet each message must appear only once over the
        // hour.
        assertEquals(1, count(messages, "You become tired because you breathe the poisonous atmosphere."), messages.toString());
        assertEquals(1, count(messages, "You are tired."), messages.toString());
    }

    private void typeWait(int hours) {
        // Parses the input the way the parser does, then runs its first action directly.
        new WaitCommand().parse(new String[] { "wait", "" + hours }, new Command.Context(player, simulation))
                .actions.get(0).execute(null);
    }

    @Test
    void aNewWaitLastsItsHoursAfterAnInterruptedOne() {
        typeWait(4);
        // The first wait is stopped after one of its four hours.
        runUntil(hours() + 1, () -> { });
        WaitState.requestStopWaiting(player, simulation);
        simulation.update();
        typeWait(4);
        double start = hours();
        // Running a tenth of an hour first lets the new wait take hold, so the loop below does not
        // end before it starts.
        runUntil(start + 0.1, () -> { });
        while (WaitState.get(simulation.getCurrentFrame()).isWaiting(player))
            simulation.update();
        // The second wait lasts its full 4 hours, not the 3 left over from the interrupted one;
        // 0.1 allows for the frame steps.
        assertEquals(4, hours() - start, 0.1);
    }
}
