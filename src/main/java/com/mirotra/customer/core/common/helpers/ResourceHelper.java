package com.mirotra.customer.core.common.helpers;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mirotra.customer.core.common.application.Application;

public final class ResourceHelper {
    private ResourceHelper() {
    }

    /** A copy of the drawable tinted with the colour; the shared drawable stays as it was. */
    public static Drawable getTintedDrawable(@DrawableRes int drawableRes, @ColorRes int colorRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(Application.getContext(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(Application.getContext(), colorRes));
        return drawable;
    }
}
