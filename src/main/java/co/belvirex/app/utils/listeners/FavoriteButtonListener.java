/*
 * Narrows SparkButton's event listener to the toggle event by giving both animation callbacks
 * empty default bodies, which leaves one abstract method and so allows a lambda.
 */
package co.belvirex.app.utils.listeners;

import android.widget.ImageView;

import com.varunest.sparkbutton.SparkEventListener;

/**
 * A favourite (spark) button listener that only cares about the toggle itself.
 */
public interface FavoriteButtonListener extends SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);

    default void onEventAnimationEnd(ImageView button, boolean buttonState) {
    }

    default void onEventAnimationStart(ImageView button, boolean buttonState) {
    }
}
