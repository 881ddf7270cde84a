// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), which no registry serves: the hits
// it is sent stay in memory (no network), each with the tracking id ("&tid") and the screen name ("&cd") when set.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final String trackingId;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		// Kept here; the real Tracker sends hits to Analytics.
		hits.add(hit);
	}

	/** Not in the real API: the hits sent so far, oldest first, for checks. */
	public List<Map<String, String>> getHits() {
		return hits;
	}
}
