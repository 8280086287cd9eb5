/*
 * Binds the item_sort layout into one object with typed fields: a ConstraintLayout root holding a
 * divider, a selected marker and a title text. The inflate overloads create the tree and pass its
 * root to bind. bind resolves each child by ID in a fixed order and builds the binding only when
 * all three are found.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;

public final class ItemSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * divider and selectedMarker are typed as plain View, so without a cast callers get only View
   * methods, such as changing visibility.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View selectedMarker;

  @NonNull
  public final TextView title;

  private ItemSortBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View selectedMarker, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.selectedMarker = selectedMarker;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // A failed lookup breaks to the throw while missingId still names that view. If selectedMarker
    // and title are both absent, the message ends with selectedMarker because it is checked first.
    missingId: {
      missingId = "divider";
      View divider = rootView.findViewById(co.belvirex.app.search.R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "selectedMarker";
      View selectedMarker =
          rootView.findViewById(co.belvirex.app.search.R.id.selectedMarker);
      if (selectedMarker == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(co.belvirex.app.search.R.id.title);
      if (title == null) {
        break missingId;
      }

      return new ItemSortBinding((ConstraintLayout) rootView, divider, selectedMarker, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
