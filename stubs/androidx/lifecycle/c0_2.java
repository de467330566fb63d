// Stand-in: androidx.lifecycle.MutableLiveData under the obfuscated name the code uses; a LiveData (z_2) itself.
package androidx.lifecycle;

public class c0_2<T> extends z_2<T> {
    public c0_2() {
    }

    public c0_2(T value) {
        super(value);
    }

    /** postValue */
    public void m(T value) {
        postValue(value);
    }

    /** setValue */
    public void o(T value) {
        setValue(value);
    }
}
