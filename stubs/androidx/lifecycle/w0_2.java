// Stand-in: androidx.lifecycle.ViewModel under the obfuscated name the code uses; a ViewModel itself.
package androidx.lifecycle;

public abstract class w0_2 extends ViewModel {
}
