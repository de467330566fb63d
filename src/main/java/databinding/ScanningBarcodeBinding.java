/*
 * Inflates the barcode scanning layout and holds its thirteen views as fields, each found once by
 * id. The scanning screen can then show or hide the panels, drive the scanner view and fill the
 * item list without searching the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.yumasoft.ypos.rashensushen.customer.R;

/** The views of the barcode scanning layout (scanning_barcode), as view binding would give them. */
public final class ScanningBarcodeBinding {
    private final View root;
    public final View topPanel;
    public final View storeHeader;
    public final View bottomPanel;
    public final View scannerContainer;
    public final DecoratedBarcodeView barcodeScanner;
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final TextView storeNameText;
    public final RecyclerView itemsList;
    public final ImageButton flashButton;
    public final Button backButton;
    public final Button menuButton;
    public final Button cartButton;

    /**
     * The lookups run against the freshly inflated root. An id missing from the layout leaves its
     * field null instead of failing at this point.
     */
    private ScanningBarcodeBinding(View root) {
        this.root = root;
        topPanel = root.findViewById(R.id.topPanel);
        storeHeader = root.findViewById(R.id.storeHeader);
        bottomPanel = root.findViewById(R.id.bottomPanel);
        scannerContainer = root.findViewById(R.id.scannerContainer);
        barcodeScanner = root.findViewById(R.id.barcodeScanner);
        progressBar = root.findViewById(R.id.progressBar);
        messageText = root.findViewById(R.id.messageText);
        storeNameText = root.findViewById(R.id.storeNameText);
        itemsList = root.findViewById(R.id.itemsList);
        flashButton = root.findViewById(R.id.flashButton);
        backButton = root.findViewById(R.id.backButton);
        menuButton = root.findViewById(R.id.menuButton);
        cartButton = root.findViewById(R.id.cartButton);
    }

    /**
     * No parent is given, so the view comes back detached and the layout's root layout parameters
     * from the XML are dropped. The caller must add the view to a container itself.
     */
    public static ScanningBarcodeBinding inflate(LayoutInflater inflater) {
        return new ScanningBarcodeBinding(inflater.inflate(R.layout.scanning_barcode, null, false));
    }

    public View getRoot() {
        return root;
    }
}
