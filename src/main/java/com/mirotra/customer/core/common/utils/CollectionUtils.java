/*
 * Null-tolerant emptiness checks, in which a null collection or null text counts as empty, the
 * same as one with no elements or characters.
 */
package com.mirotra.customer.core.common.utils;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
