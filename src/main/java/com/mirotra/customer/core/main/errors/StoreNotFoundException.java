/*
 * Error for a missing store id, carrying the message and detail string resources passed to
 * `PosException`.
 */
package com.mirotra.customer.core.main.errors;

import com.mirotra.customer.core.base.errors.PosException;
import com.yumasoft.ypos.rashensushen.customer.R;

public class StoreNotFoundException extends PosException {
    public StoreNotFoundException() {
        super(R.string.local_store_not_found_message, R.string.local_store_not_found_details);
    }
}
