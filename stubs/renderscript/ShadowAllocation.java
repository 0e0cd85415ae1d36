// Stand-in for the device's RenderScript engine, which the host (Robolectric) does not run: a
// Robolectric shadow, registered for every run in robolectric.properties, that keeps an
// Allocation's ARGB pixels in Java so createFromBitmap, createTyped, getType and copyTo work.
package renderscript;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Keeps the pixels as plain ARGB ints in Java. It ignores the RenderScript context, mipmap control
 * and usage flags passed in, which the real Allocation hands to the native engine.
 */
@Implements(Allocation.class)
public class ShadowAllocation {
    int width, height;
    int[] pixels;

    static Allocation of(int width, int height, int[] pixels) {
        Allocation allocation = Shadow.newInstanceOf(Allocation.class);
        ShadowAllocation shadow = Shadow.extract(allocation);
        shadow.width = width;
        shadow.height = height;
        shadow.pixels = pixels;
        return allocation;
    }

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return createFromBitmap(rs, b, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
    }

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage) {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return of(b.getWidth(), b.getHeight(), pixels);
    }

    @Implementation
    protected static Allocation createTyped(RenderScript rs, Type type) {
        return of(type.getX(), type.getY(), new int[type.getX() * type.getY()]);
    }

    @Implementation
    protected Type getType() {
        Type type = Shadow.newInstanceOf(Type.class);
        ReflectionHelpers.setField(type, "mDimX", width);
        ReflectionHelpers.setField(type, "mDimY", height);
        return type;
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        b.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
