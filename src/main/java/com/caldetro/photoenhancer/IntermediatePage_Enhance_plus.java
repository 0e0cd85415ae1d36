/*
 * Runs an automatic enhancement on the image held in ImageHolder.currentImage and shows the
 * result. onCreate reads that image and starts EnhanceTask on a copy. The task filters the image,
 * blurs it with a 5-pixel box window in a horizontal pass and then a vertical pass, and sharpens
 * by combining the blurred and unblurred pixels. onPostExecute then displays the result, publishes
 * copies through ImageHolder and the static fields, loads EnhanceFragment, and finally replaces
 * ImageHolder.currentImage. The apply view and mainClick both move on to BasicActivity and finish
 * this screen.
 */
package com.caldetro.photoenhancer;

import imaging.ImageHolder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.smartblur.effects.Filters;
import com.github.ybq.android.spinkit.SpinKitView;
import com.bramerel.basic.BasicActivity;

import app.callbacks.EnhanceFragment;

public class IntermediatePage_Enhance_plus extends AppCompatActivity
{
    public Bitmap bitmap;
    public Button doneButton;
    public FrameLayout toolLayout;
    public ImageView imageView;
    public SpinKitView spinKitView;
    public ImageView applyImageView;
    /**
     * Set in onPostExecute: sourceBitmap holds the image from before enhancement and
     * enhancedBitmap holds the result. Both are static, so they outlive this activity instance.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap enhancedBitmap;
    public ImageView beforeImageView;

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 546 with result code 789 is handled. The image then comes from
        // ImageHolder.returnedImage, a mutable copy is kept in bitmap while the original is
        // displayed, and any open tool view is removed.
        if(requestCode==546 && resultCode==789)
        {
            Bitmap returnedBitmap=ImageHolder.returnedImage;
            bitmap=returnedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            imageView.setImageBitmap(returnedBitmap);
            toolLayout.removeAllViews();
            toolLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_intermediate_page_enhance_plus);
        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
        // This may be null if nothing was stored; the check below then shows a toast and no
        // enhancement runs.
        bitmap=ImageHolder.currentImage;
        System.out.println("From Basic Activity--> "+bitmap);
        imageView = findViewById(R.id.iv_user);
        toolLayout = findViewById(R.id.toolLayout);
        imageView.setImageBitmap(bitmap);
        spinKitView = findViewById(R.id.spin_kit);
        doneButton = findViewById(R.id.main_done);
        applyImageView = findViewById(R.id.iv_apply);
        ConstraintLayout compareView = findViewById(R.id.compareview);
        beforeImageView = findViewById(R.id.before_image_view_id);
        ImageView afterImageView = findViewById(R.id.after_image_view_id);
        // Leaves without setting ImageHolder.resultImage, unlike mainClick.
        applyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(IntermediatePage_Enhance_plus.this, BasicActivity.class);
                startActivity(intent);
                finish();

            }
        });


        if(bitmap!=null)
        {
            EnhanceTask enhanceTask=new EnhanceTask(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            enhanceTask.execute();
        }
        else
        {
            Toast.makeText(this, "Choose pic again!", Toast.LENGTH_SHORT).show();
        }





    }


    /**
     * Publishes bitmap, which is either the image read in onCreate or the one set by
     * onActivityResult. The task gets its own copy and never writes to this field.
     */
    public  void mainClick(View view)
    {
        ImageHolder.resultImage=bitmap;
        Intent intent=new Intent(IntermediatePage_Enhance_plus.this, BasicActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onBackPressed() {

        // While a tool view is open, back is first offered to that view. callOnClick returns true
        // only when the view had a click listener, and only then is the tool layout cleared. With
        // no tool view, back leaves with result code 501.
        if(toolLayout.getChildCount()>0)
        {
            View view=toolLayout.getChildAt(0);
            boolean isExit=view.callOnClick();
            if(isExit)
            {
                toolLayout.removeAllViews();
                toolLayout.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            setResult(501);
            super.onBackPressed();
        }
    }

    /**
     * The output is carried in the result field. doInBackground returns null, so onPostExecute
     * ignores its parameter and reads result.
     */
    public final class EnhanceTask extends AsyncTask<Bitmap, Integer, Bitmap> {
        public Bitmap result;
        public final Bitmap source;

        public EnhanceTask(Bitmap bitmap) {
            this.source = bitmap;
        }

        public void onPreExecute() {
            super.onPreExecute();
            spinKitView.setVisibility(View.VISIBLE);

        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {

            Bitmap filteredBitmap = net.alhazmy13.imagefilter.ImageFilter.applyFilter(source, new Object[0]);

            // pixelsIn keeps the filtered pixels unblurred for the sharpening step. pixelsOut is
            // fully overwritten by the vertical pass.
            int[] pixelsIn = new int[filteredBitmap.getWidth() * filteredBitmap.getHeight()];
            filteredBitmap.getPixels(pixelsIn, 0, filteredBitmap.getWidth(), 0, 0, filteredBitmap.getWidth(), filteredBitmap.getHeight());
            int[] pixelsOut = new int[filteredBitmap.getWidth() * filteredBitmap.getHeight()];
            filteredBitmap.getPixels(pixelsOut, 0, filteredBitmap.getWidth(), 0, 0, filteredBitmap.getWidth(), filteredBitmap.getHeight());
            int width = filteredBitmap.getWidth();
            int height = filteredBitmap.getHeight();
            int widthMinus1 = width - 1;
            int heightMinus1 = height - 1;
            int size = width * height;
            int rsum;
            int gsum;
            int bsum;
            int x;
            int y;
            int i;
            int p1;
            int p2;
            int yp;
            int yi;
            int yw;
            int[] red = new int[size];
            int[] green = new int[size];
            int[] blue = new int[size];
            // Sized to the larger dimension, so the same arrays can hold column indices in the
            // horizontal pass and row offsets in the vertical pass.
            int[] vmin = new int[Math.max(width, height)];
            int[] vmax = new int[Math.max(width, height)];

            // box blur with a fixed radius of 2 (window of 5 pixels)
            int divsum = 5;
            // Lookup table for division by 5. A window sum is at most 5 × 255 = 1275, which is
            // below 256 × 5 = 1280, so every sum has an entry.
            int[] dv = new int[256 * divsum];
            for (i = 0; i < 256 * divsum; i++) {
                dv[i] = i / divsum;
            }
            yi = 0;
            yw = 0;
            for (y = 0; y < height; y++) {
                rsum = 0;
                gsum = 0;
                bsum = 0;
                // Seeds the window for x = 0 with indices clamped to the row. i = -2, -1 and 0 all
                // read pixel 0, so the edge pixel counts three times, alongside pixels 1 and 2.
                for (i = -2; i <= 2; i++) {
                    p1 = pixelsIn[Math.min(widthMinus1, Math.max(i, 0)) + yi];
                    // The masks pick out the red, green and blue bytes. Alpha is dropped here and
                    // set to opaque on output.
                    rsum += (p1 & 16711680) >> 16;
                    gsum += (p1 & 65280) >> 8;
                    bsum += p1 & 255;
                }
                for (x = 0; x < width; x++) {
                    red[yi] = dv[rsum];
                    green[yi] = dv[gsum];
                    blue[yi] = dv[bsum];
                    // Entry and exit columns are computed on the first row and reused by every
                    // later row. vmin is the column entering the window (x+3, capped at width-1)
                    // and vmax is the column leaving it (x-2, floored at 0). For width 4 and x =
                    // 0, the window 0,0,0,1,2 loses column 0 and gains column 3, giving 0,0,1,2,3
                    // for x = 1.
                    if (y == 0) {
                        vmin[x] = Math.min(x + 2 + 1, widthMinus1);
                        vmax[x] = Math.max(x - 2, 0);
                    }
                    p1 = pixelsIn[yw + vmin[x]];
                    p2 = pixelsIn[yw + vmax[x]];
                    rsum += ((p1 & 16711680) - (p2 & 16711680)) >> 16;
                    gsum += ((p1 & 65280) - (p2 & 65280)) >> 8;
                    bsum += (p1 & 255) - (p2 & 255);
                    yi++;
                }
                yw += width;
            }
            for (x = 0; x < width; x++) {
                rsum = 0;
                gsum = 0;
                bsum = 0;
                // Starting yp two rows above the top makes rows -2 and -1 clamp to row 0,
                // mirroring the horizontal seed.
                yp = -2 * width;
                for (i = -2; i <= 2; i++) {
                    yi = Math.max(0, yp) + x;
                    rsum += red[yi];
                    gsum += green[yi];
                    bsum += blue[yi];
                    yp += width;
                }
                yi = x;
                for (y = 0; y < height; y++) {
                    pixelsOut[yi] = 0xff000000 | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                    if (x == 0) {
                        // Row offsets are stored already multiplied by width, so adding x gives
                        // the array index directly.
                        vmin[y] = Math.min(y + 2 + 1, heightMinus1) * width;
                        vmax[y] = Math.max(y - 2, 0) * width;
                    }
                    p1 = x + vmin[y];
                    p2 = x + vmax[y];
                    rsum += red[p1] - red[p2];
                    gsum += green[p1] - green[p2];
                    bsum += blue[p1] - blue[p2];

                    yi += width;
                }
            }
            // Combines the blurred pixels with the unblurred filtered pixels from pixelsIn.
            int[] resultPixel = Filters.applySharpening(pixelsOut, pixelsIn);
            Bitmap sharpenedImage = Bitmap.createBitmap(filteredBitmap.getWidth(), filteredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            sharpenedImage.setPixels(resultPixel, 0, filteredBitmap.getWidth(), 0, 0, filteredBitmap.getWidth(), filteredBitmap.getHeight());
            this.result = sharpenedImage;

            return null;
        }

        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            spinKitView.setVisibility(View.INVISIBLE);
            imageView.setImageBitmap(this.result);
            doneButton.setVisibility(View.INVISIBLE);
            applyImageView.setVisibility(View.VISIBLE);
            beforeImageView.setImageBitmap(this.result);
            // Order matters here: sourceBitmap copies ImageHolder.currentImage before that field
            // is replaced with the result at the end of this method.
            ImageHolder.returnedImage = this.result.copy(Bitmap.Config.ARGB_8888, true);
            sourceBitmap = ImageHolder.currentImage.copy(Bitmap.Config.ARGB_8888, true);
            enhancedBitmap = this.result.copy(Bitmap.Config.ARGB_8888, true);

            // The copies above are stored even when the activity is closing. Only the fragment
            // load and the currentImage replacement are skipped.
            if (isFinishing() || isDestroyed()) return;

            EnhanceFragment fragment = new EnhanceFragment();
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.composeContainerEP, fragment);
            // commit throws IllegalStateException if the activity's state has already been saved.
            // The exception is printed, and currentImage is still replaced below.
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            ImageHolder.currentImage = this.result.copy(Bitmap.Config.ARGB_8888, true);


        }
    }

}
