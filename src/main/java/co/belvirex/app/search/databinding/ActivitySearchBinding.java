/*
 * Binds the main search screen, whose RelativeLayout root holds eight children: a SearchBar, a
 * SearchRecommendationsView, an EmptyStateView, a results RecyclerView, a progress indicator, a
 * toolbar and two layouts for barcode scanning and photo search. inflate builds the tree from the
 * layout resource and passes it to bind; bind resolves each child by ID in a fixed order, stops at
 * the first one absent with a NullPointerException naming it, and otherwise returns an instance
 * whose final fields point into that tree.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;
import co.belvirex.app.search.utils.customviews.SearchBar;
import co.belvirex.app.search.utils.customviews.SearchRecommendationsView;
import co.belvirex.app.utils.customviews.EmptyStateView;

public final class ActivitySearchBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, typed as RelativeLayout so no cast is needed.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout barcodeScannerLayout;

    @NonNull
    public final LinearLayout photoSearchLayout;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * SearchBar and SearchRecommendationsView come from this module's custom views, EmptyStateView
     * from a shared one; each must match its ID's view class, or bind throws ClassCastException.
     */
    @NonNull
    public final SearchBar searchBar;

    @NonNull
    public final EmptyStateView searchEmptyStateView;

    @NonNull
    public final SearchRecommendationsView searchRecommendationsView;

    @NonNull
    public final Toolbar toolbar;

    private ActivitySearchBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout barcodeScannerLayout, @NonNull LinearLayout photoSearchLayout,
            @NonNull ProgressBar progressIndicator, @NonNull RecyclerView recyclerView,
            @NonNull SearchBar searchBar, @NonNull EmptyStateView searchEmptyStateView,
            @NonNull SearchRecommendationsView searchRecommendationsView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.barcodeScannerLayout = barcodeScannerLayout;
        this.photoSearchLayout = photoSearchLayout;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.searchBar = searchBar;
        this.searchEmptyStateView = searchEmptyStateView;
        this.searchRecommendationsView = searchRecommendationsView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout parameters from a container until it is added to
        // one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout root rather than
        // the parent, which is what bind receives and casts.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            // Only done when asked; a null parent together with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // The name of each view is recorded before its lookup, for the error message.
        String missingId;
        // Any failed lookup breaks to the throw after this block, skipping the remaining lookups;
        // missingId was set just before each lookup, so it names the view that was not found.
        missingId: {
            missingId = "barcodeScannerLayout";
            LinearLayout barcodeScannerLayout = rootView.findViewById(R.id.barcodeScannerLayout);
            if (barcodeScannerLayout == null) {
                break missingId;
            }

            missingId = "photoSearchLayout";
            LinearLayout photoSearchLayout = rootView.findViewById(R.id.photoSearchLayout);
            if (photoSearchLayout == null) {
                break missingId;
            }

            missingId = "progressIndicator";
            ProgressBar progressIndicator = rootView.findViewById(R.id.progressIndicator);
            if (progressIndicator == null) {
                break missingId;
            }

            missingId = "recyclerView";
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            missingId = "searchBar";
            SearchBar searchBar = rootView.findViewById(R.id.searchBar);
            if (searchBar == null) {
                break missingId;
            }

            missingId = "searchEmptyStateView";
            EmptyStateView searchEmptyStateView = rootView.findViewById(R.id.searchEmptyStateView);
            if (searchEmptyStateView == null) {
                break missingId;
            }

            missingId = "searchRecommendationsView";
            // The found view is cast to SearchRecommendationsView on assignment; a different class
            // under this ID throws here instead of being reported as missing.
            SearchRecommendationsView searchRecommendationsView = rootView.findViewById(R.id.searchRecommendationsView);
            if (searchRecommendationsView == null) {
                break missingId;
            }

            missingId = "toolbar";
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // All eight lookups succeeded; the layout root must be a RelativeLayout or this cast
            // throws ClassCastException.
            return new ActivitySearchBinding((RelativeLayout) rootView, barcodeScannerLayout,
                    photoSearchLayout, progressIndicator, recyclerView, searchBar,
                    searchEmptyStateView, searchRecommendationsView, toolbar);
        }
        // For example, if only the toolbar is absent, the first seven checks pass and the message
        // ends in "toolbar".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
