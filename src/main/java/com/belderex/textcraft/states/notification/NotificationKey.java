/*
 * Identifies a notification by a string built from a class name and an optional suffix. Equality
 * and hashing use only that string, so keys made from the same class and suffix are
 * interchangeable.
 */
package com.belderex.textcraft.states.notification;

import java.io.Serializable;

public final class NotificationKey implements Serializable {
    private final String name;

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(!(obj instanceof NotificationKey)) return false;
        return name.equals(((NotificationKey)obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Usually a constructor should get a constant as a "name" param.
     */
    public NotificationKey(Class clazz, String name) {
        // For example, class a.B with name "x" gives "a.B:x".
        this.name = clazz.getName() + ":" + name;
    }

    public NotificationKey(Class clazz) {
        this.name = clazz.getName();
    }
}
