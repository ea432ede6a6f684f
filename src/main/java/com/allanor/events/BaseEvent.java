package com.allanor.events;

/**
 * Common type for the app's events.
 */
public interface BaseEvent {
}
