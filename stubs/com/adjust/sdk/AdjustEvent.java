// Stand-in for the Adjust SDK: an event token with its partner parameters (see Adjust).
package com.adjust.sdk;

import java.util.TreeMap;

public class AdjustEvent {
    final String eventToken;
    final TreeMap<String, String> partnerParameters = new TreeMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }
}
