/*
 * Concrete My Work binding: it ignores the binding component and connects backButton to the
 * handler's clickBack.
 */
package com.caldetro.photoenhancer.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.caldetro.mywork.MyWorkActivity;

public class ActivityMyWorkBindingImpl extends ActivityMyWorkBinding {
    public ActivityMyWorkBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }

    @Override
    public void setBackClickHandler(MyWorkActivity.BackClickHandler backClickHandler) {
        // A null handler removes the click listener, so the back view stops reacting to taps.
        backButton.setOnClickListener(backClickHandler == null ? null : backClickHandler::clickBack);
    }
}
