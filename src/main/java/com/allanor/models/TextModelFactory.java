package com.allanor.models;

import com.allanor.App;
import com.allanor.ProductFlavour;
import com.allanor.interfaces.ProductInfo;
import com.allanor.helpers.AppSettings;

public class TextModelFactory {

    /**
     * Returns null when the current flavour has no text for this day. For BIBLE the settings
     * object supplies the language.
     */
    public static ProductInfo create(AppSettings appSettings, int dayOfYear) {
        ProductInfo textModel = null;
        switch (ProductFlavour.flavour) {
            case BIBLE:
                BibleText bibleText = App.textRepository.getBibleText(dayOfYear);
                if (bibleText != null) {
                    textModel = new BibleTextModel(bibleText, appSettings);
                }
                break;
            case CHILL:
                ChillText chillText = App.textRepository.getChillText(dayOfYear);
                if (chillText != null) {
                    textModel = new ChillTextModel(chillText);
                }
                break;
        }
        return textModel;
    }


}
