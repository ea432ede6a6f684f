/*
 * Picks the translation and reference that match a Language from a BibleText and builds share
 * strings from them: a link from the text id and language code, a multi-line message, and a
 * one-line quote cut to a length limit. Cutting goes by an estimated width in which the narrow
 * characters i, I, l, 1, period, comma and apostrophe count as half.
 */
package com.allanor.helpers;

import com.allanor.models.BibleText;
import com.allanor.models.Language;

public class BibleTextFormatter {
    public static String getTranslation(Language lang, BibleText text) {
        switch (lang) {
            case ENGLISH_KJV:
                return text.getKjvText();
            case SPANISH:
                return text.getSpanishText();
            case KOREAN:
                return text.getKoreanText();
            case CHINESE:
                return text.getChineseText();
            // Any language without its own case, such as ENGLISH_WEB, gets the base text.
            default:
                return text.getText();
        }
    }

    public static String getReference(Language lang, BibleText text) {
        switch (lang) {
            case SPANISH:
                return text.getSpanishReference();
            case KOREAN:
                return text.getKoreanReference();
            case CHINESE:
                return text.getChineseReference();
            // ENGLISH_KJV has no reference of its own and uses the base one.
            default:
                return text.getReference();
        }
    }

    public static String getShareLink(Language lang, BibleText text) {
        return "http://verse-share.example/p/" + text.getId() + "/" + lang.getCode();
    }

    public static String formatQuote(Language lang, BibleText text, int maxLength, boolean includeShareLink) {
        String reference = String.format("(%s)", getReference(lang, text));

        String link = includeShareLink ? getShareLink(lang, text) : "";
        String translation = getTranslation(lang, text);

        // The extra 3 or 1 counts the separating spaces of the formats below. Example: with
        // maxLength 50, a 12-character reference and no link, a translation over 37 characters is
        // cut to width 37.
        if (translation.length() + reference.length() + link.length() + (includeShareLink ? 3 : 1) > maxLength) {
            translation = truncateToWidth(translation, maxLength - reference.length() - link.length() - (includeShareLink ? 3 : 1));
        }

        if (includeShareLink) {
            return String.format("%s %s %s ", translation, reference, link);
        } else {
            return String.format("%s %s", translation, reference);
        }
    }

    public static String getShareMessage(Language lang, BibleText bibleText) {
        return String.format("%s\n– %s\n\n%s", getTranslation(lang, bibleText), getReference(lang, bibleText), getShareLink(lang, bibleText));
    }

    // Estimated display width: narrow characters count as half a character.
    private static int countNarrowChars(String text) {
        String narrowText = text.replaceAll("[^iIl1\\.,']", "");
        // Example: "fill" has three narrow characters, so its width is 4 - 3/2 = 3.
        return (text.length() - (narrowText.length() / 2));
    }

    // Cuts the text at a word boundary so that it fits the width, appending "...".
    private static String truncateToWidth(String text, int width) {
        if (countNarrowChars(text) > width) {
            // Example: "aaaa bbbb cccc dddd" at width 12 starts at the space at index 9; adding
            // "cccc" gives 17 with the dots, so the result is "aaaa bbbb..." of width 12.
            int index = text.lastIndexOf(' ', width - 3);
            if (index != -1) {
                int tmp = index;
                while (true) {
                    tmp = text.indexOf(' ', tmp + 1);
                    if (tmp == -1) tmp = text.length();
                    if (countNarrowChars(text.substring(0, tmp) + "...") >= width) {
                        text = text.substring(0, index) + "...";
                        break;
                    }
                    index = tmp;
                }
            } else {
                text = text.substring(0, width - 3) + "...";
            }
            return text;
        }
        return text;
    }
}
