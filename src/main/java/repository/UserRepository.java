package repository;

import android.accounts.AccountManager;
import android.content.Context;

import rx.Single;

/** What the app knows of its user. */
public class UserRepository {
    private final Context context;

    public UserRepository(Context context) {
        this.context = context;
    }

    /**
     * Emits whether a user is signed in, i.e. the app's device account (its type is the app's package)
     * exists; the side menu shows the user's screens then.
     */
    public Single<Boolean> loadUserFlag(String deviceType) {
        return Single.just(AccountManager.get(context).getAccountsByType(context.getPackageName()).length > 0);
    }
}
