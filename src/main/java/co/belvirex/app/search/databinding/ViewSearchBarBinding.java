/*
 * Binds the view_search_bar layout into typed fields: a FrameLayout root holding a barcode image,
 * a text field, a photo search image, an inner frame and an icon container. The inflate overloads
 * create the tree and hand its root to bind. bind resolves the five children by ID in a fixed
 * order and builds the binding only when all are present.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;

public final class ViewSearchBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView photoSearchImageView;

  /**
   * This view is distinct from rootView even though both are FrameLayouts, unless the root itself
   * carries the searchBar ID, because findViewById also matches the view it is called on.
   */
  @NonNull
  public final FrameLayout searchBar;

  @NonNull
  public final RelativeLayout searchIcon;

  private ViewSearchBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView barcodeImageView,
      @NonNull EditText editText, @NonNull ImageView photoSearchImageView,
      @NonNull FrameLayout searchBar, @NonNull RelativeLayout searchIcon) {
    this.rootView = rootView;
    this.barcodeImageView = barcodeImageView;
    this.editText = editText;
    this.photoSearchImageView = photoSearchImageView;
    this.searchBar = searchBar;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes declared on the layout root, such as its width and height,
    // are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step names its view before the lookup and breaks to the throw on null, so the first
    // absent view in this order is the one reported. For example, if editText and searchIcon are
    // both missing, the message ends in editText.
    missingId: {
      missingId = "barcodeImageView";
      ImageView barcodeImageView =
          rootView.findViewById(co.belvirex.app.search.R.id.barcodeImageView);
      if (barcodeImageView == null) {
        break missingId;
      }

      missingId = "editText";
      EditText editText = rootView.findViewById(co.belvirex.app.search.R.id.editText);
      if (editText == null) {
        break missingId;
      }

      missingId = "photoSearchImageView";
      ImageView photoSearchImageView =
          rootView.findViewById(co.belvirex.app.search.R.id.photoSearchImageView);
      if (photoSearchImageView == null) {
        break missingId;
      }

      missingId = "searchBar";
      FrameLayout searchBar =
          rootView.findViewById(co.belvirex.app.search.R.id.searchBar);
      if (searchBar == null) {
        break missingId;
      }

      missingId = "searchIcon";
      RelativeLayout searchIcon =
          rootView.findViewById(co.belvirex.app.search.R.id.searchIcon);
      if (searchIcon == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException when bind was given a root of another
      // type, even after every child was found.
      return new ViewSearchBarBinding((FrameLayout) rootView, barcodeImageView, editText,
          photoSearchImageView, searchBar, searchIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
