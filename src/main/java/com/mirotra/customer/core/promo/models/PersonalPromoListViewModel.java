/*
 * Supplies the personal promotions list and a flag saying whether its tab may be shown. The login
 * state is read at construction and again on every push from PushRegistry. The flag is true only
 * for a logged-in user outside guest mode. The list is built once in createState, so unlike the
 * filtered list it is never rebuilt; refresh and retry go through its data source factory.
 */
package com.mirotra.customer.core.promo.models;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.SavedStateHandle;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.base.dataSources.BaseDataSource;
import com.mirotra.customer.core.base.viewModels.ItemViewModel;
import com.mirotra.customer.core.common.models.ViewState;
import com.mirotra.customer.core.common.push.PushRegistry;
import com.mirotra.customer.core.common.utils.ApiUtils;
import com.mirotra.customer.core.promo.network.PromoApi;
import com.mirotra.customer.core.promo.network.dto.PromoDetailsDto;
import com.yumasoft.ypos.rashensushen.customer.R;

import datasources.PersonalPromoDataSource;

/**
 * Personal promo list; personalAllowed says whether the personal tab may be shown, rechecked on each push.
 */
public class PersonalPromoListViewModel extends ItemViewModel<PromoDetailsDto>
        implements PushRegistry.Listener {

    private static final String TAG = "PersonalPromoListViewModel";

    private static final int PAGE_SIZE = 10;

    public final LiveData personalAllowed;

    /**
     * Holds the last login state that was read; distinctUntilChanged below drops repeated values.
     */
    private final MutableLiveData authState = new MutableLiveData();

    public PersonalPromoListViewModel(@NonNull Application app, SavedStateHandle handle) {
        super(app, handle);
        authState.setValue(AppAccount.isLoggedIn());
        // Paired with removeListener in onCleared, so the registry drops this model once it is
        // cleared.
        PushRegistry.getInstance().addListener(this);
        // Only a change in login state re-emits, and guest mode is read at that moment, so
        // repeated pushes with the same login state emit nothing.
        personalAllowed = Transformations.map(Transformations.distinctUntilChanged(authState),
                authenticated -> isPersonalAllowed((Boolean) authenticated));
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        PushRegistry.getInstance().removeListener(this);
    }

    @Override
    public void onPushReceived() {
        // postValue may be called from any thread and delivers the value on the main thread.
        authState.postValue(AppAccount.isLoggedIn());
    }

    @Override
    protected LiveData createState() {
        // Built once and wrapped in a LiveData whose value is not replaced.
        return new MutableLiveData<>(createPagedList(ApiUtils.getPromoApi()));
    }

    private ViewState<PromoDetailsDto> createPagedList(PromoApi api) {
        final PersonalPromoDataSource.Factory factory =
                new PersonalPromoDataSource.Factory(api);

        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();

        final LiveData pagedList = new LivePagedListBuilder(factory, config).build();

        LiveData errorState = Transformations.switchMap(factory.getSourceLiveData(),
                source -> source.getState());

        LiveData loadingState = Transformations.switchMap(factory.getSourceLiveData(),
                source -> source.getNetworkState());

        return new ViewState<PromoDetailsDto>(pagedList,
                errorState, loadingState,
                () -> invalidatePages(factory),
                () -> retryPages(factory));
    }

    private static void invalidatePages(PersonalPromoDataSource.Factory factory) {
        PersonalPromoDataSource source = factory.getSourceLiveData().getValue();
        // No source exists before the first load, so refresh and retry do nothing then.
        if (source != null) {
            source.invalidate();
        }
    }

    private static void retryPages(PersonalPromoDataSource.Factory factory) {
        BaseDataSource source = factory.getSourceLiveData().getValue();
        if (source != null) {
            source.retry();
        }
    }

    public int getTitleRes() {
        return R.string.promo_title_personal;
    }

    private Boolean isPersonalAllowed(Boolean loggedIn) {
        boolean guestMode = getApp().getPreferences().getGuestMode().isEnabled();
        // Example: logged in with guest mode off gives true, while guest mode on gives false
        // whatever the login state.
        return !guestMode && loggedIn;
    }
}
