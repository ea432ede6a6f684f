/*
 * Lets the user pick a Language from a list while a header and body preview of one BibleText is
 * redrawn in the chosen language. OK reports the selection to the LanguageListener; Cancel closes
 * without a callback. The dialog itself is the LanguageSelection handed to both the BibleTextModel
 * and the adapter, so both read the language field kept here. Only newInstance sets textModel,
 * language and callback.
 */
package com.allanor.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.letgoapps.chill.R;
import com.allanor.adapters.LanguageDialogAdapter;
import com.allanor.interfaces.LanguageListener;
import com.allanor.interfaces.LanguageSelection;
import com.allanor.models.BibleText;
import com.allanor.models.BibleTextModel;
import com.allanor.models.Language;

import java.util.Arrays;

public class TranslationDialog extends BaseDialogFragment implements DialogInterface.OnClickListener, LanguageSelection {

    private LanguageListener callback;

    /**
     * Built with this dialog as its language source, so its header and body follow the language
     * field without being rebuilt.
     */
    private BibleTextModel textModel;

    private Language language;

    private TextView headerView;
    private TextView bodyView;

    public static TranslationDialog newInstance(BibleText bibleItem, Language language, LanguageListener callback) {
        TranslationDialog instance = new TranslationDialog();
        instance.textModel = new BibleTextModel(bibleItem, instance);
        instance.language = language;
        instance.callback = callback;
        return instance;
    }

    private View createContentView() {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.language_dialog, null);

        ListView list = (ListView) root.findViewById(R.id.langs_list_view);

        // Every enum value is listed, and the adapter gets this dialog as the LanguageSelection
        // for reading the current choice.
        final LanguageDialogAdapter adapter = new LanguageDialogAdapter(getContext(), Arrays.asList(Language.values()), this);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the field changes here. notifyDataSetChanged redraws the rows and
                // updateTexts redraws the preview, both reading the new value.
                language = adapter.getLanguage(position);
                adapter.notifyDataSetChanged();

                updateTexts();
            }
        });

        headerView = (TextView) root.findViewById(R.id.header);
        bodyView = (TextView) root.findViewById(R.id.text);
        // headerView and bodyView must be assigned before this first updateTexts call, or setText
        // would run on null views.
        updateTexts();

        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, this);
        builder.setTitle(R.string.translation);
        builder.setView(createContentView());

        return builder.create();
    }

    private void updateTexts() {
        // A recreated dialog has no textModel and closes itself instead of showing empty texts.
        if (textModel == null) {
            dismiss();
        } else {
            headerView.setText(textModel.getHeader());
            bodyView.setText(textModel.getBody());
        }
    }

    @Override
    public Language getSelectedLanguage() {
        return language;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reports the language current when OK is pressed, which is the initial one if no row was
        // tapped.
        callback.onLanguageSelected(language);
    }

    @Override
    public String getDialogTag() {
        return TranslationDialog.class.getSimpleName();
    }
}
