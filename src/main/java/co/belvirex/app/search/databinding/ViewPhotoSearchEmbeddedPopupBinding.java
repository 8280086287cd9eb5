/*
 * Binds the view_photo_search_embedded_popup layout, a ConstraintLayout root with a title text,
 * into an object exposing that text. The inflate overloads build the tree and pass the root to
 * bind. bind finds the title by ID and throws a NullPointerException naming it if it is absent.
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

public final class ViewPhotoSearchEmbeddedPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleTextView;

  private ViewPhotoSearchEmbeddedPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoSearchEmbeddedPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPhotoSearchEmbeddedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the ConstraintLayout root, not the parent.
    // Returning the parent would hand bind a view that it casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.view_photo_search_embedded_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPhotoSearchEmbeddedPopupBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // The labeled-block shape holds even with a single lookup: a null result breaks to the throw
    // with missingId set to titleTextView.
    missingId: {
      missingId = "titleTextView";
      TextView titleTextView =
          rootView.findViewById(co.belvirex.app.search.R.id.titleTextView);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewPhotoSearchEmbeddedPopupBinding((ConstraintLayout) rootView, titleTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
