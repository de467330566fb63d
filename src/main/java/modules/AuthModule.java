/*
 * Builds the sign-in presenter over one activity and the app component's server interface.
 */
package modules;

import com.mirotra.customer.core.auth.activities.AuthActivity;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;

import presenters.AuthPresenter;

/** Gives the sign-in screen its presenter, driving the screen itself. */
public class AuthModule {
    private final AuthActivity activity;

    public AuthModule(AuthActivity activity) {
        this.activity = activity;
    }

    public AuthPresenter providePresenter(AppComponent appComponent) {
        // The activity serves twice, as the view the presenter drives and as the listener told of
        // success.
        return new AuthPresenter(activity, activity, appComponent.getApiComponent());
    }
}
