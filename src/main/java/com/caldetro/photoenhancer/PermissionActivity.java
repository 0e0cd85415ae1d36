/*
 * Shows a full-screen, untitled permission page with an image loaded by Glide. The close button
 * gets a DenyClickListener and the allow button a PermissionDialogClickListener, each given this
 * activity and 0. Once PermissionHelper.requestCount is above 2 (e.g. 3), the allow button shows
 * the settingallow text instead.
 */
package com.caldetro.photoenhancer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.callbacks.DenyClickListener;
import app.callbacks.PermissionDialogClickListener;
import app.callbacks.PermissionHelper;

import com.bumptech.glide.Glide;

import com.caldetro.photoenhancer.databinding.ActivityPermissionBinding;

public class PermissionActivity extends Activity {

    public ActivityPermissionBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before the content view is set, or Android throws when
        // it is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission);

        Glide.with(this).load(R.drawable.permission_deny).into(binding.permissionImage);
        binding.closeButton.setOnClickListener(new DenyClickListener(PermissionActivity.this, 0));

        if (PermissionHelper.requestCount > 2) {
            binding.allowButton.setText(getString(R.string.settingallow));
        }
        binding.allowButton.setOnClickListener(new PermissionDialogClickListener(PermissionActivity.this, 0));
    }
}
