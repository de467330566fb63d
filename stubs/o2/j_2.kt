// Stand-in: androidx.compose.ui.text.style.TextAlign (boxed, holding its Int value) under the obfuscated name the code uses.
package o2

import androidx.compose.ui.text.style.TextAlign

class j_2(val value: Int) {
    /** TextAlign.Companion */
    class a_2 {
        /** getCenter */
        fun a(): Int = TextAlign.Center.value
    }

    companion object {
        @JvmField
        val b = a_2()

        /** box-impl */
        @JvmStatic
        fun h(value: Int) = j_2(value)
    }
}
