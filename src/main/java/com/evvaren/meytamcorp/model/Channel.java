package com.evvaren.meytamcorp.model;

import java.util.List;

/**
 * A TV channel: its name and its stream addresses, the first one being the one played.
 */
public class Channel {

    private final String name;
    private final List<String> urls;

    public Channel(String name, List<String> urls) {
        this.name = name;
        this.urls = urls;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryUrl() {
        return urls.isEmpty() ? "" : urls.get(0);
    }
}
