/* Stand-in for the Google Analytics hit builders: an event hit as a map of its fields. */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class HitBuilders {

	public static class EventBuilder {
		Map<String, String> hit = new TreeMap<String, String>();

		public EventBuilder setCategory(String category) {
			// Keys are plain names; the library uses &ec, &ea, &el, &cdN and &ev and adds &t.
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public EventBuilder setCustomDimension(int index, String dimension) {
			hit.put("cd" + index, dimension);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}

		public Map<String, String> build() {
			return hit;
		}
	}
}
