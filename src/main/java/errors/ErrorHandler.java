package errors;

import com.mirotra.customer.core.common.network.errors.PosErrorContainer;

/** A screen that recovers from server errors. */
public interface ErrorHandler {
    void onServerError(PosErrorContainer errorContainer);

    /** The error as the user is told it: a PosException's details, else its own message, else a general text. */
    static Throwable parse(Throwable error, android.content.Context context) {
        if (error instanceof com.mirotra.customer.core.base.errors.PosException) {
            return new RuntimeException(((com.mirotra.customer.core.base.errors.PosException) error).getDetails(context), error);
        }
        return error.getMessage() != null ? error
                : new RuntimeException(context.getString(com.yumasoft.ypos.rashensushen.customer.R.string.payment_unknown_error), error);
    }

    /** Shows the error in a dialog over the screen. */
    static void handle(Throwable error, android.app.Activity activity) {
        ((com.mirotra.customer.core.base.activities.BaseActivity) activity).showDialogFragment(
                com.mirotra.customer.core.common.helpers.ActivityUtils.buildErrorFragment(activity, parse(error, activity).getMessage()));
    }
}
