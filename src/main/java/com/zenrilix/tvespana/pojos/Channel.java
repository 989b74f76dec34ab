/*
 * One channel from the config: a name that defaults to empty, an image that stays null when
 * absent, and its list of playable links.
 */
package com.zenrilix.tvespana.pojos;

import java.util.ArrayList;
import java.util.List;

public class Channel {

    private String name = "";
    private String image;
    private List<ChannelUrl> urls = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<ChannelUrl> getUrls() {
        return urls;
    }
}
