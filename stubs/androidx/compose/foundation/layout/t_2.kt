// Stand-in: androidx.compose.foundation.layout.SizeKt under the obfuscated name the code uses; hands on to Compose foundation.
package androidx.compose.foundation.layout

import androidx.compose.ui.e_2
import androidx.compose.ui.unit.Dp

object t_2 {
    /** fillMaxSize$default: mask bit 1 leaves the fraction at 1 */
    @JvmStatic
    fun f(modifier: e_2, fraction: Float, mask: Int, marker: Any?) =
        e_2(modifier.value.fillMaxSize(if (mask and 1 != 0) 1f else fraction))

    /** fillMaxWidth$default: mask bit 1 leaves the fraction at 1 */
    @JvmStatic
    fun h(modifier: e_2, fraction: Float, mask: Int, marker: Any?) =
        e_2(modifier.value.fillMaxWidth(if (mask and 1 != 0) 1f else fraction))

    /** size */
    @JvmStatic
    fun n(modifier: e_2, size: Float) = e_2(modifier.value.size(Dp(size)))

    /** width */
    @JvmStatic
    fun r(modifier: e_2, width: Float) = e_2(modifier.value.width(Dp(width)))
}
