/*
 * Moves, scales and rotates a draggable sticker. One instance is attached both to the group and to
 * its scale icon, and the view's tag picks the branch. Dragging the group shifts it by the
 * raw-coordinate change between events. Dragging the scale icon scales the group by the finger's
 * distance from the group's centre and rotates it by the change in angle. Both measure from
 * baselines captured on press and cleared on release, so each move needs a preceding press.
 */
package app.draggable;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.sticker.StickerView;
import com.bramerel.basic.BasicActivity;

public final class DraggableTouchListener implements View.OnTouchListener {
    public final DraggableViewGroup draggable;

    public DraggableTouchListener(ImageDraggableView imageDraggableView) {
        this.draggable = imageDraggableView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // getTag() is never null here because the listener is only attached to views tagged in the
        // DraggableViewGroup constructor.
        if (view.getTag().equals("DraggableViewGroup")) {
            int action = motionEvent.getAction();
            int index = 0;
            // On press, store the raw position so each move adds only the change since the
            // previous event, and hide the sticker tool's controls so that only this sticker shows
            // them again on release.
            if (action == MotionEvent.ACTION_DOWN) {
                draggable.lastRawX = (float) motionEvent.getRawX();
                draggable.lastRawY = (float) motionEvent.getRawY();
                StickerView stickerView = ((BasicActivity) draggable.activity).stickerTool;
                while (index < stickerView.childViews.size()) {
                    stickerView.stickerViews.get(index).setControlItemsHidden(true);
                    index++;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                draggable.setControlItemsHidden(false);
            } else if (action == MotionEvent.ACTION_MOVE) {
                draggable.setControlItemsHidden(true);
                // Raw screen coordinates stay stable while the view itself moves, unlike
                // view-local ones. Example: last (100, 200), now (130, 190) moves the group 30
                // right and 10 up, and (130, 190) becomes the new last position.
                float rawX = ((float) motionEvent.getRawX()) - draggable.lastRawX;
                float rawY = ((float) motionEvent.getRawY()) - draggable.lastRawY;
                draggable.setX(draggable.getX() + rawX);
                draggable.setY(draggable.getY() + rawY);
                draggable.lastRawX = (float) motionEvent.getRawX();
                draggable.lastRawY = (float) motionEvent.getRawY();
            }
        } else if (view.getTag().equals("iv_scale")) {
            int scaleAction = motionEvent.getAction();
            if (scaleAction == MotionEvent.ACTION_DOWN) {
                view.setPressed(true);
                Rect rect = new Rect();
                draggable.getGlobalVisibleRect(rect);
                if (draggable.pivot == null) {
                    draggable.pivot = new Point();
                }
                // The pivot is the centre of the group's on-screen rectangle, in the same raw
                // coordinates as the touch. Example: rect left 100, right 300, top 50, bottom 250
                // gives a pivot of (200, 150).
                draggable.pivot.set((rect.right + rect.left) / 2, (rect.top + rect.bottom) / 2);
                float[] touchPoint = {motionEvent.getRawX(), motionEvent.getRawY()};
                double pow = Math.pow((double) (draggable.pivot.x - touchPoint[0]), 2.0d);
                // The finger's starting distance from the pivot is the baseline against which
                // later distances are compared as a ratio.
                draggable.startDistance = (float) Math.sqrt(pow + Math.pow((double) (draggable.pivot.y - touchPoint[1]), 2.0d));
                draggable.startScaleX = draggable.getScaleX();
                draggable.startScaleY = draggable.getScaleY();
                draggable.startAngle = (float) DraggableViewGroup.computeAngle(draggable, touchPoint[0], touchPoint[1], (float) draggable.pivot.x, (float) draggable.pivot.y);
                draggable.startRotation = draggable.getRotation();
            } else if (scaleAction == MotionEvent.ACTION_UP) {
                // Clearing the pivot makes later move events do nothing until a new press sets it
                // again.
                if (draggable.pivot != null) {
                    draggable.pivot = null;
                }
                draggable.startDistance = 0.0f;
                draggable.startScaleX = 0.0f;
                draggable.startScaleY = 0.0f;
                draggable.startAngle = 0.0f;
                draggable.startRotation = 0.0f;
                view.setPressed(false);
            } else if (scaleAction == MotionEvent.ACTION_MOVE) {
                float[] touchPoint = {motionEvent.getRawX(), motionEvent.getRawY()};
                if (draggable.pivot != null) {
                    double pow = Math.pow((double) (draggable.pivot.x - touchPoint[0]), 2.0d);
                    float distance = (float) Math.sqrt(Math.pow((double) (draggable.pivot.y - touchPoint[1]), 2.0d) + pow);
                    // Scale grows in proportion to distance. Example: startDistance 100,
                    // startScaleX 1.2 and the finger now 150 away gives 1.5 × 1.2 = 1.8.
                    float scaleX = distance / draggable.startDistance * draggable.startScaleX;
                    float scaleY = distance / draggable.startDistance * draggable.startScaleY;
                    // Only the change in angle since the press is added. Example: startAngle 30
                    // and current angle 75 rotate the group 45 degrees past startRotation.
                    float angle = ((float) DraggableViewGroup.computeAngle(draggable, touchPoint[0], touchPoint[1], (float) draggable.pivot.x, (float) draggable.pivot.y)) - draggable.startAngle;
                    // Clamp both factors into the range 0.4 to 10.5.
                    if (scaleX >= 10.5f) {
                        scaleX = 10.5f;
                    }
                    if (scaleY >= 10.5f) {
                        scaleY = 10.5f;
                    }
                    if (scaleX <= 0.4f) {
                        scaleX = 0.4f;
                    }
                    if (scaleY <= 0.4f) {
                        scaleY = 0.4f;
                    }
                    // Scaling is applied only while both factors stay strictly inside the limits.
                    if (scaleX != 10.5f && scaleY != 10.5f && scaleX != 0.4f && scaleY != 0.4f) {
                        draggable.setScaleX(scaleX);
                        draggable.setScaleY(scaleY);
                    }
                    // Rotation is applied even when the scale was left unchanged.
                    draggable.setRotation(draggable.startRotation + angle);
                }
            }
        }
        // Returning true consumes each event, so this view keeps receiving the later move and up
        // events of the same gesture.
        return true;
    }
}
