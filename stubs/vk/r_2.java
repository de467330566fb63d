// Stand-in: kotlin.collections.CollectionsKt under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package vk;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class r_2 {
    private r_2() {
    }

    /** emptyList */
    public static <T> List<T> n() {
        return CollectionsKt.emptyList();
    }

    /** mutableListOf */
    @SafeVarargs
    public static <T> List<T> r(T... elements) {
        return CollectionsKt.mutableListOf(elements);
    }

    /** firstOrNull */
    public static <T> T X(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }
}
