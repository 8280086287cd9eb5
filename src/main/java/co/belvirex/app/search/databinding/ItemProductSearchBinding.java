/*
 * Holds the card, name text, price text and product image views of the item_product_search layout
 * as typed fields, so callers need no repeated lookups. Both inflate overloads build the view tree
 * and hand its root to bind, which finds and checks each child by ID before calling the private
 * constructor. bind also works on a view that was inflated elsewhere.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;

public final class ItemProductSearchBinding implements ViewBinding {
  /**
   * This is the layout's outermost view, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView itemNameTextView;

  @NonNull
  public final TextView itemPriceTextView;

  @NonNull
  public final ImageView productImageImageView;

  private ItemProductSearchBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull TextView itemNameTextView, @NonNull TextView itemPriceTextView,
      @NonNull ImageView productImageImageView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemNameTextView = itemNameTextView;
    this.itemPriceTextView = itemPriceTextView;
    this.productImageImageView = productImageImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the layout root rather than the parent, and bind
    // needs that root. A non-null parent still supplies the layout parameters. If attachToParent
    // is true while parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.item_product_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductSearchBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step records its view's name before the lookup, and a null result breaks out of this
    // block to the throw below. The message therefore names the first missing view in lookup
    // order: if cardView and productImageImageView are both absent, it reports cardView.
    missingId: {
      missingId = "cardView";
      CardView cardView = rootView.findViewById(R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      missingId = "itemNameTextView";
      TextView itemNameTextView =
          rootView.findViewById(co.belvirex.app.search.R.id.itemNameTextView);
      if (itemNameTextView == null) {
        break missingId;
      }

      missingId = "itemPriceTextView";
      TextView itemPriceTextView =
          rootView.findViewById(co.belvirex.app.search.R.id.itemPriceTextView);
      if (itemPriceTextView == null) {
        break missingId;
      }

      missingId = "productImageImageView";
      ImageView productImageImageView =
          rootView.findViewById(co.belvirex.app.search.R.id.productImageImageView);
      if (productImageImageView == null) {
        break missingId;
      }

      return new ItemProductSearchBinding((ConstraintLayout) rootView, cardView, itemNameTextView,
          itemPriceTextView, productImageImageView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
