package errors;

import com.mirotra.customer.core.common.network.errors.PosErrorContainer;

/** A screen that recovers from server errors. */
public interface ErrorHandler {
    void onServerError(PosErrorContainer errorContainer);
}
