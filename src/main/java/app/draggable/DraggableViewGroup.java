/*
 * Builds a sticker frame around a main view supplied by a subclass. Scale, delete, flip and front
 * icons sit centred on the main view's four corners, and a BorderView draws a stroke around it.
 * The constructor wires one DraggableTouchListener to the frame and the scale icon, and click
 * listeners to the other icons. It starts with the controls hidden and registers the main view
 * with the activity's sticker tool. setControlItemsHidden toggles the border and icons, and
 * computeAngle supplies the angles used for rotation.
 */
package app.draggable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

public class DraggableViewGroup extends FrameLayout {
    public final Activity activity;
    public BorderView borderView;
    public FrameLayout.LayoutParams borderParams;
    public Paint borderPaint;
    public Rect borderRect;
    public ImageView scaleIcon;
    public ImageView deleteIcon;
    public ImageView flipIcon;
    public ImageView frontIcon;
    /**
     * Gesture baselines written by DraggableTouchListener on press of the scale icon and reset to
     * 0 on release.
     */
    public float startAngle;
    public float startDistance;
    public float startRotation;
    public static final int ICONSIZE_DP = 30;
    public float startScaleX;
    public float startScaleY;
    /**
     * Only compared against "TRANSPARENT" when the border is drawn.
     */
    public String borderColor = "TRANSPARENT";
    /**
     * Previous raw touch position used for drag deltas; -1 until the first press.
     */
    public float lastRawX = -1.0f;
    public float lastRawY = -1.0f;
    /**
     * Centre used for scaling and rotation; null outside a scale gesture.
     */
    public Point pivot;

    public DraggableViewGroup(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        setScaleX(1.0f);
        setScaleY(1.0f);
        this.borderRect = new Rect();
        this.borderPaint = new Paint();
        // Half an icon's size, so each corner icon is centred on a corner of the main view.
        // Example: 30 dp at densityDpi 480 is 90 px, giving a 45 px margin.
        int margin = dpToPx(ICONSIZE_DP, getContext()) / 2;
        FrameLayout.MarginLayoutParams margins = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        margins.setMargins(margin, margin, margin, margin);
        this.borderView = new BorderView(context);
        this.scaleIcon = new ImageView(context);
        this.deleteIcon = new ImageView(context);
        this.flipIcon = new ImageView(context);
        frontIcon = new ImageView(context);

        this.scaleIcon.setImageResource(R.drawable.basic_icon_scale);
        this.deleteIcon.setImageResource(R.drawable.basic_icon_delete);
        this.flipIcon.setImageResource(R.drawable.basic_icon_flip);
        frontIcon.setImageResource(R.drawable.basic_icon_front);

        FrameLayout.LayoutParams borderLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams scaleParams = new FrameLayout.LayoutParams(dpToPx(ICONSIZE_DP, getContext()), dpToPx(ICONSIZE_DP, getContext()));
        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(dpToPx(ICONSIZE_DP, getContext()), dpToPx(ICONSIZE_DP, getContext()));
        FrameLayout.LayoutParams flipParams = new FrameLayout.LayoutParams(dpToPx(ICONSIZE_DP, getContext()), dpToPx(ICONSIZE_DP, getContext()));
        FrameLayout.LayoutParams frontParams = new FrameLayout.LayoutParams(dpToPx(ICONSIZE_DP, getContext()), dpToPx(ICONSIZE_DP, getContext()));
        scaleParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        deleteParams.gravity = Gravity.LEFT | Gravity.TOP;
        flipParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        frontParams.gravity = Gravity.RIGHT | Gravity.TOP;

        setTag("DraggableViewGroup");
        this.borderView.setTag("iv_border");
        this.scaleIcon.setTag("iv_scale");
        this.deleteIcon.setTag("iv_delete");
        this.flipIcon.setTag("iv_flip");
        this.frontIcon.setTag("iv_front");
        // Children are added in drawing order, so the border and icons draw above the main view.
        addView(getMainView(), margins);
        addView(this.borderView, borderLayoutParams);
        addView(this.scaleIcon, scaleParams);
        addView(this.deleteIcon, deleteParams);
        addView(this.flipIcon, flipParams);
        addView(frontIcon, frontParams);
        // The control listeners work on the image-based subclass.
        ImageDraggableView imageDraggableView = (ImageDraggableView) this;
        DraggableTouchListener draggableTouchListener = new DraggableTouchListener(imageDraggableView);
        setOnTouchListener(draggableTouchListener);
        this.scaleIcon.setOnTouchListener(draggableTouchListener);
        this.deleteIcon.setOnClickListener(new DeleteClickListener(imageDraggableView));
        this.flipIcon.setOnClickListener(new FlipClickListener(imageDraggableView));
        frontIcon.setOnClickListener(new FrontClickListener(imageDraggableView));
        setControlItemsHidden(true);
        this.borderColor = "TRANSPARENT";
        this.borderView.setVisibility(View.VISIBLE);
        ((BasicActivity) activity).stickerTool.childViews.add(getMainView());

    }

    /**
     * Scales by densityDpi / 160 and truncates to int. Example: 30 dp at 480 dpi gives 90.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) (dp * (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f));
    }

    public View getCustomView() {
        return null;
    }

    /**
     * Called from this constructor, so a subclass override runs before the subclass constructor
     * body has executed.
     */
    public View getMainView() {
        return null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Returns the angle in degrees (0 to 360) of the point (x, y) around the center (centerX, centerY).
     */
    public static double computeAngle(DraggableViewGroup draggable, float x, float y, float centerX, float centerY) {
        double angle;

        // Screen y grows downward, so angles increase clockwise. atan only returns values from -90
        // to 90, so points left of the centre get 180 added and points up-right get 360 added.
        // Example: dx = -1, dy = 1 gives -45 + 180 = 135; dx = 1, dy = -1 gives -45 + 360 = 315.
        float dx = x - centerX;
        float dy = y - centerY;
        if (dx > 0.0f && dy == 0.0f) {
            return 0.0;
        }

        if (!(dx > 0.0f) || !(dy > 0.0f)) {
            if (dx == 0.0f && dy > 0.0f) {
                return 90.0;
            }
            if (dx < 0.0f && dy > 0.0f) {
                return Math.toDegrees(Math.atan((double) (dy / dx))) + 180.0;
            }
            if (dx < 0.0f && dy == 0.0f) {
                return 180.0;
            }
            if (dx < 0.0f && dy < 0.0f) {
                return Math.toDegrees(Math.atan((double) (dy / dx))) + 180.0;
            }
            if (dx == 0.0f && dy < 0.0f) {
                return 270.0;
            }
            if (!(dx <= 0.0f) && !(dy >= 0.0f)) {
                return Math.toDegrees(Math.atan((double) (dy / dx))) + 360.0;
            }
        }
        // Reached when both dx and dy are positive, giving an angle between 0 and 90.
        angle = Math.toDegrees(Math.atan((double) (dy / dx)));
        return angle;
    }

    /**
     * Showing the controls also sets a non-transparent border colour, which hiding never resets.
     */
    public void setControlItemsHidden(boolean hidden) {
        // Controls default to INVISIBLE and switch to VISIBLE only when showing.
        int visibility = View.INVISIBLE;
        if (hidden) {
            this.borderView.setVisibility(View.INVISIBLE);
        } else {
            this.borderColor = "#ff7b07";
            this.borderView.setVisibility(View.VISIBLE);
            visibility = View.VISIBLE;
        }
        this.scaleIcon.setVisibility(visibility);
        this.deleteIcon.setVisibility(visibility);
        this.flipIcon.setVisibility(visibility);
        this.frontIcon.setVisibility(visibility);
    }

    public final class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            DraggableViewGroup draggableView = DraggableViewGroup.this;
            // The layout params are rebuilt on every draw, sized to the main view's right and
            // bottom edges plus ICONSIZE_DP pixels; this value is not converted from dp.
            draggableView.borderParams = new FrameLayout.LayoutParams(draggableView.getMainView().getRight() + DraggableViewGroup.ICONSIZE_DP, draggableView.getMainView().getBottom() + DraggableViewGroup.ICONSIZE_DP);
            setLayoutParams(draggableView.borderParams);
            draggableView.borderRect.left = draggableView.getMainView().getLeft();
            draggableView.borderRect.top = draggableView.getMainView().getTop();
            draggableView.borderRect.right = draggableView.getMainView().getRight();
            draggableView.borderRect.bottom = draggableView.getMainView().getBottom();
            draggableView.borderPaint.setAntiAlias(true);
            draggableView.borderPaint.setDither(true);
            draggableView.borderPaint.setStrokeWidth(1.0f);
            // Any value other than "TRANSPARENT" draws the same translucent white stroke, so the
            // stored string acts only as a switch.
            if (draggableView.borderColor.equals("TRANSPARENT")) {
                draggableView.borderPaint.setColor(Color.TRANSPARENT);
            } else {
                draggableView.borderPaint.setColor(Color.parseColor("#ccffffff"));
            }
            draggableView.borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(draggableView.borderRect, draggableView.borderPaint);
        }
    }
}
