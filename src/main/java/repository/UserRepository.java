package repository;

import android.accounts.AccountManager;
import android.content.Context;

import an.f_2;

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
    public f_2<Boolean> loadUserFlag(String deviceType) {
        return f_2.m(AccountManager.get(context).getAccountsByType(context.getPackageName()).length > 0);
    }
}
