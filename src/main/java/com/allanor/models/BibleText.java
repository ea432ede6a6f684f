/*
 * Holds one day's verse in five translations, its reference in four languages, an image location
 * and an id. Builder setters write straight into one instance that build returns, and readers use
 * only the getters. getText returns the WEB content and getReference the English reference. The
 * KJV text has no reference of its own, so it pairs with that same English reference.
 */
package com.allanor.models;

/**
 * One BibleEntry row: a verse in each translation, with its reference in each language.
 */
public class BibleText {

    private String entryId;
    private int dayOfYear;
    private String imageUrl;
    private String attributionEn;
    private String attributionEs;
    private String attributionKo;
    private String attributionZhHans;
    /**
     * Content fields are named by translation and attribution fields by language code, so each
     * getter maps one to one onto a field.
     */
    private String contentCuvs;
    private String contentKjv;
    private String contentKor;
    private String contentRva;
    private String contentWeb;

    public String getId() {
        return entryId;
    }

    public String getText() {
        return contentWeb;
    }

    public String getKjvText() {
        return contentKjv;
    }

    public String getSpanishText() {
        return contentRva;
    }

    public String getKoreanText() {
        return contentKor;
    }

    public String getChineseText() {
        return contentCuvs;
    }

    public String getReference() {
        return attributionEn;
    }

    public String getSpanishReference() {
        return attributionEs;
    }

    public String getKoreanReference() {
        return attributionKo;
    }

    public String getChineseReference() {
        return attributionZhHans;
    }

    /**
     * The image location.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public static class Builder {
        /**
         * Each builder holds exactly one instance and build returns it without copying. A setter
         * called after build therefore changes the object already handed out, and every build call
         * on the same builder returns that same object.
         */
        private final BibleText text = new BibleText();

        public void setEntryId(String entryId) {
            text.entryId = entryId;
        }

        public void setDayOfYear(int dayOfYear) {
            text.dayOfYear = dayOfYear;
        }

        public void setImageUrl(String imageUrl) {
            text.imageUrl = imageUrl;
        }

        public void setAttributionEn(String attribution) {
            text.attributionEn = attribution;
        }

        public void setAttributionEs(String attribution) {
            text.attributionEs = attribution;
        }

        public void setAttributionKo(String attribution) {
            text.attributionKo = attribution;
        }

        public void setAttributionZhHans(String attribution) {
            text.attributionZhHans = attribution;
        }

        public void setContentCuvs(String content) {
            text.contentCuvs = content;
        }

        public void setContentKjv(String content) {
            text.contentKjv = content;
        }

        public void setContentKor(String content) {
            text.contentKor = content;
        }

        public void setContentRva(String content) {
            text.contentRva = content;
        }

        public void setContentWeb(String content) {
            text.contentWeb = content;
        }

        public BibleText build() {
            return text;
        }
    }
}
