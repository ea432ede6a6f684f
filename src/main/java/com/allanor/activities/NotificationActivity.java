/*
 * Shows a notification's title and body, which MainActivity passes as intent extras. The window
 * extends under the system bars and has a tappable, underlined dismiss link that finishes the
 * activity.
 */
package com.allanor.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;

import com.letgoapps.chill.R;

public class NotificationActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView titleTextView;

    @Bind(R.id.data)
    TextView dataTextView;

    @Bind(R.id.dismiss)
    TextView dismissTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops fullscreen and lets the layout extend under the status and navigation bars.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists only from API 21, hence the version check.
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which the TextView shows as empty text.
        titleTextView.setText(getIntent().getStringExtra("notification_title"));
        dataTextView.setText(getIntent().getStringExtra("notification_data"));

        SpannableString s = new SpannableString(getString(R.string.dismiss));
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the underline the clickable span would draw; the UnderlineSpan below
                // adds one back over the same full range.
                ds.setUnderlineText(false);
            }
        }, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new UnderlineSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dismissTextView.setText(s);
        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // hides the pressed-link colour.
        dismissTextView.setMovementMethod(LinkMovementMethod.getInstance());
        dismissTextView.setHighlightColor(Color.TRANSPARENT);
    }
}
