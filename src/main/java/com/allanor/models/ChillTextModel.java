package com.allanor.models;

import com.allanor.interfaces.ProductInfo;
import com.allanor.helpers.ChillTextFormatter;

/**
 * Wraps a ChillText; unlike BibleTextModel, its output does not depend on a selected language.
 */
public class ChillTextModel implements ProductInfo {

    private final ChillText chillText;

    public ChillTextModel(ChillText text) {
        chillText = text;
    }

    @Override
    public String getSku() {
        return chillText.getHeader();
    }

    @Override
    public String getTitle() {
        return chillText.getBody();
    }

    @Override
    public String getSubtitle() {
        return chillText.getSubtitle();
    }

    @Override
    public String getPrice() {
        return ChillTextFormatter.getShareLink(chillText);
    }

    @Override
    public String getCurrency() {
        return ChillTextFormatter.getShareText(chillText);
    }

    @Override
    public String getDescription() {
        return ChillTextFormatter.getShareMessage(chillText);
    }

    @Override
    public String getText(int maxNumberToShow) {
        return ChillTextFormatter.formatWithLimit(chillText, maxNumberToShow);
    }

}
