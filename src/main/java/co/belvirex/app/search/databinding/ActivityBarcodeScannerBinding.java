/*
 * Wraps the barcode scanner screen's layout so callers reach its root and two child views, a
 * DecoratedBarcodeView and a Toolbar, as typed fields rather than by ID lookups. Both inflate
 * overloads turn the layout resource into a view tree and pass it to bind, which finds each child,
 * checks it is present and builds the immutable instance; bind can also be called directly on a
 * tree inflated elsewhere.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityBarcodeScannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DecoratedBarcodeView barcodeView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityBarcodeScannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull DecoratedBarcodeView barcodeView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.barcodeView = barcodeView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so its layout parameters apply to the root; attaching is left
        // to the next step, so the inflater returns the layout's own root, which bind needs.
        View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBarcodeScannerBinding bind(@NonNull View rootView) {
        // The name of each view is recorded before its lookup, for the error message.
        String missingId;
        // A failed lookup breaks out of this labelled block straight to the throw, so the message
        // names the first missing view in lookup order.
        missingId: {
            missingId = "barcodeView";
            DecoratedBarcodeView barcodeView = rootView.findViewById(R.id.barcodeView);
            if (barcodeView == null) {
                break missingId;
            }

            missingId = "toolbar";
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ActivityBarcodeScannerBinding((ConstraintLayout) rootView, barcodeView,
                    toolbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
