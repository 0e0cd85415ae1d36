/*
 * Stand-in for SmartToolFactory's Compose-BeforeAfter library (not served): BeforeAfterImage with
 * the 12-parameter overload the app calls. It draws the "before" image left of a divider and the
 * "after" image right of it, fitted by contentScale/alignment; dragging moves the divider when
 * enableProgressWithTouch is on. Zoom is not rebuilt.
 */
package com.smarttoolfactory.beforeafter

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

enum class ContentOrder { BeforeAfter, AfterBefore }

/**
 * Fixed divider colour and width with no constructor arguments and no thumb, unlike the library's
 * OverlayStyle, which takes the divider and thumb settings as constructor parameters.
 */
class OverlayStyle {
    val dividerColor: Color = Color.White
    val dividerWidth: Float = 4f
}

@Composable
fun BeforeAfterImage(
    modifier: Modifier = Modifier,
    beforeImage: ImageBitmap,
    afterImage: ImageBitmap,
    enableProgressWithTouch: Boolean = true,
    enableZoom: Boolean = true,
    contentOrder: ContentOrder = ContentOrder.BeforeAfter,
    overlayStyle: OverlayStyle = OverlayStyle(),
    beforeLabel: @Composable BoxScope.() -> Unit = {},
    afterLabel: @Composable BoxScope.() -> Unit = {},
    contentScale: ContentScale = ContentScale.Fit,
    alignment: Alignment = Alignment.Center,
    contentDescription: String? = null,
) {
    var progress by remember { mutableStateOf(50f) }
    val touch = if (enableProgressWithTouch) Modifier.pointerInput(Unit) {
        detectHorizontalDragGestures { change, _ ->
            progress = (change.position.x / size.width * 100f).coerceIn(0f, 100f)
        }
    } else Modifier
    Box(modifier.then(touch)) {
        Canvas(Modifier.fillMaxSize()) {
            val first = if (contentOrder == ContentOrder.BeforeAfter) beforeImage else afterImage
            val second = if (contentOrder == ContentOrder.BeforeAfter) afterImage else beforeImage
            val split = size.width * progress / 100f
            clipRect(right = split) { fit(first, contentScale, alignment) }
            clipRect(left = split) { fit(second, contentScale, alignment) }
            drawLine(overlayStyle.dividerColor, Offset(split, 0f), Offset(split, size.height), overlayStyle.dividerWidth)
        }
        beforeLabel()
        afterLabel()
    }
}

private fun DrawScope.fit(image: ImageBitmap, contentScale: ContentScale, alignment: Alignment) {
    val factor = contentScale.computeScaleFactor(Size(image.width.toFloat(), image.height.toFloat()), size)
    val dst = IntSize((image.width * factor.scaleX).toInt(), (image.height * factor.scaleY).toInt())
    val offset: IntOffset = alignment.align(dst, IntSize(size.width.toInt(), size.height.toInt()), layoutDirection)
    drawImage(image, IntOffset.Zero, IntSize(image.width, image.height), offset, dst)
}
