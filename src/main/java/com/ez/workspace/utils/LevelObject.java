package com.ez.workspace.utils;

/**
 * A level of the drawn graph, usable as a map key.
 */
public record LevelObject(int level) {
}
