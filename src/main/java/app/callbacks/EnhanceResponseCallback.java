/*
 * Handles the enhance server's reply. A 2xx reply with a decodable image becomes the screen's base
 * and preview bitmaps and the shared current images, is shown in three image views and is followed
 * by EnhanceFragment. A non-2xx reply, a missing or undecodable body, or a network error dismisses
 * the loading dialog, shows a toast and returns to WebMainActivity. Every path clears the temp
 * folder through AI_Enhance.clearTempFolder.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.enhance.EnhanceFragment;

import com.caldetro.photoenhancer.AI_Enhance;
import com.caldetro.photoenhancer.R;
import com.caldetro.photoenhancer.WebMainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import imaging.ImageHolder;
import java.io.IOException;
import okhttp3.ResponseBody;

public final class EnhanceResponseCallback implements Callback<ResponseBody> {

    public final  AI_Enhance enhance;

    public  EnhanceResponseCallback(AI_Enhance enhance){
        this.enhance = enhance;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        boolean successful = true;

        int code = response.code();
        // Status 200 to 299 counts as success, so 204 reaches decoding while 304 or 404 go to the
        // else branch.
        if (code < 200 || code >= 300) {
            successful = false;
        }

        if (successful) {
            // A missing body or an undecodable stream fails like the network does.
            ResponseBody body = response.body();
            Bitmap bitmap  = body == null ? null : BitmapFactory.decodeStream(body.byteStream());
            if (bitmap == null) {
                // Routing through onFailure keeps one cleanup path; the return keeps the success
                // steps off a null bitmap.
                onFailure(call, new IOException("No image in the reply"));
                return;
            }
            // baseBitmap and AI_Enhance.currentBitmap are separate mutable copies of the decoded
            // image; previewBitmap is a third copy taken from baseBitmap.
            enhance.baseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            AI_Enhance.currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            enhance.previewBitmap = enhance.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // ImageHolder.currentImage holds the same object as previewBitmap, not a copy, so a
            // change to one shows in the other.
            ImageHolder.currentImage = enhance.previewBitmap;
            enhance.userImageView.setImageBitmap(enhance.baseBitmap);
            enhance.beforeImageView.setImageBitmap(enhance.baseBitmap);
            enhance.afterImageView.setImageBitmap(enhance.baseBitmap);

            enhance.loadingDialog.dismiss();

            // The dialog is closed only with the in-app A/B flag on and the billing lock off; each
            // reads as false when unset.
            if (enhance.abTestPrefs.getBoolean("ab_test_inApp_boolean", false)) {
                if (!enhance.billingPrefs.getBoolean("global_billing_lock_bool", false)) {
                    enhance.inAppDialog.dismiss();

                }

            }

            // Fragment work is skipped on a finishing or destroyed activity; a commit after state
            // saving throws IllegalStateException, which is caught and printed.
            if (!enhance.isFinishing() && !enhance.isDestroyed()) {

                EnhanceFragment fragment = new EnhanceFragment();
                androidx.fragment.app.FragmentManager fragmentManager = enhance.getSupportFragmentManager();

                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.replace(R.id.composeContainer, fragment);
                try {
                    transaction.commit();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            AI_Enhance.clearTempFolder(enhance);


        }else {
            // Non-2xx replies take the same steps as onFailure.
            enhance.loadingDialog.dismiss();
            AI_Enhance.clearTempFolder(enhance);
            Toast.makeText(enhance, "Server Response failed! Try Again Later", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(enhance, WebMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            enhance.startActivity(i);
        }
    }
    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
        // Also reached from onResponse for a 2xx reply without a usable image, so these steps must
        // not depend on the reply.
        enhance.loadingDialog.dismiss();
        AI_Enhance.clearTempFolder(enhance);
        Toast.makeText(enhance, "Server Response failed! Try Again Later", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(enhance, WebMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        enhance.startActivity(i);
    }
}
