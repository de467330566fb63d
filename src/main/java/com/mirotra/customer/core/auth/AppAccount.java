/*
 * Keeps the signed-in customer as a single AccountManager account and stores its access and
 * refresh tokens, with their expiry values, as that account's user data. Login code calls
 * addAccount, which registers the account, starts push-token registration and saves the tokens;
 * the getters read them back and return null while no account exists. refreshToken wraps the
 * server refresh call in an Observable that reports whether the stored refresh token is still
 * accepted. The logout paths share the static logoutInProgress flag: they clear caches, session,
 * storage and notifications and remove every account of the app's type. One then reports the error
 * on the current screen and the other restarts the main screen.
 */
package com.mirotra.customer.core.auth;

import rx.Observable;
import rx.Emitter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mirotra.customer.core.auth.error.RefreshTokenMissingError;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.AppFlags;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.common.services.PushTokenRemoveService;
import com.mirotra.customer.core.common.utils.ApiClientProvider;
import com.mirotra.customer.core.common.workers.PushTokenRemoveWorker;
import com.mirotra.customer.core.main.activities.MainActivity;

import analytics.Analytics;
import errorhandling.ErrorHandler;
import refresh.RefreshResult;
import tokens.TokenData;

/**
 * Extends the platform Account only to fix the account type; the behaviour is in static methods
 * that look the account up through AccountManager on each call, so instances hold no state of
 * their own.
 */
public class AppAccount extends Account {

    private static final String TAG = "PosAccount";

    /**
     * The only public key; the four private keys below are written only by saveTokens and read
     * back by the getters.
     */
    public static final String LOGIN_RESPONSE_KEY = "user_data_login_response";
    private static final String TOKEN_KEY = "user_data_token";
    private static final String TOKEN_EXPIRED_KEY = "user_data_token_expired";
    private static final String REFRESH_TOKEN_KEY = "user_data_refresh_token";
    private static final String REFRESH_TOKEN_EXPIRED_KEY = "user_data_refresh_token_expired";
    /**
     * True only while addAccount runs, so isLoggedIn already reports a login before saveTokens has
     * stored the refresh token.
     */
    private static boolean addingAccount;
    /**
     * Blocks a second logout; it is raised when a logout starts and lowered by an account-removal
     * callback, or at once when there is no account to remove.
     */
    private static boolean logoutInProgress;
    private static String accountType;

    /**
     * Creates an account with the given name and the fixed type from getAccountType.
     */
    public AppAccount(String name) {
        super(name, getAccountType());
    }

    /**
     * Nothing is done with the server's logout reply; the local logout runs whether or not this is
     * ever called.
     */
    private static void onLogoutSuccess(PosBaseResponse response) {
    }

    private static void onLogoutAndRestartSuccess(PosBaseResponse response) {
    }

    /**
     * Success means the stored refresh token was accepted, so true is emitted and the stream ends.
     */
    private static void onRefreshSuccess(Emitter<Boolean> emitter, RefreshResult data) {
        emitter.onNext(true);
        emitter.onCompleted();
    }

    /**
     * An INVALID_REFRESH_TOKEN error becomes a false value, so subscribers can tell a rejected
     * token apart from other failures, which reach them as errors.
     */
    private static void onRefreshError(Emitter<Boolean> emitter, Throwable error) {
        if (error instanceof PosErrorContainer && ((PosErrorContainer) error).hasErrorCode(ErrorCode.INVALID_REFRESH_TOKEN)) {
            emitter.onNext(false);
        } else {
            emitter.onError(error);
        }
        emitter.onCompleted();
    }

    /**
     * With no stored refresh token it fails at once with RefreshTokenMissingError and sends no
     * request; otherwise the outcome of ErrorHandler.refreshToken is routed to the two handlers
     * above.
     */
    private static void refreshTokenInternal(Emitter<Boolean> emitter) {
        if (getRefreshToken() != null) {
            ErrorHandler.refreshToken().subscribe((data) -> onRefreshSuccess(emitter, data),
                    (error) -> onRefreshError(emitter, error));
        } else {
            emitter.onError(new RefreshTokenMissingError());
        }
    }

    private static void onPushTokenRegistered(PosBaseResponse posBaseResponse) {
        Logger.debug(TAG, "push token register success");
    }

    private static void onPushTokenRegisterFailed(Throwable error) {
        Logger.debug(TAG, "push token register failed");
        Logger.logException(error);
    }
    /**
     * Runs when Firebase finishes fetching the device token; a non-empty token is sent to the push
     * service, an empty one registers nothing, and a failed task is only logged.
     */
    private static void onFirebaseTokenReceived(Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
            Logger.info(TAG, "got token");
            if (!TextUtils.isEmpty(token)) {
                Application.getComponent().getPushService().registerPushToken(token)
                        .subscribe(
                                (posBaseResponse) -> onPushTokenRegistered(posBaseResponse),
                                (error) -> onPushTokenRegisterFailed(error)
                        );
            }
        } else {
            Logger.warn(TAG, "FirebaseInstanceId.getInstanceId failed");
            Logger.logException(task.getException());
        }
    }

    /**
     * AccountManager posts this to the Handler created on the thread that called removeAccount;
     * the first callback to run lowers logoutInProgress, even if other accounts are still being
     * removed.
     */
    private static void onAccountRemoved(AccountManagerFuture<Boolean> future) {
        logoutInProgress = false;
    }

    private static void onAccountRemovedAndRestart(AccountManagerFuture<Boolean> future) {
        logoutInProgress = false;
    }

    private static void resetPushOnLogoutRestart() {
        PushRegistry.getInstance().sync();
    }

    private static void resetPushOnLogout() {
        PushRegistry.getInstance().sync();
    }

    private static void resetPushOnLogin() {
        PushRegistry.getInstance().sync();
    }

    /**
     * Local half of the logout that keeps the current screen: it wipes storage, session, network
     * state and flags, cancels notifications, then removes the accounts asynchronously.
     */
    private static void clearAccountsAndLogout(PosErrorContainer errorContainer, BaseActivity currentActivity) {
        AppComponent component = Application.getComponent();
        component.getStorage().clear();
        component.getSession().clearSession();
        component.getNetworkHelper().reset();
        AppFlags.reset();
        // cancel all application notifications
        cancelNotifications();
        AccountManager accountManager = AccountManager.get(Application.getContext());
        Account[] accounts = accountManager.getAccountsByType(AppAccount.getAccountType());
        // With no accounts no removal callback will come, so the flag is set here from the count:
        // 0 accounts gives false at once, 1 gives true until onAccountRemoved runs.
        logoutInProgress = accounts.length > 0;
        for (Account account : accounts) {
            accountManager.removeAccount(account, (future) -> { onAccountRemoved(future); }, new Handler());
        }
        // The error is shown only while the app is in the foreground, so currentActivity has to be
        // usable in that case.
        if (Application.getContext().isForeground()) {
            // show error on actual activity
            currentActivity.onServerError(errorContainer);
        }
        ApiClientProvider.runDeferred(() -> {
            resetPushOnLogout();
        });
    }

    /**
     * Same wipe as clearAccountsAndLogout, but instead of reporting the error it relaunches
     * MainActivity as a new task.
     */
    private static void clearAccountsAndRestart(PosErrorContainer errorContainer, Boolean skipStart) {
        AppComponent component = Application.getComponent();
        component.getStorage().clear();
        component.getSession().clearSession();
        component.getNetworkHelper().reset();
        AppFlags.reset();
        // cancel all application notifications
        cancelNotifications();
        AccountManager accountManager = AccountManager.get(Application.getContext());
        Account[] accounts = accountManager.getAccountsByType(AppAccount.getAccountType());
        Intent startIntent = new Intent(Application.getContext(), MainActivity.class);

        startIntent.putExtra("key start application", true);
        // Error details go into the extras only for errors other than USER_NOT_LOGGED_IN; the text
        // is the first error's message, and the keys match AuthActivity's
        // EXTRA_ERROR_CLASS_SIMPLE_NAME and EXTRA_ERROR_TEXT.
        if (errorContainer != null && !errorContainer.hasErrorCode(ErrorCode.USER_NOT_LOGGED_IN)) {
            startIntent.putExtra("error_class_simple_name", errorContainer.getClass().getSimpleName());
            startIntent.putExtra("error_text", errorContainer.getErrors().get(0).message);
        }
        // CLEAR_TASK with NEW_TASK drops the whole back stack, and NEW_TASK is also needed because
        // the start uses the application context rather than an activity.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no account there is nothing to remove and no callback to lower the flag, so it is
        // lowered here and the method returns without restarting or resyncing push.
        if (accounts.length < 1) {
            logoutInProgress = false;
            return;
        }
        for (Account account : accounts) {
            accountManager.removeAccount(account, (future) -> { onAccountRemovedAndRestart(future); }, new Handler());
        }
        // skipStart lets a caller remove the account without relaunching; the relaunch also
        // happens only while the app is in the foreground.
        if (!skipStart && Application.getContext().isForeground()) {
            Application.getContext().startActivity(startIntent);
        }
        ApiClientProvider.runDeferred(() -> {
            resetPushOnLogoutRestart();
        });
    }

    /**
     * The account must already exist, which addAccount ensures by adding it (or finding it
     * present) before calling this. The expiry values are serialized with Gson, so
     * getRefreshTokenExpired returns JSON text.
     */
    public static void saveTokens(TokenData fullLoginResponse) {
        AccountManager accountManager = AccountManager.get(Application.getContext());
        Account account = AppAccount.getAccount(Application.getContext());

        accountManager.setUserData(account, TOKEN_KEY, fullLoginResponse.accessToken);
        accountManager.setUserData(account, TOKEN_EXPIRED_KEY, JsonUtils.getGson().toJson(fullLoginResponse.accessTokenExpired));
        accountManager.setUserData(account, REFRESH_TOKEN_KEY, fullLoginResponse.refreshToken);
        accountManager.setUserData(account, REFRESH_TOKEN_EXPIRED_KEY, JsonUtils.getGson().toJson(fullLoginResponse.refreshTokenExpired));
        ApiClientProvider.runDeferred(AppAccount::resetPushOnLogin);
    }

    /**
     * Synchronized on the class, as is logoutWithActivity, so two logouts cannot both pass the
     * logoutInProgress check before it is set.
     */
    public synchronized static void logout() {
        performLogout(false);
    }

    public synchronized static void logoutWithActivity(BaseActivity activity) {
        Logger.verbose("PerformLogout: logoutInProgress: " + logoutInProgress);
        Logger.verbose("PosAccount isLogged: " + isLoggedIn());
        // Caches are cleared and the flag raised first, so isLoggedIn turns false at once; the
        // server logout is not awaited and its failure is only logged, so the local logout does
        // not depend on the server's reply.
        if (!logoutInProgress) {
            ApiClientProvider.clearCache();
            logoutInProgress = true;

            AppAccount.schedulePushTokenRemoval();

            Application.getComponent().getApiComponent().logout().subscribe(
                    (posBaseResponse) -> onLogoutSuccess(posBaseResponse),
                    error -> Logger.logException(error));
            Analytics.resetUser();

            clearAccountsAndLogout(null, activity);
        }
    }

    /**
     * Called only from the synchronized logout, which supplies the class lock for the check and
     * set of logoutInProgress.
     */
    private static void performLogout(Boolean skipStart) {
        Logger.verbose("performLogout: logoutInProgress: " + logoutInProgress);
        Logger.verbose("PosAccount isLogged: " + isLoggedIn());
        if (!logoutInProgress) {
            ApiClientProvider.clearCache();
            logoutInProgress = true;

            AppAccount.schedulePushTokenRemoval();

            Application.getComponent().getApiComponent().logout().subscribe(
                    (posBaseResponse) -> onLogoutAndRestartSuccess(posBaseResponse),
                    error -> Logger.logException(error));
            Analytics.resetUser();

            clearAccountsAndRestart(null, skipStart);
        }
    }

    /**
     * Each subscription starts its own refresh request; BUFFER keeps the value if the subscriber
     * has not requested it yet.
     */
    public static Observable<Boolean> refreshToken() { //true - refresh token is valid, false - invalid
        return Observable.create(emitter -> refreshTokenInternal(emitter), Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Returns quietly when no application context exists. From API 26 the removal is queued as a
     * WorkManager job, because background apps may not start services freely there; older versions
     * start PushTokenRemoveService directly.
     */
    private static void schedulePushTokenRemoval() {
        Context context = Application.getContext();
        if (context == null) {
            return;
        }
        Intent pushRemoveIntent = new Intent(context, PushTokenRemoveService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushTokenRemoveWorker.class)
                    .addTag("PushTokenRemoveWorker")
                    .build();
            WorkManager.getInstance(context).enqueue(request);
        } else {
            context.startService(pushRemoveIntent);
            Logger.info("startService PushTokenRemoveService");
        }
    }

    /**
     * Adds the account with no password and holds addingAccount for the whole call, so isLoggedIn
     * is true meanwhile. If addAccountExplicitly returns false, for example because the account
     * already exists, the tokens are still saved over the old values.
     */
    public static void addAccount(Account account, TokenData fullLoginResponse, Context context) {
        addingAccount = true;
        AccountManager accountManager = AccountManager.get(context);
        Bundle result = new Bundle();
        if (accountManager.addAccountExplicitly(account, null, new Bundle())) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, fullLoginResponse.accessToken);

            accountManager.setAuthToken(account, account.type, fullLoginResponse.accessToken);
        } else {
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "Account already exists");
        }
        // Push registration starts only when push is enabled; the token arrives later through
        // onFirebaseTokenReceived.
        if (ApiClientProvider.isPushEnabled(context)) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(AppAccount::onFirebaseTokenReceived);
        }
        AppAccount.saveTokens(fullLoginResponse);
        addingAccount = false;
    }

    /**
     * Throws PosAccountNotExistsException instead of writing anything when no account exists.
     */
    public static void setUserData(String key, String userData) throws PosAccountNotExistsException {
        Account account = AppAccount.getAccount(Application.getContext());

        if (null == account) {
            Logger.error(AppAccount.class, " unable do setUserData: account is null! key: " + key);
            throw new PosAccountNotExistsException();
        }

        AccountManager.get(Application.getContext()).setUserData(account, key, userData);
    }

    /**
     * Examples: a stored refresh token with no logout running gives true; during a logout it gives
     * false even while the account is still being removed; inside addAccount it gives true before
     * saveTokens has run.
     */
    public static boolean isLoggedIn() {
        return (AppAccount.getRefreshToken() != null || addingAccount) && !logoutInProgress;
    }

    private static void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) Application.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Fills the cache with a fixed type string on first use; the constructor and every lookup use
     * it, so all accounts the app creates share one type.
     */
    static String getAccountType() {
        if (accountType == null) {
            accountType = "com.yumasoft.ypos.rashensushen.customer";
        }
        return accountType;
    }

    /**
     * Only the first account of the type is used; with none it returns null, which the token
     * getters below turn into a null result.
     */
    public static Account getAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(getAccountType());

        return (accounts.length == 0) ? null : accounts[0];
    }

    /**
     * Rebuilds an account from a Parcel, as Account's parceling support needs.
     */
    public AppAccount(Parcel in) {
        super(in);
    }

    /**
     * Null both when no account exists and when no refresh token was saved; isLoggedIn and
     * refreshTokenInternal rely on this.
     */
    public static String getRefreshToken() {
        AccountManager accountManager = AccountManager.get(Application.getContext());
        Account account = AppAccount.getAccount(Application.getContext());
        if (null != account)
            return accountManager.getUserData(account, REFRESH_TOKEN_KEY);
        else
            return null;
    }

    public static String getRefreshTokenExpired() {
        AccountManager accountManager = AccountManager.get(Application.getContext());
        Account account = AppAccount.getAccount(Application.getContext());
        if (null != account)
            return accountManager.getUserData(account, REFRESH_TOKEN_EXPIRED_KEY);
        else
            return null;
    }

    public static String getToken() {
        AccountManager accountManager = AccountManager.get(Application.getContext());
        Account account = AppAccount.getAccount(Application.getContext());
        if (null != account)
            return accountManager.getUserData(account, TOKEN_KEY);
        else
            return null;
    }

    public static String getUserData(String key) throws PosAccountNotExistsException {
        Account account = AppAccount.getAccount(Application.getContext());

        if (null == account) {
            Logger.error(AppAccount.class, " unable do getUserData: account is null! key: " + key);
            throw new PosAccountNotExistsException();
        }

        return AccountManager.get(Application.getContext()).getUserData(account, key);
    }
}
