/*
 * Marker capabilities, each at rank 0.0, that tag nouns as trees, jungle plants or liquids.
 */
package com.belderex.timecraft.capabilities;

import com.belderex.textcraft.states.capability.CapabilityImpl;

public class TokenResourceCapabilities {
	
	/**
	 * Only constants live here, and the private constructor blocks instantiation from outside.
	 */
	private TokenResourceCapabilities() {}

	public static final Tree 			IS_TREE 			= new Tree();
	public static final JunglePlant 	IS_JUNGLE_PLANT 	= new JunglePlant();
	public static final Liquid			IS_LIQUID 			= new Liquid();
	
	public static class Tree extends CapabilityImpl {public Tree() {super(0.0, "tree");}}
	public static class JunglePlant extends CapabilityImpl {public JunglePlant() {super(0.0, "jungle plant");}}
	public static class Liquid extends CapabilityImpl {public Liquid() {super(0.0, "liquid");}}
	
}
