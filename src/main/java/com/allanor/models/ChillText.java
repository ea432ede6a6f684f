/*
 * Holds one day's quote, its author, an image location and an id. A builder fills these in by
 * writing into a single instance and returns that same instance from build.
 */
package com.allanor.models;

/**
 * One ChillEntry row: a quote and its attribution for a day of the year.
 */
public class ChillText {

    private String entryId;
    private int dayOfYear;
    private String imageUrl;
    private String attribution;
    private String content;

    public String getId() {
        return entryId;
    }

    public String getContent() {
        return content;
    }

    /**
     * The author is read from the attribution field that the builder sets.
     */
    public String getAuthor() {
        return attribution;
    }

    /**
     * The image location.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public static class Builder {
        /**
         * All setters share this one instance and build returns it as is, so later setter calls
         * still change a ChillText that was already built.
         */
        private final ChillText text = new ChillText();

        public void setEntryId(String entryId) {
            text.entryId = entryId;
        }

        public void setDayOfYear(int dayOfYear) {
            text.dayOfYear = dayOfYear;
        }

        public void setImageUrl(String imageUrl) {
            text.imageUrl = imageUrl;
        }

        public void setAttribution(String attribution) {
            text.attribution = attribution;
        }

        public void setContent(String content) {
            text.content = content;
        }

        public ChillText build() {
            return text;
        }
    }
}
