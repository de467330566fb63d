package com.mirotra.customer.core.common.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** Shows views with an animation. */
public final class ViewAnimator {
    private ViewAnimator() {
    }

    /** Makes the view visible, running the animation; the listener, if any, hears it. */
    public static void showAnimated(View view, Animation.AnimationListener listener, int animation) {
        Animation shown = AnimationUtils.loadAnimation(view.getContext(), animation);
        shown.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(shown);
    }

    /** Fades the view in and shows it. */
    public static void fadeIn(View view, Animation.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        showAnimated(view, listener, com.yumasoft.ypos.rashensushen.customer.R.anim.new_fade_in);
    }

    /** Puts the text into the view and shows it with the animation. */
    public static void showAnimatedText(android.widget.TextView view, int animation, int text) {
        view.setText(text);
        showAnimated(view, null, animation);
    }
}
