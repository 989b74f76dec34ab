/*
 * Lifecycle values of an ad unit, each holding a lowercase label exposed through getLabel.
 */
package com.zenrilix.tvespana.pojos;

/**
 * Life cycle of an ad unit, as its adapter reports it.
 */
public enum AdUnitState {
    INIT("init"),
    LOADED("loaded"),
    FAILED("failed"),
    SHOWED("showed"),
    CLOSED("closed"),
    OPENED("opened");

    private final String label;

    AdUnitState(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
