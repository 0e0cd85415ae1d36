/*
 * Keeps the single image view of a My Work row, found by id when the binding is built; WorkAdapter
 * sets each row's bitmap on it.
 */
package com.caldetro.photoenhancer.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.caldetro.photoenhancer.R;

/** Binding of layout adapter_my_work_image: one saved picture. */
public abstract class AdapterMyWorkImageBinding extends ViewDataBinding {
    public final ImageView workImage;

    protected AdapterMyWorkImageBinding(View root) {
        super(root);
        workImage = root.findViewById(R.id.work_image);
    }
}
