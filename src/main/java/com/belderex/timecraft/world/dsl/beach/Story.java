/*
 * Schedules and runs the time-based plot of the beach survival game. createTimedEvents registers
 * updateables with the simulation, most tied to an instant computed from day 0 plus a day, hour
 * and minute offset; when they fire they post narrative notifications, wake the player, apply body
 * effects, place debris or end the game. A few updateables instead check every update and act only
 * when a condition holds, such as the player being awake, a pitch-black sky or the player standing
 * on the southern shore. The class also builds story nouns whose look or take behaviour depends on
 * the current day, and it decides between a losing swim home before day 6 and the closing pages
 * plus credits from day 6 on.
 */
package com.belderex.timecraft.world.dsl.beach;

import com.belderex.textapp.TextAppController;
import com.belderex.textcraft.commands.Command;
import com.belderex.textcraft.commands.UserAction;
import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.events.position.PlayerExaminesSurroundingsEvent;
import com.belderex.textcraft.events.position.PlayerLooksInDirectionEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.AbstractDelegatingNoun;
import com.belderex.textcraft.objects.EmptyNoun;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.player.Player;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.simulation.perception.PerceptionChannel;
import com.belderex.textcraft.states.characterbio.CharacterBioEffect;
import com.belderex.textcraft.states.characterbio.awake.AwakeState;
import com.belderex.textcraft.states.constants.Directions;
import com.belderex.textcraft.states.coordinate.CoordinateState;
import com.belderex.textcraft.states.coordinate.Coordinates;
import com.belderex.textcraft.states.goability.DefaultGoHandler;
import com.belderex.textcraft.states.position.PositionState;
import com.belderex.textcraft.states.position.PositionStateBuilder;
import com.belderex.textcraft.states.position.SpacialRelationship;
import com.belderex.textcraft.states.singleplayer.EndGameState;
import com.belderex.textcraft.states.singleplayer.WaitState;
import com.belderex.textcraft.states.sun.SunState;
import com.belderex.textcraft.states.takeable.DefaultTakeHandler;
import com.belderex.textcraft.states.takeable.TakeHandler;
import com.belderex.textcraft.states.time.TimeState;
import com.belderex.textcraft.states.updatable.DelayedUpdateable;
import com.belderex.textcraft.states.updatable.NotifyAwakePlayerUpdateable;
import com.belderex.textcraft.states.updatable.OnceOnlyUpdateable;
import com.belderex.textcraft.states.updatable.Updateable;
import com.belderex.textcraft.states.updatable.UpdateableState;
import com.belderex.textcraft.states.updatable.Updateables;
import com.belderex.timecraft.alphaisland.commands.CreditsCommand;
import com.belderex.timecraft.world.constants.Encumbrances;
import com.belderex.timecraft.world.dsl.Dsl;
import com.belderex.timecraft.world.map.alpha.AlphaMapPopulator;
import com.belderex.timecraft.world.map.alpha.AlphaWorldMapBuilder;

import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.plexus.util.StringUtils;

/**
 * Day 0 is read from the current frame's TimeState when the timed events are registered, so every
 * scheduled instant is fixed at that moment. The class also acts as a factory for story nouns
 * (trilobites, the phone, the mushroom) whose behaviour is chosen from the game day at the time
 * they are looked at or taken.
 */
public class Story extends Beach {

    public static final boolean INCLUDE_CHEATS = false;

    /**
     * Day and hour values are offsets from TimeState's day 0, the same base createTimedUpdateable
     * adds to; day 1 hour 2 is 24 + 2 = 26 hours in, which is the value
     * getTimeLapseEventHourSinceDay0 returns.
     */
    public static final int EXPLOSION_EVENT_DAY = 1;
    public static final int EXPLOSION_EVENT_HOUR = 2;

    public static final int BIRD_EVENT_DAY = 2;

    public static final int TRILOBITE_EVENT_DAY = 3;
    public static final int TRILOBITE_EVENT_HOUR = 1;

    /**
     * mushroom() clamps the day between these two values and maps MUSHROOM_START_DAY + 1 to the
     * medium form, so its switch relies on exactly one day lying between them; changing either
     * value changes which days show which form.
     */
    public static final int MUSHROOM_START_DAY = 4;
    public static final int GIANT_MUSHROOM_DAY = 6;
    
    /**
     * createPlotDebrisWashupEvents schedules both of its updateables at midnight starting on this
     * day.
     */
    public static final int DEBRIS_WAHSHUP_DAY = 5;

    /**
     * The storm window from day 5 18:00 to day 6 06:00 is 12 hours long, the same length
     * createPlotWeatherEvents uses for its repeated storm lines.
     */
    public static final int STORM_START_DAY = 5;
    public static final int STORM_START_HOUR = 18;
    public static final int STORM_END_DAY = 6;
    public static final int STORM_END_HOUR = 6;

    public static final int ORANGE_ARRIVAL_DAY = 6;

    /**
     * EndGameRoomGoHandler compares the current day index with WIN_GAME_DAY: any index below it
     * loses, any index at or above it starts the closing sequence.
     */
    public static final int WIN_GAME_DAY = 6;
    public static final int LAST_DAY = 6;

    public Story(Simulation simulation) {
        super(simulation);
    }
    
    /**
     * Hours after day 0 at which the explosion (time lapse) event happens.
     */
    public int getTimeLapseEventHourSinceDay0() { return 26; }

    /**
     * Registers every plot thread. Each helper only registers updateables and returns, so the
     * player sees nothing until the simulation updates. The intro and the star sequence check the
     * frame on each update; the other threads are tied to instants computed here from day 0.
     */
    public void createTimedEvents(Player player, AlphaMapPopulator mapPopulator) {

        createIntroEvents(player);
        createPlotWeatherEvents(player);
        createPlotGeoffAndChronocalcEvents(player);
        createPlotExplosionEvents(player);
        createPlotBirdEvents(player);
        createPlotPreOxygenAtmosphereEvents(player);
        createPlotDebrisWashupEvents(player);
        createPlotFriendPickupEvents(player);
        createStarRealignmentEvents(player);
    }

    /**
     * Ties the opening pages to the first update on which the player is awake, not to a clock
     * time. When that happens it posts the preface and the introduction as full pages, each
     * followed by a press-enter pause. It then scrolls the screen and shows the surroundings.
     */
    private void createIntroEvents(Player player) {
        String prefaceText = "A billion years before reckless mammals poisoned the air, long before dense vegetation grew up and eventually fossilized into the mechanism of their downfall, the atmosphere was very different.  "
                + "Carbon dioxide turned the sky rich orange.  "
                + "Sunlight and CO2 fed photosynthetic organsims, which produced oxygen, transforming the planet and paving the way for an inland invasion of giant mushrooms.";
        String introductionText = "Your mouth got you into this.  In college you always claimed you could pull it off.  You've been bragging about your survival skills for years, but somehow no one ever made you prove it.  Last winter, after too many drinks with your old roommates the subject came up again.  They pooled $500 that says you can't survive for seven days on Alpha Island with no equipment.  So here you are, standing on a beach at 6am under wet dreary clouds putting a plan together.\n\n"
                + "There is no way you're going to lose to those jokers.  The money will be nice, but the best part will be seeing how annoyed Geoff will be when he has to pay out.  He pitched $300 of it himself!  We get it dude, you're making good money at your new gig.  Chrono... computo... bullshit... some name you can never remember.  We're allll impressed.\n\n"
                + "Whatever.  You have way bigger problems to worry about right now.  "
                + "To the east, your friend's mainland-bound motorboat has been reduced to a speck.  "
                + "They will be back in seven days to pick you up.  "
                + "For the laughs, they wanted to drop you off with no clothes.  "
                + "To be fair, you did originally claim you could do it naked.  "
                + "You talked them down to a pair of shorts for the sake of dignity and, a cell phone so you can call them and give up if you have to.  "
                + "But that's not going to happen.\n\n"
                + "The day will only get hotter.  "
                + "Priority one is crafting some shelter.  "
                + "You won't last very long in the sun.";
        createUpdateable((noun, simulation) -> {
            Frame frame = simulation.getCurrentFrame();
            if (AwakeState.get(frame).isAwake(player)) {
                simulation.postEvent(PlayerNotificationEvent.builder()
                        .setPlayer(player)
                        .setAlwaysPerceivable(true)
                        .setMessage(prefaceText)
                        .setStyle(Event.Style.PROMINENT_PAGE)
                        .build());
                PlayerNotificationEvent.postPressEnterToContinue(player, simulation);
                simulation.postEvent(PlayerNotificationEvent.builder()
                        .setPlayer(player)
                        .setAlwaysPerceivable(true)
                        .setMessage(introductionText)
                        .setStyle(Event.Style.PROMINENT_PAGE)
                        .build());
                PlayerNotificationEvent.postPressEnterToContinue(player, simulation);
                // Fifty blank lines push the two intro pages out of view before the first in-game
                // view is printed.
                PlayerNotificationEvent.postAlwaysPerceivable(player, StringUtils.repeat("\n", 50), simulation);

                // The arrival view comes after the scroll, so it is the first thing left on
                // screen.
                createArrivalEvent(player);

                // Without this removal the whole intro would be posted again on the next update
                // while the player stays awake.
                UpdateableState.requestRemoveUpdateable(noun, simulation);
            }
        });
    }
    
    /**
     * Weather narration from day 1 to day 6. The two message helpers differ only in the flag they
     * pass to NotifyAwakePlayerUpdateable; the daytime forecasts use the DeferIfSleeping form.
     */
    private void createPlotWeatherEvents(Noun player) {
        createTimedMessageDeferIfSleeping(player, 1, 7, 0, "There isn't a cloud in the sky and the intense sun is already becoming uncomfortable.  "
                + "Today is going to be hot.  Staying hydrated will be a challenge if it doesn't rain, but shelter will help.");
        createTimedMessageDeferIfSleeping(player, 2, 7, 0, "For the third day in a row the sun beats down relentlessly with no intervening clouds for protection.  ");
        createTimedMessageDeferIfSleeping(player, 3, 7, 0, "The weather has cooled off significantly since yesterday.  "
                + "Today should be much more comfortable.  "
                + "There is a little cloud cover and a breeze.  Hopefully it will stay pleasant and mild all week.");
        createTimedMessageDeferIfSleeping(player, 4, 7, 0, "Today is even colder than yesterday, which means tonight is going to be dangerous.  "
                + "Hypothermia kills.  You need to build a fire to keep warm or it's going to be a rough night.");
        createTimedMessageDeferIfSleeping(player, 4, 9, 0, "A bitter wind is slowly building from the west.  The ocean waves have become tall and choppy.");
        createTimedMessageDeferIfSleeping(player, 4, 16, 0, "The whipping wind builds the ocean waves taller than you've seen all week, crashing hard against southern and western beaches of Alpha Island, bringing random bits of detritus with them.");
        createTimedMessageDeferIfSleeping(player, 5, 7, 0, "The cold weather trend has continued.  "
                + "Even worse, dark rain clouds are blowing in from the west.  "
                + "Ordinarily you'd look forward to rain as a source of fresh water but in this case the danger of hypothermia is very real.  "
                + "You'd better collect as much fuel as you can and build a fire before the storm hits.");
        createTimedMessageDeferIfSleeping(player, 5, 12, 0, "The storm developing in the west looks worse than you expected.  "
                + "No rain yet but the dark clouds are fast approaching.  "
                + "They cover most of the sky and the wind has picked up.");
        // From day 5 17:00 the storm-night lines switch to the OnlyIfAwake helper, which passes
        // false instead of true.
        createTimedMessageOnlyIfAwake(player, 5, 17, 0, "The wind blows hard across the ocean pushing huge black storm clouds.  "
                + "They are now nearly overhead.  You are jealous of the birds flying east toward the mainland for shelter.  Tonight is going be interesting.");
        createTimedMessageOnlyIfAwake(player, 5, 18, 5, "The storm is not shy to demonstrate its strength.  The wind blows the freezing rain horizontally into stinging bullets.");
        // Repeats the generic storm line every two hours through the night. With 12 and 2 the loop
        // runs for hour = 2, 4, 6, 8 and 10. That gives 20:05 and 22:05 on day 5 and, because
        // plusHours rolls past midnight, 00:05, 02:05 and 04:05 on day 6, all before the 05:15
        // abating message.
        int numStormHours = 12;
        int hoursBetweenGenericStormMessageRepeat = 2;
        for (int hour = hoursBetweenGenericStormMessageRepeat; hour < numStormHours - 1; hour += hoursBetweenGenericStormMessageRepeat) {
            createTimedMessageOnlyIfAwake(player, 5, 18 + hour, 5, "Intense ocean storm winds blow freezing rain horizontally.");
        }
        createTimedMessageOnlyIfAwake(player, 6, 5, 15, "Thankfully the storm is beginning to abate.  "
                + "The rain feels slightly warmer although that may be an illusion caused by the slowing of the wind.  "
                + "Grey doom to the west is slowly giving way to orange doom.");
        createTimedMessageOnlyIfAwake(player, 6, 6, 15, "To your great relief the storm appears to be running its course.  "
                + "It's still a bit cold but at least the rain is over and the wind has mostly abated.");
        // The last storm message goes back to the DeferIfSleeping helper, at day 6 07:15.
        createTimedMessageDeferIfSleeping(player, 6, 7, 15, 
                "A front of warm air pushes the storm away to the east.  "
                + "Your digits are still numb from the previous few days but the pride of having survived the worst this island has to offer makes that discomfort seem distant and irrelevant.");
    }

    /**
     * Two backstory flashbacks about the mainland lab, at 13:00 on day 0 and on day 1; the second
     * builds on the first, and their days keep them in that order.
     */
    private void createPlotGeoffAndChronocalcEvents(Player player) {
        createTimedMessageDeferIfSleeping(player, 0, 13, 0, "Chronocalc.  "
                + "That's it.  "
                + "That was the name of that lab Geoff works for.  "
                + "You always get it confused and think it involves compute-something.  "
                + "Weird how memory works: you fail to remember something and then hours later it comes to mind unbidden.\n\n"
                + "The details of their research dominated conversation the last time the crew got together.  "
                + "You didn't follow too much of it, partly because you were drunk and partly because you probably wouldn't have understood it anyway being the only non-scientist in the group.  "
                + "But they're nice people and broke it down for you pretty well.\n\n"
                + "The basic idea was actually really cool.  "
                + "They're trying to build supercomputers with what they called \"chronological micro-offset\".  "
                + "Some physicists discovered a phenomenon where they can peek into the future on a quantum scale.\n\n"
                + "The crazy layman's questions were unending when Geoff first explained this.  "
                + "\"Can I bring back my dead grandmother?\", \"Will creepy-Steve ever get married?\", \"Will Cheryl Junker be reelected to a second presidential term in 2036?\".  "
                + "Unfortunately, as explained in detail, nothing quite so exciting is possible.  "
                + "According to \"Dr. Geoffrey\" (god that guy is getting smug as he gets older) this technology is nowhere near sci-fi imaginings.  "
                + "It's more like a microscope that lets you look a few microseconds into the future of a few atoms.\n\n"
                + "Hmm.  What is that good for again?  What does that have to do with computers?  It's all pretty hazy now.  "
                + "You'll have to ask him again next time you see him.");
        createTimedMessageDeferIfSleeping(player, 1, 13, 0, "Alcohol-soaked memories are beginning to come back to you.\n\n"
                + "Chronocalc is trying to use this chronological micro-offset trick to make fast computers.  "
                + "They bought a few of the first generation research offset machines built by some physicists.  "
                + "Chinese physicists maybe?  "
                + "The thought is hazy but China sounds familiar.\n\n"
                + "It took you a while to get the concept the way they explained it to you, but in retrospect it's pretty simple.  "
                + "You think about it this way: make a computer that fits in a tiny time bubble, run a program, distort time and cheat to see the answer before it happens.  "
                + "They all objected to the term \"time bubble\" but, whatever, they're scientists.  Nitpickers.  It makes sense to you.\n\n"
                + "Geoff was saying they're literally trying to compute 2 + 2 and get 4 as their first milestone. No joke.  "
                + "Apparently they hadn't quite gotten it working yet.  "
                + "This led to lots of great jokes about how Geoff is bad at math.  "
                + "No idea how that guy can be such a successful scientist and be so bad at mental arithmetic, but he really is terrible.  "
                + "Don't let him calculate the tip.  "
                + "He'll accidentally stiff the waiter and embarrass you.");
    }
        
    /**
     * Schedules the explosion from getTimeLapseEventHourSinceDay0, so changing that hour moves all
     * three explosion updateables together. The follow-up message at day 1 04:00 is fixed and does
     * not move. The steps at +0, +5 and +15 minutes wake the player, describe the flash and then
     * turn the view east.
     */
    private void createPlotExplosionEvents(Player player) {
        ZonedDateTime day0 = TimeState.getDay0(simulation.getCurrentFrame());
        ZonedDateTime timeLapseTime = day0.plusHours(getTimeLapseEventHourSinceDay0());
        // At the explosion instant the player is pulled out of any wait and woken, with the
        // explosion as the stated reason, before the +5 minute description is posted. This step
        // removes itself after one run.
        createUpdateable(new DelayedUpdateable(timeLapseTime.toInstant(), (noun, simulation) -> {
            WaitState.requestStopWaiting(player, simulation);
            AwakeState.requestAwake(player, Nlg.literalClause("there is a massive explosion"), simulation);
            UpdateableState.requestRemoveUpdateable(noun, simulation);
        }));
        // Unlike the wake-up step, this lambda and the +15 minute one request no removal
        // themselves; each is wrapped in OnceOnlyUpdateable instead.
        createUpdateable(new DelayedUpdateable(timeLapseTime.plusMinutes(5).toInstant(), new OnceOnlyUpdateable((noun, simulation) -> 
                PlayerNotificationEvent.postProminent(player, simulation, "An intense throb of white light saturates your vision and decays into a purple tint.  "
                + "It's hard to tell if the purple is an after-effect of your own eyes or an actual phenomenon.  "
                + "For a moment you think you've been hit by lightning, but a resounding boom arrives seconds later proving ground zero is some distance away.\n\n"
                + "You look east in the direction of the thunder to see the last of a plume of purple fire dissipating into the air hundreds of meters over the mainland.  "
                + "Yours eyes slowly readapt to the darkness."))));
        // The eastward look is posted as a PlayerLooksInDirectionEvent, so the view text comes
        // from the simulation's normal look handling rather than from a string here.
        createUpdateable(new DelayedUpdateable(timeLapseTime.plusMinutes(15).toInstant(), new OnceOnlyUpdateable((noun, simulation) ->
                    PlayerLooksInDirectionEvent.post(Directions.get(simulation.getCurrentFrame()).east, player, simulation))));
        // With the default 26-hour offset this is two hours after the 02:00 explosion.
        createTimedMessageDeferIfSleeping(player, 1, 4, 0, "Concern for your friends on the mainland distracts you from your immediate survival challenges.  "
                + "From here it's hard to tell exactly where the explosion was relative to human-centric landmarks.  "
                + "To be sure it was north of Chronocalc's main lab.  "
                + "That area isn't really populated, which is somewhat reassuring.  ");
    }
    
    /**
     * Bird sightings on day 2 at 13:00, 15:00, 16:00 and 19:00, all through the DeferIfSleeping
     * helper.
     */
    private void createPlotBirdEvents(Noun player) {
        createTimedMessageDeferIfSleeping(player, 2, 13, 0, "The ocean wind blows constantly.  "
                + "Not in huffs and puffs but like a current, with everything living thing subtly fighting to maintain its position.  "
                + "To the East, two large birds circle.  "
                + "Their flight pattern is unfamiliar to you.  "
                + "At a glance it's buzzard-like but these birds make larger, slower circles.  "
                + "Maybe you're overthinking it.  "
                + "It's hard to tell how far away they are making it difficult judge scale.");
        createTimedMessageDeferIfSleeping(player, 2, 15, 0, "The birds to the East have changed their behavior.  "
                + "They're now diving, probably fishing for something.  "
                + "The two take turns rapidly gaining altitude using free energy from the wind, and then rocketing down fully submerging themselves for a few seconds before returning to the surface and taking off again.  "
                + "Definitely not buzzards.");
        createTimedMessageDeferIfSleeping(player, 2, 16, 0, "It's hard to tell if the birds are catching anything.  "
                + "They're much closer than they were an hour ago and yet still so distant and inscrutable.  "
                + "You would expect to have seen a fish by now.");
        createTimedMessageDeferIfSleeping(player, 2, 19, 0, "The birds are quite far away now.  "
                + "It looks like they're flying East toward the mainland, presumably done fishing for the day.");
    }
    
    /**
     * Sky and air descriptions that grow stronger from day 1 to day 7 and end in two body effects.
     * Arguments are day, hour and minute offsets; for example (3, 12, 20) is day 3 at 12:20.
     */
    private void createPlotPreOxygenAtmosphereEvents(Noun player) {
        createTimedMessageDeferIfSleeping(player, 1, 9, 0, "You can't help but notice that the western sky is taking on a strangely orange cast.");
        createTimedMessageDeferIfSleeping(player, 2, 9, 0, "Is the western sky more orange than it was yesterday?  It's hard to say.  It certainly looks odd though.");
        createTimedMessageDeferIfSleeping(player, 3, 9, 0, "Relative to the position of the sun in the east, the western sky glows an entirely unjustified shade of orange.  ");
        createTimedMessageDeferIfSleeping(player, 3, 12, 20, "The sun is now overhead, and the orange western horizon doesn't seem to be affected at all.  "
                + "The effect is too strange to ignore.  ");
        createTimedMessageDeferIfSleeping(player, 3, 19, 20, "As the sun sets it's lost behind illuminated tangerine haze.");
        createTimedMessageDeferIfSleeping(player, 4, 7, 0, "A vibrant spectrum of oranges reaches half way across the sky.  "
                + "Where it meets blue the colors blend smoothly but the clouds are irregular and confused as if by the shearing force of a perpendicular wind.");
        createTimedMessageDeferIfSleeping(player, 5, 9, 0, "Foreboding as they may be, what is hidden behind the black storm clouds to the west is almost more concerning to you.  "
                + "The air smells vaguely sulfurous in a way it did not even an hour ago.  "
                + "You disingenuously try to frame it to yourself as a question: \"Does the smell have anything to do with the strange sky?\"\n\n"
                + "You were never good at playing dumb.");
        createTimedMessageDeferIfSleeping(player, 5, 14, 0, "Yuck.  "
                + "The air stinks.  "
                + "When you were younger your family would take vacations to visit your uncle in western Kansas.  "
                + "Processing beets into sugar was the main industry of the town.  "
                + "In the Spring and Summer the smokestacks would spew some noxious sugary-rotten concoction into the air.  "
                + "The wind blew it into town drowning unaccustomed senses in the stink.  "
                + "Then, the wind would shift and instantly the town would smell almost normal.  "
                + "Overwhelming as it was, that beet processing plant was no match for a storm of this caliber.  "
                + "The funk would have been rapidly diffused by gale force winds.\n\n"
                + "Back then there was nowhere to run.  "
                + "Here at least you could conceivably swim east.  "
                + "Of course, you're not about to swim back yet.  "
                + "You have a bet to win.");
        createTimedMessageDeferIfSleeping(player, 5, 18, 0, "Breathing the air is disgusting.  "
                + "You'd do nearly anything for normal oxygen again.  "
                + "What does it take to get east to avoid orange funk?  "
                + "The mainland is a long ways to swim.  "
                + "It's not impossibly far but you'd want to feel tip-top before you try it.  "
                + "You certainly wouldn't be the first person to drown trying it.  "
                + "Of course a lot of them were drunk.");
        createTimedMessageDeferIfSleeping(player, 6, 9, 0, "The wind shifts and the everpresent stink becomes painful without warning.  "
                + "Breathing in burns and a dizzy headache follows, presumably causaly.");
        // From day 6 09:05, five minutes after the burning-air message, a day-time scaled bio
        // effect takes a small amount of energy. The lambda requests no removal of itself.
        createTimedUpdateable(player, 6, 9, 5, (noun, simulation) -> 
                CharacterBioEffect.dayTimeScaleBuilder(simulation).addEnergy(-0.01).build().apply(simulation, player, Nlg.literalClause("you breathe the poisonous atmosphere")));
        createTimedMessageDeferIfSleeping(player, 7, 9, 0, "The atmosphere has changed from unpleasant to unbearable.  "
                + "You become seriousy concerned that continuing to breathe it will shorten your life expectancy.  "
                + "Everything hurts.  "
                + "Chain smoking cheap cigars would me more tolerable.");
        // From day 7 09:00, at the same time as its message, the air also costs health and
        // hydration. The energy cost of -0.5 is fifty times the day 6 value of -0.01, and both use
        // the same cause clause.
        createTimedUpdateable(player, 7, 9, 0, (noun, simulation) -> 
                CharacterBioEffect.dayTimeScaleBuilder(simulation)
                .addEnergy(-0.5)
                .addHealth(-1.5)
                .addHydration(-0.5)
                .build()
                .apply(simulation, player, Nlg.literalClause("you breathe the poisonous atmosphere")));
    }

    /**
     * Pickup expectations on days 4 and 5, then prompts to swim east that grow more urgent. The
     * day 6 prompts use createMessageIfNotSwimmingHome, so a player who is asleep or already east
     * of the island when one fires does not get it.
     */
    private void createPlotFriendPickupEvents(Noun player) {
        createTimedMessageDeferIfSleeping(player, 4, 10, 0, "You keep thinking... just two more days to survive before your friends pick you up.");
        createTimedMessageDeferIfSleeping(player, 5, 10, 0, "Thank god this is the last day.  "
                + "Just make it through today and your friends will pick you up.  "
                + "They said they were coming at sunrise but knowing them it'll probably be a few hours afterward.");
        createTimedMessageDeferIfSleeping(player, 5, 18, 0, "Tonight is the last night.  "
                + "You've made it this far.  "
                + "One more night can't be that hard.  "
                + "Geoff is going to be so annoyed with you for winning this bet.  "
                + "Sure, he can afford the $300, but after so much trash talk his pride won't be able to take the hit.");
        // From day 6 06:30 each prompt checks the player's position when it fires, not when it was
        // registered.
        createMessageIfNotSwimmingHome(player, 6, 6, 30, "Here we go!  "
                + "Any minute now Geoff and the crew will show up.  "
                + "There's no sign of his boat to the east but that doesn't mean much.  "
                + "He's usually a little late and it's a fast boat.  "
                + "You can't keep the smug smile from your face.  "
                + "When you talk shit you deliver.  "
                + "Pay up suckers!");
        createMessageIfNotSwimmingHome(player, 6, 7, 30, "No boat, no Geoff, no surprise.  "
                + "Sunrise is over.  "
                + "They'd better get here soon, you don't want to breathe this nasty air for one more second.");
        createMessageIfNotSwimmingHome(player, 6, 9, 30, "Ok guys.  "
                + "Come on!  "
                + "This is horrible.  "
                + "You've tried to be patient with the escalating bizareness, but this nasty sulphurous air is the final straw.  "
                + "If they don't come soon you're seriously considering swimming for the mainland.  "
                + "It's a long way, but it's not impossible if your energy is up.");
        createMessageIfNotSwimmingHome(player, 6, 11, 30, "Your patience is running short.  "
                + "It's nearly noon and no sign of the boat.  "
                + "Your lungs burn from breathing putrid air and the optimism you had this morning about escaping is slowly replaced with nagging questions about trilobites, mushrooms, and orange skies.  "
                + "If things had gone smoothly this week you'd just shake it off.  "
                + "But thins have not gone smoothly.  "
                + "On the contrary they're only getting stranger.  "
                + "Get me out of here you jackasses!");
        createMessageIfNotSwimmingHome(player, 6, 13, 30, "Friendly time is over.  "
                + "Panic is setting in.  "
                + "\"DON'T PANIC\" echoes in your mind.  "
                + "Something you read in a guide somewhere.  "
                + "If you don't get out of here you might not make it at all.  "
                + "The mountainous mainland to the east looks more inviting with every painful breath.  "
                + "You'll have to swim.");
        createMessageIfNotSwimmingHome(player, 6, 15, 30, "Panic escalates.  "
                + "You cannot breathe another second here.  "
                + "You must swim east to avoid the atmosphere.  "
                + "You've survived long enough.  "
                + "You've proven your point.  "
                + "It's time to go home.");
        String finalPromptToSwimHome = "What are you still doing here?  "
                + "You won't live another day in this environment.  "
                + "You have to swim east to the mainland to avoid the noxious atmosphere.";
        // One prompt at half past each hour for hour 16 through 38 on day 6. That is 23
        // updateables, running from day 6 16:30 to day 7 14:30, because plusHours carries hours
        // past 23 into the next day.
        for (int hour = 16; hour < 39; hour++) {
            createMessageIfNotSwimmingHome(player, 6, hour, 30, finalPromptToSwimHome);
        }
    }
    
    /**
     * Debris arrives at midnight starting on DEBRIS_WAHSHUP_DAY in two parts: one updateable
     * places the items, and a second waits until the player sees the shore in daylight to describe
     * the change.
     */
    private void createPlotDebrisWashupEvents(Noun player) {
        // The placement runs whether or not the player is awake or nearby, and it is wrapped in
        // OnceOnlyUpdateable like the explosion follow-ups.
        createTimedUpdateable(player, DEBRIS_WAHSHUP_DAY, 0, 0, new OnceOnlyUpdateable((noun, simulation) -> {
            Frame frame = simulation.getCurrentFrame();
            CoordinateState coordinates = CoordinateState.get(frame);
            PositionState positionState = PositionState.get(frame);
            Dsl dsl = new Dsl(simulation);

            // Rooms are found by map coordinates relative to the west end of the southern beach.
            // The rooms named with 3 sit on the beach row at x offsets 0 to 4; the two named with
            // 4 sit one step further in y at offsets 1 and 2. For example, roomC4 is (westBeachX +
            // 2, southBeachY + 1).
            Noun roomA3 = coordinates.getRoomAt(AlphaWorldMapBuilder.getWestBeachX(), AlphaWorldMapBuilder.getSouthBeachY());
            Noun roomB3 = coordinates.getRoomAt(AlphaWorldMapBuilder.getWestBeachX() + 1, AlphaWorldMapBuilder.getSouthBeachY());
            Noun roomC3 = coordinates.getRoomAt(AlphaWorldMapBuilder.getWestBeachX() + 2, AlphaWorldMapBuilder.getSouthBeachY());
            Noun roomD3 = coordinates.getRoomAt(AlphaWorldMapBuilder.getWestBeachX() + 3, AlphaWorldMapBuilder.getSouthBeachY());
            Noun roomE3 = coordinates.getRoomAt(AlphaWorldMapBuilder.getWestBeachX() + 4, AlphaWorldMapBuilder.getSouthBeachY());
            Noun roomB4 = coordinates.getRoomAt(AlphaWorldMapBuilder.getWestBeachX() + 1, AlphaWorldMapBuilder.getSouthBeachY() + 1);
            Noun roomC4 = coordinates.getRoomAt(AlphaWorldMapBuilder.getWestBeachX() + 2, AlphaWorldMapBuilder.getSouthBeachY() + 1);

            // Fifteen placements across the seven rooms. Repeated calls place the result of
            // separate factory calls, so roomB3 receives sixPackRings twice and roomD3 receives
            // two chunks of chipboard.
            dsl.putInRoom(dsl.beach().resources().plasticBag("brown"), roomA3);
            dsl.putInRoom(dsl.beach().resources().driftwood(), roomA3);
            dsl.putInRoom(dsl.beach().resources().sixPackRings(), roomB3);
            dsl.putInRoom(dsl.beach().resources().sixPackRings(), roomB3);
            dsl.putInRoom(dsl.beach().tools().plasticBottle(), roomC3);
            dsl.putInRoom(dsl.beach().resources().plasticBag("clear"), roomD3);
            dsl.putInRoom(dsl.beach().resources().chunkOfRottenChipboard(), roomD3);
            dsl.putInRoom(dsl.beach().resources().chunkOfRottenChipboard(), roomD3);
            dsl.putInRoom(dsl.beach().resources().pieceOfStyrofoam(), roomE3);
            dsl.putInRoom(dsl.beach().resources().plasticBag("clear"), roomB4);
            dsl.putInRoom(dsl.beach().resources().pieceOfStyrofoam(), roomB4);
            dsl.putInRoom(dsl.beach().tools().plasticBottle(), roomB4);
            dsl.putInRoom(dsl.beach().tools().can(), roomC4);
            dsl.putInRoom(dsl.beach().resources().tangledFishingLine(), roomC4);
            dsl.putInRoom(dsl.beach().resources().sixPackRings(), roomC4);
        }));
        // Checked on each update from day 5 midnight. It returns early while the player is not
        // awake or while SunState reports night, so only a waking daytime visit can trigger the
        // description.
        createTimedUpdateable(player, DEBRIS_WAHSHUP_DAY, 0, 0, (noun, simulation) -> {
            Frame frame = simulation.getCurrentFrame();
            if (!AwakeState.get(frame).isAwake(player)) return;
            if (SunState.isNight(frame)) return;

            Coordinates playerCoord = CoordinateState.get(player, frame);
            // The beach test covers the whole southern row from westBeachX to eastBeachX
            // inclusive. The reed test covers only x offsets 1 and 2 on the next row, the same two
            // cells as roomB4 and roomC4 where debris was placed.
            boolean isOnSouthernBeach = playerCoord.y == AlphaWorldMapBuilder.getSouthBeachY() &&
                    playerCoord.x >= AlphaWorldMapBuilder.getWestBeachX() && playerCoord.x <= AlphaWorldMapBuilder.getEastBeachX();
            boolean isInReeds = playerCoord.y == AlphaWorldMapBuilder.getSouthBeachY() + 1 &&
                    playerCoord.x >= AlphaWorldMapBuilder.getWestBeachX() + 1 && playerCoord.x <= AlphaWorldMapBuilder.getWestBeachX() + 2;
            if (isOnSouthernBeach || isInReeds) {
                simulation.postEvent(PlayerNotificationEvent.builder()
                        .setStyle(Event.Style.PROMINENT)
                        .setAlwaysPerceivable(true)
                        .setPlayer(player)
                        .setMessage("The previously pristine beach is now filthy.  "
                                + "Strong wind and high waves have washed up all sorts of random debris along the southern shore.  "
                                + "Tiny shreds of black seaweed cover the sand and some larger pieces of trash have also been stranded by the tide.")
                        .build());
                // Removal sits inside the if, so the position check repeats on later updates until
                // the player is first seen on the shore by day.
                UpdateableState.requestRemoveUpdateable(noun, simulation);
            }
        });
    }
    
    /**
     * A night-sky sequence kept in an anonymous Updateable with its own state. completedStage goes
     * up by one when that stage's day rule holds and enough game time has passed since
     * lastCompletedStageTime; each stage posts one message. Nothing happens unless the sky is
     * pitch black and the player is awake.
     */
    private void createStarRealignmentEvents(Noun player) {
        createUpdateable(new Updateable() {
            // -1 = examine Ursa Major
            //  0 = examine again and Polaris location has shifted
            //  1 = check Ursa Major shape
            //  2 = Ursa Major unrecognizeable
            //  3 = notice Lisa
            int completedStage = -1;
            Instant lastCompletedStageTime = null; // set on the first dark update while the player is awake
            
            @Override
            public void update(Noun noun, Simulation simulation) {
                Frame frame = simulation.getCurrentFrame();
                Instant now = TimeState.getGameTimeInstant(frame);
                int day = TimeState.getDaySinceDay0(frame);
                int hour = TimeState.getHourOfDaySinceDay0(frame);
                int minute = TimeState.getMinuteOfDaySinceDay0(frame);
                
                if (!SunState.isPitchBlack(frame)) return; // do nothing if sun is up or in periphery (low in the sky)
                if (!AwakeState.get(frame).isAwake(player)) return;  // do nothing if player is unconscious or asleep

                // The first qualifying update only starts the clock; the 30-minute wait for the
                // first stage counts from here.
                if (lastCompletedStageTime == null) lastCompletedStageTime = now;
                
                switch(completedStage) {
                case -1 : // examine Ursa Major
                    // isBefore is strict, so more than 30 minutes must pass. For example, if the
                    // first dark update while awake comes at day 0 21:00, the first update after
                    // 21:30 can fire this stage.
                    if ((lastCompletedStageTime.plus(Duration.ofMinutes(30)).isBefore(now)) &&
                            (day < 1 || day > 1 || hour < 1 || hour > 3)) { // not on day 1 between 1am and 4am
                        PlayerNotificationEvent.postProminent(player, simulation, "Looking up at the stars you find Ursa Major and trace the line between the two stars "
                                + "forming the end of \"The Big Dipper\" to find Polaris.  "
                                + "You learned that trick probably 30 years ago and you've been doing it habitually ever since.  "
                                + "It's not particularly useful but the value for you is nostalgic.  "
                                + "The memory of your father teaching you while camping in the Rocky mountains is still vivid.");
                        // The stage and its completion time move forward together; each later
                        // stage measures its minimum gap from this instant.
                        lastCompletedStageTime = now;
                        completedStage++;
                    }
                    break;
                case 0 : // Polaris shifted
                    // Stage 0 needs day 1 from 03:00 and more than 4 hours since the first stage;
                    // if that stage fired at day 0 23:00, the earliest firing is just after day 1
                    // 03:00. Stages 0 to 3 each test for a single day, so a stage not completed
                    // during that day's darkness stays at that stage for the rest of the game.
                    if (day == 1 && hour > 2) { // only on day 1
                        if (lastCompletedStageTime.plus(Duration.ofHours(4)).isBefore(now)) {
                            PlayerNotificationEvent.postProminent(player, simulation, "Again, you follow the line of Ursa Major in search of the pole star.  "
                                    + "Polaris isn't quite where you expected.  "
                                    + "You try again, and again you miss.  "
                                    + "There is a star quite close and it must be the right one, but the geometry is off.  ");
                            lastCompletedStageTime = now;
                            completedStage++;
                        }
                    }
                    break;
                case 1 : // the big dipper shape is distorted
                    // Stage 1 needs day 1 from 04:00 and more than an hour since stage 0; stage 0
                    // at 03:10 allows stage 1 after 04:10.
                    if (day == 1 && hour > 3) { // only on day 1
                        if (lastCompletedStageTime.plus(Duration.ofHours(1)).isBefore(now)) {
                            PlayerNotificationEvent.postProminent(player, simulation, "Looking back at the odd sky, you search for an explanation for the misplaced star.  "
                                    + "Your original observations were a bit off.  "
                                    + "It's not just that Polaris is in the wrong spot.  "
                                    + "Ursa Major itself doesn't have the right proportions.  It looks a little skewed.\n\n"
                                    + "Whether the pole star has moved or whether the constellation no longer points at it is unclear.  "
                                    + "Either or both could be true.  "
                                    + "Either or both would be bizarre.");
                            lastCompletedStageTime = now;
                            completedStage++;
                        }
                    }
                    break;
                case 2 : // ursa major unrecognizeable
                    // Stage 2 runs only on day 2 and stage 3 only on day 3, each more than 2 hours
                    // after the stage before it.
                    if (day == 2) { // only on day 2
                        if (lastCompletedStageTime.plus(Duration.ofHours(2)).isBefore(now)) {
                            PlayerNotificationEvent.postProminent(player, simulation, "The constellations are now totally unrecognizeable.  "
                                    + "The stars that once formed Ursa Major are still identifiable by brightness and location but the shape is gone.  "
                                    + "The distinctive rectangle is barely convex.  "
                                    + "With no method to find it, whatever star you once thought was Polaris is lost among others of similar brightness.  "
                                    + "Orion is still almost as it was but the distinctive three star belt no longer holds a straight line.");
                            lastCompletedStageTime = now;
                            completedStage++;
                        }
                    }
                    break;
                case 3 : // notice new constellation
                    if (day == 3) { // only on day 3
                        if (lastCompletedStageTime.plus(Duration.ofHours(2)).isBefore(now)) {
                            PlayerNotificationEvent.postProminent(player, simulation, "A fairly regular zigzag pattern is beginning to emerge in a cluster of stars.  "
                                    + "Three of them are  bright and evenly spaced.  "
                                    + "Another three are dimmer stars, but their positions work out just right to make little sawteeth.  "
                                    + "Below that is a triangle with another brighter star in the center.\n\n"
                                    + "I guess every three stars makes a triangle, but still, it kind of looks like a face with spikey hair.  "
                                    + "You've definitely never seen this arrangement before.  "
                                    + "The sawteeth are too distinctive.  "
                                    + "You would have remembered them.  "
                                    + "You decide to call it \"Bart\".\n\n"
                                    + "On second thought, \"Lisa\" is a good name too and rolls off the tongue a little better.  "
                                    + "Cool!  "
                                    + "Your own constellation.  "
                                    + "You laugh to yourself: undoubtedly generations will look up at the night sky and admire constellation Lisa.  "
                                    + "The humor is somewhat spoiled by fear for the future of this bizarre changing world.");
                            lastCompletedStageTime = now;
                            completedStage++;
                        }
                    }
                    break;
                // completedStage values of 4 and above land here. The updateable stays registered
                // but does nothing.
                default :
                    // do nothing, event is complete
                }
            }
        });
    }
    
    /**
     * Builds numTrilobites fossil nouns that share one list. Each noun gets its own take handler
     * that holds on to that list, so touching any one affects every trilobite made by the same
     * call and none made by another call. A count of zero or less returns an empty list.
     */
    public List<Noun> createTrilobites(int numTrilobites) {
        List<Noun> trilobites = new ArrayList<>();
        for (int i=0; i<numTrilobites; i++) {
            Noun trilobite = trilobiteWithoutStoryLogic();
            trilobites.add(trilobite);
            // The handler does not call a default take. It posts the flee text, calls disconnect
            // on the partial position state for every trilobite in the shared list, including the
            // touched one, and schedules a follow-up thought.
            setTakeHandler(trilobite, new TakeHandler() {
                @Override
                public void handleTake(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
                    PlayerNotificationEvent.postAlwaysPerceivable(player,
                            "In an instant, your mind is scrambled by precognitive terror.\n\n"
                                    + "The trilobite fossil recoils, arching its back the moment your finger touches it's armor.  "
                                    + "A fraction of a second later its legs explosively launch it into action, scrambling it across the sand at speed.  "
                                    + "Once in the clear water it rockets away, faster, and disappears into bright reflections between patches of foamy surf.\n\n"
                                    + "What is going on?\n\n"
                                    + "You think through every giant arachnid you've ever heard of, every crab, every crustacean.  "
                                    + "Nothing fits",
                            simulation);
                    // touching one trilobite makes all of them flee
                    trilobites.forEach(partialState::disconnect);
                    String secondThoughtAboutTrilobite = "You haven't stopped thinking about the \"fossil\".\n\n"
                            + "It was definitely a live trilobite.";
                    Frame frame = simulation.getCurrentFrame();
                    // The reminder is anchored to game time from the frame current at the touch,
                    // so the two hours pass in game time.
                    Instant now = TimeState.get(frame).getGameTimeInstant();
                    // Checked from two hours after the touch, the reminder removes itself only
                    // when it finds the player awake; otherwise it stays registered and checks
                    // again on a later update, so a sleeping player gets it after waking.
                    UpdateableState.requestCreateUpdateable(simulation, new DelayedUpdateable(now.plus(Duration.ofHours(2)), (noun, laterSimulation) -> {
                            if (AwakeState.get(laterSimulation.getCurrentFrame()).isAwake(player)) {
                                PlayerNotificationEvent.postAlwaysPerceivable(player, secondThoughtAboutTrilobite, Event.Style.PROMINENT, laterSimulation);
                                UpdateableState.requestRemoveUpdateable(noun, laterSimulation);
                            }
                        }));
                }
            });
        }
        return trilobites;
    }
    
    /**
     * A plain noun with the fossil description followed by three pairs of singular and plural
     * names; createTrilobites adds the story behaviour.
     */
    private Noun trilobiteWithoutStoryLogic() {
        return new SimpleNounAutoBuilder()
                .setDescription(
                        "You've never seen a fossil this well preserved before.  "
                        + "It looks vaguely like a horsheoe crab but the pleated armor bands covering the whole body make it clear it's something different entirely.\n\n"
                        + "It's a trilobite.\n\n"
                        + "It's large like a horseshoe crab but viscerally disgusting like a silverfish.  "
                        + "At nearly 12 inches this thing is a truly nasty looking creature.  "
                        + "The way it's laying on its stomach, completely uncovered, shiny and wet from the ocean surf, it looks so alive.  ",
                        "a shiny fossil", "fossils", "a shiny trilobite fossil", "fossils", "a shiny trilobite", "trilobites")
                .build();
    }
    
    /**
     * Phone noun with two use actions and a half-hand-sized encumbrance. New action objects are
     * built for each use request from the requesting command context, so the descriptions reflect
     * the game time of that request.
     */
    public Noun cellPhone() {
        SimpleNoun obj = new SimpleNounAutoBuilder()
                .setDescription(
                        "It's a Samsung Galaxy X12.  What an awful device.  You wrapped it up to keep it from getting wet.  But honestly, you'd be just as happy thowing this piece of bloat-ware ridden junk into the ocean.",
                        "a cell phone", "phones", "a Samsung Glaxy X12 cell phone", "phones").build();
        setUse(obj, (object, context) -> {
            List<UserAction> uses = new ArrayList<>();
            uses.add(new CallFriendsAndGiveUp(context));
            uses.add(new DontGiveUp(context));
            return uses;
        });
        setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
        return obj;
    }
    
    /**
     * Give-up action. As a static nested class it has no Story instance, so each method looks the
     * story up again through a new Dsl for the context's simulation and asks whether the
     * time-lapse hour has passed.
     */
    private static final class CallFriendsAndGiveUp implements UserAction {
        private final Command.Context context;

        private CallFriendsAndGiveUp(Command.Context context) {
            this.context = context;
        }

        @Override
        public String getDescription() {
            Story story = new Dsl(context.simulation).beach().story();
            if (story.isAfterTimeLapseEvent()) {
                return "to call your friends and make sure they're safe after the explosion on the mainland";
            } else {
                return "to give up like a coward and call your friends to rescue you";
            }
        }

        @Override
        public void execute(TextAppController controller) {
            Story story = new Dsl(context.simulation).beach().story();
            // Before the explosion hour this ends the game as a loss; from that hour on the call
            // fails and play continues. With the default offset, the same action switches from
            // losing to harmless 26 hours after day 0.
            if (story.isAfterTimeLapseEvent()) {
                PlayerNotificationEvent.post(context,
                        "You turn on the cell phone.  "
                                + "After taking too long to boot it fails to find a signal.  "
                                + "You waive it around in the air to no avail.  "
                                + "The battery is fully charged.  "
                                + "Very weird considering you tested it when you first stepped off the boat and the signal was strong.  "
                                + "Despite being a very, very long swim, the mainland is close enough to get good reception.\n\n"
                                + "Was a cell tower damaged by the explosion?  "
                                + "Maybe there is a power outage.  "
                                + "Cell phone or no, you can certainly survive for seven days.  "
                                + "When Geoff and them show up I'm sure they'll explain what's going on.");
            } else {
                EndGameState.requestEndGame(context.simulation,
                        "You turn on the cell phone.  After taking too long to boot it finds a signal.  "
                                + "Navigating through your contacts you stumble across your ex-girlfriend Cindy.  "
                                + "Her family had a boat.  "
                                + "Maybe she could come get you.\n\n"
                                + "Wow you've really become soft.  "
                                + "Not only are you bailing on the bet but you're considering doing it on the sly?  "
                                + "Lame.  "
                                + "You mentally slap yourself, continue to Geoff's number, and press call.\n\n"
                                + "He answers laughing.  \"So, how's it going out there?  Need a ride buddy?\"  "
                                + "His smirk is audible.  You'll never live this down.\n\n"
                                + "You lose.\n");
            }
        }
    }
    
    /**
     * Decline action; it only posts a reply and changes no state.
     */
    private static final class DontGiveUp implements UserAction {
        private final Command.Context context;

        private DontGiveUp(Command.Context context) {
            this.context = context;
        }

        @Override
        public String getDescription() {
            return "to put the phone away, check your gonadal fortitude, and get back to the business of surviving on this sandy rock";
        }

        @Override
        public void execute(TextAppController controller) {
            PlayerNotificationEvent.post(context, "That's what I thought.");
        }
    }
    
    /**
     * Three delegate nouns, one per growth stage, created once per Story and shared by every noun
     * that mushroom() returns. Only the giant form has a separate dark description.
     */
    private final SimpleNoun babyMushroomDelegate = SimpleNoun.autoBuilder()
            .setDescription("An adorable black mushroom about four inches tall.", "a small black mushroom", "mushrooms")
            .build();
    private final SimpleNoun mediumMushroomDelegate = SimpleNoun.autoBuilder()
                .setDescription("An impressive black mushroom about 18 inches in height.  "
                        + "The complex vein structure under the cap is a rather flat grey at first glance, but after staring at it for second a patchy variation of low-saturation hues emerges.",
                "a large black mushroom", "mushrooms")
            .build();
    private final SimpleNoun giantMushroomDelegate = SimpleNoun.autoBuilder()
            .setDescription("An imposing black mushroom towering over 6 feet tall.  "
                    + "The musty smelling veins are painted in a wild patchwork of pastels.",
            "a tree-sized black mushroom", "mushrooms")
            .setDarkDescription("The musty smell of this giant mushroom is more notable than it's dark silhouette.",
            "a giant musty mushroom outline", "outlines", "mushroom", "mushrooms")
            .build();

    /**
     * Mushroom noun whose description is chosen from the current day each time it is perceived.
     * Its prominence turns on at GIANT_MUSHROOM_DAY, and takes go through MushroomTakeHandler.
     */
    public Noun mushroom() {
        AbstractDelegatingNoun noun = new AbstractDelegatingNoun() {
            @Override
            protected Noun getDelegate(Noun object, PerceptionChannel channel, Frame frame) {
                if (frame == null) return babyMushroomDelegate; // no frame: fall back to the smallest form
                int day = TimeState.getDaySinceDay0(frame);
                // Clamping to 4..6 means days 0 to 4 show the small mushroom, day 5 the large one,
                // and day 6 or later the giant one. For example, day 9 clamps to 6 and day 2
                // clamps to 4.
                day = Math.max(MUSHROOM_START_DAY, Math.min(GIANT_MUSHROOM_DAY, day));
                Noun mushroom;
                switch(day) {
                case MUSHROOM_START_DAY :
                    mushroom = babyMushroomDelegate;
                    break;
                case MUSHROOM_START_DAY + 1 :
                    mushroom = mediumMushroomDelegate;
                    break;
                case GIANT_MUSHROOM_DAY :
                    mushroom = giantMushroomDelegate;
                    break;
                default :
                    return null;
                }
                return mushroom;
            }
        };
        // The mushroom becomes prominent from GIANT_MUSHROOM_DAY on.
        setProminent(noun, (target, args, frame) -> TimeState.getDaySinceDay0(frame) >= GIANT_MUSHROOM_DAY);
        setTakeHandler(noun, new MushroomTakeHandler());
        return noun;
    }

    /**
     * Take rules tied to the day: the mushroom cannot be taken on day index 6, and both that
     * refused attempt and any successful take start the delayed touch reaction.
     */
    private static final class MushroomTakeHandler extends DefaultTakeHandler {

        @Override
        public boolean isProducible(Player player, Noun nounToTake, Noun tool, Frame frame) {
            int day = TimeState.getDaySinceDay0(frame);
            // Only day index 6 itself blocks the take; on every other day DefaultTakeHandler
            // decides.
            if (day == GIANT_MUSHROOM_DAY) {
                return false;
            } else {
                return super.isProducible(player, nounToTake, tool, frame);
            }
        }

        @Override
        public void onNotProducible(Player player, Noun nounToTake, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
            Frame frame = simulation.getCurrentFrame();
            int day = TimeState.getDaySinceDay0(frame);
            // On day 6 the refusal also counts as touching the mushroom, so the reaction starts
            // even though nothing is taken. Other days fall back to the default refusal handling.
            if (day == GIANT_MUSHROOM_DAY) {
                PlayerNotificationEvent.post(player, simulation, 
                        "You cannot take " + 
                        NounPhraseWithArticle.the(player.getPerceptionOf(nounToTake, simulation.getCurrentFrame())) + ".  " + 
                        "It is too large.");
                launchAllMushroomTouchEffects(player, simulation);
            } else {
                super.onNotProducible(player, nounToTake, tool, simulation, partialState);
            }
        }

        @Override
        public void doProduce(Player player, Noun originalNounToTake, List<Noun> producedNouns, Noun tool, Simulation simulation, PositionStateBuilder partialState) {
            // Every successful take schedules the reaction before handing production to the
            // default handler.
            launchAllMushroomTouchEffects(player, simulation);
            super.doProduce(player, originalNounToTake, producedNouns, tool, simulation, partialState);
        }
        
        /**
         * Ten minutes after a touch, a one-time delayed updateable posts the rash message and then
         * registers the poisoning updateable. Each touch schedules its own pair, so touching twice
         * registers two poison effects.
         */
        private void launchAllMushroomTouchEffects(Player player, Simulation simulation) {
            Updateables.createOneTimeDelayed(simulation, Duration.ofMinutes(10), (noun, delayedSimulation) -> {
                    PlayerNotificationEvent.post(player, delayedSimulation, "Your hand is beginning to turn red where you touched the mushroom.  "
                            + "It looks like an alergic reaction.");
                    poisonPlayer(player, delayedSimulation);
                });
        }

        /**
         * Registers an updateable that applies a day-time scaled -2.0 health effect, giving
         * touching the mushroom as the cause; the lambda never requests its own removal.
         */
        private void poisonPlayer(Player player, Simulation simulation) {
            Updateables.create(simulation, (noun, delayedSimulation) -> {
                CharacterBioEffect.dayTimeScaleBuilder(delayedSimulation)
                .addHealth(-2.0)
                .build()
                .apply(delayedSimulation, player, Nlg.literalClause("you touched the black mushroom"));
            });
        }
    }
    
    /**
     * Go handler for a room whose entry ends the game. Neither branch calls super.handleGo:
     * entering always either ends the game as a loss or starts the closing sequence.
     */
    static final class EndGameRoomGoHandler extends DefaultGoHandler {
        @Override
        public void handleGo(Noun goer, SpacialRelationship spacialRelationship, SpacialRelationship reverseSpacialRelationship, Simulation simulation,
                PositionStateBuilder partialState, Noun place) {

            Frame frame = simulation.getCurrentFrame();
            int dayNumber = TimeState.getDaySinceDay0(frame);
            // Before WIN_GAME_DAY, reaching this room by swimming loses the game. The message counts
            // days from one, so day index 0 reads as less than one full day and index 5 reads as
            // day 6.
            if (dayNumber < WIN_GAME_DAY) {
                String dayNumberLoseMessage = "";
                switch (dayNumber) {
                case 0 :
                    dayNumberLoseMessage = "You didn't even make it one full day on Alpha Island before giving up and swimming home.  Pathetic.";
                    break;
                case 1 :
                    dayNumberLoseMessage = "You gave up on day 2 and swam home.  Pitiful.";
                    break;
                case 2 :
                    dayNumberLoseMessage = "After two easy days you gave up on day 3 and swam home.  Unimpressive.";
                    break;
                case 3 :
                    dayNumberLoseMessage = "After three days you gave up on day 4 and swam home.";
                    break;
                case 4 :
                    dayNumberLoseMessage = "After four challenging days you gave up on day 5 and swam home.  Good effort.";
                    break;
                case 5 :
                    dayNumberLoseMessage = "After five difficult days you gave up on day 6 and swam home.  So close.  You just had to survive one more day to win.";
                    break;
                }
                // Every matching case wraps its day-specific line in the same beach-arrival and
                // mockery text before the loss.
                String loseMessage = "You stagger out of the water and lie down on the beach, exhausted.  "
                        + dayNumberLoseMessage + "  Your friends will mock you mercilessly.\n"
                        + "\n"
                        + "You lose.";
                EndGameState.requestEndGame(simulation, loseMessage);
                return;
            }
            launchEndGameSequence(goer, simulation);
        }
    }
    
    /**
     * Posts three full-page notifications, each followed by a press-enter pause so they are read
     * one at a time, then requests the end-game page with the credits. The call order is the page
     * order. It is static, so EndGameRoomGoHandler can call it without a Story instance.
     */
    public static void launchEndGameSequence(Noun player, Simulation simulation) {
        String arriveOnBeachMessage = "With the last of your strength you pull yourself onto the beach.\n\n"
                + "As you rub the salt water from your eyes you realize there's much more going on here than was visible from your low angle among the tall waves.  "
                + "Just beyond the first row of dunes where the vegetation begins you see an older man, 50s maybe, about 20 feet up a fig tree.  "
                + "He's standing on a sturdy limb and doesn't appear to be in any danger of falling but is clearly panicking, looking at the ground with fear.  "
                + "He must be desperate to have climbed all the way up there in a lab coat and leather dress shoes.\n\n"
                + "The situation is a bit odd and, at first, you think it would be wise to hang back and watch for a bit.  "
                + "But, maybe he needs help.  "
                + "As he wheels around wildly, looking at the ground all around him, you see the Y-shaped Chronocalc Labs emblem on the back of his coat.  "
                + "You were always convinced it was an homage to the \"Flux Capacitor\" but Geoff insists it isn't, presumably for legal reasons.  "
                + "Anyway, it's probably some coworker of his. "
                + "After the ordeal you just survived, a crazy scientist in a tree is the least of your concerns.  "
                + "You proceed up the beach.\n\n"
                + "As you climb the dunes the man finally notices you.  "
                + "He looks up from his fixation on the ground and you lock eyes.   "
                + "It IS Geoff.  "
                + "His hair is far too grey and he's gained about thirty pounds since you saw him a week ago.  "
                + "He appears easily 20 years older but it is unmistakably Geoff.\n\n"
                + "His eyes widen comically as he recognizes you, prior fears temporarily taking a backseat to surprise.  "
                + "He closes his mouth and then begins to open it again as if to speak but instead just mouths your name.  \"Shannon?\".  "
                + "You break the silence: \"Geoff?!\"  "
                + "He shakes his head vigorously, puts his finger to his lips and points down.";
        String toBeContinuedMessage = "Cresting the first row of dunes you're finally able to see the source of his fear.  "
                + "Beneath him, circling the tree is a pack of five sleek, scaled, bipedal creatures that cannot be mistaken.  "
                + "Dinosaurs, a little under a meter tall and covered in purple and yellow stripes, strut bird-like, their heads shift back and forth in rhythm with their steps to maintain balance.  "
                + "Ten year old you would know the species immediately but that wealth of apparently not-so-useless information faded a long time ago.  "
                + "Tiny Tyranosaur will do.  "
                + "Occasionally they make half-hearted attempts to scramble up the tree.  "
                + "Given their oversized, hooked claws, you assume they could easily climb the tree if they ran out of patience.\n\n"
                + "Calling out was a bad idea.  "
                + "One looks your direction and shortly the others follow its cue.  "
                + "They stand tall on their hind legs and co-orient, staring at you like murderous prairie dogs.   "
                + "After a silent moment they move in sync.  "
                + "Two return their attention to Geoff and the other three crouch down and begin to stalk, fanning out, slowly eliminating your escape options in all directions but toward the ocean.\n\n"
                + "TO BE CONTINUED...\n";
        String inTheSequelMessage = "Expect a sequel \"TextCraft II: Time Lapse\".\n\n"
                + "To be notified of updates send an email to news@updates.example.\n";
        simulation.postEvent(PlayerNotificationEvent.builder()
                .setMessage(arriveOnBeachMessage)
                .setPlayer(player)
                .setStyle(Event.Style.PROMINENT_PAGE)
                .setAlwaysPerceivable(true)
                .build());
        PlayerNotificationEvent.postPressEnterToContinue(player, simulation);
        simulation.postEvent(PlayerNotificationEvent.builder()
                .setMessage(toBeContinuedMessage)
                .setPlayer(player)
                .setAlwaysPerceivable(true)
                .setStyle(Event.Style.PROMINENT_PAGE)
                .build());
        PlayerNotificationEvent.postPressEnterToContinue(player, simulation);
        simulation.postEvent(PlayerNotificationEvent.builder()
                .setMessage(inTheSequelMessage)
                .setPlayer(player)
                .setAlwaysPerceivable(true)
                .setStyle(Event.Style.PROMINENT_PAGE)
                .build());
        PlayerNotificationEvent.postPressEnterToContinue(player, simulation);
        EndGameState.requestEndGamePage(simulation, CreditsCommand.getCredits());
    }
    
    /**
     * Turns a day, hour and minute offset into an instant counted from TimeState's day 0, then
     * registers the updateable wrapped in DelayedUpdateable on a new EmptyNoun. For example, (5,
     * 18, 5) gives day 0 plus 5 days, 18 hours and 5 minutes, and hours of 24 or more carry into
     * later days. plusDays keeps the local clock time, while plusHours and plusMinutes add exact
     * elapsed time.
     */
    private void createTimedUpdateable(Noun player, int day, int hour, int minute, Updateable updateable) {
        ZonedDateTime day0 = TimeState.getDay0(simulation.getCurrentFrame());
        setUpdateable(new EmptyNoun(), new DelayedUpdateable(day0.plusDays(day).plusHours(hour).plusMinutes(minute).toInstant(), updateable));
    }
    
    /**
     * Same scheduling as createTimedMessageOnlyIfAwake except that it passes true to
     * NotifyAwakePlayerUpdateable; the plot helpers choose between the two for each message.
     */
    private void createTimedMessageDeferIfSleeping(Noun player, int day, int hour, int minute, String message) {
        createTimedUpdateable(player, day, hour, minute, new NotifyAwakePlayerUpdateable(player, message, true));
    }

    private void createTimedMessageOnlyIfAwake(Noun player, int day, int hour, int minute, String message) {
        createTimedUpdateable(player, day, hour, minute, new NotifyAwakePlayerUpdateable(player, message, false));
    }

    /**
     * Unlike the NotifyAwakePlayerUpdateable helpers, the conditions here are written out: the
     * message is posted only if the player is awake and not east of the island when it fires.
     */
    private void createMessageIfNotSwimmingHome(Noun player, int day, int hour, int minute, String message) {
        createTimedUpdateable(player, day, hour, minute, (noun, simulation) -> {
            Frame frame = simulation.getCurrentFrame();
            if (AwakeState.get(frame).isAwake(player) && !AlphaWorldMapBuilder.isEastOfIsland(CoordinateState.get(player, frame))) {
                PlayerNotificationEvent.postProminent(player, simulation, message);
            }
            // Removal is outside the if, so the updateable is dropped after its first firing even
            // when no message was posted; a prompt missed while asleep or swimming is not posted
            // later.
            UpdateableState.requestRemoveUpdateable(noun, simulation);
        });
    }
    
    /**
     * Compares fractional elapsed hours with the whole-hour offset: with the default 26, 25.99
     * hours gives false and 26.0 gives true, so the switch happens exactly at the explosion
     * instant.
     */
    public boolean isAfterTimeLapseEvent() {
        int timeLapseHours = getTimeLapseEventHourSinceDay0();
        double currentHours = TimeState.getGameTimeElapsedHoursSinceDay0(simulation.getCurrentFrame());
        return currentHours >= timeLapseHours;
    }
    
    /**
     * Called from the intro updateable after the intro pages and the screen scroll have been
     * posted.
     */
    private void createArrivalEvent(Player player) {
        // show the player the surroundings, facing east
        PlayerExaminesSurroundingsEvent.post(player, directions().east, simulation);
        // tell the player about the help commands
        PlayerNotificationEvent.post(player, simulation, "\nType 'help' for help, 'wiki' to launch the wiki, or 'menu' to visit the main menu.\n");
    }

}
