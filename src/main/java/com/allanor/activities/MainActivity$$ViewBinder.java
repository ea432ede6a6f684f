/*
 * Connects MainActivity's annotated fields and click handlers to views in its inflated layout.
 * bind looks up each required view by id and casts it into the matching target field. It also
 * attaches debounced click listeners that call showShareActionsDialog and showSettings. unbind
 * clears the stored fields afterwards.
 */
package com.allanor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.letgoapps.chill.R;

public class MainActivity$$ViewBinder<T extends com.allanor.activities.MainActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the quoted description names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.dateText, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.dateText, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton' and method 'showShareActionsDialog'");
    target.shareButton = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showShareActionsDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.adView, "field 'moPubView'");
    target.moPubView = finder.castView(view, R.id.adView, "field 'moPubView'");
    view = finder.findRequiredView(source, R.id.adLayout, "field 'adViewContainer'");
    target.adViewContainer = finder.castView(view, R.id.adLayout, "field 'adViewContainer'");
    // The menu button only gets a listener and is never stored, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.menuButton, "method 'showSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSettings();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.dateText = null;
    target.shareButton = null;
    target.moPubView = null;
    target.adViewContainer = null;
  }
}
