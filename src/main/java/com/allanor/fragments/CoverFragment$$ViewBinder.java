/*
 * Connects a CoverFragment's five view fields to the views in its layout and later clears them.
 * bind looks up each required view by id through the finder. It casts the three text views to
 * their declared field type and stores the slider help and app name views as plain View. The
 * quoted field name in each call describes the field if the view cannot be found.
 */
package com.allanor.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.letgoapps.chill.R;

public class CoverFragment$$ViewBinder<T extends com.allanor.fragments.CoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_text_view, "field 'topTextView'");
    target.topTextView = finder.castView(view, R.id.top_text_view, "field 'topTextView'");
    view = finder.findRequiredView(source, R.id.middle_text_view, "field 'middleTextView'");
    target.middleTextView = finder.castView(view, R.id.middle_text_view, "field 'middleTextView'");
    view = finder.findRequiredView(source, R.id.bottom_text_view, "field 'bottomTextView'");
    target.bottomTextView = finder.castView(view, R.id.bottom_text_view, "field 'bottomTextView'");
    view = finder.findRequiredView(source, R.id.slider_help, "field 'slideHelp'");
    target.slideHelp = view;
    view = finder.findRequiredView(source, R.id.app_name, "field 'appNameTextView'");
    target.appNameTextView = view;
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no view references after its views are
   * released.
   */
  @Override public void unbind(T target) {
    target.topTextView = null;
    target.middleTextView = null;
    target.bottomTextView = null;
    target.slideHelp = null;
    target.appNameTextView = null;
  }
}
