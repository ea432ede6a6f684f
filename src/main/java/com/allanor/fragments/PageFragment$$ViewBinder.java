/*
 * Connects PageFragment's text, image, scroll view and background fields to the views in its
 * layout and clears them again. bind looks up each required view by id, casts three of them to
 * their field types and keeps the background as a plain View. The quoted field name describes the
 * field if its view cannot be found.
 */
package com.allanor.fragments;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.letgoapps.chill.R;

public class PageFragment$$ViewBinder<T extends com.allanor.fragments.PageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mainTextTextView'");
    target.mainTextTextView = finder.castView(view, R.id.text, "field 'mainTextTextView'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = view;
  }

  /**
   * Nulls all four fields so the fragment holds no views after teardown.
   */
  @Override public void unbind(T target) {
    target.mainTextTextView = null;
    target.imageView = null;
    target.scrollView = null;
    target.background = null;
  }
}
