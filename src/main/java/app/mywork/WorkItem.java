package app.mywork;

import android.graphics.Bitmap;

/** One saved picture listed on the My Work screen. */
public class WorkItem {
    /**
     * File path of the saved picture. bitmap holds the image shown in the list.
     */
    public String path;
    public Bitmap bitmap;
}
