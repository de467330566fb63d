package com.mirotra.customer.core.common.helpers;

import android.content.Context;
import android.util.TypedValue;

/** Reads the current theme. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * The colour a theme attribute resolves to.
     */
    public static int getColorAttr(Context context, int attrRes) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
