/*
 * Finds the permission layout's image, close and allow views once, when the binding is built.
 * Callers then reach them as fields without looking them up again. It adds no variables or
 * listeners.
 */
package com.caldetro.photoenhancer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.caldetro.photoenhancer.R;

/** Binding of layout activity_permission: its views by id. */
public abstract class ActivityPermissionBinding extends ViewDataBinding {
    public final ImageView permissionImage;
    public final View closeButton;
    public final TextView allowButton;

    /**
     * Each field is null if the root has no view with that id, since findViewById returns null
     * then.
     */
    protected ActivityPermissionBinding(View root) {
        super(root);
        permissionImage = root.findViewById(R.id.permission_image);
        closeButton = root.findViewById(R.id.close_button);
        allowButton = root.findViewById(R.id.allow_button);
    }
}
