/*
 * AuthPresenter shows the loading indicator before each server call and hides it both on success
 * and in its error handler, before it shows the next step or the error.
 */
package views;

import com.mirotra.customer.core.auth.network.dto.ConfirmationTypeItem;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.legal.models.LegalDocument;

import java.util.List;

/** The sign-in screen as the presenter drives it: which step to show, progress and errors. */
public interface AuthView {
    void showProfileScreen(CustomerInfoDto customerInfo);

    void showEmailScreen(String email);

    void showCodeFragment(boolean isLoginFlowEndpoint);

    void showPasswordScreen(String email);

    void showLegalScreen(LegalDocument legalDocument);

    /**
     * After a login the presenter passes needEmail again as verifyContact.
     */
    void showVerifyContactScreen(boolean needEmail, boolean needPhone, List<ConfirmationTypeItem> confirmationTypeItems, boolean verifyContact);

    void showConfirmationScreen(boolean needEmail, boolean needPhone, List<ConfirmationTypeItem> confirmationTypeItems);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showError(Throwable error);
}
