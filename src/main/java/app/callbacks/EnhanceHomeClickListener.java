/*
 * Closes the enhance screen's in-app dialog, then returns to WebMainActivity; when one is already
 * in the task, CLEAR_TOP finishes the activities above it, this screen included.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.caldetro.photoenhancer.AI_Enhance;
import com.caldetro.photoenhancer.WebMainActivity;

public final class EnhanceHomeClickListener implements View.OnClickListener {

    public final  AI_Enhance enhance;

    public EnhanceHomeClickListener(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public void onClick(View v) {

        enhance.inAppDialog.dismiss();

        Intent i = new Intent(enhance, WebMainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        enhance.startActivity(i);
    }
}
