package com.allanor.fragments;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.allanor.App;
import com.allanor.helpers.AppSettings;

/**
 * This is the base for pages. It inflates getLayoutId and binds its views until the view is
 * destroyed.
 */
public abstract class BaseFragment extends Fragment {

    protected AppSettings settings = App.settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @LayoutRes
    protected abstract int getLayoutId();
}
