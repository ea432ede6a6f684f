/*
 * Adapts a BibleText to ProductInfo, producing the header, body, share strings and previews
 * through BibleTextFormatter. The language is fetched from the LanguageSelection on every call
 * rather than stored. When the provider's selection changes, later calls therefore return text in
 * the new language without a new model.
 */
package com.allanor.models;

import com.allanor.interfaces.LanguageSelection;
import com.allanor.interfaces.ProductInfo;
import com.allanor.helpers.BibleTextFormatter;

public class BibleTextModel implements ProductInfo {

    private final BibleText text;
    private final LanguageSelection languageProvider;

    public BibleTextModel(BibleText text, LanguageSelection languageProvider) {
        this.text = text;
        this.languageProvider = languageProvider;
    }

    @Override
    public String getHeader() {
        return BibleTextFormatter.getReference(getLanguage(), text);
    }

    @Override
    public String getBody() {
        return BibleTextFormatter.getTranslation(getLanguage(), text);
    }

    @Override
    public String getImageUrl() {
        return text.getImageUrl();
    }

    @Override
    public String getShareLink() {
        return BibleTextFormatter.getShareLink(getLanguage(), text);
    }

    @Override
    public String getShareText() {
        // The share text is getText with the largest possible int as the limit, built with
        // references like every preview here.
        return getText(Integer.MAX_VALUE);
    }

    @Override
    public String getShareMessage() {
        return BibleTextFormatter.getShareMessage(getLanguage(), text);
    }

    @Override
    public String getText(int maxNumberToShow) {
        return buildPreview(maxNumberToShow, true);
    }

    private String buildPreview(int maxNumberToShow, boolean withReferences) {
         return BibleTextFormatter.formatQuote(getLanguage(), text, maxNumberToShow, withReferences);
    }

    private Language getLanguage() {
        return languageProvider.getSelectedLanguage();
    }
}
