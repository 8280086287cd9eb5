/*
 * Binds the view_search_recommendations layout, a ConstraintLayout root holding a RecyclerView of
 * recommendations and a title text, into one object. The inflate overloads build the tree and pass
 * the root to bind. bind looks up both children by ID and constructs the binding only if each is
 * found.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;

public final class ViewSearchRecommendationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the RecyclerView reference is exposed; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView recommendationsRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private ViewSearchRecommendationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recommendationsRecyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.recommendationsRecyclerView = recommendationsRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchRecommendationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchRecommendationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_recommendations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchRecommendationsBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // recommendationsRecyclerView is checked first, so if both children are missing, the
    // NullPointerException names it rather than titleTextView.
    missingId: {
      missingId = "recommendationsRecyclerView";
      RecyclerView recommendationsRecyclerView = rootView.findViewById(
          co.belvirex.app.search.R.id.recommendationsRecyclerView);
      if (recommendationsRecyclerView == null) {
        break missingId;
      }

      missingId = "titleTextView";
      TextView titleTextView =
          rootView.findViewById(co.belvirex.app.search.R.id.titleTextView);
      if (titleTextView == null) {
        break missingId;
      }

      // The title uses the same titleTextView ID as the photo search popup binding, but each
      // lookup searches only its own rootView, so the two do not collide.
      return new ViewSearchRecommendationsBinding((ConstraintLayout) rootView,
          recommendationsRecyclerView, titleTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
