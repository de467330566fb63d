// Stand-in helpers for the Compose stand-ins: plain-parameter composables over real Compose calls that Java can't name (their JVM names hold '-').
package p0

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/*
 * Hand-off to the Kotlin composables (HomeScreenTopBar.kt, ...): a lambda of the Java code (the Function2 / Function3
 * that x0.c_2.c built, e.g. HomeScreenTopBarComposables.topBarLambda) runs inside composition with
 *     IconButton(onClick = onMenu) { InvokeLambda(HomeScreenTopBarComposables.topBarLambda) }
 *     Button(onClick = onRetry) { InvokeLambda(HomeScreenErrorViewComposables.errorLambda, this) }
 *     Crossfade(bitmap) { InvokeLambda(HomeScreenPersonalPromoViewComposables.personalPromoLambda, it) }
 * InvokeLambda hands currentComposer to the lambda's real ComposableLambda (restart group, recomposition),
 * which gives the code's block the composer and the argument (RowScope, LazyItemScope,
 * ImageBitmap) as its stand-in (x0.c_2).
 */

/** Runs a `@Composable () -> Unit` lambda. */
@Composable
fun InvokeLambda(lambda: Function2<*, *, *>) {
    @Suppress("UNCHECKED_CAST")
    (lambda as Function2<Any?, Any?, Any?>).invoke(currentComposer, 0)
}

/** Runs a `@Composable T.() -> Unit` or `@Composable (T) -> Unit` lambda with its receiver or argument. */
@Composable
fun InvokeLambda(lambda: Function3<*, *, *, *>, argument: Any?) {
    @Suppress("UNCHECKED_CAST")
    (lambda as Function3<Any?, Any?, Any?, Any?>).invoke(argument, currentComposer, 0)
}

/** material3 Text; defaults holds the real Text's default mask (bit 2 color, bit 3 fontSize). */
@Composable
fun BridgeText(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, textAlign: o2.j_2?, defaults: Int) {
    Text(
        text, modifier ?: Modifier,
        color = if (defaults and 4 != 0) Color.Unspecified else Color(color.toULong()),
        fontSize = if (defaults and 8 != 0) TextUnit.Unspecified else textUnit(fontSize),
        fontWeight = fontWeight,
        textAlign = textAlign?.let { TextAlign.valueOf(it.value) },
    )
}

/** A TextUnit from its packed long (unit type in bits 32-39, the value's float bits below). */
private fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed and 0xFF00000000L) {
        0x100000000L -> value.sp
        0x200000000L -> value.em
        else -> TextUnit.Unspecified
    }
}

@Composable
fun BridgeIcon(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long) {
    Icon(painter, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
}

@Composable
fun BridgeIcon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long) {
    Icon(imageVector, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
}

@Composable
fun BridgeImage(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier?, contentScale: ContentScale) {
    Image(bitmap, contentDescription, modifier ?: Modifier, contentScale = contentScale)
}

/** Runs LayoutKt.modifierMaterializerOf's result with a real SkippableUpdater (v1.v_2). */
fun materialize(materializer: Function3<Any?, Composer, Int, Unit>, composer: Composer, changed: Int) {
    materializer.invoke(SkippableUpdater<Any?>(composer), composer, changed)
}
