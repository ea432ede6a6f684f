/*
 * Lists the available translations, each with a short code used for lookup, a display string
 * resource and a language code; two entries share "en".
 */
package com.allanor.models;

import com.letgoapps.chill.R;

public enum Language {

    ENGLISH_KJV("kjv", R.string.kjv, "en"), ENGLISH_WEB("web", R.string.web, "en"), SPANISH("rva", R.string.sp, "es"), KOREAN("kor", R.string.kor, "ko"), CHINESE("cuvs", R.string.china, "zh");

    private final String code;
    private final int stringResId;
    private final String langCode;

    Language(String code, int stringResId, String langCode) {
        this.code = code;
        this.stringResId = stringResId;
        this.langCode = langCode;
    }

    public String getCode() {
        return code;
    }

    public String getLanguageCode() {
        return langCode;
    }

    public int getStringResId() {
        return stringResId;
    }

    /**
     * Matches on the short code only. An unknown or null code falls back to ENGLISH_WEB; for
     * example, fromCode("xyz") returns ENGLISH_WEB.
     */
    public static Language fromCode(String code) {
        for (Language l : Language.values()) {
            if (l.getCode().equals(code)) {
                return l;
            }
        }
        return Language.ENGLISH_WEB;
    }
}
