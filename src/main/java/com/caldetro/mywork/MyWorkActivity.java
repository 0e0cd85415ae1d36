/*
 * A gallery screen that lists the images saved in the app's folder under the public Pictures
 * directory, in a two-column staggered grid. onCreate records the screen size in static fields. It
 * then calls loadWorks if PermissionHelper reports the permissions granted, and otherwise shows
 * its permission screen. loadWorks decodes each file, scales it to fit a column, puts the list in
 * newest-first order, replaces workItems and tells the adapter to refresh.
 */
package com.caldetro.mywork;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.callbacks.PermissionHelper;
import app.mywork.WorkAdapter;
import app.mywork.WorkItem;

import com.caldetro.photoenhancer.databinding.ActivityMyWorkBinding;
import com.caldetro.photoenhancer.R;

public class MyWorkActivity extends AppCompatActivity {
    public ActivityMyWorkBinding binding;
    public ArrayList<WorkItem> workItems = new ArrayList<>();
    /**
     * Set in onCreate from the display metrics and read by loadWorks, so loadWorks must not run
     * before they are assigned.
     */
    public static int screenWidth, screenHeight;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_work);
        binding.setBackClickHandler(new BackClickHandler());

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(staggeredGridLayoutManager);

        //Adapter
        WorkAdapter adapter = new WorkAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        if (PermissionHelper.checkPermissions(this))
            loadWorks();
        else
            PermissionHelper.showPermissionScreen(this);
    }

    public final void loadWorks() {
        ArrayList<WorkItem> items = new ArrayList<>();
        // The folder is named after the app_name string resource; if it is missing or is not a
        // directory, the list becomes empty.
        File appImageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + getResources().getString(R.string.app_name));

        if (appImageDirectory.isDirectory()) {
            File[] files = appImageDirectory.listFiles();
            if (files != null && files.length > 0) {
                // listFiles has no set order; the names are save times, so sorted and reversed below they list newest first
                Arrays.sort(files);
                for (File file : files) {
                    WorkItem workItem = new WorkItem();
                    workItem.path = file.getAbsolutePath();
                    workItem.bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), new BitmapFactory.Options());
                    // a file that does not decode (no picture, or a damaged one) is not listed
                    if (workItem.bitmap == null) {
                        continue;
                    }

                    // scale the image to fit a column of half the screen width and the screen height
                    float percent;
                    // Each ratio is the fraction a side must lose to fit: the width limit is half
                    // the screen minus 8 pixels, with the integer division done first, and the
                    // height limit is the full screen height.
                    float widthPercent = (workItem.bitmap.getWidth() - (screenWidth / 2 - 8)) / (float) workItem.bitmap.getWidth();
                    float heightPercent = (workItem.bitmap.getHeight() - screenHeight) / (float) workItem.bitmap.getHeight();

                    // Taking the larger fraction means the smaller scale, so both limits hold.
                    // With a 1080 × 1920 screen the width limit is 532, and a 2128 × 1000 image
                    // gives 0.75 and -0.92, so percentage is 0.25 and the result is 532 × 250.
                    if (widthPercent > heightPercent) {
                        percent = widthPercent;
                    } else {
                        percent = heightPercent;
                    }
                    // Both fractions are negative for an image smaller than the limits, so
                    // percentage exceeds 1 and the image is enlarged: a 266 × 100 image gives -1
                    // and -18.2 and is scaled by 2 to 532 × 200.
                    float percentage = 1 - percent;
                    int scaledWidth = (int) (workItem.bitmap.getWidth() * percentage);
                    int scaledHeight = (int) (workItem.bitmap.getHeight() * percentage);
                    workItem.bitmap = Bitmap.createScaledBitmap(workItem.bitmap, scaledWidth, scaledHeight, true);

                    items.add(workItem);
                }
            }
        }
        Collections.reverse(items);
        workItems = items;
        // The adapter was built with this activity, and notifyDataSetChanged makes it rebind after
        // workItems is replaced.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    public final class BackClickHandler {
        public void clickBack(View view) {
            MyWorkActivity.this.onBackPressed();
        }
    }
}
