/*
 * Names a way of perceiving and offers three shared constants. Channels are compared by name, so a
 * new channel built with an existing name equals that constant; only objects of exactly this class
 * can be equal to one.
 */
package com.belderex.textcraft.simulation.perception;

public class PerceptionChannel {
    public static final PerceptionChannel DEFAULT = new PerceptionChannel("default");
    public static final PerceptionChannel BLIND = new PerceptionChannel("blind");
    public static final PerceptionChannel DARK = new PerceptionChannel("dark");

    private final String name;
    
    public PerceptionChannel(String name) {
	this.name = name;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !obj.getClass().equals(PerceptionChannel.class)) return false;
	return this.name.equals(((PerceptionChannel)obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
