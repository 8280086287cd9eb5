/*
 * Wraps the item_search_bar layout, whose root is a SearchBar, and exposes that root through
 * getRoot and the view with ID searchBar as a field. The inflate overloads hand the inflated root
 * to bind, which performs the single lookup and builds the binding.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;
import co.belvirex.app.search.utils.customviews.SearchBar;

public final class ItemSearchBarBinding implements ViewBinding {
  @NonNull
  private final SearchBar rootView;

  @NonNull
  public final SearchBar searchBar;

  private ItemSearchBarBinding(@NonNull SearchBar rootView, @NonNull SearchBar searchBar) {
    this.rootView = rootView;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public SearchBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBarBinding bind(@NonNull View rootView) {
    // findViewById also tests rootView itself. A root carrying the searchBar ID therefore
    // satisfies this lookup, and the field then refers to the root.
    SearchBar searchBar =
        rootView.findViewById(co.belvirex.app.search.R.id.searchBar);
    if (searchBar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("searchBar"));
    }

    // The cast throws ClassCastException when rootView is not a SearchBar, even though the lookup
    // above succeeded.
    return new ItemSearchBarBinding((SearchBar) rootView, searchBar);
  }
}
