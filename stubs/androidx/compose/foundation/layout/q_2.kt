// Stand-in: androidx.compose.foundation.layout.PaddingKt under the obfuscated name the code uses; hands on to Compose foundation.
package androidx.compose.foundation.layout

import androidx.compose.ui.e_2
import androidx.compose.ui.unit.Dp

object q_2 {
    /** padding(start, top, end, bottom) */
    @JvmStatic
    fun l(modifier: e_2, start: Float, top: Float, end: Float, bottom: Float) =
        e_2(modifier.value.padding(Dp(start), Dp(top), Dp(end), Dp(bottom)))
}
