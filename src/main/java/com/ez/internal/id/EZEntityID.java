package com.ez.internal.id;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifies an entity by its segments, in order.
 */
public class EZEntityID {
	private final List<EZSegment> segments = new ArrayList<EZSegment>();

	public void addSegment(EZSegment segment) {
		segments.add(segment);
	}

	/**
	 * @return the first segment of the given class, or null
	 */
	public EZSegment getSegment(Class<? extends EZSegment> segmentClass) {
		for (EZSegment segment : segments) {
			if (segmentClass.isInstance(segment)) {
				return segment;
			}
		}
		return null;
	}

	public List<EZSegment> getSegments() {
		return segments;
	}
}
