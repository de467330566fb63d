/*
 * Hosts the login and registration screens as fragments, starting from LoginFragment, and
 * implements the AuthView callbacks that swap those fragments, toggle a loading view, show errors
 * and set a bottom button. The injected AuthPresenter is exposed through getPresenter. Profile and
 * confirmation screens are pushed under START_SCREEN_TAG, so back can unwind them in one step. The
 * activity ends with RESULT_OK when auth or contact verification completes, and with
 * RESULT_CANCELED at once if an account already exists. Error details can arrive as intent extras
 * and are then shown as a dialog on start.
 */
package com.mirotra.customer.core.auth.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.auth.fragments.PasswordFragment;
import com.mirotra.customer.core.auth.fragments.LoginFragment;
import com.mirotra.customer.core.auth.fragments.PhoneFragment;
import com.mirotra.customer.core.auth.fragments.ConfirmationFragment;
import com.mirotra.customer.core.auth.fragments.TypeSelectionFragment;
import com.mirotra.customer.core.auth.fragments.EmailFragment;
import com.mirotra.customer.core.auth.fragments.ConfirmationTypeFragment;
import com.mirotra.customer.core.auth.injection.components.AuthComponent;
import com.mirotra.customer.core.auth.network.dto.ConfirmationTypeItem;
import com.mirotra.customer.core.auth.network.dto.CustomerInfoDto;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.ThemeUtils;
import com.mirotra.customer.core.common.helpers.ViewStateSwitcher;
import com.mirotra.customer.core.common.helpers.ActivityUtils;
import com.mirotra.customer.core.common.helpers.ViewAnimator;
import com.mirotra.customer.core.legal.fragments.LegalFragment;
import com.mirotra.customer.core.order.fragments.VerifyContactFragment;
import com.yumasoft.ypos.rashensushen.customer.R;

import errorhandling.ErrorHandler;
import com.mirotra.customer.core.legal.models.LegalDocument;
import listeners.AuthListener;
import modules.AuthModule;
import presenters.AuthPresenter;
import views.AuthView;

import java.util.List;

public class AuthActivity extends BaseActivity implements AuthView, AuthListener, VerifyContactFragment.VerifyContactListener {
    static final private String TAG = "AuthActivity";

    public static final String EXTRA_TOKEN_TYPE = "com.yumasoft.ypos.rashensushen.customer.EXTRA_TOKEN_TYPE";
    /**
     * onCreate checks only that this extra is present; EXTRA_ERROR_TEXT supplies the message that
     * is shown.
     */
    public static final String EXTRA_ERROR_CLASS_SIMPLE_NAME = "error_class_simple_name";
    public static final String EXTRA_ERROR_TEXT = "error_text";
    /**
     * Back-stack tag for the profile and confirmation screens; onBackPressed pops to it
     * inclusively, removing that screen and every entry above it at once.
     */
    public static final String START_SCREEN_TAG = "start_screen_tag";


    /**
     * Switches between the loading_ui and content_ui views with fade animations.
     */
    private ViewStateSwitcher stateSwitcher;
    Button bottomButton;

    /**
     * Package-private because AuthActivityMembersInjector assigns it directly, and Dagger cannot
     * inject private fields; it stays null until injectDependencies runs in onCreate.
     */
    AuthPresenter presenter;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.auth_a;
    }

    @Override
    protected Fragment createFragment() {
        return LoginFragment.newInstance();
    }

    /**
     * The keyboard is hidden first. TypeSelectionFragment pops twice. The confirmation screens
     * unwind to START_SCREEN_TAG.
     */
    @Override
    public void onBackPressed() {
        BaseFragment.hideKeyboard(this);

        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TypeSelectionFragment) {
            getSupportFragmentManager().popBackStackImmediate();

            getSupportFragmentManager().popBackStackImmediate();
        } else if (fragment instanceof ConfirmationTypeFragment
                || fragment instanceof ConfirmationFragment) {
            // If the tag is not on the back stack the pop returns false, and ordinary back
            // handling runs instead.
            if (!getSupportFragmentManager().popBackStackImmediate(START_SCREEN_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE))
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds an AuthComponent whose AuthModule receives this activity, then injects the presenter;
     * this must happen before anything calls getPresenter.
     */
    protected void injectDependencies(AppComponent appComponent) {
        AuthComponent.builder()
                .appComponent(appComponent)
                .authModule(new AuthModule(this))
                .build()
                .inject(this);
    }

    //region ----- LIFECYCLE -----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        injectDependencies(Application.getComponent());

        stateSwitcher = new ViewStateSwitcher.ViewStateSwitcherBuilder()
                .loadingView(findViewById(R.id.loading_ui))
                .contentView(findViewById(R.id.content_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out).build();

        bottomButton = findViewById(R.id.auth_bottomButton);
        // setStatusBarColor only takes effect when the window draws the system-bar backgrounds, so
        // this flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ThemeUtils.getColorAttr(this, R.attr.yp_auth_status_bar_color));

        // user is logged in
        if(AppAccount.getAccount(this) != null) {
            // An account already exists, so the activity closes with RESULT_CANCELED; finish()
            // does not stop onCreate, so the error check below still runs.
            setResult(RESULT_CANCELED);
            finish();
        }

        if (getIntent().getStringExtra(AuthActivity.EXTRA_ERROR_CLASS_SIMPLE_NAME ) != null) {
            showDialogFragment(ActivityUtils.buildErrorFragment(this, getIntent().getStringExtra(EXTRA_ERROR_TEXT)));
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the current fragment, and the superclass call is skipped, which the
        // lint suppression allows.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    //endregion

    //region ----- AUTH VIEW -----

    @Override
    public void showProfileScreen(CustomerInfoDto customerInfo) {
        // Added rather than replaced, and tagged with START_SCREEN_TAG, so back from this screen
        // unwinds through the tagged pop in onBackPressed.
        addFragmentWithAnimation(ConfirmationFragment.newInstance(customerInfo), START_SCREEN_TAG, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showEmailScreen(String email) {
        replaceFragment(EmailFragment.newInstance(email));
    }

    @Override
    public void showCodeFragment(boolean isLoginFlowEndpoint) {
        replaceFragment(PhoneFragment.newInstance(isLoginFlowEndpoint));
    }

    @Override
    public void showPasswordScreen(String email) {
        replaceFragment(PasswordFragment.newInstance(email));
    }

    @Override
    public void showLegalScreen(LegalDocument legalDocument) {
        replaceFragment(LegalFragment.Companion.newInstance(legalDocument));
    }

    @Override
    public void showVerifyContactScreen(boolean needEmail, boolean needPhone, List<ConfirmationTypeItem> confirmationTypeItems, boolean verifyContact) {
        // With verifyContact set, the VerifyContactFragment is shown as a dialog and also added to
        // the back stack, and completion comes back through onVerifyContactDone; otherwise the
        // activity finishes at once.
        if(verifyContact){
            VerifyContactFragment verifyContactFragment  = VerifyContactFragment.newInstance(true, false);
            verifyContactFragment.show(getSupportFragmentManager(), "VerifyContactFragment");
            addFragmentToBackStack(verifyContactFragment);
        }else{
            finishWithOk();
        }

    }

    @Override
    public void showConfirmationScreen(boolean needEmail, boolean needPhone, List<ConfirmationTypeItem> confirmationTypeItems) {
        // Uses the same tag as the profile screen, so back from either screen unwinds the whole
        // confirmation step.
        addFragmentWithAnimation(ConfirmationTypeFragment.newInstance(needEmail, needPhone, confirmationTypeItems), START_SCREEN_TAG, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showLoadingIndicator() {
        stateSwitcher.showLoading();
    }

    @Override
    public void hideLoadingIndicator() {
        stateSwitcher.showContent();
    }

    @Override
    public void showError(Throwable error) {
        showDialogFragment(ErrorHandler.getErrorFragment(error, this));
    }

    //endregion

    @Override
    public void setBottomButton(String text, View.OnClickListener listener){
        // The slide-in animation replays each time the button is set; hideBottomButton uses GONE,
        // which also removes the button from the layout.
        bottomButton.setOnClickListener(listener);
        bottomButton.setText(text);
        ViewAnimator.showAnimated(bottomButton, null, R.anim.slide_from_bottom);
    }

    @Override
    public void setDimmed(boolean dimmed) {
        // Dimming uses the theme's auth dim colour; undimming sets a transparent background.
        findViewById(R.id.auth_content).
                setBackgroundColor(dimmed ? ThemeUtils.getColorAttr(this, R.attr.yp_auth_dim_color)
                                          : getResources().getColor(R.color.transparent));
    }

    @Override
    public void hideBottomButton() {
        bottomButton.setVisibility(View.GONE);
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public AuthPresenter getPresenter() {
        return presenter;
    }

    /**
     * Finishes with RESULT_OK for both new and existing accounts.
     */
    @Override
    public void onAuthSuccess(boolean isNewAccount) {
        finishWithOk();
    }

    @Override
    public void onVerifyContactDone(VerifyContactFragment verifyContactFragment, boolean skipped) {
        // A skipped verification also finishes with RESULT_OK.
        finishWithOk();
    }

    @Override
    public void finishWithOk(){
        setResult(RESULT_OK);
        finish();
    }
}
