/*
 * Shows a cover page whose content depends on a first-run flag and on the product flavour, with
 * parts of the text turned into tappable links. newInstance stores the flag in the arguments,
 * onViewCreated reads it, and the saved-state methods carry it across recreation. Each onResume
 * rebuilds the text from settings by choosing the first-run or returning setup. Only the BIBLE and
 * CHILL flavours change any view. Link taps open reminder pickers that receive this fragment as
 * their listener, or call removeAds on the host. The onDailyReminderChanged and onResult callbacks
 * rebuild only the text they affect.
 */
package com.allanor.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.letgoapps.chill.R;
import com.allanor.ProductFlavour;
import com.allanor.interfaces.AdsRemovalListener;
import com.allanor.interfaces.AdsStatusListener;
import com.allanor.interfaces.ResultListener;
import com.allanor.helpers.DateFormats;
import com.allanor.helpers.ReminderDialogs;

import java.util.Calendar;

/**
 * The fragment showing the cover page with the reminder and ads info.
 */
public class CoverFragment extends BaseFragment implements ResultListener, AdsStatusListener {

    /**
     * The five bound fields are filled by CoverFragment$$ViewBinder and set to null on unbind, so
     * they can be used only while the fragment's view exists.
     */
    @Bind(R.id.top_text_view)
    TextView topTextView;
    @Bind(R.id.middle_text_view)
    TextView middleTextView;
    @Bind(R.id.bottom_text_view)
    TextView bottomTextView;
    @Bind(R.id.slider_help)
    View slideHelp;
    @Bind(R.id.app_name)
    View appNameTextView;
    /**
     * Chooses the first-run or returning layout in onResume and which mindfulness text onResult
     * rebuilds. It is stored under "is_first" both in the arguments and in the saved state.
     */
    private boolean isFirst;
    /**
     * The context cast in onAttach; only the remove-ads link uses it.
     */
    private AdsRemovalListener listener;

    /**
     * The flag goes into the arguments rather than straight into the field, so a fragment the
     * system recreates still has it when onViewCreated reads it back.
     */
    public static Fragment newInstance(boolean isFirst) {
        CoverFragment fragment = new CoverFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_first", isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires creation through newInstance: without arguments, getArguments() returns null
        // and this line throws.
        isFirst = getArguments().getBoolean("is_first");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AdsRemovalListener. A failed cast is rethrown with a message
        // naming the interface, so the problem surfaces on attach rather than at the first
        // remove-ads tap.
        try {
            listener = (AdsRemovalListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity should implement " + AdsRemovalListener.class.getSimpleName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_cover;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text is rebuilt on every resume, so reminder times, counts and the ads line match
        // the current settings each time the fragment comes back.
        if (isFirst) {
            setupFirstRun();
        } else {
            setupReturning();
        }
    }

    /**
     * The welcome text and slide hint are always shown. BIBLE adds the app name and the author
     * line, and CHILL adds the tappable reminder count.
     */
    private void setupFirstRun() {
        topTextView.setVisibility(View.VISIBLE);
        topTextView.setText(getString(R.string.welcome_text));
        slideHelp.setVisibility(View.VISIBLE);

        switch (ProductFlavour.flavour) {
            case BIBLE:
                appNameTextView.setVisibility(View.VISIBLE);
                showAuthor();
                break;

            case CHILL:
                setupMindfulnessMiddle();
                break;

            default:
                break;
        }
    }

    /**
     * BIBLE shows the app name and the reminder link. CHILL fills all three text views: the
     * reminder link, the reminder count link and the remove-ads line.
     */
    private void setupReturning() {
        switch (ProductFlavour.flavour) {
            case BIBLE:
                appNameTextView.setVisibility(View.VISIBLE);
                setupBibleReminder();
                break;

            case CHILL:
                setupLastTopLink();
                setupBriefMindfulness();
                setupRemoveAds();
                break;

            default:
                break;
        }
    }

    /**
     * Nests three strings: reminderTime goes inside usertime, which goes inside fullText, and only
     * reminderTime becomes tappable. The time comes from today's Calendar with only the hour and
     * minute replaced; for example, 7 and 30 from settings give a 7:30 time passed to formatTime.
     */
    private void setupLastTopLink() {
        String reminderTime;
        String usertime;
        if (settings.isDailyReminderOn()) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, settings.getReminderHour());
            calendar.set(Calendar.MINUTE, settings.getReminderMinute());
            reminderTime = getString(R.string.cover_last_top_link_date, DateFormats.formatTime(calendar.getTime()));
            usertime = getString(R.string.we_will_remind_you, reminderTime);
        } else {
            reminderTime = getString(R.string.select_a_time);
            usertime = getString(R.string.select_time_you_would_like_it_come, reminderTime);
        }
        String fullText = getString(R.string.check_back_tomorrow, usertime);
        SpannableString spannableText = new SpannableString(fullText);
        // Tapping opens the time picker with this fragment as its listener. updateDrawState keeps
        // the link styling but switches off its default underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ReminderDialogs.showTimePickerDialog(settings, getContext(), CoverFragment.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The span runs from the first occurrence of reminderTime to the end of its last
        // occurrence. With a single occurrence starting at 20 and 9 characters long, it covers 20
        // to 29, end exclusive. fullText must contain reminderTime; otherwise indexOf returns -1
        // and setSpan throws.
        spannableText.setSpan(clickableSpan, fullText.indexOf(reminderTime), fullText.lastIndexOf(reminderTime) + reminderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new UnderlineSpan(), fullText.indexOf(reminderTime), fullText.lastIndexOf(reminderTime) + reminderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topTextView.setVisibility(View.VISIBLE);
        topTextView.setText(spannableText);
        // LinkMovementMethod lets the ClickableSpan receive taps. The transparent highlight hides
        // the box drawn around a tapped link.
        topTextView.setMovementMethod(LinkMovementMethod.getInstance());
        topTextView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Like setupLastTopLink, but reminderTime is embedded in fullText in a single step and the
     * text is centred.
     */
    private void setupBibleReminder() {
        String reminderTime;
        if (settings.isDailyReminderOn()) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, settings.getReminderHour());
            calendar.set(Calendar.MINUTE, settings.getReminderMinute());
            reminderTime = getString(R.string.dailyReminderOn, DateFormats.formatTime(calendar.getTime()));
        } else {
            reminderTime = getString(R.string.dailyReminderSet);
        }
        String fullText = getString(R.string.check_back_tomorrow, reminderTime);
        SpannableString spannableText = new SpannableString(fullText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ReminderDialogs.showTimePickerDialog(settings, getContext(), CoverFragment.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Uses only the first occurrence. For example, a phrase starting at 12 with length 15
        // gives the span 12 to 27, end exclusive. If the phrase is missing, start is -1 and
        // setSpan throws.
        int start = fullText.indexOf(reminderTime);
        int end = start + reminderTime.length();
        spannableText.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topTextView.setVisibility(View.VISIBLE);
        topTextView.setGravity(Gravity.CENTER);
        topTextView.setText(spannableText);
        topTextView.setMovementMethod(LinkMovementMethod.getInstance());
        topTextView.setHighlightColor(Color.TRANSPARENT);
    }

    private void showAuthor() {
        middleTextView.setVisibility(View.VISIBLE);
        // The author line is the author string prefixed with a dash.
        middleTextView.setText("-" + getString(R.string.welcome_text_author));
    }

    /**
     * Used on the first-run cover. With random reminders on, the link shows the configured count
     * formatted into a string; otherwise it shows a generic phrase. Tapping opens the number
     * picker.
     */
    private void setupMindfulnessMiddle() {
        String countReminders;
        if (settings.hasRandomReminders()) {
            countReminders = getString(R.string.count_brief_mindfulness_reminders, settings.getRandomRemindersCount());
        } else {
            countReminders = getString(R.string.mindfulness_reminders);
        }
        String fullText = getString(R.string.daily_quotes_to_inspire_you, countReminders);
        SpannableString spannableText = new SpannableString(fullText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ReminderDialogs.showNumberPickerDialog(settings, getContext(), CoverFragment.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        int start = fullText.indexOf(countReminders);
        int end = start + countReminders.length();
        spannableText.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        middleTextView.setVisibility(View.VISIBLE);
        middleTextView.setText(spannableText);
        middleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        middleTextView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The returning-cover version of setupMindfulnessMiddle, using different fallback and
     * surrounding strings for the same link.
     */
    private void setupBriefMindfulness() {
        String countReminders;
        if (settings.hasRandomReminders()) {
            countReminders = getString(R.string.count_brief_mindfulness_reminders, settings.getRandomRemindersCount());
        } else {
            countReminders = getString(R.string.brief_mindfulness_reminders);
        }
        String fullText = getString(R.string.mindfulness_reminders_full_text, countReminders);
        SpannableString spannableText = new SpannableString(fullText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ReminderDialogs.showNumberPickerDialog(settings, getContext(), CoverFragment.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        int start = fullText.indexOf(countReminders);
        int end = start + countReminders.length();
        spannableText.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        middleTextView.setVisibility(View.VISIBLE);
        middleTextView.setText(spannableText);
        middleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        middleTextView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The line appears only while ads are not removed; otherwise it is GONE and takes no layout
     * space. Tapping the link calls removeAds on the host.
     */
    private void setupRemoveAds() {
        if (!settings.isRemoveAds()) {
            bottomTextView.setVisibility(View.VISIBLE);
            String removeAds = getString(R.string.remove_the_ads);
            String fullText = getString(R.string.remove_ads_full_text, removeAds);
            SpannableString spannableText = new SpannableString(fullText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.removeAds();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            int start = fullText.indexOf(removeAds);
            int end = start + removeAds.length();
            spannableText.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bottomTextView.setText(spannableText);
            bottomTextView.setMovementMethod(LinkMovementMethod.getInstance());
            bottomTextView.setHighlightColor(Color.TRANSPARENT);
        } else {
            bottomTextView.setVisibility(View.GONE);
        }
    }

    /**
     * isOn is not read. The text is rebuilt from settings, so settings must already hold the new
     * reminder state when this runs.
     */
    @Override
    public void onDailyReminderChanged(boolean isOn) {
        switch (ProductFlavour.flavour) {
            case BIBLE:
                setupBibleReminder();
                break;

            case CHILL:
                setupLastTopLink();
                break;

            default:
                break;
        }
    }

    /**
     * Any number-picker result, switched on or off, rebuilds the mindfulness text of the shown
     * cover.
     */
    @Override
    public void onResult(boolean enabled, int number) {
        // enabled and number are not read; both setup methods reread the count from settings.
        if (isFirst) {
            setupMindfulnessMiddle();
        } else {
            setupBriefMindfulness();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // savedInstanceState is null on first creation, which keeps the value read from the
        // arguments; after recreation the saved flag is used.
        if (savedInstanceState != null) {
            isFirst = savedInstanceState.getBoolean("is_first");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes under the same "is_first" key that onViewStateRestored reads.
        outState.putBoolean("is_first", isFirst);
    }
}
