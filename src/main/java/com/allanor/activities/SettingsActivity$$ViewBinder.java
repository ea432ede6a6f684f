/*
 * Connects SettingsActivity's layout to its fields and click handlers. bind looks up each view id
 * in source and stores five of the views in the activity's fields. It also attaches debounced
 * click listeners that call the matching activity methods. unbind clears those fields when
 * ButterKnife.unbind runs in onDestroy. Because it writes the fields and calls the methods
 * directly, they must stay non-private and this class must stay in the same package as the
 * activity.
 */
package com.allanor.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.letgoapps.chill.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id bound here must exist in the settings layout, even for rows the activity later
    // hides.
    target.languageTextView = finder.castView((View) finder.findRequiredView(source, R.id.languageTextValue, "field 'languageTextView'"), R.id.languageTextValue, "field 'languageTextView'");
    View view;
    // The remove-ads row is kept as a field, so the activity can hide it, and is also given a
    // click handler.
    view = finder.findRequiredView(source, R.id.removeAds, "field 'removeAdsView' and method 'removeAds'");
    target.removeAdsView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled, so a double tap does not start two purchases or open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeAds();
      }
    });
    target.reminderTextView = finder.castView((View) finder.findRequiredView(source, R.id.reminderTextValue, "field 'reminderTextView'"), R.id.reminderTextValue, "field 'reminderTextView'");
    target.reminderCountTextView = finder.castView((View) finder.findRequiredView(source, R.id.reminderCountTextValue, "field 'reminderCountTextView'"), R.id.reminderCountTextValue, "field 'reminderCountTextView'");
    target.removeAdsText = finder.castView((View) finder.findRequiredView(source, R.id.removeAdsText, "field 'removeAdsText'"), R.id.removeAdsText, "field 'removeAdsText'");
    // The remaining rows only get click handlers; no field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.email, "method 'contactSupport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contactSupport();
      }
    });
    view = finder.findRequiredView(source, R.id.language, "method 'chooseLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLanguage();
      }
    });
    view = finder.findRequiredView(source, R.id.reviewApp, "method 'reviewApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewApp();
      }
    });
    view = finder.findRequiredView(source, R.id.daily_reminder, "method 'setReminder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReminder();
      }
    });
    view = finder.findRequiredView(source, R.id.random_reminder, "method 'setRandomReminder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRandomReminder();
      }
    });
    view = finder.findRequiredView(source, R.id.faq, "method 'showFaq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFaq();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.languageTextView = null;
    target.removeAdsView = null;
    target.reminderTextView = null;
    target.reminderCountTextView = null;
    target.removeAdsText = null;
  }
}
