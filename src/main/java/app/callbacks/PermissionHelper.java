/*
 * Checks media and camera runtime permissions: checkPermissions picks the set for the running
 * Android version, requests the denied ones and counts each request, and showPermissionScreen
 * opens PermissionActivity once that count passes two. The count, permission array and pending
 * list are static, so all callers share them and each check overwrites the last.
 */
package app.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.caldetro.photoenhancer.PermissionActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class PermissionHelper {
    public static int requestCount = 0;
    public static String[] permissions;
    public static final ArrayList<String> pendingPermissions = new ArrayList<>();

    public static void showPermissionScreen(Context context) {
        // The screen opens from the third request on (requestCount 3); counts 0 to 2 only print.
        if (requestCount > 2) {
            Activity activity = (Activity) context;
            Intent i = new Intent(activity, PermissionActivity.class);
            activity.startActivity(i);
        }else {
            System.out.println("countttttt"+requestCount);
        }
    }

    public static boolean checkPermissions(Context context) {
        pendingPermissions.clear();

        // Below API 33 storage read, storage write and camera are needed; from API 33 on, media
        // image reading and camera.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
        }


        // Before API 23 permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    Log.d("b0", "checkPermission: rationale false");
                    if (!pendingPermissions.contains(permission)) {
                        pendingPermissions.add(permission);
                    }
                }
            }
            if (pendingPermissions.size() > 0) {
                String[] array = new String[pendingPermissions.size()];
                String[] requests = pendingPermissions.toArray(array);
                requestCount++;
                // context must be an Activity for this cast; code 123 marks the result delivered
                // back to it. A false return means a request is pending, not that it was refused.
                ActivityCompat.requestPermissions((Activity)context,requests,123);

                return false;
            }
        }
        return true;
    }
}
