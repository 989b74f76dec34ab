/*
 * An ad unit as read from the config, plus its runtime state. The state field is transient, so
 * Gson skips it and every parsed unit starts in INIT.
 */
package com.zenrilix.tvespana.pojos;

/**
 * One interstitial or banner of the config: its id in the orders, its network name and the
 * network's placement id.
 */
public class AdUnit {

    /**
     * There is no equals or hashCode override, so the adapters' maps match units by identity.
     */
    private int id;
    private String network = "";
    private String placementId = "";
    private transient AdUnitState state = AdUnitState.INIT;

    public int getId() {
        return id;
    }

    public String getNetwork() {
        return network;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdUnitState getState() {
        return state;
    }

    public void setState(AdUnitState state) {
        this.state = state;
    }
}
