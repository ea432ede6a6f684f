package com.allanor.interfaces;

/**
 * Marks the screen that a share starts from.
 */
public interface Marker {
}
