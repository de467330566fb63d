// Stand-in: the emitter of rx.Single.create (RxJava 1 SingleSubscriber) under the obfuscated name the code uses.
package an;

public interface g_2<T> {
    /** onSuccess */
    void e(T value);
}
