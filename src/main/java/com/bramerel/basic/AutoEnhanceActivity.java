/*
 * Applies skin whitening and smoothing to a bitmap at a strength the user picks, using one
 * AmniXSkinSmooth object shared by every instance of the activity. onCreate picks the source
 * bitmap: first the retained instance, then ImageHolder.currentImage, then a bundled drawable. It
 * then wires the buttons and the radio group and schedules a first EnhanceTask after 900 ms. Each
 * radio selection sets intensity and schedules another run 400 ms later. A run shows a
 * non-cancelable progress dialog and feeds originalBitmap through the smoother. It publishes
 * copies of the source and the result to IntermediatePage_Enhance_plus and ImageHolder, and puts
 * an EnhanceFragment into the container.
 */
package com.bramerel.basic;

import imaging.ImageHolder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.caldetro.photoenhancer.IntermediatePage_Enhance_plus;
import com.caldetro.photoenhancer.R;

import app.callbacks.EnhanceFragment;

public class AutoEnhanceActivity extends AppCompatActivity {
    /**
     * Taken from AmniXSkinSmooth.instance, so every activity instance feeds the same smoother
     * object.
     */
    public final AmniXSkinSmooth smoother;
    public RadioGroup scaleRadioGroup;
    public Bitmap enhancedBitmap;
    public ImageView fixImageView;
    /**
     * Starts at the value the 3X option maps to, so the automatic first run matches 3X.
     */
    public float intensity = 296f;
    public Bitmap originalBitmap;
    public ProgressDialog progressDialog;

    public AutoEnhanceActivity() {
        // The first construction creates the shared smoother, and later constructions reuse it.
        if (AmniXSkinSmooth.instance == null) {
            AmniXSkinSmooth.instance = new AmniXSkinSmooth();
        }
        this.smoother = AmniXSkinSmooth.instance;
    }

    public final class EnhanceTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog dialog;

        @Override
        protected final Boolean doInBackground(Void... params) {
            // The smoother is driven in a fixed order: store the input, init, whitening then
            // smoothing at the same intensity, f(), then read the result before unInitSdk.
            smoother.storeBitmap(originalBitmap);
            smoother.initSdk();
            smoother.startSkinWhiteness(intensity);
            smoother.startSkinSmoothness(intensity);
            smoother.f();
            enhancedBitmap = smoother.getBitmap();
            smoother.unInitSdk();
            // copy() gives new mutable ARGB_8888 bitmaps, so the statics do not share pixels with
            // the fields here.
            IntermediatePage_Enhance_plus.sourceBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            IntermediatePage_Enhance_plus.enhancedBitmap = enhancedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            EnhanceFragment enhanceFragment = new EnhanceFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.composeContainerE, enhanceFragment);
            transaction.commit();
            // After a run, ImageHolder holds the enhanced image, which is why onCreate checks the
            // retained original first.
            ImageHolder.currentImage = enhancedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            return true;
        }

        @Override
        protected final void onPostExecute(Boolean result) {
            // onPreExecute runs before this and assigns dialog, so it is set by the time this
            // runs.
            dialog.dismiss();
        }

        @Override
        protected final void onPreExecute() {
            // The task and the activity field point to the same dialog.
            dialog = progressDialog = new ProgressDialog(AutoEnhanceActivity.this);
            progressDialog.setMessage("Enhancing Please Wait....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result opens BasicActivity, whatever the request or result code.
        startActivity(new Intent(AutoEnhanceActivity.this, BasicActivity.class));
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Hands the picked original to the recreated activity, which reads it back in onCreate.
        return originalBitmap;
    }

    public void onClickCancle(View view) {
        finish();
    }

    public void onClickDone(View view) {
        System.out.println("From AutoEnhance ==" + enhancedBitmap);
        // The caller receives result code 789 with no data intent.
        setResult(789);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_autoenhance);
        fixImageView = findViewById(R.id.btnFix);
        ImageView imageView = findViewById(R.id.after_image_view_id);
        ConstraintLayout constraintLayout = findViewById(R.id.relLayout);
        fixImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), BasicActivity.class));
                finish();
            }
        });

        // Recreated (e.g. rotated) after a run, ImageHolder holds the enhanced image: keep the picked one.
        if (getLastCustomNonConfigurationInstance() != null) {
            originalBitmap = (Bitmap) getLastCustomNonConfigurationInstance();
        } else if (ImageHolder.currentImage != null) {
            originalBitmap = ImageHolder.currentImage.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            originalBitmap = BitmapFactory.decodeResource(AutoEnhanceActivity.this.getResources(), R.drawable.basic_ic_original);
        }

        scaleRadioGroup = findViewById(R.id.radioGroup_scale);
        // Cleared before the listener is attached, so clearing starts no run.
        scaleRadioGroup.clearCheck();
        // Map the selected scale option to a smoothing intensity, then re-run the enhancement
        scaleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // An id of -1 means nothing is checked, and no run is scheduled.
                if (radioButton != null && checkedId > -1) {
                    // Labels are compared with their three leading spaces. For example, "   2X"
                    // sets 148. A label not listed keeps the previous intensity but still reruns.
                    if (radioButton.getText().equals("   1X")) {
                        intensity = 20f;
                    } else if (radioButton.getText().equals("   2X")) {
                        intensity = 148f;
                    } else if (radioButton.getText().equals("   3X")) {
                        intensity = 296f;
                    } else if (radioButton.getText().equals("   4X")) {
                        intensity = 344f;
                    } else if (radioButton.getText().equals("   8X")) {
                        intensity = 500f;
                    } else if (radioButton.getText().equals("   HIGH")) {
                        intensity = 650f;
                    }

                    // Each selection posts its own run on a Handler of the creating thread, so
                    // quick changes schedule several runs.
                    new Handler().postDelayed(new Runnable() {
                        public final void run() {
                            new EnhanceTask().execute();
                        }
                    }, 400L);
                }
            }
        });
        // The first run uses the default intensity of 296.
        new Handler().postDelayed(new Runnable() {

            public void run() {

                new EnhanceTask().execute();
            }
        }, 900);
    }
}
