/*
 * Picks a store id from a list of store DTOs: the id of the first store whose location is set, or
 * an empty string when none qualifies. ProfileViewModel maps each emitted list through the shared
 * instance and treats the empty string as no valid store id.
 */
package com.mirotra.customer.core.profile.ViewModel;

import com.mirotra.customer.core.store.network.dtos.StoreLessDto;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;

final class FirstStoreIdSelector extends Lambda implements Function1 {
    public static final FirstStoreIdSelector INSTANCE = new FirstStoreIdSelector();

    public final String select(List<StoreLessDto> stores) {
        Object foundStore;
        // first store that has a location
        findStore: {
            // The list itself must be non-null; an empty list skips the loop body and ends with no
            // store found.
            Iterator iterator = stores.iterator();

            while (true) {
                if (iterator.hasNext()) {
                    Object element = iterator.next();
                    StoreLessDto candidate = (StoreLessDto) element;
                    // Stores without a location are skipped, so a store with an id but no location
                    // is never chosen.
                    if (candidate.getLocation() == null) {
                        continue;
                    }

                    foundStore = element;
                    break findStore;
                }

                foundStore = null;
                break;
            }
        }

        StoreLessDto store = (StoreLessDto) foundStore;
        String storeId;
        storeId = store != null ? store.id : null;

        // No match and a matching store with a null id both give "", e.g. [no location, location
        // with id "7"] gives "7", while [no location] gives "".
        return storeId == null ? "" : storeId;
    }

    @Override
    public Object invoke(Object stores) {
        return this.select((List) stores);
    }

    FirstStoreIdSelector() {
        super(1);
    }
}
