// Stand-in: androidx.lifecycle.Transformations under the obfuscated name the code uses; hands on to Transformations.
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

public final class v0_2 {
    private v0_2() {
    }

    /** map */
    public static <X, Y> z_2<Y> b(LiveData<X> source, Function1<X, Y> mapFunction) {
        return z_2.wrap(Transformations.map(source, mapFunction));
    }

    /** switchMap */
    public static <X, Y> z_2<Y> c(LiveData<X> source, Function1<X, LiveData<Y>> switchMapFunction) {
        return z_2.wrap(Transformations.switchMap(source, switchMapFunction));
    }
}
