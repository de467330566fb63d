/*
 * Shows the screen that confirms a completed payment. onViewCreated builds a state switcher that
 * starts on the loading view, gets the activity-scoped PaymentDetailsViewModel and then calls
 * observeViewModel. That method binds the view model's LiveData fields (order number text, amount
 * text, store, expected time and interval) to the views for the view's lifecycle, switches to the
 * content view and plays the success icon. The OK button opens the order status screen with the
 * order id, store id and order number taken from the view model. Factory builds instances carrying
 * the layout argument, and the static getters let the anonymous observer classes reach the private
 * view fields.
 */
package com.mirotra.customer.core.payment.fragments;

import android.graphics.ImageDecoder;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.helpers.ViewAnimator;
import com.mirotra.customer.core.common.helpers.ViewStateSwitcher;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.io.IOException;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import analytics.Analytics;

public final class PaymentSuccessFragment extends BaseFragment {

    /**
     * Stays null until onViewCreated fetches it, so observeViewModel and onOkClicked both check it
     * before use.
     */
    @Nullable
    private PaymentDetailsViewModel paymentViewModel;
    /**
     * Filled by bindViews; every use below checks the reference for null, so a lookup that yields
     * null only skips that update.
     */
    private TextView priceText;
    private TextView titleText;
    private ImageView statusImage;
    private Button okButton;
    private TextView customTextView;
    private LinearLayout approximateLayout;
    private TextView approximateDateText;
    private TextView approximateTimeText;
    private ViewStateSwitcher stateSwitcher;

    @NonNull
    private final String tag = "PaymentSuccessFragment";

    /**
     * Shared factory; the null argument goes to a constructor that ignores it and delegates to the
     * private one.
     */
    public static final Factory factory = new Factory(null);
    public static final int DEFAULT_MARGIN = 8;

    /**
     * onViewCreated replaces whatever is set here with a freshly built switcher.
     */
    public final void setStateSwitcher(ViewStateSwitcher viewStateSwitcher) {
        this.stateSwitcher = viewStateSwitcher;
    }

    public final ViewStateSwitcher getStateSwitcher() {
        return this.stateSwitcher;
    }

    private final void onOkClicked() {
        // Each of the three arguments falls back to null when the view model has not been
        // obtained; storeId and orderNumber are read as the LiveData's current values at click
        // time, so they are also null if nothing has been posted yet.
        Navigator.openOrderStatus(getActivity(), this.paymentViewModel != null ? paymentViewModel.getOrderId() : null, this.paymentViewModel != null ? paymentViewModel.storeId.getValue() : null, this.paymentViewModel != null ? paymentViewModel.orderNumber.getValue() : null);
    }

    @NonNull
    @Override
    protected String getFragmentTag() {
        return this.tag;
    }

    /**
     * The lookups go through the base class's findViewById rather than the passed view.
     */
    @Override
    protected void bindViews(View view) {
        this.priceText = (TextView) this.findViewById(R.id.price);
        this.titleText = (TextView) this.findViewById(com.yalantis.ucrop.R.id.title);
        this.statusImage = (ImageView) this.findViewById(R.id.status_ok);
        this.okButton = (Button) this.findViewById(R.id.button);
        this.customTextView = (TextView) this.findViewById(R.id.custom_text);
        this.approximateLayout = (LinearLayout) this.findViewById(R.id.approximate);
        this.approximateDateText = (TextView) this.findViewById(R.id.approximate_date);
        this.approximateTimeText = (TextView) this.findViewById(R.id.approximate_time);
    }

    /**
     * Must run after paymentViewModel is set, or every LiveData binding is skipped. Each observer
     * is tied to getViewLifecycleOwner, so updates stop when the view is destroyed and the latest
     * value is delivered again once a new view becomes active.
     */
    private final void observeViewModel() {
        if (this.paymentViewModel != null) {
            LiveData orderNumberTextData = this.paymentViewModel.orderNumberText;
            if (orderNumberTextData != null) {
                // Each order number text becomes the activity title.
                orderNumberTextData.observe(getViewLifecycleOwner(), new FunctionObserver(new Function1() {
                    @Override
                    public Object invoke(Object value) {
                        this.invoke((String) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(String it) {
                        requireActivity().setTitle(it);
                    }
                }));
            }
        }

        TextView title = this.titleText;
        if (title != null) {
            // The title is a fixed string and does not come from the view model.
            title.setText(this.getString(R.string.order_success));
        }

        if (this.paymentViewModel != null) {
            LiveData amountTextData = this.paymentViewModel.amountText;
            if (amountTextData != null) {
                // Each amount text is written into the price view.
                amountTextData.observe(this.getViewLifecycleOwner(), new FunctionObserver(new Function1() {
                    @Override
                    public Object invoke(Object value) {
                        this.invoke((String) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(String it) {
                        TextView amountView = getPriceText(PaymentSuccessFragment.this);
                        if (amountView != null) {
                            amountView.setText(it);
                        }
                    }
                }));
            }
        }

        if (this.paymentViewModel != null) {
            LiveData storeData = this.paymentViewModel.store;
            if (storeData != null) {
                // A store with a tenant shows the tenant's confirmation phrase and fades it in; a
                // null store, or one without a tenant, hides the text with GONE. The early return
                // keeps the hiding step from running after the phrase is shown.
                storeData.observe(this.getViewLifecycleOwner(), new FunctionObserver(new Function1() {

                    @Override
                    public Object invoke(Object value) {
                        this.invoke((StoreFullDto) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(StoreFullDto storeFullDto) {
                        if (storeFullDto != null && storeFullDto.tenant != null) {
                            TextView phraseView = getCustomTextView(PaymentSuccessFragment.this);
                            if (phraseView != null) {
                                phraseView.setText(storeFullDto.tenant.confirmationPhrase);
                            }
                            TextView fadingView = getCustomTextView(PaymentSuccessFragment.this);
                            if (fadingView != null) {
                                ViewAnimator.fadeIn(fadingView, null);
                            }
                            return;
                        }
                        View hiddenView = getCustomTextView(PaymentSuccessFragment.this);
                        if (hiddenView != null) {
                            hiddenView.setVisibility(View.GONE);
                        }
                    }
                }));
            }
        }

        if (this.paymentViewModel != null) {
            LiveData expectedTimeData = this.paymentViewModel.expectedTime;
            if (expectedTimeData != null) {
                // A null expected time hides the whole approximate block. Otherwise the block is
                // made visible and the date is written with DateFormatter.formatDate, passing
                // false as the second argument.
                expectedTimeData.observe(this.getViewLifecycleOwner(), new FunctionObserver(new Function1() {

                    @Override
                    public Object invoke(Object value) {
                        this.invoke((Date) value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(Date expectedTime) {
                        if (expectedTime == null) {
                            View hiddenLayout = getApproximateLayout(PaymentSuccessFragment.this);
                            if (hiddenLayout != null) {
                                hiddenLayout.setVisibility(View.GONE);
                            }
                        } else {
                            View shownLayout = getApproximateLayout(PaymentSuccessFragment.this);
                            if (shownLayout != null) {
                                shownLayout.setVisibility(View.VISIBLE);
                            }
                            TextView dateView = getApproximateDateText(PaymentSuccessFragment.this);
                            if (dateView != null) {
                                dateView.setText(DateFormatter.formatDate(expectedTime, false));
                            }

                            // The interval observer is registered only after a non-null expected
                            // time arrives, and it captures that expectedTime. For example, an
                            // interval of 15 writes formatApproximateTime(expectedTime, 15). The
                            // view model is not null here because this observer is added inside
                            // the earlier null check, and the field is only ever reassigned from
                            // ViewModelProvider.get.
                            PaymentDetailsViewModel viewModel = getPaymentViewModel(PaymentSuccessFragment.this);
                            LiveData intervalData = viewModel.expectedIntervalInMinutes;
                            LifecycleOwner approximateOwner = getViewLifecycleOwner();
                            intervalData.observe(approximateOwner, new FunctionObserver(new Function1() {

                                @Override
                                public Object invoke(Object value) {
                                    this.invoke((Integer) value);
                                    return Unit.INSTANCE;
                                }

                                public final void invoke(Integer interval) {
                                    // A null interval hides only the time text; the date stays
                                    // visible.
                                    if (interval != null) {
                                        TextView timeView = getApproximateTimeText(PaymentSuccessFragment.this);
                                        if (timeView != null) {
                                            timeView.setText(DateFormatter.formatApproximateTime(expectedTime, interval));
                                        }
                                        TextView fadingView = getApproximateTimeText(PaymentSuccessFragment.this);
                                        if (fadingView != null) {
                                            ViewAnimator.fadeIn(fadingView, null);
                                        }
                                    } else {
                                        View hiddenView = getApproximateTimeText(PaymentSuccessFragment.this);
                                        if (hiddenView != null) {
                                            hiddenView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }));
                        }
                    }
                }));
            }
        }

        TextView okButtonText = this.okButton;
        if (okButtonText != null) {
            okButtonText.setText(R.string.ok_button_text);
        }

        View okButtonView = this.okButton;
        if (okButtonView != null) {
            // The click goes through the static bridge to onOkClicked.
            okButtonView.setOnClickListener(view -> onOkButtonClicked(this, view));
        }

        ViewStateSwitcher switcher = this.stateSwitcher;
        if (switcher != null) {
            // Content is shown as soon as the observers are attached, without waiting for data;
            // each LiveData delivers its values once the view lifecycle is active.
            switcher.showContent();
        }

        // ImageDecoder and AnimatedImageDrawable exist from API 28 on, so older devices get the
        // static ic_success icon with the same success tint.
        if (Build.VERSION.SDK_INT >= 28) {
            Drawable drawable;
            try {
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(this.getResources(), R.drawable.ic_success_anim));
            } catch (IOException e) {
                // Rethrown unchanged without wrapping
                throw sneakyThrow(e);
            }
            ImageView statusView = this.statusImage;
            if (statusView != null) {
                statusView.setImageDrawable(drawable);
            }

            // Each step checks again for AnimatedImageDrawable: for a non-animated result the
            // variable becomes null and the remaining steps are skipped, although the image was
            // already set above. A repeat count of 0 plays the animation once, SRC_ATOP tints it
            // with the success color, and start runs it.
            drawable = drawable instanceof AnimatedImageDrawable ? (AnimatedImageDrawable) drawable : null;
            if (drawable != null) {
                ((AnimatedImageDrawable) drawable).setRepeatCount(0);
            }

            drawable = drawable instanceof AnimatedImageDrawable ? (AnimatedImageDrawable) drawable : null;
            if (drawable != null) {
                ((AnimatedImageDrawable) drawable).setColorFilter(ContextCompat.getColor(this.requireContext(), R.color.color_success_payment), PorterDuff.Mode.SRC_ATOP);
            }

            drawable = drawable instanceof AnimatedImageDrawable ? (AnimatedImageDrawable) drawable : null;
            if (drawable != null) {
                ((AnimatedImageDrawable) drawable).start();
            }
        } else {
            ImageView statusView = this.statusImage;
            if (statusView != null) {
                statusView.setImageResource(R.drawable.ic_success);
            }

            statusView = this.statusImage;
            if (statusView != null) {
                statusView.setColorFilter(ContextCompat.getColor(this.requireContext(), R.color.color_success_payment), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // The title and price fade in last, after the icon is set up.
        TextView fadingText = this.titleText;
        if (fadingText != null) {
            ViewAnimator.fadeIn(fadingText, null);
        }

        fadingText = this.priceText;
        if (fadingText != null) {
            ViewAnimator.fadeIn(fadingText, null);
        }
    }

    /**
     * Order matters: the switcher shows loading first, then the view model is fetched, and
     * observeViewModel switches to content.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Analytics.trackEvent("mirotra.customer.payment.details");
        // The switcher toggles between the loading_ui and content_ui views using the new_fade_in
        // and new_fade_out animations.
        ViewStateSwitcher switcher = (new ViewStateSwitcher.Builder()).setLoadingView(view.findViewById(R.id.loading_ui)).setContentView(view.findViewById(R.id.content_ui)).setFadeInAnimation(R.anim.new_fade_in).setFadeOutAnimation(R.anim.new_fade_out).build();
        this.stateSwitcher = switcher;
        if (switcher != null) {
            switcher.showLoading();
        }

        FragmentActivity activity = this.requireActivity();
        // Scoped to the activity, so this fragment reads the same PaymentDetailsViewModel instance
        // as any other fragment of that activity.
        this.paymentViewModel = (new ViewModelProvider(activity)).get(PaymentDetailsViewModel.class);
        this.observeViewModel();
    }

    /**
     * Static bridge used by the click lambda; the clicked view is ignored.
     */
    private static final void onOkButtonClicked(PaymentSuccessFragment fragment, View view) {
        fragment.onOkClicked();
    }

    /**
     * Static accessors used by the anonymous observers; each returns null until bindViews has run
     * or when the lookup found nothing.
     */
    public static final TextView getPriceText(PaymentSuccessFragment fragment) {
        return fragment.priceText;
    }

    public static final TextView getCustomTextView(PaymentSuccessFragment fragment) {
        return fragment.customTextView;
    }

    public static final TextView getApproximateDateText(PaymentSuccessFragment fragment) {
        return fragment.approximateDateText;
    }

    public static final TextView getApproximateTimeText(PaymentSuccessFragment fragment) {
        return fragment.approximateTimeText;
    }

    public static final LinearLayout getApproximateLayout(PaymentSuccessFragment fragment) {
        return fragment.approximateLayout;
    }

    @Nullable
    public static final PaymentDetailsViewModel getPaymentViewModel(PaymentSuccessFragment fragment) {
        return fragment.paymentViewModel;
    }

    /**
     * The cast to T is erased at runtime, so the checked exception is thrown as it is without
     * being declared. The RuntimeException return type only lets callers write throw
     * sneakyThrow(e); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds ready-to-use fragments carrying the layout argument.
     */
    public static final class Factory {
        private Factory() {
        }

        @NonNull
        public final PaymentSuccessFragment newInstance() {
            PaymentSuccessFragment paymentSuccessFragment = new PaymentSuccessFragment();
            Bundle arguments = new Bundle();
            // The layout resource goes into the arguments under layoutIdArg.
            arguments.putInt("layoutIdArg", R.layout.order_f_payment_success);
            paymentSuccessFragment.setArguments(arguments);
            return paymentSuccessFragment;
        }

        /**
         * Called only with null from the static field; the marker is ignored.
         */
        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
