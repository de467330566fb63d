// Stand-in: androidx.compose.foundation.layout.SizeKt under the obfuscated name the code uses; hands on to Compose foundation.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object t_2 {
    /** fillMaxSize$default: mask bit 1 leaves the fraction at 1 */
    @JvmStatic
    fun f(modifier: Modifier, fraction: Float, mask: Int, marker: Any?) =
        modifier.fillMaxSize(if (mask and 1 != 0) 1f else fraction)

    /** fillMaxWidth$default: mask bit 1 leaves the fraction at 1 */
    @JvmStatic
    fun h(modifier: Modifier, fraction: Float, mask: Int, marker: Any?) =
        modifier.fillMaxWidth(if (mask and 1 != 0) 1f else fraction)

    /** size */
    @JvmStatic
    fun n(modifier: Modifier, size: Float) = modifier.size(Dp(size))

    /** width */
    @JvmStatic
    fun r(modifier: Modifier, width: Float) = modifier.width(Dp(width))
}
