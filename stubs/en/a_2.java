// Stand-in: rx.functions.Action0 (RxJava 1) under the obfuscated name the code uses.
package en;

import rx.functions.Action0;

public interface a_2 extends Action0 {
}
