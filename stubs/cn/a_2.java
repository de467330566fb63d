// Stand-in: rx.android.schedulers.AndroidSchedulers (rxandroid 1) under the obfuscated name the code uses; hands on to rxandroid.
package cn;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    /** mainThread */
    public static Scheduler c() {
        return AndroidSchedulers.mainThread();
    }
}
