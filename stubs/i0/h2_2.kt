// Stand-in: androidx.compose.material.SurfaceKt (Material 2 Surface) under the obfuscated name the code uses; hands on to material3's Surface.
@file:JvmName("h2_2")

package i0

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Surface(modifier, shape, color, contentColor, border, elevation, content); colours as the longs Color packs, content a ComposableLambda. */
@Composable
fun a(
    modifier: Modifier,
    shape: Shape? = RectangleShape,
    color: Long = MaterialTheme.colorScheme.surface.value.toLong(),
    contentColor: Long = contentColorFor(Color(color.toULong())).value.toLong(),
    border: BorderStroke? = null,
    elevation: Float = 0f,
    content: Function2<Composer, Int, Any?>,
) {
    Surface(modifier, shape ?: RectangleShape, Color(color.toULong()), Color(contentColor.toULong()), elevation.dp, border = border) {
        content.invoke(currentComposer, 0)
    }
}
