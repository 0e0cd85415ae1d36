/*
 * Opens InAppActivity over the enhance screen when tapped, leaving the enhance screen and its
 * dialog as they are beneath it.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.caldetro.inApp.InAppActivity;
import com.caldetro.photoenhancer.AI_Enhance;

public final class EnhanceInAppClickListener implements View.OnClickListener {

    public final  AI_Enhance enhance;

    public EnhanceInAppClickListener(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public void onClick(View v) {
        enhance.startActivity(new Intent(enhance, InAppActivity.class));
    }
}
