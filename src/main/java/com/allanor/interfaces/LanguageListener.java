/*
 * Receives the language that the user has just picked.
 */
package com.allanor.interfaces;

import com.allanor.models.Language;

public interface LanguageListener {
    void onLanguageSelected(Language language);
}
