package com.allanor.events;

/**
 * Empty event signalling that the day has changed.
 */
public class DayChangeEvent implements BaseEvent {
}
