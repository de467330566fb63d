/*
 * Inflates the shopping cart layout and finds its five views once, so the cart screen reads them
 * as fields instead of searching the view tree each time. getRoot hands the inflated view back for
 * the screen to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.yumasoft.ypos.rashensushen.customer.R;

/** The views of the shopping cart layout (store_f_shopping_cart), as view binding would give them. */
public final class FragmentShoppingCartBinding {
    private final View root;
    public final Button proceedButton;
    public final View menuButton;
    public final View cancelButton;
    public final View bottomContainer;
    public final RecyclerView recyclerView;

    /**
     * Each lookup searches the inflated tree by id. An id the layout lacks leaves its field null
     * rather than failing here.
     */
    private FragmentShoppingCartBinding(View root) {
        this.root = root;
        proceedButton = root.findViewById(R.id.proceedButton);
        menuButton = root.findViewById(R.id.menuButton);
        cancelButton = root.findViewById(R.id.cancelButton);
        bottomContainer = root.findViewById(R.id.bottomContainer);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    /**
     * With attachToParent true, the inflater returns the parent rather than the layout's own root,
     * and every lookup then searches the parent.
     */
    public static FragmentShoppingCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentShoppingCartBinding(inflater.inflate(R.layout.store_f_shopping_cart, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
