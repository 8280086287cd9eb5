/*
 * Binds the sort_by layout, whose root is a TextView, and exposes the view with ID sortLabel.
 * inflate builds the layout and bind performs the lookup.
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

public final class SortByBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sortLabel;

  private SortByBinding(@NonNull TextView rootView, @NonNull TextView sortLabel) {
    this.rootView = rootView;
    this.sortLabel = sortLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SortByBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sort_by, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortByBinding bind(@NonNull View rootView) {
    // A TextView cannot hold children. This lookup and the cast below therefore both pass only
    // when rootView itself has the sortLabel ID, so sortLabel and getRoot return the same view.
    TextView sortLabel =
        rootView.findViewById(co.belvirex.app.search.R.id.sortLabel);
    if (sortLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("sortLabel"));
    }

    return new SortByBinding((TextView) rootView, sortLabel);
  }
}
