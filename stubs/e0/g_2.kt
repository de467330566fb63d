// Stand-in: androidx.compose.foundation.shape.RoundedCornerShapeKt under the obfuscated name the code uses; hands on to Compose foundation.
package e0

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

object g_2 {
    /** RoundedCornerShape(size: Dp) */
    @JvmStatic
    fun c(size: Float): RoundedCornerShape = RoundedCornerShape(Dp(size))
}
