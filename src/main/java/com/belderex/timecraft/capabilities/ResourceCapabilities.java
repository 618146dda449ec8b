/*
 * Holds shared capability constants for building, tool-making, fuel and clothing resources, along
 * with the small subclasses that define them. Most classes only fix a noun description and pass a
 * rank to CapabilityImpl. Burnable and Tinder add the wetness check through DryCapability, and
 * Fabric also carries an insulation heat unit. Several classes appear twice, as a 'MINOR_' or
 * cosmetic constant at rank 0.0 beside one at 1.0.
 */
package com.belderex.timecraft.capabilities;

import com.belderex.textcraft.states.capability.CapabilityImpl;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;

public final class ResourceCapabilities {
	
	/**
	 * The private constructor stops outside code from instantiating this holder of static members.
	 */
	private ResourceCapabilities() {}

	/**
	 * Rank values are handed straight to CapabilityImpl. For example, BEAM_STRUCTURE passes 1.0
	 * and MINOR_BEAM_STRUCTURE passes 0.0 for the same class.
	 */
	public static final VerticalStructure 	      MINOR_VERTICAL_STRUCTURE 				          = new VerticalStructure(0.0);
	public static final BeamStructure 				      MINOR_BEAM_STRUCTURE 						        	= new BeamStructure(0.0);
	public static final BeamStructure         		  BEAM_STRUCTURE 						                = new BeamStructure(1.0);
	public static final RoofStructure 	          MINOR_ROOF_STRUCTURE 					          = new RoofStructure(0.0);
	
	public static final BladeMaterial             BLADE_MATERIAL                                  = new BladeMaterial(1.0);
	public static final BladeMaterial             MINOR_BLADE_MATERIAL					          = new BladeMaterial(0.0);
	public static final Blade 					          BLADE 							                        = new Blade(1.0);
	public static final HandleMaterial            HANDLE_MATERIAL                                 = new HandleMaterial(0.0);
	public static final BindingMaterial		  		  COSMETIC_BINDING_MATEIRAL                       = new BindingMaterial(0.0);
	public static final BindingMaterial		  		  BINDING_MATEIRAL								        	= new BindingMaterial(1.0);
	/**
	 * Built through the constructor that takes no rank, unlike the other resource constants.
	 */
	public static final RigidWeavableMaterial     WEAVABLE_MATERIAL                               = new RigidWeavableMaterial();
	
	// The 'rank' of the Burnable and Tinder capabilities is the amount of fuel.
	public static class Burnable extends DryCapability {
		public Burnable(double fuelAmount) {super(fuelAmount, "burnable");}
		/**
		 * Reads the fuel amount straight back from the rank, so SMALL_BURNABLE_MATERIAL yields
		 * 180.
		 */
		public double getFuelAmount() {return getRank();}
	}
	/**
	 * Fuel amounts are 0.0 for plain burnable, 10.0 for tinder, and 180 and 600 for small and
	 * large. Because Burnable extends DryCapability, each of these is unsatisfied by a wet noun.
	 */
	public static final Burnable         BURNABLE_MATERIAL             = new Burnable(0.0);
	public static final Tinder           TINDER_MATERIAL               = new Tinder(10.0);
	public static final Burnable         SMALL_BURNABLE_MATERIAL       = new Burnable(180);
	public static final Burnable         LARGE_BURNABLE_MATERIAL       = new Burnable(600);
    
    public static class Fabric extends CapabilityImpl {
        /**
         * Insulation stored beside the rank; the rank-only constructor fills it with
         * FlexibleHeatUnit.createNeutral().
         */
        private final FlexibleHeatUnit insulationUnit;
        public Fabric(double rank){
            super(rank, "fabric");
            insulationUnit = FlexibleHeatUnit.createNeutral();
        }
        /**
         * Stores the given unit directly instead of the neutral default.
         */
        public Fabric(double rank, FlexibleHeatUnit insulationUnit){
            super(rank, "fabric");
            this.insulationUnit = insulationUnit;
        }
        public FlexibleHeatUnit getInsulationUnit() {return insulationUnit;}
    }

    public static final Fabric                MINOR_FABRIC_MATERIAL       = new Fabric(0.0);
    public static final Fabric                FABRIC_MATERIAL             = new Fabric(1.0);
	public static final BraCupMaterial        BRA_CUP_MATERIAL            = new BraCupMaterial();
	/**
	 * Both insulated fabrics have rank 1.0 and differ only in the three arguments passed to
	 * FlexibleHeatUnit.create.
	 */
	public static final Fabric                LIGHT_WOVEN_FABRIC_MATERIAL = createInsulatedFabricMaterial(
                                                                                FlexibleHeatUnit.create(
                                                                                    0.0,
                                                                                    1.0,
                                                                                    -0.5));
	public static final Fabric                SMALL_GAME_FUR_MATERIAL     = createInsulatedFabricMaterial(
                                                                                FlexibleHeatUnit.create(
                                                                                    1.0,
                                                                                    1.0,
                                                                                    -0.0));
    /**
     * Always builds a rank 1.0 fabric. It may be called by the fields above it, because static
     * methods are callable while static fields are being initialized.
     */
    public static final Fabric createInsulatedFabricMaterial(FlexibleHeatUnit insulationUnit){
        return new Fabric(1.0, insulationUnit);
    }

	public static final Flerovium            FLEROVIUM                 = new Flerovium();
	public static final RadioactiveFlerovium RADIOACTIVE_FLEROVIUM     = new RadioactiveFlerovium();
	
	/**
	 * Each of these classes only fixes a noun description and passes its rank through to
	 * CapabilityImpl unchanged.
	 */
	public static class VerticalStructure  extends CapabilityImpl {public VerticalStructure(double rank) {super(rank, "vertical support");}}
	public static class BeamStructure extends CapabilityImpl {public BeamStructure(double rank) {super(rank, "supporting structure");}}
	public static class RoofStructure extends CapabilityImpl {public RoofStructure(double rank) {super(rank, "roofing material");}}
	public static class BladeMaterial extends CapabilityImpl {public BladeMaterial(double rank) {super(rank, "blade material");}}
	public static class Blade extends CapabilityImpl {public Blade(double rank) {super(rank, "blade");}}
	public static class HandleMaterial extends CapabilityImpl {public HandleMaterial(double rank) {super(rank, "handle material");}}
	public static class BindingMaterial extends CapabilityImpl {public BindingMaterial(double rank) {super(rank, "binding material");}}
	public static class RigidWeavableMaterial extends CapabilityImpl {public RigidWeavableMaterial() {super("rigid weavable material");}}
	/**
	 * Keeps Burnable's fuel amount and wetness check but replaces the description with the fixed
	 * 'dry tinder', so it never reads 'dry burnable'.
	 */
	public static class Tinder extends Burnable {public Tinder(double fuelAmount) {super(fuelAmount);} @Override public String getNounDescription() {return "dry tinder";}}
    /**
     * These three classes take no rank parameter and always pass 0.0.
     */
    public static class BraCupMaterial extends CapabilityImpl {public BraCupMaterial() {super(0.0, "bra cup material");}}
	public static class Flerovium extends CapabilityImpl {public Flerovium() {super(0.0, "flerovium");}}
	public static class RadioactiveFlerovium extends CapabilityImpl {public RadioactiveFlerovium() {super(0.0, "radiocative flerovium");}}
}
