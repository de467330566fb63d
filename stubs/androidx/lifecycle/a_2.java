// Stand-in: androidx.lifecycle.AndroidViewModel under the obfuscated name the code uses; an AndroidViewModel itself.
package androidx.lifecycle;

import android.app.Application;

public class a_2 extends AndroidViewModel {
    public a_2(Application application) {
        super(application);
    }

    /** getApplication */
    public <T extends Application> T b() {
        return getApplication();
    }
}
