/*
 * Binds the photo search results screen: a NestedScrollView root and eleven children, including
 * the photo and anchor layout, a product RecyclerView, a sort Spinner, a progress indicator and an
 * EmbeddedPopup. The inflate overloads build the view tree from the layout resource and delegate
 * to bind, which looks each child up by ID in a fixed order and throws on the first absent one.
 * Once built, the instance holds final references only, so it serves as a fixed map from names to
 * the views of that single tree.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;
import co.belvirex.app.utils.customviews.EmbeddedPopup;

public final class ActivityPhotoSearchResultsBinding implements ViewBinding {
    /**
     * Private so the root is reached only through getRoot, which returns it as a NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final RelativeLayout anchorsLayout;

    @NonNull
    public final ImageView backImageView;

    @NonNull
    public final ImageView closeImageView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final NestedScrollView containerScrollView;

    @NonNull
    public final ImageView photoImageView;

    /**
     * Typed as EmbeddedPopup, so the layout must use that class for this ID or the assignment in
     * bind fails with ClassCastException.
     */
    @NonNull
    public final EmbeddedPopup popup;

    @NonNull
    public final RecyclerView productsRecyclerView;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final Spinner sortSpinner;

    @NonNull
    public final TextView titleTextView;

    private ActivityPhotoSearchResultsBinding(@NonNull NestedScrollView rootView,
            @NonNull RelativeLayout anchorsLayout, @NonNull ImageView backImageView,
            @NonNull ImageView closeImageView, @NonNull ConstraintLayout container,
            @NonNull NestedScrollView containerScrollView, @NonNull ImageView photoImageView,
            @NonNull EmbeddedPopup popup, @NonNull RecyclerView productsRecyclerView,
            @NonNull ProgressBar progressIndicator, @NonNull Spinner sortSpinner,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.anchorsLayout = anchorsLayout;
        this.backImageView = backImageView;
        this.closeImageView = closeImageView;
        this.container = container;
        this.containerScrollView = containerScrollView;
        this.photoImageView = photoImageView;
        this.popup = popup;
        this.productsRecyclerView = productsRecyclerView;
        this.progressIndicator = progressIndicator;
        this.sortSpinner = sortSpinner;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attaching; the root then carries no layout
        // parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always off here so the returned view is the layout root that bind casts;
        // the parent, if any, only supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_photo_search_results, parent, false);
        if (attachToParent) {
            // Only done when asked; a null parent together with attachToParent true throws at this
            // call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoSearchResultsBinding bind(@NonNull View rootView) {
        // The name of each view is recorded before its lookup, for the error message.
        String missingId;
        // The labelled block turns every missing view into a single exit: break skips the
        // remaining lookups and the constructor and lands on the throw, with missingId already set
        // to the view that failed.
        missingId: {
            missingId = "anchorsLayout";
            RelativeLayout anchorsLayout = rootView.findViewById(R.id.anchorsLayout);
            if (anchorsLayout == null) {
                break missingId;
            }

            missingId = "backImageView";
            ImageView backImageView = rootView.findViewById(R.id.backImageView);
            if (backImageView == null) {
                break missingId;
            }

            missingId = "closeImageView";
            ImageView closeImageView = rootView.findViewById(R.id.closeImageView);
            if (closeImageView == null) {
                break missingId;
            }

            missingId = "container";
            ConstraintLayout container = rootView.findViewById(R.id.container);
            if (container == null) {
                break missingId;
            }

            missingId = "containerScrollView";
            // findViewById also checks the view it is called on, so this ID may match the root
            // itself as well as a descendant.
            NestedScrollView containerScrollView = rootView.findViewById(R.id.containerScrollView);
            if (containerScrollView == null) {
                break missingId;
            }

            missingId = "photoImageView";
            ImageView photoImageView = rootView.findViewById(R.id.photoImageView);
            if (photoImageView == null) {
                break missingId;
            }

            missingId = "popup";
            // If the view found under this ID is not an EmbeddedPopup, the implicit cast throws
            // ClassCastException rather than reporting a missing view.
            EmbeddedPopup popup = rootView.findViewById(R.id.popup);
            if (popup == null) {
                break missingId;
            }

            missingId = "productsRecyclerView";
            RecyclerView productsRecyclerView = rootView.findViewById(R.id.productsRecyclerView);
            if (productsRecyclerView == null) {
                break missingId;
            }

            missingId = "progressIndicator";
            ProgressBar progressIndicator = rootView.findViewById(R.id.progressIndicator);
            if (progressIndicator == null) {
                break missingId;
            }

            missingId = "sortSpinner";
            Spinner sortSpinner = rootView.findViewById(R.id.sortSpinner);
            if (sortSpinner == null) {
                break missingId;
            }

            missingId = "titleTextView";
            TextView titleTextView = rootView.findViewById(R.id.titleTextView);
            if (titleTextView == null) {
                break missingId;
            }

            // All eleven children were found; the cast requires the layout root to be a
            // NestedScrollView.
            return new ActivityPhotoSearchResultsBinding((NestedScrollView) rootView, anchorsLayout,
                    backImageView, closeImageView, container, containerScrollView, photoImageView,
                    popup, productsRecyclerView, progressIndicator, sortSpinner, titleTextView);
        }
        // For example, if sortSpinner alone is absent, the first nine checks pass, the tenth
        // breaks out and the message ends in "sortSpinner"; titleTextView is then never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
