/*
 * The contract for the configuration holder: it reads the current store's record and its settings,
 * and replaces that record.
 */
package co.belvirex.app.utils;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belvirex.app.models.app.App;
import co.belvirex.app.models.settings.MultiBlock;
import co.belvirex.app.models.settings.Settings;
import co.belvirex.app.models.settings.ThemeOptions;

/**
 * The configuration of the store being shown. Java getters, so that Kotlin callers may read each
 * value both as a property (app) and as a call (getApp()).
 */
public interface BelvirexConfigurationInterface {

    /** The store's App record; null until it is loaded. */
    @Nullable
    App getApp();

    /**
     * Null is accepted; it drops the record and everything derived from it.
     */
    void setApp(@Nullable App app);

    @Nullable
    Settings getSettings();

    @Nullable
    ThemeOptions getThemeOptions();

    /** The dashboard sections; empty until the App record is loaded. */
    @NonNull
    List<MultiBlock> getMultiBlocks();

    /**
     * The two flags are primitives, so they must give an answer even before a record is set.
     */
    boolean isVendorEnabled();

    boolean isPromoBannerEnabled();
}
