/*
 * Handles the colorize server's reply. A 2xx reply with a decodable image is stored in three
 * places, shown in the screen's three image views and followed by EnhanceFragment. A non-2xx
 * reply, a missing or undecodable body, or a network error dismisses the loading dialog, shows a
 * toast and returns to WebMainActivity. Every path deletes the changed photos through
 * AI_Colorize.deleteChangedPhotos.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.enhance.EnhanceFragment;

import com.caldetro.photoenhancer.AI_Colorize;
import com.caldetro.photoenhancer.AI_Enhance;
import com.caldetro.photoenhancer.R;
import com.caldetro.photoenhancer.WebMainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import imaging.ImageHolder;
import java.io.IOException;
import okhttp3.ResponseBody;

public final class ColorizeResponseCallback implements Callback<ResponseBody> {

    public final  AI_Colorize colorize;

    public ColorizeResponseCallback(AI_Colorize colorize) {
        this.colorize = colorize;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        boolean successful = true;

        int code = response.code();
        // Any status from 200 to 299 counts as success, so 204 goes on to decoding while 199, 301
        // or 500 take the else branch.
        if (code < 200 || code >= 300) {
            successful = false;
        }

        if (successful) {
            // A missing body or an undecodable stream fails like the network does.
            ResponseBody body = response.body();
            Bitmap bitmap  = body == null ? null : BitmapFactory.decodeStream(body.byteStream());
            if (bitmap == null) {
                // Routing through onFailure keeps one cleanup and navigation path; the return
                // keeps the success steps off a null bitmap.
                onFailure(call, new IOException("No image in the reply"));
                return;
            }
            // Each holder gets its own mutable ARGB_8888 copy, so drawing on one leaves the others
            // and the decoded original unchanged.
            colorize.colorizedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            AI_Enhance.currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            ImageHolder.currentImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // All three views show the same colorizedBitmap object.
            colorize.userImageView.setImageBitmap(colorize.colorizedBitmap);
            colorize.beforeImageView.setImageBitmap(colorize.colorizedBitmap);
            colorize.afterImageView.setImageBitmap(colorize.colorizedBitmap);
            colorize.loadingDialog.dismiss();

            // The in-app dialog is closed here only with the in-app A/B flag on and the billing
            // lock off; both read as false when unset.
            if (colorize.abTestPrefs.getBoolean("ab_test_inApp_boolean", false)) {
                if (!colorize.billingPrefs.getBoolean("global_billing_lock_bool", false)) {
                    colorize.inAppDialog.dismiss();

                }

            }

            // The fragment is swapped in only while the activity is alive; commit() throws
            // IllegalStateException once the activity state is saved, and that is caught and
            // printed instead of crashing.
            if (!colorize.isFinishing() && !colorize.isDestroyed()) {

                EnhanceFragment fragment = new EnhanceFragment();
                androidx.fragment.app.FragmentManager fragmentManager = colorize.getSupportFragmentManager();

                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.replace(R.id.composeContainers, fragment);
                try {
                    transaction.commit();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            AI_Colorize.deleteChangedPhotos(colorize);

        }else {
            // Non-2xx replies take the same steps as onFailure.
            colorize.loadingDialog.dismiss();
            AI_Colorize.deleteChangedPhotos(colorize);
            Toast.makeText(colorize, "Server Response failed! Try Again Later", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(colorize, WebMainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears the stack above an existing home
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            colorize.startActivity(i);
        }
    }
    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
        // Also reached from onResponse for a 2xx reply without a usable image, so these steps must
        // not depend on the reply.
        colorize.loadingDialog.dismiss();
        AI_Colorize.deleteChangedPhotos(colorize);
        Toast.makeText(colorize, "Server Response failed! Try Again Later", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(colorize, WebMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        colorize.startActivity(i);

    }
}
