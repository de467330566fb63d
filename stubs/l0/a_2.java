// Stand-in: androidx.compose.material.icons.filled.MenuKt under the obfuscated name the code uses; hands on to material-icons-core.
package l0;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MenuKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class a_2 {
    private a_2() {
    }

    /** getMenu (Icons.Filled.Menu: the drawer's navigation icon) */
    public static ImageVector a(Icons.Filled filled) {
        return MenuKt.getMenu(filled);
    }
}
