/*
 * Hosts the promotions screen: a pager with a filtered promotions page and, when allowed, a
 * personal page, plus a toolbar filter button with a count badge. Two ViewModels scoped to this
 * fragment drive it. The filtered one supplies the current store filter and its active count. The
 * personal one says whether the personal page may exist, and each change to that flag updates the
 * tab strip and the adapter's page count, with a one-time optional jump to the personal page.
 * Search filter results arriving in onActivityResult are parsed and handed to the filtered model.
 */
package com.mirotra.customer.core.promo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.activities.BaseNavDrawerActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.browse.fragments.StoreFilterFragment;
import com.mirotra.customer.core.common.WeekTimeConstants;
import com.mirotra.customer.core.common.helpers.ResourceHelper;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.promo.models.FilteredPromoListViewModel;
import com.mirotra.customer.core.promo.models.PersonalPromoListViewModel;
import com.mirotra.customer.core.store.entity.StoreForFilterViewModel;
import com.yumasoft.ypos.rashensushen.customer.R;

import analytics.Analytics;
import filters.SearchFilter;

public class PromoListContainerFragment extends BaseFragment {

    private static final String TAG = "PromoListContainerFragment";

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private PromoPagerAdapter pagerAdapter;
    private TextView filterCountView;
    private FilteredPromoListViewModel filteredViewModel;
    private PersonalPromoListViewModel personalViewModel;

    private boolean selectPersonal;

    /**
     * Both values go into the fragment arguments, which the framework keeps when it re-creates the
     * fragment; onCreate reads the flag back.
     */
    public static Fragment newInstance(boolean selectPersonal) {
        Fragment fragment = new PromoListContainerFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.promo_f_container);
        args.putBoolean("select_personal", selectPersonal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key leave selectPersonal false, so no page jump
            // happens.
            selectPersonal = args.getBoolean("select_personal", false);
        }

        Analytics.logEvent("mirotra.customer.promo.list");

        // Scoped to the fragment rather than its view, so both models and their lists outlive
        // re-creation of the view.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        filteredViewModel = viewModelProvider.get(FilteredPromoListViewModel.class);
        personalViewModel = viewModelProvider.get(PersonalPromoListViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseActivity parent = getBaseActivity();
        toolbar = view.findViewById(R.id.app_toolbar);
        ((BaseNavDrawerActivity) parent).attachToolbar(toolbar);
        parent.setTitle(R.string.navDrawer_promo);

        tabLayout = view.findViewById(R.id.container_tabs);
        ViewPager2 pager = view.findViewById(R.id.container_pager);
        pagerAdapter = new PromoPagerAdapter(this);
        // The adapter has to be set before the mediator attaches, since TabLayoutMediator.attach
        // fails on a pager without an adapter.
        pager.setAdapter(pagerAdapter);

        // The mediator calls configureTab once per page and again whenever the adapter's page
        // count changes.
        new TabLayoutMediator(tabLayout, pager,
                (tab, position) -> configureTab(tab, position)).attach();
        setupToolbarFilter();

        // Observing with the view as owner drops this observer with the view, so each view's pager
        // has its own.
        personalViewModel.personalAllowed.observe(getViewLifecycleOwner(),
                personal -> applyTabVisibility(pager, (Boolean) personal));
    }

    // The filter button is added to the toolbar only once.
    private void setupToolbarFilter() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated on every call, but attached only when the toolbar has no filter button yet.
        View filterButton = inflater.inflate(R.layout.common_v_filter_button, null);

        LinearLayout toolbarArea = toolbar.findViewById(R.id.toolbarArea);
        View existedButton = toolbar.findViewById(R.id.filterButton);
        if (existedButton == null) {
            // Clears whatever the toolbar area held and pins it to the top end before the button
            // goes in.
            toolbarArea.removeAllViews();
            Toolbar.LayoutParams areaLayoutParams = (Toolbar.LayoutParams) toolbarArea.getLayoutParams();
            areaLayoutParams.gravity = Gravity.END | Gravity.TOP;
            toolbarArea.setLayoutParams(areaLayoutParams);
            toolbarArea.addView(filterButton);
            // Looked up again so the listener below is set on the view now in the toolbar.
            existedButton = toolbar.findViewById(R.id.filterButton);

            ImageView searchIcon = toolbar.findViewById(R.id.toolbar_filter);
            searchIcon.setImageDrawable(ResourceHelper.getTintedDrawable(
                    R.drawable.ic_search, R.color.icon_color_primary));

            filterCountView = toolbar.findViewById(R.id.toolbar_filterCount);

            // Registered only when the button is first added, so repeated calls do not stack count
            // observers.
            filteredViewModel.activeFilterCount.observe(getViewLifecycleOwner(), count -> updateFilterCount((Integer) count));
        }

        // Set on every call, even when the button already existed, so a click reaches this
        // fragment instance.
        existedButton.setOnClickListener(view -> onFilterClicked(view));
    }

    private void updateFilterCount(Integer count) {
        // Example: a count of 3 shows "3" at full opacity; a count of 0 makes the badge
        // transparent while it keeps its place in the layout.
        if (count > 0) {
            filterCountView.setAlpha(1f);
            filterCountView.setText(String.valueOf(count));
        } else {
            filterCountView.setAlpha(0f);
        }
    }

    private void onFilterClicked(View view) {
        // Reads the current value straight from the LiveData, which the model's constructor seeded
        // from preferences.
        StoreForFilterViewModel filterStore =
                (StoreForFilterViewModel) filteredViewModel.getFilterLiveData().getValue();
        showStoreDialog(filterStore);
    }

    // The personal tab is preselected only on the first update that makes it available.
    private void applyTabVisibility(ViewPager2 pager, Boolean isPersonalTabAvailable) {
        // With a single page there is nothing to switch between, so the tab strip is removed from
        // the layout.
        tabLayout.setVisibility(isPersonalTabAvailable ? View.VISIBLE : View.GONE);
        // Runs before setCurrentItem so the adapter already reports two pages when position 1 is
        // selected.
        pagerAdapter.setPersonalTabEnabled(isPersonalTabAvailable);
        if (selectPersonal && isPersonalTabAvailable) {
            // Cleared so that later emissions, such as after a new login, do not jump to the
            // personal page again.
            selectPersonal = false;
            // Position 1 exists only when the personal tab is enabled.
            pager.setCurrentItem(1, false);
        }
    }

    private void configureTab(TabLayout.Tab tab, int position) {
        // Position 0 takes the filtered model's title; any other position takes the personal
        // model's title.
        tab.setText(position == 0
                ? filteredViewModel.getTitleRes()
                : personalViewModel.getTitleRes());
    }

    public void showStoreDialog(StoreForFilterViewModel store) {
        // Throws IllegalStateException when the fragment is not attached, so no dialog is created
        // then.
        requireActivity();
        Fragment dialog = StoreFilterFragment.newInstance(store);
        // Places the dialog in the dialogContainer view with the bottom slide animations.
        addFragment(dialog,
                R.id.dialogContainer,
                R.anim.slide_from_bottom, R.anim.slide_to_bottom);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the search filter request is used; any other result stops
        // after the base call.
        if (resultCode == Activity.RESULT_OK && requestCode == WeekTimeConstants.SEARCH_FILTER_REQUEST_CODE) {
            // The filter arrives as JSON in this extra and is parsed with the shared Gson;
            // applying it persists it and rebuilds the list.
            String filterJson = data.getStringExtra("extra_search_filter");
            SearchFilter filter = JsonUtils.getGson().fromJson(filterJson, SearchFilter.class);
            filteredViewModel.applyFilter(filter);
        }
    }

    /**
     * Serves one page, the filtered list, or two, adding the personal list; the page count is its
     * only state.
     */
    private static class PromoPagerAdapter extends FragmentStateAdapter {
        private boolean hasPersonalTab;

        public PromoPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return FilteredPromoListFragment.newInstance();
            } else {
                return PersonalPromoListFragment.newInstance();
            }
        }

        @Override
        public int getItemCount() {
            return hasPersonalTab ? 2 : 1;
        }

        public void setPersonalTabEnabled(boolean isPersonalTabEnabled) {
            // Skips notifying when nothing changed; a new adapter starts without the personal tab,
            // so a first false value does nothing.
            if (hasPersonalTab == isPersonalTabEnabled) return;
            hasPersonalTab = isPersonalTabEnabled;
            // Makes the pager re-read getItemCount, which adds or removes page 1.
            notifyDataSetChanged();
        }
    }
}
