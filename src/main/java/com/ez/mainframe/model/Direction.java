package com.ez.mainframe.model;

/**
 * Direction in which a graph is built from its inputs.
 */
public enum Direction {
	FORWARD, BACKWARD, BOTH;

	public static Boolean doForward(Direction direction) {
		return direction == FORWARD || direction == BOTH;
	}

	public static Boolean doBackward(Direction direction) {
		return direction == BACKWARD || direction == BOTH;
	}
}
