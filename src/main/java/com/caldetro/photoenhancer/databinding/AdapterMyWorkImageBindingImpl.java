/*
 * Concrete row binding; it only passes the root up and ignores the binding component.
 */
package com.caldetro.photoenhancer.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AdapterMyWorkImageBindingImpl extends AdapterMyWorkImageBinding {
    public AdapterMyWorkImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
