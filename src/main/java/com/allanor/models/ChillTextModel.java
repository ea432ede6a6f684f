/*
 * Adapts a ChillText to ProductInfo. The header, body and image come straight from the text's own
 * fields, while the share strings and the limited preview are built by ChillTextFormatter. It
 * holds no language source, so every result depends on the wrapped text alone.
 */
package com.allanor.models;

import com.allanor.interfaces.ProductInfo;
import com.allanor.helpers.ChillTextFormatter;

public class ChillTextModel implements ProductInfo {

    private final ChillText chillText;

    public ChillTextModel(ChillText text) {
        chillText = text;
    }

    /**
     * The attribution is the page's bold heading, as a Bible page shows its reference.
     */
    @Override
    public String getHeader() {
        return chillText.getAuthor();
    }

    @Override
    public String getBody() {
        return chillText.getContent();
    }

    @Override
    public String getImageUrl() {
        return chillText.getImageUrl();
    }

    @Override
    public String getShareLink() {
        return ChillTextFormatter.getShareLink(chillText);
    }

    @Override
    public String getShareText() {
        return ChillTextFormatter.getShareText(chillText);
    }

    @Override
    public String getShareMessage() {
        return ChillTextFormatter.getShareMessage(chillText);
    }

    @Override
    public String getText(int maxNumberToShow) {
        return ChillTextFormatter.formatWithLimit(chillText, maxNumberToShow);
    }

}
