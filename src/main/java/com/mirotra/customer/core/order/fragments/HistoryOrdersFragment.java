package com.mirotra.customer.core.order.fragments;

import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.order.vo.HistoryOrderVo;

import java.util.List;

/** The past orders part of the order presenter contract. */
public class HistoryOrdersFragment extends Fragment {

    /** What the past orders ask of the presenter. */
    public interface Listener {
        default void onHistoryOrderClicked(HistoryOrderVo order) {
        }

        default void onSelectionChanged(List<String> selection) {
        }

        default void setListener(Listener listener) {
        }
    }
}
