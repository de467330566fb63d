package presenters;

import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.network.AuthApi;
import com.mirotra.customer.core.auth.network.dto.CodeRequestDto;
import com.mirotra.customer.core.auth.network.dto.ConfirmationTypeItem;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.auth.network.dto.LoginResponse;
import com.mirotra.customer.core.common.network.misc.JsonUtils;

import rx.android.schedulers.AndroidSchedulers;
import listeners.AuthListener;
import views.AuthView;

/**
 * Runs the sign-in steps against the server: email then password, phone then a code, registration
 * with the confirmation of a contact, and the verification of a contact after login.
 */
public class AuthPresenter {
    private final AuthView view;
    private final AuthListener listener;
    private final AuthApi api;
    /** The contact chosen on the confirmation screen, confirmed with the code sent to it. */
    private ConfirmationTypeItem confirmationType;

    public AuthPresenter(AuthView view, AuthListener listener, AuthApi api) {
        this.view = view;
        this.listener = listener;
        this.api = api;
    }

    /** Registered emails go on to the password; others to registration with the email filled in. */
    public void checkEmail(String email, Runnable onNotRegistered) {
        CustomerInfoDto request = new CustomerInfoDto();
        request.email = email;
        view.showLoadingIndicator();
        api.checkEmail(request).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            view.hideLoadingIndicator();
            if (result.result.registered) {
                view.showPasswordScreen(email);
            } else {
                onNotRegistered.run();
            }
        }, this::onError);
    }

    public void login(String email, String password) {
        CustomerInfoDto request = new CustomerInfoDto();
        request.email = email;
        request.password = password;
        view.showLoadingIndicator();
        api.login(request).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onLoggedIn(response.result, false), this::onError);
    }

    /** Sends a code to the phone, or with a null phone to the chosen contact of the signed-in customer. */
    public void requestCode(String phone, Runnable onSent) {
        CodeRequestDto request = phone != null
                ? new CodeRequestDto(ConfirmationTypeItem.PHONE, phone, null)
                : new CodeRequestDto(confirmationType.type, null, null);
        view.showLoadingIndicator();
        api.requestCode(request).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            view.hideLoadingIndicator();
            onSent.run();
        }, this::onError);
    }

    public void loginWithCode(String phone, String code) {
        view.showLoadingIndicator();
        api.loginWithCode(new CodeRequestDto(ConfirmationTypeItem.PHONE, phone, code))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onLoggedIn(response.result, false), this::onError);
    }

    public void register(CustomerInfoDto customer) {
        view.showLoadingIndicator();
        api.register(customer).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onLoggedIn(response.result, true), this::onError);
    }

    /** The contact to confirm is chosen: its code is sent and the code screen follows. */
    public void confirmWith(ConfirmationTypeItem item) {
        confirmationType = item;
        requestCode(null, () -> view.showCodeFragment(false));
    }

    public void confirmCode(String code) {
        view.showLoadingIndicator();
        api.confirmContact(new CodeRequestDto(confirmationType.type, null, code)).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            view.hideLoadingIndicator();
            listener.onAuthSuccess(true);
        }, this::onError);
    }

    /**
     * The session is kept on the device account. A new account goes on to confirm a contact if one
     * waits for it; after a login an unconfirmed email is offered for verification.
     */
    private void onLoggedIn(LoginResponse response, boolean isNewAccount) {
        view.hideLoadingIndicator();
        CustomerInfoDto customer = response.customer;
        AppAccount.addAccount(new AppAccount(customer.email != null ? customer.email : customer.phone),
                response, listener.getHostContext());
        AppAccount.setUserData(AppAccount.LOGIN_RESPONSE_KEY, JsonUtils.getGson().toJson(response));
        if (!isNewAccount) {
            view.showVerifyContactScreen(response.needEmail, response.needPhone, response.confirmationTypes, response.needEmail);
        } else if (response.needEmail || response.needPhone) {
            view.showConfirmationScreen(response.needEmail, response.needPhone, response.confirmationTypes);
        } else {
            listener.onAuthSuccess(true);
        }
    }

    private void onError(Throwable error) {
        view.hideLoadingIndicator();
        view.showError(error);
    }
}
