/*
 * Produces wiki Object template text for a noun, reading its resource and tool capabilities and
 * its encumbrance from the Frame given at construction. For a crafting delegate it renders the
 * prototype noun the same way and fills the recipe from the crafting requirements.
 */
package com.belderex.textcraft.wiki;

import com.belderex.textcraft.commands.AbstractCraftCommand;
import com.belderex.textcraft.commands.DefaultCraftingDelegateImpl;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.textcraft.states.capability.ResourceState;
import com.belderex.textcraft.states.capability.ToolState;
import com.belderex.textcraft.states.encumbrance.EncumbranceState;

public final class WikiRenderer {
    private final Frame frame;
    
    public WikiRenderer(Frame frame) {
        this.frame = frame;
    }
    public String getWikiDesciption(Noun noun) {
        return getWikiTemplate(noun).render();
    }
    public String getWikiDesciption(AbstractCraftCommand.CraftingDelegate delegate) {
        // Only DefaultCraftingDelegateImpl is supported; any other delegate fails this cast with
        // ClassCastException.
        DefaultCraftingDelegateImpl craft = (DefaultCraftingDelegateImpl) delegate;
        ObjectTemplate wikiTemplate = getWikiTemplate(craft.getPrototype());
        // Each resource requirement is followed by a space, then the tool if there is one.
        // Resources A and B with tool T give "A B T"; without a tool, a trailing space remains.
        StringBuilder recipe = new StringBuilder();
        for (Capability c : craft.getResourceRequirements()) {
            recipe.append(c).append(" ");
        }
        Capability toolRequirement = craft.getToolRequirement();
        if (toolRequirement!=null) {
            recipe.append(toolRequirement);
        }
        wikiTemplate.recipe = recipe.toString();
        return wikiTemplate.render();
    }
    private ObjectTemplate getWikiTemplate(Noun noun) {
        String capabilitiesString = ResourceState.get(frame).getCapabilities(noun).toString();
        String toolsString = ToolState.get(frame).getCapabilities(noun).toString();
        ObjectTemplate obj = new ObjectTemplate();
        obj.name = NounPhraseWithArticle.a(noun.getContextFreeDescription()).toString();
        // Drops the first and last characters of the string form, so a bracketed list such as "[x,
        // y]" becomes "x, y".
        obj.resource = capabilitiesString.substring(1, capabilitiesString.length() -1);
        obj.tool = toolsString.substring(1, toolsString.length()-1);
        obj.encumbrance = EncumbranceState.get(noun, frame);
        return obj;
    }
}
