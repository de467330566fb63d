// Stand-in: androidx.compose.runtime.Composer under the obfuscated name the code uses; wraps the real composer.
package p0;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class k_2 {
    public final Composer value;

    public k_2(Composer value) {
        this.value = value;
    }

    /** getSkipping */
    public boolean u() {
        return value.getSkipping();
    }

    /** skipToGroupEnd */
    public void D() {
        value.skipToGroupEnd();
    }

    /** startReplaceableGroup */
    public void f(int key) {
        value.startReplaceableGroup(key);
    }

    /** endReplaceableGroup */
    public void P() {
        value.endReplaceableGroup();
    }

    /** startReusableNode */
    public void t() {
        value.startReusableNode();
    }

    /** endNode */
    public void Q() {
        value.endNode();
    }

    /** getInserting */
    public boolean o() {
        return value.getInserting();
    }

    /** createNode */
    public void b(Function0 factory) {
        value.createNode(factory);
    }

    /** useNode */
    public void I() {
        value.useNode();
    }

    /** getCurrentCompositionLocalMap */
    public v_2 G() {
        return new v_2(value.getCurrentCompositionLocalMap());
    }

    /** getApplier */
    public e_2 y() {
        return new e_2(value.getApplier());
    }

    /** rememberedValue */
    public Object h() {
        return value.rememberedValue();
    }

    /** updateRememberedValue */
    public void J(Object remembered) {
        value.updateRememberedValue(remembered);
    }

    /** apply */
    @SuppressWarnings("unchecked")
    public void x(Object applied, Function2 block) {
        value.apply(applied, block);
    }
}
