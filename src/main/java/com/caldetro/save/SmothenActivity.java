/*
 * Skin smoothing screen that copies the static sourceBitmap into resultBitmap and then drives
 * smoothing from two controls. A radio group sets the level and seek bar range through
 * RadioListener, which later applies a mapped value to a copy of resultBitmap. Releasing the seek
 * bar instead runs SmoothenRunnable on sourceBitmap with the bar's raw progress. Its public fields
 * are the state those listener classes read and write, and it uses one AmniXSkinSmooth instance
 * held in a static field.
 */
package com.caldetro.save;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.caldetro.photoenhancer.CropImageView;
import com.caldetro.photoenhancer.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.bramerel.basic.BasicActivity;

import app.save.listeners.BlurScaleLayoutListener;
import app.save.listeners.RotateOrBackClickListener;
import app.save.listeners.SmoothenRunnable;

public class SmothenActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Must be set before this activity starts; onCreate finishes the screen when it is null, and
     * each seek bar release reads it again.
     */
    public static Bitmap sourceBitmap;
    public final AmniXSkinSmooth skinSmoother;
    /**
     * Overwritten with smoothLevel each time ApplyRunnable runs.
     */
    public int defaultLevel = 4;
    public CropImageView cropView;
    public ImageView mainImageView;
    public ConstraintLayout imageContainer;
    public TextView titleView;
    public ConstraintLayout footerLayout;
    public ConstraintLayout compareLayout;
    public ImageView beforeImageView;
    public int smoothLevel;
    /**
     * Seek bar range bounds set by RadioListener; before any selection the range is 0 to 296.
     */
    public float minProgress;
    public float maxProgress = 296f;
    public SpinKitView loadingView;
    public RotateAnimation spinAnimation;
    public RadioGroup scaleGroup;
    /**
     * Mutable ARGB_8888 copy of sourceBitmap made in onCreate; RadioListener only schedules work
     * when it is non-null.
     */
    public Bitmap resultBitmap;
    public Bitmap originalCopy;
    public SeekBar smoothSeekBar;
    public int containerHeight;
    public int containerWidth;

    public SmothenActivity() {
        // Shared smoother instance, created on first use
        if (AmniXSkinSmooth.instance == null) {
            AmniXSkinSmooth.instance = new AmniXSkinSmooth();
        }
        skinSmoother = AmniXSkinSmooth.instance;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smothen);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final ImageView origImageView = findViewById(R.id.orguser_img);
        loadingView = findViewById(R.id.spin_kit);
        titleView=findViewById(R.id.txtTitle);
        footerLayout = findViewById(R.id.footer);
        final RelativeLayout scaleTypeLayout = findViewById(R.id.rl_scaleType);
        compareLayout = findViewById(R.id.compareview);
        beforeImageView = findViewById(R.id.before_image_view_id);
        ImageView afterImageView = findViewById(R.id.after_image_view_id);
        this.titleView = findViewById(R.id.txtTitle);

        findViewById(R.id.iv_backbutton).setOnClickListener(new RotateOrBackClickListener(this,0));
        findViewById(R.id.btnFix).setOnClickListener(this);

        // Spins about the view's centre, one full turn every 500 ms at constant speed, repeating
        // without end.
        this.spinAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.spinAnimation.setInterpolator(new LinearInterpolator());
        this.spinAnimation.setRepeatCount(Animation.INFINITE);
        this.spinAnimation.setDuration(500);

        this.imageContainer = findViewById(R.id.img_relative);
        ViewTreeObserver observer = this.imageContainer.getViewTreeObserver();
        // The listener is called on every layout pass of the container, not just once.
        observer.addOnGlobalLayoutListener(new BlurScaleLayoutListener(this));
        this.mainImageView = findViewById(R.id.mainuser_img);
        this.cropView = findViewById(R.id.imageView);
        this.cropView.setGuidelines(10);

        RelativeLayout mainFrame = findViewById(R.id.main_frame);
         findViewById(R.id.btnDoneScale).setVisibility(View.GONE);
        // finish() only schedules closing, so the rest of onCreate still runs and the toast still
        // shows.
        if (sourceBitmap != null) {
            resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        } else {
            finish();
            Toast.makeText(this, "Damaged Bitmap !!", Toast.LENGTH_SHORT).show();
        }
        smoothSeekBar = findViewById(R.id.seekSmooth);

        // This anonymous listener, not the activity's own empty SeekBar callbacks, is the one
        // attached to the bar.
        smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                SpinKitView spinKitView = SmothenActivity.this.loadingView;
                if (spinKitView != null && spinKitView.getVisibility() != View.VISIBLE) {
                    SmothenActivity.this.loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Releasing the bar smooths the static source itself, not resultBitmap or a copy,
                // using the raw progress within the range RadioListener set.
                Bitmap mainBitmap = sourceBitmap;
                final int progress = seekBar.getProgress();
                final SmothenActivity selectedActivity = SmothenActivity.this;

                if (mainBitmap != null) {
                    selectedActivity.runOnUiThread(
                            new SmoothenRunnable(selectedActivity, progress, mainBitmap));

                } else
                    Toast.makeText(selectedActivity, "Result not found!Try again later", Toast.LENGTH_SHORT).show();
            }
        });

        scaleGroup = findViewById(R.id.radioGroup_scale);
        // Clearing before the listener is attached means this call triggers no RadioListener work.
        scaleGroup.clearCheck();
        scaleGroup.setOnCheckedChangeListener(new RadioListener(this));
        titleView.setText("SKIN SMOOTHER");
        footerLayout.setVisibility(View.VISIBLE);

    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // btnFix opens BasicActivity on top of this screen.
        if (v.getId() == R.id.btnFix) {
            startActivity(new Intent(this, BasicActivity.class));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Called on the shared smoother instance, after the framework's own teardown.
        skinSmoother.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
