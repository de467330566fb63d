/*
 * Keeps the home screen's review links in LiveData and also stores them as JSON in the
 * SavedStateHandle, so they survive recreation. The constructor reads that JSON back.
 * saveReviewLinks accepts links only while none are held; it then stores them and shows the
 * review. clearReviewLinks empties both stores and hides the review, so a later save goes through
 * again. Visibility is never saved and starts false on every construction.
 */
package com.mirotra.customer.core.homescreen.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.order.network.dtos.ReviewLinksDto;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.lifecycle.LiveData;

public final class ReviewLinksViewModel extends ViewModel {
  public static final Companion COMPANION = new Companion(null);
  public static final int MAX_LINKS = 8;
  private static final String REVIEW_LINKS_KEY = "reviewLinks";
  private final MutableLiveData links;
  private final MutableLiveData reviewVisible;
  private final LiveData reviewVisibleState;
  private final Gson gson;
  private final SavedStateHandle savedState;

  public ReviewLinksViewModel(SavedStateHandle state) {
    Intrinsics.checkNotNullParameter(state, "state");
    links = new MutableLiveData();
    reviewVisible = new MutableLiveData(Boolean.FALSE);
    // This is the same object as reviewVisible, handed out under the LiveData type so that callers
    // only observe it.
    reviewVisibleState = reviewVisible;
    savedState = state;
    gson = new Gson();
    // A missing key leaves links null. Malformed JSON makes Gson throw rather than return null.
    String reviewLinksJson = (String) state.get(REVIEW_LINKS_KEY);
    ReviewLinksDto linksVO = reviewLinksJson != null ?
                             gson.fromJson(reviewLinksJson, ReviewLinksDto.class) :
                             null;
    links.setValue(linksVO);
  }

  public final void clearReviewLinks() {
    links.setValue(null);
    // The key must go too, or a recreated instance would restore the cleared links and refuse the
    // next save.
    savedState.remove(REVIEW_LINKS_KEY);
    hideReview();
  }

  public final LiveData getLinks() {
    return links;
  }

  public final LiveData getReviewVisible() {
    return reviewVisibleState;
  }

  public final void hideReview() {
    // LiveData.setValue must run on the main thread, and so must every method here that calls it.
    reviewVisible.setValue(false);
  }

  public final void openLink(BaseActivity activity, String url) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(url, "url");
    Navigator.openUrl(activity, url);
  }

  public final void saveReviewLinks(ReviewLinksDto linksVO) {
    Intrinsics.checkNotNullParameter(linksVO, "linksVO");
    // Save review links once.
    if (links.getValue() == null) {
      links.setValue(linksVO);
      // This is the JSON string the constructor parses, so after recreation the restored links
      // also make a repeat save a no-op.
      savedState.set(REVIEW_LINKS_KEY, new Gson().toJson(linksVO));
      showReview();
    }
  }

  public final void showReview() {
    reviewVisible.setValue(true);
  }

  public static final class Companion {
    private Companion() {}
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
  }
}
