/*
 * Supplies the language currently selected to code that renders by it.
 */
package com.allanor.interfaces;

import com.allanor.models.Language;

public interface LanguageSelection {
    Language getSelectedLanguage();
}
