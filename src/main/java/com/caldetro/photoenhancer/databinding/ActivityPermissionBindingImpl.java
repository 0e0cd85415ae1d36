/*
 * Concrete permission binding; the binding component is unused, and all view lookups happen in the
 * parent constructor.
 */
package com.caldetro.photoenhancer.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPermissionBindingImpl extends ActivityPermissionBinding {
    public ActivityPermissionBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
