/*
 * Appends strings to a single SpannableStringBuilder. Each piece is spanned with new spans from
 * the style current at that moment, and pieces appended with no style stay plain.
 */
package com.mirotra.customer.core.common.helpers.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Builds a styled text: what is appended takes the style set last, until clearStyle. */
public class StyledTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private TextStyles style;

    public StyledTextBuilder append(String part) {
        int start = text.length();
        text.append(part);
        if (style != null) {
            for (Object span : style.spans()) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside this piece's spans.
                text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public StyledTextBuilder setStyle(TextStyles style) {
        this.style = style;
        return this;
    }

    public StyledTextBuilder clearStyle() {
        style = null;
        return this;
    }

    public CharSequence build() {
        // Returns the builder itself, not a copy, so further appends also change the text already
        // returned.
        return text;
    }
}
