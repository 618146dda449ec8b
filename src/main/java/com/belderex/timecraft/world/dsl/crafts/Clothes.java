/*
 * Builds clothing and fabric items as simulation nouns, each with its text descriptions,
 * encumbrance and, for most, a wearable category. Descriptions name the optional adjective and
 * only the first resource's material; a null resource list gives a generic "simple" description.
 * Insulation is derived in a fixed order: read the first resource's fabric capability instances in
 * the current frame, fold their insulation units together, scale by a per-category multiplier and
 * a fraction, then set the temperature filter and wearable category. No-argument factories pass
 * null adjective and resources, so they get generic text and no derived insulation.
 */
package com.belderex.timecraft.world.dsl.crafts;

import com.belderex.textcraft.nlg.AdjectivePhrase;
import com.belderex.textcraft.nlg.Nlg;
import com.belderex.textcraft.nlg.NounMatchingSingularAndPlural;
import com.belderex.textcraft.nlg.NounPhrase;
import com.belderex.textcraft.nlg.NounPhraseWithAlternatePlural;
import com.belderex.textcraft.nlg.NounPhraseWithPrepositionalPhrase;
import com.belderex.textcraft.nlg.Prepositions;
import com.belderex.textcraft.nlg.SimpleNounAutoBuilder;
import com.belderex.textcraft.objects.SimpleNoun;
import com.belderex.textcraft.simulation.Frame;
import com.belderex.textcraft.simulation.Noun;
import com.belderex.textcraft.simulation.Simulation;
import com.belderex.textcraft.states.capability.ResourceState;
import com.belderex.textcraft.states.temperature.FlexibleHeatUnit;
import com.belderex.textcraft.states.wearabililty.WearableCategory;
import com.belderex.timecraft.capabilities.ResourceCapabilities;
import com.belderex.timecraft.world.constants.Encumbrances;
import com.belderex.timecraft.world.dsl.Dsl;

import java.util.List;
import java.util.stream.Collectors;

public class Clothes extends Dsl {

	public Clothes(Simulation simulation) {
		super(simulation);
	}

	public Noun hat() {
		return hat(null, null);
	}

	/**
	 * A null resource list makes the insulation step return early, so such a hat keeps only its
	 * shade factor and headwear wearability.
	 */
	public Noun hat(AdjectivePhrase adjective, List<Noun> resources) {
		Noun obj = createSimpleOneResourceNoun("hat", "hats", adjective, resources, true);
		setEncumbrance(obj, Encumbrances.HAND_SIZED);
		makeWearable(obj, WearableCategory.HEADWEAR);
		makeProvidePartialShade(obj, 0.8);
		makeInsulatingClothing(obj, resources, WearableCategory.HEADWEAR);
		return obj;
	}

	public Noun bra() {
		return bra(null, null);
	}

	public Noun bra(AdjectivePhrase adjective, List<Noun> resources) {
		Noun obj = createSimpleOneResourceNoun("bra", "bras", adjective, resources, true);
		setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
		makeWearable(obj, WearableCategory.TORSO);
		return obj;
	}

	public Noun belt() {
		return belt(null, null);
	}

	public Noun belt(AdjectivePhrase adjective, List<Noun> resources) {
		Noun obj = createSimpleOneResourceNoun("belt", "belts", adjective, resources, true);
		setEncumbrance(obj, Encumbrances.HALF_HAND_SIZED);
		makeWearable(obj, WearableCategory.BELT);
		return obj;
	}

	/**
	 * The shorts take no resources, so their insulation unit is given directly: the PANTS
	 * multiplier 0.3 times the fraction 0.5 scales it by 0.15 overall.
	 */
	public Noun khakiShorts() {
		SimpleNoun obj = new SimpleNounAutoBuilder()
				.setDescription("A pair of beat up khaki shorts.  They're pretty much your uniform these days.",
						"a pair of khaki shorts", "shorts")
				.build();
		setEncumbrance(obj, Encumbrances.HAND_SIZED);
		makeWearable(obj, WearableCategory.PANTS);
		addResourceCapability(obj, ResourceCapabilities.TINDER_MATERIAL);
		addResourceCapability(obj, ResourceCapabilities.MINOR_FABRIC_MATERIAL);
		setTemperatureFilter(obj, FlexibleHeatUnit.createFlexible(-0.5, 0.5));
		makeInsulatingPartialClothing(obj, WearableCategory.PANTS, 0.5, FlexibleHeatUnit.create(0, 1, -0.5));
		return obj;
	}
	
	public Noun mat() {
		return mat(null, null);
	}

	/**
	 * With resource material "grass", a null adjective gives the short form "a grass mat", while
	 * the adjective "big" gives "a big mat".
	 */
	public Noun mat(AdjectivePhrase adjective, List<Noun> resources) {
		boolean includeMaterial = adjective == null; // The material is left out of the short description when an adjective is given
		Noun obj = createSimpleOneResourceNoun("mat", "mats", adjective, resources, includeMaterial);
		setEncumbrance(obj, Encumbrances.LIGHT_AND_LONG);
		return obj;
	}

	public Noun prototypeWovenMaterial() {
		return wovenMaterial(null, null);
	}

	public Noun wovenMaterial(AdjectivePhrase adjective, List<Noun> resources) {
		// The adjective is padded with spaces on both sides so it joins words directly: null gives
		// "A patch", while "small" gives "A small patch".
		String _adjective_ = adjective == null ? " " : " " + adjective.toString() + " ";
		Noun obj;
		if (resources == null) {
			obj = new SimpleNounAutoBuilder()
					.setDescription("A woven material.", "a woven material", "materials")
					.build();
		} else {
			// Only the first resource names the material, and a non-null empty list fails at
			// get(0).
			String _material_ = resources.get(0).getContextFreeDescription().toString();
			String verbose = "A" + _adjective_ + "patch of woven " + _material_ + ".";
			NounPhrase nonPluralFormDescription = Nlg.autoNounPhrase(_adjective_ + "woven " + _material_, "materials", "woven " + _material_ + " material", "materials");
			// The plural form reads as "patches of woven X", built as a prepositional phrase and
			// forced to plural number.
			NounPhrase pluralFormDescription
				= NounPhraseWithPrepositionalPhrase.builder()
					.setBaseNounPhrase(Nlg.autoNounPhrase("a" + _adjective_ + "patch", "patches"))
					.setPreposition(Prepositions.of)
					.setObjectOfPreposition(Nlg.autoNounPhrase("woven " + _material_, _material_))
					.setMatchAsObjectOfPreposition(false)
					.build()
				.as(com.belderex.textcraft.nlg.Number.Plural);
			// Pairs the singular phrase with the "patches of" phrase, so plural references use the
			// latter.
			NounPhraseWithAlternatePlural shortForm = new NounPhraseWithAlternatePlural(nonPluralFormDescription, pluralFormDescription);
			obj = new SimpleNounAutoBuilder()
					.setDescription(Nlg.literalSentences(verbose),
							shortForm)
					.build();
		}
		setEncumbrance(obj, Encumbrances.LARGER_THAN_HAND_SIZED);
		addResourceCapability(obj, ResourceCapabilities.MINOR_FABRIC_MATERIAL);
		return obj;
	}
	
	/**
	 * Gives only a plain description, with no encumbrance, wearability or insulation.
	 */
	public Noun prototypeCoat() {
		SimpleNoun obj = new SimpleNounAutoBuilder()
				.setDescription("A coat.", "a coat", "coats")
				.build();
		return obj;
	}

	public Noun coat(AdjectivePhrase adjective, List<Noun> resources) {
		Noun obj = createSimpleOneResourceNoun("coat", "coats", adjective, resources, true);
		makeInsulatingClothing(obj, resources, WearableCategory.TORSO);
		setEncumbrance(obj, Encumbrances.LARGER_THAN_HAND_SIZED);
		return obj;
	}

	public Noun prototypePants() {
		// Unlike the other prototypes, this one is wrapped in NounMatchingSingularAndPlural around
		// the "pair of pants" description.
		return new NounMatchingSingularAndPlural(new SimpleNounAutoBuilder().setDescription("A pair of pants.", "a pair of pants", "pants").build());
	}
	
	public Noun pants(AdjectivePhrase adjective, List<Noun> resources) {
		Noun obj = createSimpleOneResourceNoun("pair of pants", "pants", adjective, resources, true);
		setEncumbrance(obj, Encumbrances.LARGER_THAN_HAND_SIZED);
		makeInsulatingClothing(obj, resources, WearableCategory.PANTS);
		return obj;
	}

	/**
	 * With adjective "warm", material "wool" and nounName "coat", this yields the verbose text "A
	 * warm coat made of wool." and the short form "a warm wool coat", or "a warm coat" when the
	 * material is excluded.
	 */
	public Noun createSimpleOneResourceNoun(String nounName, String nounNamePlural, AdjectivePhrase adjective, List<Noun> resources, boolean includeMaterialInShortDescription) {
		String _adjective_ = adjective == null ? " " : " " + adjective.toString() + " ";
		SimpleNoun obj;
		if (resources == null) {
			obj = new SimpleNounAutoBuilder()
					.setDescription("A simple " + nounName + ".", "a " + nounName, nounNamePlural)
					.build();
		} else {
			NounPhrase material = resources.get(0).getContextFreeDescription();
			String verbose = "A" + _adjective_ + nounName + " made of " + material + ".";
			String shortForm;
			if (includeMaterialInShortDescription) {
				shortForm = "a" + _adjective_ + material + " " + nounName;
			} else {
				shortForm = "a" + _adjective_ + nounName;				
			}
			obj = new SimpleNounAutoBuilder()
					.setDescription(verbose, shortForm, nounNamePlural)
					.build();
		}
		return obj;
	}
	
	/**
	 * Categories not listed, such as BELT, keep the multiplier 0.0, so their insulation is scaled
	 * to zero. For example, TORSO scales the unit by 0.3.
	 */
	private FlexibleHeatUnit getInsulationFromUnitAndCategory(FlexibleHeatUnit unit, WearableCategory category) {
		double multiplier = 0.0;
		switch (category) {
			case HEADWEAR:
				multiplier = 0.15;
				break;
			case TORSO:
				multiplier = 0.3;
				break;
			case PANTS:
				multiplier = 0.3;
				break;
			case GLOVES:
				multiplier = 0.1;
				break;
			case SHOES:
				multiplier = 0.15;
				break;
		default:
			break;
		}
		return unit.times(multiplier);		
	}
	
	private void makeInsulatingClothing(Noun obj, List<Noun> resources, WearableCategory category) {
		makeInsulatingPartialClothing(obj, resources, category, 1.0);
	}
	
	/**
	 * Coat and pants are made wearable only through this path, so if no fabric insulation is found
	 * they return without a wearable category.
	 */
	private void makeInsulatingPartialClothing(Noun obj, List<Noun> resources, WearableCategory category, double fraction) {
		Frame frame = simulation.getCurrentFrame();
		// Without resources there is no insulation to derive
		if (resources == null || resources.isEmpty()) {
			return;
		}
		Noun coatMaterialNoun = resources.get(0); 
		// Collects the insulation unit of each FABRIC_MATERIAL instance that the first resource
		// satisfies in the current frame.
		List<FlexibleHeatUnit> fabricInsulations
			= ResourceState.getSatisfyingInstances(coatMaterialNoun,
					ResourceCapabilities.FABRIC_MATERIAL,
					frame)
			.stream().map(fabric->fabric.getInsulationUnit())
			.collect(Collectors.toList());
		FlexibleHeatUnit insulationUnit = null;
		// Folds the units left to right with combineNeutrally, starting from the first one.
		for (FlexibleHeatUnit unit : fabricInsulations) {
			if (insulationUnit == null) {
				insulationUnit = unit;
			} else {
				insulationUnit = insulationUnit.combineNeutrally(unit);
			}
		}
		// The material provides no fabric insulation
		if (insulationUnit == null) {
			return; 
		}
		makeInsulatingPartialClothing(obj, category, fraction, insulationUnit);
	}

	// Applies an explicitly given insulation unit instead of one derived from resources.
	private void makeInsulatingPartialClothing(Noun obj, WearableCategory category, double fraction, FlexibleHeatUnit insulationUnit) {
		// A full coat applies unit × 0.3 × 1.0, and half-coverage pants apply unit × 0.3 × 0.5.
		FlexibleHeatUnit insulation = getInsulationFromUnitAndCategory(insulationUnit, category).times(fraction);
		setTemperatureFilter(obj, insulation);
		makeWearable(obj, category);
	}

}
