/*
 * Closes the colorize screen's in-app dialog, then returns to WebMainActivity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.caldetro.photoenhancer.AI_Colorize;
import com.caldetro.photoenhancer.WebMainActivity;

public final class ColorizeHomeClickListener implements View.OnClickListener {

   public final AI_Colorize colorize;

    public ColorizeHomeClickListener(AI_Colorize colorize) {
        this.colorize = colorize;
    }

    @Override
    public void onClick(View v) {

        colorize.inAppDialog.dismiss();

        Intent i = new Intent(colorize, WebMainActivity.class);
        // When WebMainActivity is already in the task, CLEAR_TOP finishes the activities above it,
        // this screen included.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        colorize.startActivity(i);
    }
}
