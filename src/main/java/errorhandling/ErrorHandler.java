package errorhandling;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.base.errors.PosException;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.ActivityUtils;

import an.b_2;
import refresh.RefreshResult;
import tokens.TokenData;

/** Turns errors into what the user is shown, and renews the session when its access token is spent. */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    /** Renews the session with the stored refresh token; the new tokens are stored before they are passed on. */
    public static b_2<RefreshResult> refreshToken() {
        TokenData request = new TokenData();
        request.refreshToken = AppAccount.getRefreshToken();
        return b_2.b(emitter -> Application.getComponent().getApiComponent().refreshToken(request).O(response -> {
            AppAccount.saveTokens(response.result);
            emitter.onNext(response.result);
            emitter.c();
        }, emitter::onError));
    }

    public static DialogFragment getErrorFragment(Throwable error, Context context) {
        String message = error instanceof PosException ? ((PosException) error).getDetails(context) : error.getLocalizedMessage();
        return ActivityUtils.buildErrorFragment(context, message);
    }
}
