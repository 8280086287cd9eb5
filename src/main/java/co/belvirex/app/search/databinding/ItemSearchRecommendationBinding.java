/*
 * Binds the item_search_recommendation layout, whose root is a TextView, to an object that exposes
 * the view with ID searchTermTextView. inflate builds the layout and delegates to bind, which can
 * also take a view inflated elsewhere.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;

public final class ItemSearchRecommendationBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView searchTermTextView;

  private ItemSearchRecommendationBinding(@NonNull TextView rootView,
      @NonNull TextView searchTermTextView) {
    this.rootView = rootView;
    this.searchTermTextView = searchTermTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own TextView root rather than
    // the parent. Attaching, when requested, is a separate addView call, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_search_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchRecommendationBinding bind(@NonNull View rootView) {
    // A TextView cannot hold children. This lookup and the cast below therefore both succeed only
    // when rootView itself carries the ID, which makes searchTermTextView and the root the same
    // object.
    TextView searchTermTextView =
        rootView.findViewById(co.belvirex.app.search.R.id.searchTermTextView);
    if (searchTermTextView == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat("searchTermTextView"));
    }

    return new ItemSearchRecommendationBinding((TextView) rootView, searchTermTextView);
  }
}
