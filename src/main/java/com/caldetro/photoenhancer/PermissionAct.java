/*
 * Shows the permission screen through data binding, loads its image with Glide, and wires the
 * close and allow buttons to listeners from app.callbacks.
 */
package com.caldetro.photoenhancer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.callbacks.CloseClickListener;
import app.callbacks.PermissionHelper;
import app.callbacks.PermissionSettingsClickListener;

import com.caldetro.photoenhancer.databinding.ActivityPermissionBinding;

public class PermissionAct extends AppCompatActivity {

    public ActivityPermissionBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission);
        com.bumptech.glide.Glide.with(this).load(R.drawable.permission_deny).into(binding.permissionImage);
        binding.closeButton.setOnClickListener(new CloseClickListener(this, 0));
        // Once PermissionHelper.requestCount reaches 3 or more, the allow button shows the
        // settingallow text instead of its layout text. The same listener is attached either way.
        if (PermissionHelper.requestCount > 2) {
            binding.allowButton.setText(getString(R.string.settingallow));
        }
        binding.allowButton.setOnClickListener(new PermissionSettingsClickListener(this));
    }
}
