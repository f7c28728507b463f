/*
 * Relations are stored one way: addRelation files the other node under a relationship on this node
 * only. Relationships keep their first-added order and nodes their insertion order. Readers get
 * the node's own collections rather than copies.
 */
package com.ez.ddcl.callgraph.nodes;

import com.ez.ddcl.callgraph.ComponentRelationship;
import com.ez.internal.id.EZEntityID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An element of the application master graph: its type, name and id, its properties and its
 * related nodes grouped by relationship.
 */
public class AMBaseNode {
	private final Integer amType;
	private final String name;
	private final Integer id;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final Map<ComponentRelationship, List<AMBaseNode>> relations = new LinkedHashMap<ComponentRelationship, List<AMBaseNode>>();
	private EZEntityID entityID;

	/**
	 * Protected, so nodes come from subclasses or this package; the entity id stays null until
	 * setEZEntityID.
	 */
	protected AMBaseNode(Integer pAppModelType, String pElementName, Integer pObjectId) {
		this.amType = pAppModelType;
		this.name = pElementName;
		this.id = pObjectId;
	}

	public void addProperty(String key, Object value) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public Integer getAMType() {
		return amType;
	}

	public String getName() {
		return name;
	}

	public Integer getID() {
		return id;
	}

	public void setEZEntityID(EZEntityID pEntityID) {
		this.entityID = pEntityID;
	}

	public EZEntityID getEntityID() {
		return entityID;
	}

	/**
	 * Duplicates are kept: adding the same node twice lists it twice.
	 */
	public void addRelation(ComponentRelationship relationship, AMBaseNode node) {
		List<AMBaseNode> nodes = relations.get(relationship);
		if (nodes == null) {
			nodes = new ArrayList<AMBaseNode>();
			relations.put(relationship, nodes);
		}
		nodes.add(node);
	}

	public boolean hasRelations() {
		return !relations.isEmpty();
	}

	/**
	 * A view of the map's keys: removing a key drops that relationship's list.
	 */
	public Set<ComponentRelationship> getRelationKeys() {
		return relations.keySet();
	}

	/**
	 * Returns null for a relationship never added.
	 */
	public List<AMBaseNode> getNodes(ComponentRelationship relationship) {
		return relations.get(relationship);
	}
}
