package com.mirotra.customer.core.order.fragments;

import androidx.fragment.app.Fragment;

import rx.Single;

import com.mirotra.customer.core.common.models.Address;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;

/** The delivery part (address, store) of the order presenter contract. */
public class DeliveryFragment extends Fragment {

    /** What choosing the address and store asks of the presenter. */
    public interface Listener {
        void onStoreSelected(StoreLessDto store);

        default void onAddressClicked() {
        }

        default void onAddressEditClicked(Address address) {
        }

        default Single getCurrentLocationAddress() {
            return null;
        }

        default void onStoreClicked(StoreLessDto store) {
        }

        default Single loadStores() {
            return null;
        }

        default void onAddressSelected(Address address) {
        }

        default void onStoreChanged(StoreLessDto store) {
        }
    }
}
