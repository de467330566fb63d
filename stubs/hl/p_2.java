// Stand-in: kotlin.jvm.internal.Lambda under the obfuscated name the code uses; hands on to the Kotlin stdlib.
package hl;

public abstract class p_2<R> extends kotlin.jvm.internal.Lambda<R> {
    public p_2(int arity) {
        super(arity);
    }
}
