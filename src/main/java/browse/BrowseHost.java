package browse;

import com.mirotra.customer.core.browse.injection.presenters.BrowsePresenter;
import com.mirotra.customer.core.store.injection.presenter.StorePresenter;

/** A screen holding the store list and the store screen. */
public interface BrowseHost {
    BrowsePresenter getBrowsePresenter();

    StorePresenter getStorePresenter();
}
