/*
 * Holds the fragment MainActivity should show as LiveData, so observers see each newly set screen.
 */
package com.mirotra.customer.core.common.viewModels;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** MainActivity's state: the screen it shows. */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<Fragment> currentFragment = new MutableLiveData<>();

    public void setCurrentFragment(Fragment fragment) {
        // setValue must be called on the main thread.
        currentFragment.setValue(fragment);
    }
}
