/*
 * Config entry for one playable link: title and url default to empty strings, and type selects the
 * player.
 */
package com.zenrilix.tvespana.pojos;

/**
 * One link of a channel and how it is played.
 */
public class ChannelUrl {

    public enum Type {
        WEBVIEW,
        YOUTUBE,
        STREAMING
    }

    private String title = "";
    private String url = "";
    private Type type;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A type name that the config has and the enum lacks is read as null, and plays as STREAMING.
     */
    public Type getType() {
        // A type key missing from the JSON also leaves the field null, so it too plays as
        // STREAMING.
        return type == null ? Type.STREAMING : type;
    }
}
