/*
 * Renders a frame's events for one perceiver into text, in batches that each end at a blocking
 * event. startRendering loads the frame's events and prints the first batch, and continueRendering
 * prints the next batch from what is still queued. isBlocked reports whether output is still
 * pending or whether the last printed batch ended on a blocking event. Within a batch, an end-game
 * event is moved to the end, and styled events are drawn as boxes, vertically centered pages or
 * warning markers.
 */
package com.belderex.textcraft.text;

import com.belderex.textcraft.app.TextPrinter;
import com.belderex.textcraft.events.end.EndGameEvent;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.Sentences;
import com.belderex.textcraft.nlg.SimpleDocument;
import com.belderex.textcraft.simulation.Event;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.perception.Perceiver;
import com.belderex.textcraft.states.time.TimeState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.codehaus.plexus.util.StringUtils;

/**
 * Renders the events of a frame
 * Rendering might be interrupted after blocking events
 */
public final class FrameRenderer {
    /*
     * Some event types require mid-rendering interruption, which
     * means that a render operation must carry over to the
     * next time the game client asks for rendered output.
     */
    private boolean showDebug = false;
    /**
     * Text area size in columns and lines, used to size boxes and to pad prominent pages.
     */
    private final int width, height;
    private List<Event> unrenderedEvents = new ArrayList<>();
    private Frame frame = null;
    private Perceiver perceiver;
    /**
     * Records whether the last printed batch ended on a blocking event, and isBlocked falls back
     * to it once the queue is empty.
     */
    private boolean lastRenderedEventIsBlocking = false;

    public FrameRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void startRendering(Frame frame, Perceiver perceiver, TextPrinter txt) {
        // Events still queued from the previous frame are dropped, not rendered.
        if (!unrenderedEvents.isEmpty()) {
            unrenderedEvents = new ArrayList<>();
        }

        if (lastRenderedEventIsBlocking) {
            lastRenderedEventIsBlocking = false;
        }
        
        this.frame = Objects.requireNonNull(frame);
        this.perceiver = Objects.requireNonNull(perceiver);
        // The queue is a copy, so later batches remove events from it without touching
        // frame.events.
        this.unrenderedEvents.addAll(frame.events);
        continueRendering(txt);
    }

    public void continueRendering(TextPrinter txt) {
        if (unrenderedEvents.isEmpty()) {
            lastRenderedEventIsBlocking = false;
            return;
        }
        
        List<Event> eventsToRender = new ArrayList<>();
        int i;
        // Takes events up to and including the first blocking one, and if none blocks, i reaches
        // the size and the whole queue is taken. E.g. for A, B(blocking), C the batch is A, B and
        // C stays queued.
        for (i=0; i < unrenderedEvents.size(); i++) {
            eventsToRender.add(unrenderedEvents.get(i));
            if (unrenderedEvents.get(i).isBlocking()) {
                break;
            }
        }
        
        renderEvents(eventsToRender, txt);
        
        List<Event> remainingEvents = new ArrayList<>();
        // Starts just past the blocking event, and when the loop above ran to the end, i + 1
        // exceeds the size and nothing remains.
        for (int j = i + 1; j < unrenderedEvents.size(); j++) {
            remainingEvents.add(unrenderedEvents.get(j));
        }
        unrenderedEvents = remainingEvents;
    }

    private void renderEvents(List<Event> events, TextPrinter txt) {
        if (events.isEmpty()) {
            return ;
        }
        
        SimpleDocument.Builder doc = SimpleDocument.builder();
        
        // Only the first end-game event is found, and it is moved to the end of the batch so its
        // text follows everything else.
        Event finalEvent = events.stream()
            .filter(e -> e instanceof EndGameEvent)
            .findFirst()
            .orElseGet(() -> null);

        if (finalEvent != null) {
            events.remove(finalEvent);
            events.add(finalEvent);
        }
        
        for (Event event : events) {
            renderEvent(event, perceiver, doc, frame);
        }

        String renderedFrame = doc.build().toString();

        if (this.showDebug && !renderedFrame.isEmpty()) {
            // In debug mode, non-empty output is prefixed with the frame's game time.
            renderedFrame = TimeState.get(frame).getGameTimeString() + " - " + renderedFrame;
        }
        
        if (!renderedFrame.isEmpty()) {
            txt.println(renderedFrame);
        }
        
        // The last event is read after the reordering, so a moved end-game event decides the flag.
        lastRenderedEventIsBlocking = events.get(events.size() - 1).isBlocking();
    }

    public boolean isBlocked() {
        if (!unrenderedEvents.isEmpty()) {
            // Queued events count as blocked even before the caller asks for the next batch.
            return true;
        }
        return lastRenderedEventIsBlocking;
    }

    private void renderEvent(Event event, Perceiver perceiver, SimpleDocument.Builder doc, Frame frame) {
        Sentences perception = perceiver.getPerceptionOf(event, frame);
        
        // An event the perceiver gets no perception of produces no text.
        if (perception != null) {
            if (event.getStyle() == Event.Style.PROMINENT) {
                doc.appendSentencesOnNewLine(Nlg.literalSentences(renderProminently(perception.toString())));
            } else if (event.getStyle() == Event.Style.PROMINENT_PAGE) {
                doc.appendSentencesOnNewLine(Nlg.literalSentences(renderProminentPage(perception.toString())));
            } else if (event.getStyle() == Event.Style.WARNING) {
                doc.appendSentencesOnNewLine(Nlg.literalSentences(renderWarning(perception.toString())));
            } else {
                doc.appendSentencesOnNewLine(perception);
            }
        }
    }

    private String renderProminently(String text) {
        // The bar is width - 1 characters: two '+' and width - 3 dashes. Text.wrap with wrap width
        // width - 4 pads a row of up to width - 5 text characters to width - 5, and "| " and " |"
        // bring it to the same width - 1.
        String bar = "+" + StringUtils.repeat("-", width - 3) + "+" + Text.getLineSeparator();
        return Text.getLineSeparator()
            + bar
            + Text.wrap("| ", " |", width - 4, text)
            + bar;
    }

    private String renderProminentPage(String text) {
        List<String> lines = Text.wrapToLines(width - 4, text);
        int numLines = lines.size() + 2;
        // numLines counts the text lines plus the two bars, and the blank lines before and after
        // center the box. E.g. height 24 with 3 text lines gives numLines 5, 12 + 3 - 2 = 13 lines
        // above and 12 - 2 - 2 = 8 below.
        return StringUtils.repeat(Text.getLineSeparator(), height / 2 + 3 - numLines / 2) + renderProminently(text) + StringUtils.repeat(Text.getLineSeparator(), height / 2 - 2 - numLines / 2);
    }

    private String renderWarning(String text) {
        return "!! " + text + " !!";
    }
}
