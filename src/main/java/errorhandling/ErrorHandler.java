package errorhandling;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.base.errors.PosException;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.ActivityUtils;

import rx.Emitter;
import rx.Observable;
import refresh.RefreshResult;
import tokens.TokenData;

/** Turns errors into what the user is shown, and renews the session when its access token is spent. */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    /** Renews the session with the stored refresh token; the new tokens are stored before they are passed on. */
    public static Observable<RefreshResult> refreshToken() {
        TokenData request = new TokenData();
        request.refreshToken = AppAccount.getRefreshToken();
        return Observable.create(emitter -> Application.getComponent().getApiComponent().refreshToken(request).subscribe(response -> {
            AppAccount.saveTokens(response.result);
            emitter.onNext(response.result);
            emitter.onCompleted();
        }, emitter::onError), Emitter.BackpressureMode.BUFFER);
    }

    public static DialogFragment getErrorFragment(Throwable error, Context context) {
        String message = error instanceof PosException ? ((PosException) error).getDetails(context) : error.getLocalizedMessage();
        return ActivityUtils.buildErrorFragment(context, message);
    }
}
