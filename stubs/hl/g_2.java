// Stand-in: kotlin.jvm.internal.DefaultConstructorMarker (a marker type only) under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package hl;

public final class g_2 {
    private g_2() {
    }
}
