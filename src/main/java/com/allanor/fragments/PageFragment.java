package com.allanor.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.letgoapps.chill.R;
import com.allanor.interfaces.ProductInfo;
import com.allanor.models.TextModelFactory;
import com.squareup.picasso.Picasso;

/**
 * The {@link Fragment} with the actual day's content.
 */
public class PageFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener {

    @Bind(R.id.text)
    TextView mainTextTextView;
    @Bind(R.id.image)
    ImageView imageView;
    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;
    @Bind(R.id.background)
    View background;
    /**
     * Set directly by newInstance, not through arguments. It survives recreation only through
     * onSaveInstanceState and onCreate.
     */
    private int dayOfYear;
    private Drawable overlay;
    /**
     * -1 means the range has not been measured yet. It is measured once, on the first scroll.
     */
    private int scrollRange = -1;

    public static Fragment newInstance(int dayOfYear) {
        PageFragment fragment = new PageFragment();
        fragment.dayOfYear = dayOfYear;

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        overlay = background.getBackground();
        overlay.setAlpha(0);
        scrollView.setOnScrollChangeListener(this);
        prefetchImages(dayOfYear);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("dayOfYear", dayOfYear);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dayOfYear = savedInstanceState.getInt("dayOfYear");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page;
    }

    @Override
    public void onResume() {
        super.onResume();
        showDayContent();
    }

    /**
     * Show the current day's content using {@link Picasso} to load the image and a regular
     * {@link TextView} for displaying the content.
     */
    private void showDayContent() {
        // Content for this day. When the factory returns null the page stays empty.
        ProductInfo textModel = TextModelFactory.create(settings, dayOfYear);
        if (textModel != null) {
            // getImageUrl is the image location that Picasso loads.
            Picasso.with(getContext())
                    .load(textModel.getImageUrl())
                    .into(imageView);
            mainTextTextView.setText(formatContent(textModel));
            mainTextTextView.setFocusable(false);
        }
    }

    /**
     * Prefetch the next 3 images.
     */
    private void prefetchImages(int dayOfYear) {
        // Covers the three following days. For example, day 100 fetches 101, 102 and 103. Days
        // with no model are skipped.
        for (int i = dayOfYear + 1; i < dayOfYear + 4; i++) {
            ProductInfo myTextModel = TextModelFactory.create(settings, i);
            if (myTextModel != null) {
                Picasso.with(getContext())
                        .load(myTextModel.getImageUrl())
                        .fetch();
            }
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollRange < 0) {
            scrollRange = v.computeVerticalScrollRange();
        }
        // Alpha is twice the scrolled fraction of 255. With range 2000 and scrollY 500 it gives
        // 127. It reaches 255 at half the range and stays there.
        overlay.setAlpha(Math.min(255, (int) ((((float) scrollY / scrollRange) * 255) * 2)));
    }

    /**
     * Format the text model as HTML: a bold heading followed by the body.
     */
    private Spanned formatContent(ProductInfo myTextModel) {
        // getHeader becomes the bold heading and getBody follows it, both parsed as HTML.
        StringBuilder sb = new StringBuilder();
        sb.append("<h3><b>")
                .append(myTextModel.getHeader());
        sb.append("</b></h3>\n");
        sb.append(myTextModel.getBody());

        return Html.fromHtml(sb.toString());
    }
}
