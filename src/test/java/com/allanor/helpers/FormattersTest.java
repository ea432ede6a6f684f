/*
 * Unit tests of the chill and Bible formatters: the share link, message and text, and how the
 * quote is shortened to fit a character limit. Models are built through their builders, and
 * verse() fills every translation and attribution of one psalm verse.
 */
package com.allanor.helpers;

import static org.junit.Assert.assertEquals;

import com.allanor.models.BibleText;
import com.allanor.models.ChillText;
import com.allanor.models.Language;

import org.junit.Test;

public class FormattersTest {

    private static ChillText chill(String id, String content, String author) {
        ChillText.Builder builder = new ChillText.Builder();
        builder.setEntryId(id);
        builder.setContent(content);
        builder.setAttribution(author);
        return builder.build();
    }

    static BibleText verse() {
        BibleText.Builder builder = new BibleText.Builder();
        builder.setEntryId("bible-002");
        builder.setContentWeb("Be still, and know that I am God.");
        builder.setContentKjv("Be still, and know that I am God!");
        builder.setContentRva("Estad quietos, y conoced que yo soy Dios.");
        builder.setContentKor("너희는 가만히 있어 내가 하나님 됨을 알지어다");
        builder.setContentCuvs("你们要休息，要知道我是神！");
        builder.setAttributionEn("Psalm 46:10");
        builder.setAttributionEs("Salmos 46:10");
        builder.setAttributionKo("시편 46:10");
        builder.setAttributionZhHans("诗篇 46:10");
        return builder.build();
    }

    @Test
    public void chillShareLinkMessageAndText() {
        ChillText text = chill("chill-001", "Adopt the pace of nature: her secret is patience.", "Ralph Waldo Emerson");
        String link = "http://quote-share.example/p/chill-001";
        assertEquals(link, ChillTextFormatter.getShareLink(text));
        assertEquals("Adopt the pace of nature: her secret is patience.\n– Ralph Waldo Emerson\n\n" + link,
                ChillTextFormatter.getShareMessage(text));
        assertEquals("Adopt the pace of nature: her secret is patience. (Ralph Waldo Emerson) " + link + " ",
                ChillTextFormatter.getShareText(text));
    }

    @Test
    public void aTextOverTheLimitIsCutAtAWordBoundaryOrMidWordWithoutASpace() {
        ChillText text = chill("chill-001", "Adopt the pace of nature: her secret is patience.", "Ralph Waldo Emerson");
        // At 100 the result is 94 characters; keeping "secret" would give "…her secret..." at 101,
        // so the cut falls at the previous word and "..." is added.
        assertEquals("Adopt the pace of nature: her... (Ralph Waldo Emerson) http://quote-share.example/p/chill-001 ",
                ChillTextFormatter.formatWithLimit(text, 100));
        // The link is 30 characters, so 46 - 3 - 30 - 3 leaves 10, which is "abcdefg..."; the
        // first word is too long to keep whole, so it is cut mid-word.
        assertEquals("abcdefg... (A) http://quote-share.example/p/x ",
                ChillTextFormatter.formatWithLimit(chill("x", "abcdefghijklmnopqrstuvwxyz end", "A"), 46));

        // 70 - "(Psalm 46:10)" - link - 3 leaves a width of 12; without the link 60 - 13 - 1 = 46.
        assertEquals("Be still,... (Psalm 46:10) http://verse-share.example/p/bible-002/web ",
                BibleTextFormatter.formatQuote(Language.ENGLISH_WEB, verse(), 70, true));
        // The 33-character verse fits in the width of 46, so it stays whole and gets no "...".
        assertEquals("Be still, and know that I am God. (Psalm 46:10)",
                BibleTextFormatter.formatQuote(Language.ENGLISH_WEB, verse(), 60, false));
        // The width is 22 - 13 - 1 = 8, and "Be still,..." needs 12, so only "Be..." (5) fits.
        assertEquals("Be... (Psalm 46:10)",
                BibleTextFormatter.formatQuote(Language.ENGLISH_WEB, verse(), 22, false));
    }
}
