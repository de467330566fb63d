/*
 * A Fragment with no behaviour of its own; it only holds the checkout Listener that order
 * presenters implement. Three methods have no default, so every presenter must supply the delivery
 * time, table selection on a floor plan and floor plan loading. The other methods are no-ops by
 * default, so a presenter overrides only the steps it supports.
 */
package com.mirotra.customer.core.order.fragments;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import rx.Single;

import com.mirotra.customer.core.common.network.dtos.TableDto;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.common.views.floorplan.FloorPlanView;
import com.mirotra.customer.core.legal.models.LegalDocument;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.presenters.OrderView;

import java.util.Date;

import ui.ActivityCallback;

/** The checkout's part of the order presenter contract (the checkout itself is shown by OrderFragment). */
public class CheckoutFragment extends Fragment {

    /** What the checkout asks of the presenter; a presenter of a placed order leaves most of it undone. */
    public interface Listener {
        Date getDeliveryTime();

        void onTableSelected(FloorPlanView floorPlan, TableDto table);

        /**
         * The raw Single return type leaves what it emits unchecked by the compiler.
         */
        Single loadFloorPlans();

        default void onViewReady() {
        }

        default void onProceedClicked() {
        }

        default boolean canProceed() {
            // By default the checkout reports that it cannot proceed.
            return false;
        }

        default void onOrderTypeSelected(OrderDto.OrderType orderType) {
        }

        default void onTimeClicked() {
        }

        default void onDeliveryTimeSelected(Date dateTime) {
        }

        /**
         * Loaders left unoverridden return null, not an empty Single, so callers have to check
         * before subscribing.
         */
        default Single loadTimeSlots() {
            return null;
        }

        default void onTableClicked() {
        }

        default void onPartySizeClicked() {
        }

        default void onPartySizeSelected(Integer numberOfPeople) {
        }

        default void updatePartySize(Integer value, ActivityCallback callback) {
        }

        default void onVehicleClicked() {
        }

        default void onVehicleSelected(boolean isVehicleSelected, String vehicleId, String slotCode) {
        }

        default void onNoteClicked() {
        }

        default void onInstructionsClicked() {
        }

        default void onInstructionEntered(String instruction) {
        }

        default void requestInstruction(OrderFragment.Callback callback) {
        }

        /**
         * Legal agreement mode is off unless overridden. onConsentUpdated receives the document
         * whose consent changed.
         */
        default boolean isLegalAgreementMode() {
            return false;
        }

        default void onConsentUpdated(LegalDocument updatedConsent) {
        }

        default void onExpand(boolean animated) {
        }

        default void onCollapse(boolean animated) {
        }

        default void onCloseClicked() {
        }

        default void onDismissClicked() {
        }

        default void onCancelClicked() {
        }

        /**
         * These return null unless overridden, and so do the loaders with an error code and the
         * service type validation below.
         */
        default Single loadFullOrder() {
            return null;
        }

        default Single loadFullOrderWithError(ErrorCode errorType) {
            return null;
        }

        default void refreshOrderState(boolean ensureOrderExists) {
        }

        default void checkAuthorization() {
        }

        default void handleError(Throwable e) {
        }

        default void release() {
        }

        default void setView(OrderView view) {
        }

        default DialogInterface.OnClickListener getActionSheetListener() {
            return null;
        }

        default void loadMainStoreServiceTypes() {
        }

        default Single validateServiceTypes(OrderDto orderDto) {
            return null;
        }
    }
}
