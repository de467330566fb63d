// Stand-in: dagger.MembersInjector under the obfuscated name the code uses; a MembersInjector itself.
package xh;

import dagger.MembersInjector;

public interface a_2<T> extends MembersInjector<T> {
    /** injectMembers */
    void c(T instance);

    @Override
    default void injectMembers(T instance) {
        c(instance);
    }
}
