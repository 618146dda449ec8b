package com.belderex.timecraft.world.constants;

/**
 * Encumbrance limits/targets and useful breakpoints for creating
 * player burdens.
 */
public final class Encumbrances {

    private Encumbrances() {
    }

    // highest encumbrance target 
    public static double MAX = 20.;

    /**
     * Worked out once when the class loads, giving 10.0. Assigning MAX later does not change HALF.
     */
    public static double HALF = MAX * 0.5;

    // totally unencumbered
    public static double NONE = 0.0;

    // pebble
    public static double MARBLE_SIZED = .2;        
    /**
     * Between MARBLE_SIZED and HAND_SIZED. All values lie on the same scale, from NONE at 0 to MAX
     * at 20.
     */
    public static double HALF_HAND_SIZED = 0.5;    

    // apple or baseball
    public static double HAND_SIZED = 1.0;         

    // ball of spiky vines; large ripe fruit like pineapple, melon, papaya
    public static double LARGER_THAN_HAND_SIZED = 2.0;     

    // long, dense, light quarter-staff
    public static double LIGHT_AND_LONG = 2.0;     

    // ogre femur; limb of a young deadfall tree
    public static double ARM_SIZED = 3.0;         
    public static double HAMMER_HEAD_SIZED = 3.0;  
    public static double MAJOR_EFFORT = 10.0;      


}
