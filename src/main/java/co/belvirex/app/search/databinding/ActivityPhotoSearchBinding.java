/*
 * Gives typed access to the photo search screen's views: a ScrollView root plus nine children,
 * among them the photo preview, a progress bar, the take-photo and select-photo buttons and three
 * text views. Callers either inflate the layout through one of the two inflate overloads or hand
 * an existing tree to bind; both paths end in bind, which resolves every child by ID, fails on the
 * first one absent and only then constructs the object. All fields are final, so a binding always
 * reflects the one tree it was built from.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;

public final class ActivityPhotoSearchBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type is narrowed to ScrollView so
     * callers need no cast.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final ImageView closeImageView;

    @NonNull
    public final TextView featureDescriptionTextView;

    @NonNull
    public final TextView feedDescriptionTextView;

    @NonNull
    public final ImageView photoImageView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Button selectPhotoButton;

    @NonNull
    public final Button takePhotoButton;

    @NonNull
    public final TextView titleTextView;

    private ActivityPhotoSearchBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout buttonLayout, @NonNull ImageView closeImageView,
            @NonNull TextView featureDescriptionTextView, @NonNull TextView feedDescriptionTextView,
            @NonNull ImageView photoImageView, @NonNull ProgressBar progress,
            @NonNull Button selectPhotoButton, @NonNull Button takePhotoButton,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.closeImageView = closeImageView;
        this.featureDescriptionTextView = featureDescriptionTextView;
        this.feedDescriptionTextView = feedDescriptionTextView;
        this.photoImageView = photoImageView;
        this.progress = progress;
        this.selectPhotoButton = selectPhotoButton;
        this.takePhotoButton = takePhotoButton;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater has nothing to build layout parameters from, so the root's
        // own layout attributes are not applied until it is added to some container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the returned view is the layout root
        // itself; attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_photo_search, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; a null parent throws
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoSearchBinding bind(@NonNull View rootView) {
        // The name of each view is recorded before its lookup, for the error message.
        String missingId;
        // Each lookup stores its name first, so breaking out leaves missingId naming the failed
        // view; for example, if closeImageView is absent the loop of checks stops there, the later
        // seven views are never looked up, and the message ends in "closeImageView".
        missingId: {
            missingId = "buttonLayout";
            LinearLayout buttonLayout = rootView.findViewById(R.id.buttonLayout);
            if (buttonLayout == null) {
                break missingId;
            }

            missingId = "closeImageView";
            ImageView closeImageView = rootView.findViewById(R.id.closeImageView);
            if (closeImageView == null) {
                break missingId;
            }

            missingId = "featureDescriptionTextView";
            TextView featureDescriptionTextView = rootView.findViewById(R.id.featureDescriptionTextView);
            if (featureDescriptionTextView == null) {
                break missingId;
            }

            missingId = "feedDescriptionTextView";
            TextView feedDescriptionTextView = rootView.findViewById(R.id.feedDescriptionTextView);
            if (feedDescriptionTextView == null) {
                break missingId;
            }

            missingId = "photoImageView";
            ImageView photoImageView = rootView.findViewById(R.id.photoImageView);
            if (photoImageView == null) {
                break missingId;
            }

            missingId = "progress";
            ProgressBar progress = rootView.findViewById(R.id.progress);
            if (progress == null) {
                break missingId;
            }

            missingId = "selectPhotoButton";
            Button selectPhotoButton = rootView.findViewById(R.id.selectPhotoButton);
            if (selectPhotoButton == null) {
                break missingId;
            }

            missingId = "takePhotoButton";
            Button takePhotoButton = rootView.findViewById(R.id.takePhotoButton);
            if (takePhotoButton == null) {
                break missingId;
            }

            missingId = "titleTextView";
            TextView titleTextView = rootView.findViewById(R.id.titleTextView);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the cast fails with ClassCastException
            // if the layout root is not a ScrollView.
            return new ActivityPhotoSearchBinding((ScrollView) rootView, buttonLayout, closeImageView,
                    featureDescriptionTextView, feedDescriptionTextView, photoImageView, progress,
                    selectPhotoButton, takePhotoButton, titleTextView);
        }
        // Only reachable through a break, so missingId always holds the name of the first view not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
