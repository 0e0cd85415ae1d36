/*
 * A Paint subclass that keeps the argument validation of the text and measurement methods but
 * answers with zero, null, or a character count instead of measured values. Style objects such as
 * color filter, mask filter, path effect, shader, typeface, locales, font settings and shadow
 * layer values are kept in its own fields: setters write them, getters read them, and reset clears
 * most of them. Most setters leave the base Paint untouched; setShader, setARGB and the
 * constructor reach it. CharSequence overloads pass String, SpannedString and SpannableString on
 * to the String overloads and return 0 for other CharSequence types.
 */
package paint;

import android.graphics.BlendMode;
import android.graphics.ColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.os.LocaleList;
import android.text.SpannableString;
import android.text.SpannedString;

import java.util.Objects;

import java.util.HashMap;

// Paint that checks its arguments like the platform does but measures nothing.
public final class CompatPaint extends Paint {
    /**
     * Monitor taken in setTextLocales after a new locale list is stored.
     */
    public static final Object LOCK;
    /**
     * These fields hold exactly the references the matching setters receive and are returned
     * unchanged by the getters.
     */
    public ColorFilter colorFilter;
    public String fontFeatureSettings;
    public String fontVariationSettings;
    public LocaleList localeList;
    public MaskFilter maskFilter;
    public PathEffect pathEffect;
    /**
     * Written only by the long-color setShadowLayer; reset zeroes radius and offsets but keeps the
     * color.
     */
    public long shadowLayerColorLong;
    public float shadowLayerDx;
    public float shadowLayerDy;
    public float shadowLayerRadius;
    public Shader shader;
    public Typeface typeface;

    static {
        new HashMap();
        LOCK = new Object();
    }

    public CompatPaint() {
        // FILTER_BITMAP_FLAG is passed to the base Paint, so the base object starts with bitmap
        // filtering set.
        super(Paint.FILTER_BITMAP_FLAG);
        this.colorFilter = null;
        this.maskFilter = null;
        this.pathEffect = null;
        this.shader = null;
        this.typeface = null;
        this.localeList = this.localeList;
        this.fontFeatureSettings = this.fontFeatureSettings;
        this.fontVariationSettings = this.fontVariationSettings;
        this.shadowLayerRadius = this.shadowLayerRadius + 2.0f;
        this.shadowLayerDx = this.shadowLayerDx;
        this.shadowLayerDy = this.shadowLayerDy + 1.0f;
        this.shadowLayerColorLong = this.shadowLayerColorLong + 1;
    }

    @Override // android.graphics.Paint
    public final int breakText(CharSequence text, int start, int end, boolean measureForwards, float maxWidth, float[] measuredWidth) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        // OR-ing the values and testing the sign fails if any one is negative. For "hello" (length
        // 5) with start 2 and end 6, length minus end is -1, so it throws; with start 3 and end 1,
        // end minus start is -2, so it throws.
        if ((start | end | (end - start) | (text.length() - end)) < 0) {
            throw new IndexOutOfBoundsException();
        }
        // The call on a whole nonempty String range only runs the String overload's null check;
        // its result is not used, and 0 is returned whenever the checks pass.
        if (text.length() != 0 && start != end && start == 0 && text instanceof String && end == text.length()) {
            breakText((String) text, measureForwards, maxWidth, measuredWidth);
        }
        return 0;
    }

    @Override // android.graphics.Paint
    public final void clearShadowLayer() {
    }

    @Override // android.graphics.Paint
    public final float descent() {
        // Like the other metric getters here (font spacing, hinting, letter spacing, stroke miter
        // and width, text scale and skew), this returns a fixed zero whatever has been set.
        return 0.0f;
    }

    @Override // android.graphics.Paint
    public final BlendMode getBlendMode() {
        // Always null, as is getXfermode; neither is stored.
        return null;
    }

    @Override // android.graphics.Paint
    public final ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    @Override // android.graphics.Paint
    public final String getFontFeatureSettings() {
        return this.fontFeatureSettings;
    }

    @Override // android.graphics.Paint
    public final float getFontSpacing() {
        return 0.0f;
    }

    @Override // android.graphics.Paint
    public final String getFontVariationSettings() {
        return this.fontVariationSettings;
    }

    @Override // android.graphics.Paint
    public final int getHinting() {
        return 0;
    }

    @Override // android.graphics.Paint
    public final float getLetterSpacing() {
        return 0.0f;
    }

    @Override // android.graphics.Paint
    public final MaskFilter getMaskFilter() {
        return this.maskFilter;
    }

    @Override // android.graphics.Paint
    public final int getOffsetForAdvance(CharSequence text, int start, int end, int contextStart, int contextEnd, boolean isRtl, float advance) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        // Passes only when 0 <= contextStart <= start <= end <= contextEnd <= length. With length
        // 10, contextStart 1, start 2, end 5 and contextEnd 8 every term is non-negative and 0 is
        // returned; a contextEnd of 11 makes length minus contextEnd -1 and throws.
        if ((start | end | (end - start) | (text.length() - contextEnd) | contextStart | contextEnd | (start - contextStart) | (contextEnd - end)) >= 0) {
            return 0;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override // android.graphics.Paint
    public final PathEffect getPathEffect() {
        return this.pathEffect;
    }

    @Override // android.graphics.Paint
    public final float getRunAdvance(CharSequence text, int start, int end, int contextStart, int contextEnd, boolean isRtl, int offset) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        // Adds start <= offset <= end to the context rules; with start 2 and end 5, an offset of 6
        // makes end minus offset -1 and throws.
        if ((start | end | (text.length() - contextEnd) | contextStart | contextEnd | offset | (start - contextStart) | (contextEnd - end) | (offset - start) | (end - offset)) >= 0) {
            return 0.0f;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override // android.graphics.Paint
    public final Shader getShader() {
        return this.shader;
    }

    @Override // android.graphics.Paint
    public final int getShadowLayerColor() {
        // Returns 0 even after a shadow is set; only the long variant returns the stored color.
        return 0;
    }

    @Override // android.graphics.Paint
    public final long getShadowLayerColorLong() {
        return this.shadowLayerColorLong;
    }

    @Override // android.graphics.Paint
    public final float getShadowLayerDx() {
        return this.shadowLayerDx;
    }

    @Override // android.graphics.Paint
    public final float getShadowLayerDy() {
        return this.shadowLayerDy;
    }

    @Override // android.graphics.Paint
    public final float getShadowLayerRadius() {
        return this.shadowLayerRadius;
    }

    @Override // android.graphics.Paint
    public final float getStrokeMiter() {
        return 0.0f;
    }

    @Override // android.graphics.Paint
    public final float getStrokeWidth() {
        return 0.0f;
    }

    @Override // android.graphics.Paint
    public final void getTextBounds(CharSequence text, int start, int end, Rect bounds) {
        // The range is checked before bounds, so a bad range throws IndexOutOfBoundsException even
        // when bounds is null; bounds is never written.
        if (((text.length() - end) | end | (end - start) | start) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (bounds == null) {
            throw new NullPointerException("need bounds Rect");
        }
    }

    @Override // android.graphics.Paint
    public final void getTextBounds(char[] text, int index, int count, Rect bounds) {
        // index and count must be non-negative and fit within the array.
        if ((index | count) < 0 || index + count > text.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (bounds == null) {
            throw new NullPointerException("need bounds Rect");
        }
    }

    @Override // android.graphics.Paint
    public final LocaleList getTextLocales() {
        return this.localeList;
    }

    @Override // android.graphics.Paint
    public final float getTextRunAdvances(char[] chars, int index, int count, int contextIndex, int contextCount, boolean isRtl, float[] advances, int advancesIndex) {
        if (chars == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        // contextIndex and contextCount act as a start and a length. With 10 chars, index 2, count
        // 3, contextIndex 1 and contextCount 6, the context ends at 7 and covers the run 2..5;
        // advances of length 4 with advancesIndex 1 leaves 4 - (1 + 3) = 0, so 0 is returned. A
        // null advances array contributes 0 and skips the size check.
        if (((chars.length - (contextIndex + contextCount)) | index | count | contextIndex | contextCount | advancesIndex | (index - contextIndex) | (contextCount - count) | ((contextIndex + contextCount) - (index + count)) | (advances == null ? 0 : advances.length - (advancesIndex + count))) >= 0) {
            return 0.0f;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override // android.graphics.Paint
    public final float getTextScaleX() {
        return 0.0f;
    }

    @Override // android.graphics.Paint
    public final float getTextSkewX() {
        return 0.0f;
    }

    @Override // android.graphics.Paint
    public final int getTextWidths(CharSequence text, int start, int end, float[] widths) {
        String str;
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        int count = end - start;
        if ((start | end | count | (text.length() - end)) < 0) {
            throw new IndexOutOfBoundsException();
        }
        // widths must hold at least end minus start entries.
        if (count > widths.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (text.length() != 0 && start != end) {
            if (text instanceof String) {
                str = (String) text;
            } else {
                // Other CharSequence types, such as a StringBuilder, return 0 after passing the
                // checks.
                if (!(text instanceof SpannedString) && !(text instanceof SpannableString)) {
                    return 0;
                }
                str = text.toString();
            }
            return getTextWidths(str, start, end, widths);
        }
        return 0;
    }

    @Override // android.graphics.Paint
    public final Typeface getTypeface() {
        return this.typeface;
    }

    @Override // android.graphics.Paint
    public final Xfermode getXfermode() {
        return null;
    }

    @Override // android.graphics.Paint
    public final void reset() {
        this.colorFilter = null;
        this.maskFilter = null;
        this.pathEffect = null;
        this.shader = null;
        this.typeface = null;
        this.fontFeatureSettings = null;
        this.fontVariationSettings = null;
        this.shadowLayerRadius = 0.0f;
        this.shadowLayerDx = 0.0f;
        this.shadowLayerDy = 0.0f;
    }

    @Override // android.graphics.Paint
    public final void setARGB(int alpha, int red, int green, int blue) {
        // Packs the channels into one int: (255, 16, 32, 48) gives 0xFF102030. Each channel is
        // assumed to be 0..255; larger values spill into the next channel's bits. This goes to the
        // int setColor, not the no-op long overload.
        setColor((alpha << 24) | (red << 16) | (green << 8) | blue);
    }

    @Override // android.graphics.Paint
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.Paint
    public final void setColor(long color) {
    }

    @Override // android.graphics.Paint
    public final ColorFilter setColorFilter(ColorFilter filter) {
        this.colorFilter = filter;
        return filter;
    }

    @Override // android.graphics.Paint
    public final void setFontFeatureSettings(String settings) {
        // An empty string is treated the same as null.
        if (settings != null && settings.equals("")) {
            settings = null;
        }
        // Assigns only when the value changes; when both are null or the strings are equal the
        // field stays as it is.
        if ((settings != null || this.fontFeatureSettings != null) && (settings == null || !settings.equals(this.fontFeatureSettings))) {
            this.fontFeatureSettings = settings;
        }
    }

    @Override // android.graphics.Paint
    public final MaskFilter setMaskFilter(MaskFilter maskFilter) {
        this.maskFilter = maskFilter;
        return maskFilter;
    }

    @Override // android.graphics.Paint
    public final PathEffect setPathEffect(PathEffect effect) {
        this.pathEffect = effect;
        return effect;
    }

    @Override // android.graphics.Paint
    public final Shader setShader(Shader shader) {
        this.shader = shader;
        // Stores the shader locally and also hands it to the base Paint, returning whatever the
        // base returns.
        return super.setShader(shader);
    }

    @Override // android.graphics.Paint
    public final void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
    }

    @Override // android.graphics.Paint
    public final Typeface setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return typeface;
    }

    @Override // android.graphics.Paint
    public final int breakText(String text, boolean measureForwards, float maxWidth, float[] measuredWidth) {
        // Returns 0 for any non-null text; there are no range arguments to check.
        if (text != null) {
            return 0;
        }
        throw new IllegalArgumentException("text cannot be null");
    }

    @Override // android.graphics.Paint
    public final int getOffsetForAdvance(char[] text, int start, int end, int contextStart, int contextEnd, boolean isRtl, float advance) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        // Same context rules as the CharSequence overload, measured against the array length.
        if ((start | end | (end - start) | (text.length - contextEnd) | contextStart | contextEnd | (start - contextStart) | (contextEnd - end)) >= 0) {
            return 0;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override // android.graphics.Paint
    public final float getRunAdvance(char[] text, int start, int end, int contextStart, int contextEnd, boolean isRtl, int offset) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        // Same rules as the CharSequence overload, including start <= offset <= end, against the
        // array length.
        if ((start | end | (text.length - contextEnd) | contextStart | contextEnd | offset | (start - contextStart) | (contextEnd - end) | (offset - start) | (end - offset)) >= 0) {
            return 0.0f;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override // android.graphics.Paint
    public final void getTextBounds(String text, int start, int end, Rect bounds) {
        // As with the CharSequence overload, the range is checked before bounds and bounds is left
        // unchanged.
        if (((text.length() - end) | end | (end - start) | start) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (bounds == null) {
            throw new NullPointerException("need bounds Rect");
        }
    }

    @Override // android.graphics.Paint
    public final int getTextRunCursor(CharSequence text, int contextStart, int contextEnd, boolean isRtl, int offset, int cursorOpt) {
        // Other CharSequence types return 0 without any range check.
        if (!(text instanceof String) && !(text instanceof SpannedString) && !(text instanceof SpannableString)) {
            return 0;
        }
        // Requires contextStart <= offset <= contextEnd <= length and cursorOpt in 0..4. For
        // "abcdef" with context 0..6, offset 3 and cursorOpt 2 the result is 0; cursorOpt 5
        // throws.
        if ((((text.toString().length() - contextEnd) | contextStart | contextEnd | offset | (contextEnd - contextStart) | (offset - contextStart) | (contextEnd - offset)) | cursorOpt) < 0 || cursorOpt > 4) {
            throw new IndexOutOfBoundsException();
        }
        return 0;
    }

    @Override // android.graphics.Paint
    public final int getTextWidths(String text, int start, int end, float[] widths) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        int count = end - start;
        if ((start | end | count | (text.length() - end)) < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (count > widths.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (text.length() == 0) {
            return 0;
        }
        if (start == end) {
            return 0;
        }
        // Returns the character count instead of widths: "hello" with start 1 and end 4 returns 3,
        // and widths is never written.
        return count;
    }

    @Override // android.graphics.Paint
    public final void setTextLocales(LocaleList locales) {
        // A null list throws; equal lists are left as they are.
        if (locales != null) {
            // Returns early when Objects.equals reports a match for the current and new lists. Otherwise
            // the new list is stored.
            if (Objects.equals(this.localeList, locales)) {
                return;
            }
            this.localeList = locales;
            synchronized (LOCK) {
            }
            return;
        }
        throw new IllegalArgumentException("locales cannot be null or empty");
    }

    @Override // android.graphics.Paint
    public final int breakText(char[] text, int index, int count, float maxWidth, float[] measuredWidth) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        // A negative count is allowed as long as enough chars remain in either direction: with
        // length 5 and index 3, count -2 passes because 2 >= 2, while count 3 throws.
        if (index < 0 || text.length - index < Math.abs(count)) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return 0;
    }

    @Override // android.graphics.Paint
    public final int getTextRunCursor(char[] text, int contextStart, int contextEnd, boolean isRtl, int offset, int cursorOpt) {
        // contextEnd is added to contextStart, so it acts as a length. With 10 chars, contextStart
        // 2 and contextEnd 5 the limit is 7, and offset must lie in 2..7; offset 8 gives 7 - 8 =
        // -1 and throws.
        int contextLimit = contextEnd + contextStart;
        if ((((text.length - contextLimit) | offset | contextStart | contextLimit | (contextLimit - contextStart) | (offset - contextStart) | (contextLimit - offset)) | cursorOpt) < 0 || cursorOpt > 4) {
            throw new IndexOutOfBoundsException();
        }
        return 0;
    }

    @Override // android.graphics.Paint
    public final int getTextWidths(char[] text, int index, int count, float[] widths) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        if ((index | count) < 0 || index + count > text.length || count > widths.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Otherwise returns count, for example 4 for index 1 and count 4 in a 6-char array.
        if (text.length == 0 || count == 0) {
            return 0;
        }
        return count;
    }

    @Override // android.graphics.Paint
    public final float measureText(CharSequence text, int start, int end) {
        String str;
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null");
        }
        if ((start | end | (end - start) | (text.length() - end)) < 0) {
            throw new IndexOutOfBoundsException();
        }
        // String and spanned text go to the three-argument String overload; other CharSequence
        // types and empty ranges give 0.
        if (text.length() != 0 && start != end) {
            if (text instanceof String) {
                str = (String) text;
            } else {
                if (!(text instanceof SpannedString) && !(text instanceof SpannableString)) {
                    return 0.0f;
                }
                str = text.toString();
            }
            return measureText(str, start, end);
        }
        return 0.0f;
    }

    @Override // android.graphics.Paint
    public final void setShadowLayer(float radius, float dx, float dy, long shadowColor) {
        // The only method that writes the four shadow fields.
        this.shadowLayerRadius = radius;
        this.shadowLayerDx = dx;
        this.shadowLayerDy = dy;
        this.shadowLayerColorLong = shadowColor;
    }

    @Override // android.graphics.Paint
    public final float measureText(String text) {
        if (text != null) {
            // Measures the whole string through the three-argument String overload.
            return measureText(text, 0, text.length());
        }
        throw new IllegalArgumentException("text cannot be null");
    }

    @Override // android.graphics.Paint
    public final int getTextWidths(String text, float[] widths) {
        // A null text throws NullPointerException from text.length() here, before the overload's
        // IllegalArgumentException check.
        return getTextWidths(text, 0, text.length(), widths);
    }
}
