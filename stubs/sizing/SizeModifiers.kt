/*
 * Java-callable bridge to Compose's Modifier.size(width: Dp, height: Dp) (foundation-layout): its
 * JVM name is mangled (Dp is a value class), so the Java code calls it through here.
 */
@file:JvmName("SizeModifiers")
package sizing

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun size(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)
