/*
 * Holds up to four state views (loading, content, error, empty) and makes at most one of them
 * visible, setting the others GONE. Each change can play a fade-in or fade-out animation. A screen
 * builds the switcher through ViewStateSwitcherBuilder, or its empty subclass Builder, setting
 * only the views it has. Null views are skipped everywhere, and an animation id of 0 means no
 * animation.
 */
package com.mirotra.customer.core.common.helpers;

import android.view.View;
import android.view.animation.AnimationUtils;

/** Shows one of a screen's states (loading, content, error, empty) at a time, fading between them. */
public class ViewStateSwitcher {
    /**
     * The views are stored by state at indexes 0 loading, 1 content, 2 error, 3 empty, and the
     * show methods depend on this order.
     */
    private final View[] views;
    private final int fadeInAnimation;
    private final int fadeOutAnimation;

    /**
     * The builder's values are copied here, so changing the builder afterwards does not affect
     * this switcher.
     */
    private ViewStateSwitcher(ViewStateSwitcherBuilder builder) {
        views = new View[]{builder.loadingView, builder.contentView, builder.errorView, builder.emptyView};
        fadeInAnimation = builder.fadeInAnimation;
        fadeOutAnimation = builder.fadeOutAnimation;
    }

    public void showLoading() {
        show(views[0]);
    }

    public void showContent() {
        show(views[1]);
    }

    /**
     * Empty is at index 3 and error at index 2, so the index order does not follow the method
     * order.
     */
    public void showEmpty() {
        show(views[3]);
    }

    public void showError() {
        show(views[2]);
    }

    /** Stops the views' running fades. */
    public void reset() {
        for (View view : views) {
            if (view != null) {
                view.clearAnimation();
            }
        }
    }

    /**
     * If shown is null, or is not one of the four views, every non-null view ends up GONE.
     */
    private void show(View shown) {
        for (View view : views) {
            boolean visible = view == shown;
            // A view already in the wanted state is left alone, so calling showContent twice does
            // not replay its fade. A view that is INVISIBLE counts as not visible. Example: with
            // content visible, showLoading fades loading in and fades content out; error and empty
            // stay untouched if they are already GONE.
            if (view == null || visible == (view.getVisibility() == View.VISIBLE)) {
                continue;
            }
            int animation = visible ? fadeInAnimation : fadeOutAnimation;
            // With an id of 0 no animation loads, but the visibility below still changes.
            if (animation != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animation));
            }
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each setter returns the builder for chaining. Views that are never set stay null, and
     * animations that are never set stay 0.
     */
    public static class ViewStateSwitcherBuilder {
        private View loadingView;
        private View contentView;
        private View errorView;
        private View emptyView;
        private int fadeInAnimation;
        private int fadeOutAnimation;

        // The same, under the names the payment screens call
        public ViewStateSwitcherBuilder inAnimation(int animation) {
            return fadeInAnimation(animation);
        }

        public ViewStateSwitcherBuilder outAnimation(int animation) {
            return fadeOutAnimation(animation);
        }

        public ViewStateSwitcherBuilder setLoadingView(View view) {
            return loadingView(view);
        }

        public ViewStateSwitcherBuilder setContentView(View view) {
            return contentView(view);
        }

        public ViewStateSwitcherBuilder setFadeInAnimation(int animation) {
            return fadeInAnimation(animation);
        }

        public ViewStateSwitcherBuilder setFadeOutAnimation(int animation) {
            return fadeOutAnimation(animation);
        }

        public ViewStateSwitcherBuilder loadingView(View view) {
            loadingView = view;
            return this;
        }

        public ViewStateSwitcherBuilder contentView(View view) {
            contentView = view;
            return this;
        }

        public ViewStateSwitcherBuilder errorView(View view) {
            errorView = view;
            return this;
        }

        public ViewStateSwitcherBuilder emptyView(View view) {
            emptyView = view;
            return this;
        }

        public ViewStateSwitcherBuilder fadeInAnimation(int animation) {
            fadeInAnimation = animation;
            return this;
        }

        public ViewStateSwitcherBuilder fadeOutAnimation(int animation) {
            fadeOutAnimation = animation;
            return this;
        }

        /** Without animation the states change without fading. */
        public ViewStateSwitcherBuilder animated(boolean animated) {
            // false sets both animation ids to 0, overwriting any set earlier; true keeps them.
            // Order matters: setting an animation after animated(false) brings that animation
            // back.
            return animated ? this : inAnimation(0).outAnimation(0);
        }

        public ViewStateSwitcher build() {
            return new ViewStateSwitcher(this);
        }
    }

    /**
     * This subclass only gives the builder a shorter name, and build() still returns a
     * ViewStateSwitcher.
     */
    public static class Builder extends ViewStateSwitcherBuilder {
    }
}
