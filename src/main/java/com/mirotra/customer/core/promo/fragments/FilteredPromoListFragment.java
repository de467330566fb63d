/*
 * Shows a paged list of promotions from a view model scoped to the parent fragment, so the data
 * outlives this fragment's view. onViewCreated binds three of the view model's LiveData:
 * primaryData feeds the adapter, secondaryData toggles the error view and tertiaryData toggles the
 * progress view. It also wires refresh and retry to the view model's first and second actions.
 * Subclasses change only which view model getViewModel returns. A row tap goes to the host through
 * PromoFragment.Listener.
 */
package com.mirotra.customer.core.promo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.base.viewModels.ItemViewModel;
import com.mirotra.customer.core.promo.models.FilteredPromoListViewModel;
import com.mirotra.customer.core.promo.network.dto.PromoLessDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.Objects;

/**
 * The general promotions, a page at a time, of the container's view model; refresh, retry after a failed
 * load, and a promotion opens through the host (PromoFragment.Listener).
 */
public class FilteredPromoListFragment extends Fragment {

    public static Fragment newInstance() {
        return new FilteredPromoListFragment();
    }

    /** The container's view model this page shows. */
    protected ItemViewModel<?> getViewModel() {
        // ViewModelProvider returns the same instance for the same owner and class, so repeated
        // calls reach the parent's one view model. requireParentFragment throws when there is no
        // parent fragment.
        return new ViewModelProvider(requireParentFragment()).get(FilteredPromoListViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promo_f_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ItemViewModel<?> viewModel = getViewModel();
        PromoAdapter adapter = new PromoAdapter();
        RecyclerView list = view.findViewById(R.id.promo_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        View error = view.findViewById(R.id.promo_error);
        View progress = view.findViewById(R.id.promo_progress);
        // ItemViewModel<?> leaves primaryData's type open, so this cast relies on it carrying a
        // PagedList of PromoLessDto. submitList diffs the new list against the current one with
        // the adapter's callback.
        viewModel.primaryData.observe(getViewLifecycleOwner(), promos -> adapter.submitList((PagedList<PromoLessDto>) promos));
        // Any non-null value shows the error view; null hides it.
        viewModel.secondaryData.observe(getViewLifecycleOwner(), failure -> error.setVisibility(failure != null ? View.VISIBLE : View.GONE));
        // Boolean.TRUE.equals treats a null value as not loading.
        viewModel.tertiaryData.observe(getViewLifecycleOwner(), loading -> progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        view.findViewById(R.id.promo_refresh).setOnClickListener(v -> viewModel.runFirstAction());
        view.findViewById(R.id.promo_retry).setOnClickListener(v -> viewModel.runSecondAction());
    }

    private static final class PromoAdapter extends PagedListAdapter<PromoLessDto, PromoAdapter.Holder> {
        PromoAdapter() {
            super(new DiffUtil.ItemCallback<PromoLessDto>() {
                @Override
                public boolean areItemsTheSame(@NonNull PromoLessDto oldItem, @NonNull PromoLessDto newItem) {
                    // Rows are matched by couponId; Objects.equals counts two null ids as the same
                    // item.
                    return Objects.equals(oldItem.couponId, newItem.couponId);
                }

                @Override
                public boolean areContentsTheSame(@NonNull PromoLessDto oldItem, @NonNull PromoLessDto newItem) {
                    // A matched row is rebound only when its name, description or award type
                    // changes.
                    return Objects.equals(oldItem.name, newItem.name) && Objects.equals(oldItem.description, newItem.description)
                            && oldItem.awardType == newItem.awardType;
                }
            });
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_i_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            PromoLessDto promo = getItem(position);
            holder.name.setText(promo.name);
            // Clearing the text keeps a recycled holder from showing the previous row's award.
            if (promo.awardType != null) {
                holder.award.setText(promo.awardType.nameRes);
            } else {
                holder.award.setText("");
            }
            holder.description.setText(promo.description);
            // The view's context must be the host implementing PromoFragment.Listener; the cast
            // throws otherwise.
            holder.itemView.setOnClickListener(v -> ((PromoFragment.Listener) v.getContext()).onPromoSelected(promo));
        }

        /**
         * Looks the row's views up once per inflated row instead of on every bind.
         */
        static final class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView award;
            final TextView description;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.promo_item_name);
                award = view.findViewById(R.id.promo_item_award);
                description = view.findViewById(R.id.promo_item_description);
            }
        }
    }
}
