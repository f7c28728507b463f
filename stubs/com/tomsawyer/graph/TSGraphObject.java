// Stand-in for a commercial graph-drawing library that no registry serves: a plain graph model, no drawing, no layout.
package com.tomsawyer.graph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named attributes in insertion order; setting null removes one. */
public class TSGraphObject {
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	public void setAttribute(String name, Object value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public Object getAttributeValue(String name) {
		return attributes.get(name);
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public List<String> getAttributeNames() {
		return new ArrayList<String>(attributes.keySet());
	}
}
