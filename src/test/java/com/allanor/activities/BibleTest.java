/*
 * Robolectric tests of the verse path. They cover reading day 1 from the shipped database, the
 * translation dialog's checked rows, its preview and its OK and Cancel results, and
 * BibleTextModel's header, body and share strings for each Language. They also cover the default
 * language picked from the device locale and date formatting in the selected language. Helpers lay
 * out the dialog's list by hand so that its rows exist as children. They idle the main looper
 * after each show or click so that fragment transactions and callbacks finish.
 */
package com.allanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.App;
import com.allanor.database.BibleTextDao;
import com.allanor.database.DatabaseProvider;
import com.allanor.fragments.dialogs.TranslationDialog;
import com.allanor.helpers.AppSettings;
import com.allanor.helpers.DateFormats;
import com.allanor.models.BibleText;
import com.allanor.models.BibleTextModel;
import com.allanor.models.Language;
import com.letgoapps.chill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BibleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private BibleText dayOne() {
        // Each call builds a fresh DatabaseProvider and DAO; day 1 has a known verse to check
        // against.
        return new BibleTextDao(new DatabaseProvider(app).getDatabase()).findByDay(1);
    }

    @Test
    public void theDaoReadsADaysVerseFromTheShippedDatabase() {
        BibleText text = dayOne();
        assertEquals("bible-001", text.getId());
        assertEquals("Come to me, all you who labor and are heavily burdened, and I will give you rest.", text.getText());
        assertEquals("Come unto me, all ye that labour and are heavy laden, and I will give you rest.", text.getKjvText());
        assertEquals("Venid á mí todos los que estáis trabajados y cargados, que yo os haré descansar.", text.getSpanishText());
        assertEquals("수고하고 무거운 짐 진 자들아 다 내게로 오라 내가 너희를 쉬게 하리라", text.getKoreanText());
        assertEquals("凡劳苦担重担的人可以到我这里来，我就使你们得安息。", text.getChineseText());
        assertEquals("Matthew 11:28|Mateo 11:28|마태복음 11:28|马太福音 11:28", text.getReference() + "|" + text.getSpanishReference()
                + "|" + text.getKoreanReference() + "|" + text.getChineseReference());
        assertEquals("file:///android_asset/images/placeholder.png", text.getImageUrl());
        // Day 400 has no row, and the DAO returns null rather than throwing.
        assertNull(new BibleTextDao(new DatabaseProvider(app).getDatabase()).findByDay(400));
        // Repeated requests for the same day must return the identical object, not an equal copy.
        assertSame(App.textRepository.getChillText(1), App.textRepository.getChillText(1));
    }

    private static ListView languages(TranslationDialog dialog) {
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.langs_list_view);
        // Measuring and laying out by hand makes the ListView create its row children, which
        // getChildAt needs. A height spec of 0 means UNSPECIFIED with size 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String checked(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView row = (CheckedTextView) list.getChildAt(i);
            // Each row becomes "[x] " or "[ ] " plus its text, ended by ';'.
            rows.append(row.isChecked() ? "[x] " : "[ ] ").append(row.getText()).append(';');
        }
        return rows.toString();
    }

    private TranslationDialog show(SettingsActivity settings, Language language) {
        // The settings activity is passed so that an OK result can update its language row.
        TranslationDialog dialog = TranslationDialog.newInstance(dayOne(), language, settings);
        dialog.showDialog(settings.getSupportFragmentManager());
        // Idling runs the pending fragment transaction, so getDialog is set afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void pick(TranslationDialog dialog, int position, int button) {
        ListView list = languages(dialog);
        // The laid-out row view is the clicked view, and its id equals its position.
        list.performItemClick(list.getChildAt(position), position, position);
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTranslationDialogPreviewsThePickAndReportsItOnOk() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        TranslationDialog dialog = show(settings, Language.ENGLISH_WEB);
        assertEquals("[ ] English (KJV);[x] English (WEB);[ ] Español (RVA);[ ] 한국어 (KOR);[ ] 中文 (CUVS);", checked(languages(dialog)));

        // Clicking position 2 with a null view moves the check to Español and switches the preview
        // to the Spanish reference and verse.
        languages(dialog).performItemClick(null, 2, 2);
        assertEquals("[ ] English (KJV);[ ] English (WEB);[x] Español (RVA);[ ] 한국어 (KOR);[ ] 中文 (CUVS);", checked(languages(dialog)));
        assertEquals("Mateo 11:28", ((TextView) dialog.getDialog().findViewById(R.id.header)).getText().toString());
        assertEquals(dayOne().getSpanishText(), ((TextView) dialog.getDialog().findViewById(R.id.text)).getText().toString());
        pick(dialog, 2, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Language.SPANISH, App.settings.getSelectedLanguage());
        assertEquals("Español (RVA)", settings.languageTextView.getText().toString());

        // Picking Korean and then Cancel leaves the saved language at Spanish.
        pick(show(settings, Language.SPANISH), 3, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Language.SPANISH, App.settings.getSelectedLanguage());

        FragmentManager fragments = settings.getSupportFragmentManager();
        // Built without newInstance, so it gets no verse or language. Showing it must leave no
        // fragment under its tag.
        new TranslationDialog().showDialog(fragments);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragments.findFragmentByTag(TranslationDialog.class.getSimpleName()));
    }

    @Test
    public void theModelFollowsTheSelectedLanguage() {
        BibleText text = dayOne();
        // Indexed by Language.ordinal, so both arrays follow the enum order: KJV, WEB, Spanish,
        // Korean, Chinese. Both English versions share the English reference.
        String[] references = {"Matthew 11:28", "Matthew 11:28", "Mateo 11:28", "마태복음 11:28", "马太福音 11:28"};
        String[] texts = {text.getKjvText(), text.getText(), text.getSpanishText(), text.getKoreanText(), text.getChineseText()};
        for (final Language language : Language.values()) {
            BibleTextModel model = new BibleTextModel(text, () -> language);
            String reference = references[language.ordinal()];
            // The expected link adds the entry id and the language code to a fixed base.
            String link = "http://verse-share.example/p/bible-001/" + language.getCode();
            assertEquals(reference, model.getHeader());
            assertEquals(texts[language.ordinal()], model.getBody());
            assertEquals(link, model.getShareLink());
            // The share message is the body, a newline, a dash and the reference, a blank line and
            // the link. The share text puts the reference in parentheses and ends with a space.
            assertEquals(texts[language.ordinal()] + "\n– " + reference + "\n\n" + link, model.getShareMessage());
            assertEquals(texts[language.ordinal()] + " (" + reference + ") " + link + " ", model.getShareText());
        }
    }

    @Test
    public void theDefaultLanguageFollowsTheDeviceLocaleAndDatesTheSelectedOne() {
        // Each pair is a locale qualifier and its expected default. zh-rCN maps to CHINESE, while
        // zh-rTW falls back to ENGLISH_WEB.
        String[][] localeAndLanguage = {{"es", "SPANISH"}, {"ko", "KOREAN"}, {"zh-rCN", "CHINESE"}, {"zh-rTW", "ENGLISH_WEB"}, {"en", "ENGLISH_WEB"}};
        AppSettings settings = new AppSettings();
        for (String[] pair : localeAndLanguage) {
            RuntimeEnvironment.setQualifiers(pair[0]);
            // init runs again after each qualifier change so the default is worked out from the
            // new locale.
            settings.init(app);
            assertEquals(pair[0], pair[1], settings.getSelectedLanguage().name());
        }

        Calendar date = Calendar.getInstance();
        date.set(2026, Calendar.JANUARY, 5);
        settings.setLanguage(Language.SPANISH);
        // Formatting follows the selected language rather than the device locale, which was last
        // set to English.
        assertEquals("ene 5", DateFormats.formatShortDateForLocale(date.getTime(), settings));
        settings.setLanguage(Language.ENGLISH_KJV);
        assertEquals("Jan 5", DateFormats.formatShortDateForLocale(date.getTime(), settings));
    }
}
