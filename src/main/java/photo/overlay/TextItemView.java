package photo.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

import app.draggable.DraggableViewGroup;
import app.textedit.OverlayManager;

/**
 * A text item of the text tool: textView in a frame with a delete control. A touch selects it
 * through OverlayManager.selectItem, a drag moves it, and delete removes it through
 * setDeletedView. The constructor registers textView in the tool's childViews; the caller adds the
 * item itself to childItems, so the two lists stay parallel.
 */
@SuppressLint("ViewConstructor")
public final class TextItemView extends FrameLayout {
    public final OverlayManager textTool;
    public final TextView textView;
    public final ImageView deleteIcon;
    public float lastRawX;
    public float lastRawY;

    /**
     * The text is limited to width by height pixels; container is the tool's image layout.
     */
    public TextItemView(Context context, int width, int height, RelativeLayout container) {
        super(context);
        // The context must be a BasicActivity, or this cast throws. The item reuses that
        // activity's text tool.
        this.textTool = ((BasicActivity) context).textTool;
        int iconSize = DraggableViewGroup.dpToPx(DraggableViewGroup.ICONSIZE_DP, context);
        textView = new TextView(context);
        textView.setHint("Text");
        textView.setMaxWidth(width);
        textView.setMaxHeight(height);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each margin is half the icon size, so the delete icon at the frame's top-left is centred
        // on the text's corner. For example, a 48 px icon gives 24 px margins, which puts the icon
        // centre at (24, 24).
        textParams.setMargins(iconSize / 2, iconSize / 2, iconSize / 2, iconSize / 2);
        addView(textView, textParams);
        deleteIcon = new ImageView(context);
        deleteIcon.setImageResource(R.drawable.basic_icon_delete);
        addView(deleteIcon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.LEFT | Gravity.TOP));

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tool is told which textView went before the item leaves its parent.
                // getParent() must not be null here.
                textTool.setDeletedView(textView);
                ((ViewGroup) getParent()).removeView(TextItemView.this);
            }
        });
        // Deltas use raw screen coordinates because event.getX/getY are relative to this view, and
        // those would shift as the view moves.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event, including DOWN, stores its raw point. The first MOVE therefore
                // measures from the touch-down point: down at raw x 100 and a move to 130 give
                // setX(getX() + 30).
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textTool.selectItem(textView);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setX(getX() + event.getRawX() - lastRawX);
                    setY(getY() + event.getRawY() - lastRawY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setControlItemsHidden(false);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Consuming the DOWN keeps the MOVE and UP events of the same gesture coming here.
                return true;
            }
        });
        textTool.childViews.add(textView);
    }

    /**
     * Hidden controls leave only the text, as it is drawn into the result.
     */
    public final void setControlItemsHidden(boolean hidden) {
        deleteIcon.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        // The 0x55 alpha shows the item's bounds as a faint white tint while editing. Transparent
        // leaves only the text.
        setBackgroundColor(hidden ? Color.TRANSPARENT : Color.parseColor("#55ffffff"));
    }

    /**
     * These setters style the inner text, not the frame around it.
     */
    public final void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public final void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public final void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public final void setMaxLines(int lines) {
        textView.setMaxLines(lines);
    }
}
