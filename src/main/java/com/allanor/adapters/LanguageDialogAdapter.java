/*
 * Backs a list of languages with one checked row per entry: ArrayAdapter inflates and recycles the
 * row layout, then each row's text is replaced by the language's string resource and its check
 * mark is set by asking the injected selection which language is current.
 */
package com.allanor.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.letgoapps.chill.R;
import com.allanor.interfaces.LanguageSelection;
import com.allanor.models.Language;

import java.util.List;

/**
 * One row per language, with the selected one checked.
 */
public class LanguageDialogAdapter extends ArrayAdapter<Language> {

    private final LanguageSelection selection;

    public LanguageDialogAdapter(Context context, List<Language> languages, LanguageSelection selection) {
        super(context, R.layout.language_row, languages);
        this.selection = selection;
    }

    public Language getLanguage(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the row layout's root to be a CheckedTextView.
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        Language language = getLanguage(position);
        row.setText(language.getStringResId());
        // The selection is asked on every bind, so rows drawn after a new pick show the new check.
        row.setChecked(language == selection.getSelectedLanguage());
        return row;
    }
}
