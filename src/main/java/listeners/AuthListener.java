package listeners;

import android.content.Context;
import android.view.View;

import presenters.AuthPresenter;

/** What the sign-in fragments ask of the screen hosting them. */
public interface AuthListener {
    void setBottomButton(String text, View.OnClickListener listener);

    void setDimmed(boolean dimmed);

    void hideBottomButton();

    Context getHostContext();

    AuthPresenter getPresenter();

    void onAuthSuccess(boolean isNewAccount);

    void finishWithOk();
}
