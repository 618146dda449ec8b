/*
 * Defines the craft commands for inventory items: tools (knife, axe, blade, fish trap) and
 * clothing or textile items (bra, belt, mat, woven material, hat, coat, pants). The constructor
 * creates one prototype noun for each item through the Dsl tools and clothes factories. Each
 * public method wraps a new inner delegate in a CraftCommand. Each delegate passes its prototype
 * and a capability list, sometimes with a tool capability, to InventoryItemCraftingDelegate. When
 * a command runs, craftNewNoun hands the parsed adjective and resources to the matching Dsl
 * factory. The tool delegates use the shared dsl field. The clothing delegates build a new Dsl
 * from the command's simulation.
 */
package com.belderex.timecraft.commands;

import com.belderex.textcraft.commands.AbstractCraftCommand;
import com.belderex.textcraft.commands.CraftCommand;
import com.belderex.textcraft.commands.InventoryItemCraftingDelegate;
import com.belderex.textcraft.nlg.NounPhraseWithArticle;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.Capability;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.capabilities.ToolCapabilities;
import com.belderex.timecraft.world.dsl.Dsl;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.Serializable;
import java.util.List;

/**
 * CraftCommands and CraftingDelegates.
 * 
 * It is a mistake to create a new instance of this for
 * every CraftCommand. You need a single objects for all the 
 * sub classes create.
 * 
 */
@SuppressWarnings("serial")
public final class Crafts implements Serializable{

    /**
     * Bound to the constructor's simulation; only the knife, axe, blade and fish-trap delegates
     * use it after construction.
     */
    private final Dsl dsl;
    
    /**
     * All eleven prototypes are created once here and shared by every delegate of this instance
     * for superclass setup and hints.
     */
    public Crafts(Simulation simulation){
        dsl = new Dsl(simulation);
        KNIFE_PROTOTYPE = dsl.tools().knife();
        AXE_PROTOTYPE = dsl.tools().prototypeAxe();
        BLADE_PROTOTYPE = dsl.tools().prototypeBlade();
        FISH_TRAP_PROTOTYPE = dsl.tools().prototypeFishTrap();
        BRA_PROTOTYPE = dsl.clothes().bra();
        BELT_PROTOTYPE = dsl.clothes().belt();
        MAT_PROTOTYPE = dsl.clothes().mat();
        HAT_PROTOTYPE = dsl.clothes().hat();
        COAT_PROTOTYPE = dsl.clothes().prototypeCoat();
        PANTS_PROTOTYPE = dsl.clothes().prototypePants(); 
        WOVEN_MATERIAL_PROTOTYPE = dsl.clothes().prototypeWovenMaterial(); 
    }
    
    private final Noun KNIFE_PROTOTYPE;
    /**
     * Two slots in order, blade material then handle material, both passed on to dsl.tools().knife
     * in result.resources.
     */
    private static final List<Capability> knifeResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.BLADE_MATERIAL ,
                    ResourceCapabilities.HANDLE_MATERIAL});
    
    /**
     * Every call builds a fresh delegate; the prototype it uses belongs to this Crafts instance.
     */
    public CraftCommand knife(){
        return new CraftCommand(new CraftKnifeDelegate());
    }
        private final class CraftKnifeDelegate extends InventoryItemCraftingDelegate{
            protected CraftKnifeDelegate(){
                super(KNIFE_PROTOTYPE,knifeResourceRequirements);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                // Uses the outer dsl field, so the knife is made through the simulation given to
                // the constructor.
                return dsl.tools().knife(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                // The article here is always the literal "a", not one chosen by
                // NounPhraseWithArticle.
                return "If you want to craft a "+KNIFE_PROTOTYPE.getContextFreeDescription()+" you "+
                "will need something for the blade and something for the handle.";
            }
        }
        
    private final Noun AXE_PROTOTYPE;
    
    /**
     * The first slot asks for BLADE, an already crafted blade, rather than raw blade material; the
     * hint tells the player to craft the blade separately.
     */
    private static final List<Capability> axeResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.BLADE,
                    ResourceCapabilities.HANDLE_MATERIAL,
                    ResourceCapabilities.BINDING_MATEIRAL});
    
    public CraftCommand axe(){
        return new CraftCommand(new CraftAxeDelegate());
    }
        private final class CraftAxeDelegate extends InventoryItemCraftingDelegate{
            protected CraftAxeDelegate(){
                super(AXE_PROTOTYPE,axeResourceRequirements);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                return dsl.tools().axe(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                return "If you want to craft "+ NounPhraseWithArticle.a(AXE_PROTOTYPE.getContextFreeDescription())+" you "+
                       "will need a blade, something for the handle, and something "+
                       "to bind the two together.  You will have to craft the blade "+
                       "separately.";
            }
        }
        
    private final Noun BLADE_PROTOTYPE;
        
    /**
     * A single material slot; the hammer is required separately as a tool capability.
     */
    private static final List<Capability> bladeResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.MINOR_BLADE_MATERIAL});
    
    public CraftCommand blade(){
        return new CraftCommand(new CraftBladeDelegate());
    }
        private final class CraftBladeDelegate extends InventoryItemCraftingDelegate{
            protected CraftBladeDelegate(){
                // HAMMER is the tool capability the player must use, as in the hint's "with
                // hammer" example.
                super(BLADE_PROTOTYPE,bladeResourceRequirements,
                      ToolCapabilities.HAMMER);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                return dsl.tools().blade(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                return "If you want to craft "+NounPhraseWithArticle.a(BLADE_PROTOTYPE.getContextFreeDescription())+" you "+
                	   "will need a suitable material and you will need to use a tool.  "+
                	   "For instance, 'craft damascus blade from hot iron with hammer'.";
            }
        }
    
    private final Noun FISH_TRAP_PROTOTYPE;
    
    /**
     * The same one-slot weavable requirement as the mat and woven-material recipes, so one
     * weavable resource can satisfy any of them.
     */
    private static final List<Capability> fishTrapResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.WEAVABLE_MATERIAL});
    
    public CraftCommand fishTrap(){
        return new CraftCommand(new CraftFishTrapDelegate());
    }
        private final class CraftFishTrapDelegate extends InventoryItemCraftingDelegate{
            protected CraftFishTrapDelegate(){
                super(FISH_TRAP_PROTOTYPE,fishTrapResourceRequirements);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                return dsl.tools().fishTrap(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                return "If you want to craft "+NounPhraseWithArticle.a(FISH_TRAP_PROTOTYPE.getContextFreeDescription())+" you "+
                	   "will need something you can weave.";
            }
        }
        
    private final Noun BRA_PROTOTYPE;
    
    /**
     * One slot for a cup material; the result comes from the clothes factory, not the tools
     * factory.
     */
    private static final List<Capability> braResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.BRA_CUP_MATERIAL});
    
    public CraftCommand bra(){
        return new CraftCommand(new CraftBraDelegate());
    }
        private final class CraftBraDelegate extends InventoryItemCraftingDelegate{
            protected CraftBraDelegate(){
                super(BRA_PROTOTYPE,braResourceRequirements);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                final Simulation simulation = result.context.simulation;
                // This local Dsl hides the dsl field and is bound to the simulation in the parse
                // context; every clothing delegate below does the same.
                final Dsl dsl = new Dsl(simulation);
                return dsl.clothes().bra(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                return "If you want to craft a "+BRA_PROTOTYPE.getContextFreeDescription()+" you "+
                	   "will need a suitable cup material.";
            }
        }
        
    private final Noun BELT_PROTOTYPE;
    
    /**
     * Uses the cosmetic binding capability, not the plain binding material that the axe needs.
     */
    private static final List<Capability> beltResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.COSMETIC_BINDING_MATEIRAL});
    
    public CraftCommand belt(){
        return new CraftCommand(new CraftBeltDelegate());
    }
        private final class CraftBeltDelegate extends InventoryItemCraftingDelegate{
            protected CraftBeltDelegate(){
                super(BELT_PROTOTYPE,beltResourceRequirements);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                final Simulation simulation = result.context.simulation;
                final Dsl dsl = new Dsl(simulation);
                return dsl.clothes().belt(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                return "If you want to craft a "+BELT_PROTOTYPE.getContextFreeDescription()+" you "+
                	   "will need a suitable cord material.";
            }
        }
        
    private final Noun MAT_PROTOTYPE;
        
    private static final List<Capability> matResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.WEAVABLE_MATERIAL.or(
                    ResourceCapabilities.MINOR_FABRIC_MATERIAL)});
    
    public CraftCommand mat(){
        return new CraftCommand(new CraftMatDelegate());
    }
        private final class CraftMatDelegate extends InventoryItemCraftingDelegate{
            protected CraftMatDelegate(){
                super(MAT_PROTOTYPE,matResourceRequirements);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                final Simulation simulation = result.context.simulation;
                final Dsl dsl = new Dsl(simulation);
                return dsl.clothes().mat(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                return "If you want to craft a "+MAT_PROTOTYPE.getContextFreeDescription()+" you "+
                	   "will need something you can weave.";
            }
        }
        
        private final Noun WOVEN_MATERIAL_PROTOTYPE;
            
        /**
         * The same single weavable slot as the fish trap, but the result comes from the clothes
         * factory's wovenMaterial.
         */
        private static final List<Capability> wovenMaterialResourceRequirements = 
                Arrays.asList(new Capability[]{
                        ResourceCapabilities.WEAVABLE_MATERIAL});
        
        public CraftCommand wovenMaterial(){
            return new CraftCommand(new CraftWovenMaterialDelegate());
        }
            private final class CraftWovenMaterialDelegate extends InventoryItemCraftingDelegate{
                protected CraftWovenMaterialDelegate(){
                    super(WOVEN_MATERIAL_PROTOTYPE,wovenMaterialResourceRequirements);
                }
                @Override
                public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                    final Simulation simulation = result.context.simulation;
                    final Dsl dsl = new Dsl(simulation);
                    return dsl.clothes().wovenMaterial(result.adjective, result.resources);
                }
                @Override
                public String getHint(){
                    return "If you want to craft a "+WOVEN_MATERIAL_PROTOTYPE.getContextFreeDescription()+" you "+
                    	   "will need something you can weave.";
                }
            }
            
    private final Noun HAT_PROTOTYPE;
        
    /**
     * Needs only minor fabric, while the coat and pants below need the full fabric capability.
     */
    private static final List<Capability> hatResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.MINOR_FABRIC_MATERIAL});
    
    public CraftCommand hat(){
        return new CraftCommand(new CraftHatDelegate());
    }
        private final class CraftHatDelegate extends InventoryItemCraftingDelegate{
            protected CraftHatDelegate(){
                super(HAT_PROTOTYPE,hatResourceRequirements);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                final Simulation simulation = result.context.simulation;
                final Dsl dsl = new Dsl(simulation);
                return dsl.clothes().hat(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                return "If you want to craft a "+HAT_PROTOTYPE.getContextFreeDescription()+" you "+
                	   "will need a suitable material.";
            }
        }
            
    private final Noun COAT_PROTOTYPE;
            
    /**
     * Shares FABRIC_MATERIAL with pants, so the same resource can make either one; the hint gives
     * fabric, fur or leather as examples.
     */
    private static final List<Capability> coatResourceRequirements = 
            Arrays.asList(new Capability[]{
                    ResourceCapabilities.FABRIC_MATERIAL});
    
    public CraftCommand coat(){
        return new CraftCommand(new CraftCoatDelegate());
    }
        private final class CraftCoatDelegate extends InventoryItemCraftingDelegate{
            protected CraftCoatDelegate(){
                super(COAT_PROTOTYPE,coatResourceRequirements);
            }
            @Override
            public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                final Simulation simulation = result.context.simulation;
                final Dsl dsl = new Dsl(simulation);
                return dsl.clothes().coat(result.adjective, result.resources);
            }
            @Override
            public String getHint(){
                // As with the other clothing hints, the article is the literal "a" placed before
                // the prototype's description.
                return "If you want to craft a "+COAT_PROTOTYPE.getContextFreeDescription()+" you "+
                	   "will need a material like fabric, fur, or leather.";
            }
        }
            
        private final Noun PANTS_PROTOTYPE;
            
        /**
         * One fabric slot, the same as the coat.
         */
        private static final List<Capability> pantsResourceRequirements = 
                Arrays.asList(new Capability[]{
                        ResourceCapabilities.FABRIC_MATERIAL});
        
        public CraftCommand pants(){
            return new CraftCommand(new CraftPantsDelegate());
        }
            private final class CraftPantsDelegate extends InventoryItemCraftingDelegate{
                protected CraftPantsDelegate(){
                    super(PANTS_PROTOTYPE,pantsResourceRequirements);
                }
                @Override
                public Noun craftNewNoun(final AbstractCraftCommand.ParseResult result){
                    final Simulation simulation = result.context.simulation;
                    final Dsl dsl = new Dsl(simulation);
                    // As in the coat delegate, the adjective and resources go unchanged to the
                    // clothes factory, which builds the new item.
                    return dsl.clothes().pants(result.adjective, result.resources);
                }
                @Override
                public String getHint(){
                    return "If you want to craft a "+PANTS_PROTOTYPE.getContextFreeDescription()+" you "+
                    	   "will need a material like fabric, fur, or leather.";
                }
            }
}
