/*
 * Immutable event payload carrying one boolean, set once at construction.
 */
package com.elvaro.giftbox.event;

public class BooleanFlag {
    private final boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
