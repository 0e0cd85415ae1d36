/*
 * Keeps the My Work layout's list and back views, each found by id once in the constructor. Wiring
 * the back handler is left to the subclass through setBackClickHandler.
 */
package com.caldetro.photoenhancer.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.mywork.MyWorkActivity;
import com.caldetro.photoenhancer.R;

/** Binding of layout activity_my_work: the list, and the back view bound to backClickHandler::clickBack. */
public abstract class ActivityMyWorkBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final View backButton;

    /**
     * Each field is null if the root has no view with that id, since findViewById returns null
     * then.
     */
    protected ActivityMyWorkBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
        backButton = root.findViewById(R.id.back_button);
    }

    /**
     * Implementations decide how the handler reaches backButton; a new call replaces the earlier
     * wiring.
     */
    public abstract void setBackClickHandler(MyWorkActivity.BackClickHandler backClickHandler);
}
