/*
 * Base for crafting delegates. It holds the item prototype, an ordered list of resource
 * capabilities, an optional tool capability and the verb used in messages. validateAndCraftNewNoun
 * checks the resource count first, then each resource against its requirement, then the tool. Each
 * failure posts a player notification and makes it return null. Only when every check passes does
 * it call the subclass's craftNewNoun and announce the new item. Subclasses supply craftNewNoun
 * and the item-specific hint that is appended to count errors.
 */
package com.belderex.textcraft.commands;

import com.belderex.textcraft.events.notification.PlayerNotificationEvent;
import com.belderex.textcraft.nlg.IndependentClause;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.nlg.SingleClauseSentence;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.capability.ResourceState;
import com.belderex.textcraft.states.capability.ToolState;

import java.util.List;

public abstract class DefaultCraftingDelegateImpl implements AbstractCraftCommand.CraftingDelegate {

    private final Noun prototype;
    private final List<Capability> resourceRequirements;
    /**
     * Null means no tool is needed. The three-argument constructor sets it that way.
     */
    private final Capability toolRequirement;
    private final String craftingVerb; // like 'craft cook etc..."
    
    public List<Capability> getResourceRequirements() {
        return this.resourceRequirements;
    }

    public Capability getToolRequirement() {
        return this.toolRequirement;
    }
    
    protected DefaultCraftingDelegateImpl(Noun prototype,
                                          List<Capability> resourceRequirements,
                                          String craftingVerb) {
        this(prototype, resourceRequirements, null, craftingVerb);
    }

    protected DefaultCraftingDelegateImpl(Noun prototype,
                                          List<Capability> resourceRequirements,
                                          Capability toolRequirement, 
                                          String craftingVerb) {
        this.prototype = prototype;
        this.resourceRequirements = resourceRequirements;
        this.toolRequirement = toolRequirement;
        this.craftingVerb = craftingVerb;
    }
    
    /**
     * Hint must be tailored for the item being built.
     */
    @Override
    public abstract String getHint();

    @Override
    public Noun getPrototype() {
        return prototype;
    }

    /**
     * Called from validateAndCraftNewNoun once all requirements
     * have been met.
     */
    @Override
    public abstract Noun craftNewNoun(AbstractCraftCommand.ParseResult result);

    /**
     * Checks the resource and tool requirements, notifying the player
     * of any failure, and crafts the new noun if they are met.
     * Returns null if a requirement is not met.
     */
    @Override
    public Noun validateAndCraftNewNoun(AbstractCraftCommand.ParseResult result) {
        List<Noun> resources = result.resources;
        Simulation simulation = result.context.simulation;
        simulation.getCurrentFrame();

        // The resource count must match exactly. With two requirements, one resource gives "That's
        // not enough resources. You need 2." plus the hint. Three resources give "That's too many
        // resources." plus the hint.
        int numResourcesRequired = resourceRequirements.size();
        if (resources.size() < numResourcesRequired) {
            PlayerNotificationEvent.postAlwaysPerceivable("That's not enough resources.  You need " +
                                                          numResourcesRequired + ".  " + this.getHint(),
                                                          result.context);
            return null;
        }
        if (resources.size() > numResourcesRequired) {
            PlayerNotificationEvent.postAlwaysPerceivable("That's too many resources.  " + this.getHint(),
                                                          result.context);
            return null;
        }
        boolean didMatch = true;
        // Resources are paired with requirements by position, so the order in which the player
        // lists them matters. Every pair is checked before returning, so the player hears about
        // each insufficient resource, not just the first.
        for (int i = 0; i < numResourcesRequired; i++) {
            Noun resource = resources.get(i);
            Capability capabilityRequirement = resourceRequirements.get(i);
            if (!validateResourceRequirement(result.context, resource, capabilityRequirement)) {
                didMatch = false;
            }
        }
        if (!didMatch) {
            return null;
        }
        // The tool is checked only after all resources have passed.
        if (!validateToolRequirement(result.context, result.tool)) {
            return null;
        }

        // Create the new item
        Noun builtNoun = craftNewNoun(result);
        // Send a message about the new item
        PlayerNotificationEvent.postAlwaysPerceivable(
            "You " + craftingVerb + " " + NounPhraseWithArticle.a(builtNoun.getContextFreeDescription()) + ".",
            result.context);
        return builtNoun;
    }

    private boolean validateResourceRequirement(Command.Context context, Noun noun, Capability capability) {
        Frame frame = context.simulation.getCurrentFrame();
        Capability.Result satisfactionResult = ResourceState.get(frame).getSatisfactionResult(noun, capability, frame);
        if (!satisfactionResult.isSatisfied) {
            notifyPlayerOfInsufficientResource(noun, capability, satisfactionResult.failureReason, context);
        }
        return satisfactionResult.isSatisfied;
    }

    private boolean validateToolRequirement(Command.Context context, Noun tool) {
        // With no tool requirement, any tool, or none, is accepted.
        if (toolRequirement == null) {
            return true;
        }
        // A required tool that was not supplied gets a usage message rather than an insufficiency
        // message.
        if (tool == null) {
            notifyPlayerOfRequiredTool(toolRequirement, context);
            return false;
        }
        Frame frame = context.simulation.getCurrentFrame();
        // Tools are judged through ToolState rather than ResourceState. A failure is reported with
        // the same message format as a resource failure.
        Capability.Result result = ToolState.get(frame).getSatisfactionResult(tool, toolRequirement, frame);
        if (result.isSatisfied == false) {
            notifyPlayerOfInsufficientResource(tool, toolRequirement, result.failureReason, context);
            return false;
        }
        return true;
    }
    
    private void notifyPlayerOfInsufficientResource(Noun noun,
                                                    Capability requirement,
                                                    IndependentClause failureReason,
                                                    Command.Context context) {
        Frame frame = context.simulation.getCurrentFrame();
        NounPhrase craftable = prototype.getContextFreeDescription();
        // The message reads like "a stick is an insufficient <requirement> to craft a
        // <prototype>". " because <reason>" is appended when a reason is given, and the whole text
        // is then formatted as one sentence.
        String message =
            NounPhraseWithArticle.a(noun.getDefaultPerception(frame)) + " is an insufficient " +
            requirement.getNounDescription() + " " +
            "to " + craftingVerb + " " +
            NounPhraseWithArticle.a(craftable);
        if (failureReason != null) {
            message = message + " because " + failureReason;
        }
        String formattedMessage = SingleClauseSentence.create(Nlg.literalClause(message)).toString();
        PlayerNotificationEvent.post(context, formattedMessage);
    }

    private void notifyPlayerOfRequiredTool(Capability toolRequirement, Command.Context context) {
        NounPhrase craftable = prototype.getContextFreeDescription();
        String requiredTool = toolRequirement.getNounDescription();
        // States the kind of tool needed and spells out the full command syntax with the item's
        // name filled in.
        String message =
            "To " + craftingVerb + " " + NounPhraseWithArticle.a(craftable) + " requires a tool that can be used as a " +
            requiredTool + ": " +
            "'craft " + craftable + " from <resources> with <tool>'.";
        String formattedMessage = Nlg.literalSentences(message).toString();
        PlayerNotificationEvent.post(context, formattedMessage);
    }

}
