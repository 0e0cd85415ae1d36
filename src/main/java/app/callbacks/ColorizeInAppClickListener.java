/*
 * Opens InAppActivity over the colorize screen when tapped; the colorize screen and its dialog
 * stay as they are underneath.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.caldetro.inApp.InAppActivity;
import com.caldetro.photoenhancer.AI_Colorize;

public final class ColorizeInAppClickListener implements View.OnClickListener {

    public final  AI_Colorize colorize;

    public ColorizeInAppClickListener(AI_Colorize colorize) {
        this.colorize = colorize;
    }

    @Override
    public void onClick(View v) {
        colorize.startActivity(new Intent(colorize, InAppActivity.class));
    }
}
