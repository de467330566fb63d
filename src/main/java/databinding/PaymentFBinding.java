/*
 * Finds the payment layout's web view, loading text and cancel button in a view the caller has
 * already inflated. Unlike the other bindings, it keeps no root.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.yumasoft.ypos.rashensushen.customer.R;

/** The views of layout payment_f. */
public final class PaymentFBinding {
    public final WebView webView;
    public final TextView loadingText;
    public final Button cancelButton;

    private PaymentFBinding(View root) {
        webView = root.findViewById(R.id.webView);
        loadingText = root.findViewById(R.id.loading_text);
        cancelButton = root.findViewById(R.id.cancelButton);
    }

    public static PaymentFBinding bind(View root) {
        return new PaymentFBinding(root);
    }
}
