package com.mirotra.customer.core.homescreen.models;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.w0_2;

import com.google.gson.Gson;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.order.network.dtos.ReviewLinksDto;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Review links and a visible flag for the home screen; links are rebuilt from the JSON kept under
 * "reviewLinks" in the state passed in.
 */
public final class ReviewLinksViewModel extends w0_2 {
  public static final Companion COMPANION = new Companion(null);
  public static final int MAX_LINKS = 8;
  private static final String REVIEW_LINKS_KEY = "reviewLinks";
  private final c0_2 links;
  private final c0_2 reviewVisible;
  private final androidx.lifecycle.z_2 reviewVisibleState;
  private final Gson gson;
  private final l0_2 savedState;

  public ReviewLinksViewModel(l0_2 state) {
    Intrinsics.checkNotNullParameter(state, "state");
    links = new c0_2();
    reviewVisible = new c0_2(Boolean.FALSE);
    reviewVisibleState = reviewVisible;
    savedState = state;
    gson = new Gson();
    // A missing entry leaves links null, so the next saveReviewLinks call takes effect. Visibility
    // starts false even when links are restored.
    String reviewLinksJson = (String) state.e("reviewLinks");
    ReviewLinksDto linksVO = reviewLinksJson != null ?
                             gson.fromJson(reviewLinksJson, ReviewLinksDto.class) :
                             null;
    links.o(linksVO);
  }

  /**
   * Setting links back to null lets saveReviewLinks accept a new DTO.
   */
  public final void clearReviewLinks() {
    links.o(null);
    savedState.h("reviewLinks");
    hideReview();
  }

  public final androidx.lifecycle.z_2 getLinks() {
    return links;
  }

  public final androidx.lifecycle.z_2 getReviewVisible() {
    return reviewVisibleState;
  }

  public final void hideReview() {
    reviewVisible.o(false);
  }

  public final void openLink(BaseActivity activity, String url) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(url, "url");
    Navigator.openUrl(activity, url);
  }

  /**
   * Only the first DTO is kept. While links is non-null, later calls change nothing, including
   * visibility.
   */
  public final void saveReviewLinks(ReviewLinksDto linksVO) {
    Intrinsics.checkNotNullParameter(linksVO, "linksVO");
    // Save review links once.
    if (links.e() == null) {
      links.o(linksVO);
      savedState.k("reviewLinks", new Gson().toJson(linksVO));
      showReview();
    }
  }

  public final void showReview() {
    reviewVisible.o(true);
  }

  public static final class Companion {
    private Companion() {}
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
  }
}
