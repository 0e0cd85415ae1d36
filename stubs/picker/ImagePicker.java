// Stand-in for the image picker library (not served here): start() opens ImagePickerActivity,
// which runs the system's gallery pick and returns the chosen image to the caller as a file:// Uri
// of a copy, with the caller's request code.
package picker;

import android.app.Activity;
import android.content.Intent;

import pickeroptions.PickerSource;

public class ImagePicker {
    public final Activity activity;
    public boolean crop;
    public PickerSource source;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("crop", crop);
        activity.startActivityForResult(intent, requestCode);
    }
}
