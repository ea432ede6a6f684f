package com.allanor.models;

/**
 * A mindfulness moment shown by a random reminder.
 */
public class Moment {

    private final String title;
    private final String data;

    public Moment(String title, String data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
