/*
 * Binds NotificationActivity's three text views by id into the target's fields, failing on any
 * missing id, and clears them again in unbind.
 */
package com.allanor.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.letgoapps.chill.R;

public class NotificationActivity$$ViewBinder<T extends com.allanor.activities.NotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each quoted description names the field in the error raised for a missing view.
    view = finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.data, "field 'dataTextView'");
    target.dataTextView = finder.castView(view, R.id.data, "field 'dataTextView'");
    view = finder.findRequiredView(source, R.id.dismiss, "field 'dismissTextView'");
    target.dismissTextView = finder.castView(view, R.id.dismiss, "field 'dismissTextView'");
  }

  @Override
  public void unbind(T target) {
    target.titleTextView = null;
    target.dataTextView = null;
    target.dismissTextView = null;
  }
}
