package com.ez.internal.id;

/**
 * One part of an entity id, such as the project or the element.
 */
public interface EZSegment {
}
