/*
 * Builds share strings for a ChillText: a link from its id, a multi-line message with content and
 * author, and a one-line quote of the content, the bracketed author and the link, cut to a length
 * limit. It estimates width and cuts at word boundaries the same way as BibleTextFormatter.
 */
package com.allanor.helpers;

import com.allanor.models.ChillText;

public class ChillTextFormatter {
    public static String getShareLink(ChillText chillText) {
        return "http://quote-share.example/p/" + chillText.getId();
    }

    public static String getShareText(ChillText chillText) {
        // With Integer.MAX_VALUE as the limit the length check is not exceeded, so the content
        // stays whole.
        return formatWithLimit(chillText, Integer.MAX_VALUE);
    }

    public static String formatWithLimit(ChillText chillText, int limit) {
        String authorName = String.format("(%s)", chillText.getAuthor());
        String shareLink = getShareLink(chillText);
        String content = chillText.getContent();

        final String format = "%s %s %s ";

        // The 3 counts the spaces of the format; the link is always kept, so only the content is
        // shortened, to the limit minus the author and link lengths.
        return String.format(format, (content.length() + authorName.length() + shareLink.length() + 3 > limit) ?
                truncateToWidth(content, limit - authorName.length() - shareLink.length() - 3) :
                content, authorName, shareLink);
    }

    public static String getShareMessage(ChillText chillText) {
        return String.format("%s\n– %s\n\n%s", chillText.getContent(), chillText.getAuthor(), getShareLink(chillText));
    }

    // Estimated display width: narrow characters count as half a character.
    private static int countNarrowChars(String text) {
        String narrowText = text.replaceAll("[^iIl1\\.,']", "");
        return (text.length() - (narrowText.length() / 2));
    }

    // Cuts the text at a word boundary so that it fits the width, appending "...".
    private static String truncateToWidth(String text, int width) {
        if (countNarrowChars(text) > width) {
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
                // Without a space before width - 3, the text is cut mid-word.
                text = text.substring(0, width - 3) + "...";
            }
            return text;
        }
        return text;
    }
}
