/*
 * Holds a font family, a typeface style and a colour resolved once from a resource. On each call
 * it gives StyledTextBuilder a new set of the three spans that apply them.
 */
package com.mirotra.customer.core.common.helpers.text;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.core.content.ContextCompat;

/** A text style (font family, typeface style, colour) that StyledTextBuilder puts on the text it appends. */
public final class TextStyles {
    private final String fontFamily;
    private final int typefaceStyle;
    private final int color;

    private TextStyles(String fontFamily, int typefaceStyle, int color) {
        this.fontFamily = fontFamily;
        this.typefaceStyle = typefaceStyle;
        this.color = color;
    }

    public static TextStyles create(Context context, String fontFamily, int typefaceStyle, int colorRes) {
        // The colour is resolved here with the given context, so the style keeps only a colour int
        // and holds no context.
        return new TextStyles(fontFamily, typefaceStyle, ContextCompat.getColor(context, colorRes));
    }

    /**
     * New span objects are made on each call, so separately appended ranges never share a span
     * instance.
     */
    Object[] spans() {
        return new Object[]{new TypefaceSpan(fontFamily), new StyleSpan(typefaceStyle), new ForegroundColorSpan(color)};
    }
}
