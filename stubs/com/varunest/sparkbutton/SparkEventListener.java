// Stand-in for com.varunest.sparkbutton.SparkEventListener (varunest SparkButton library, not served):
// the callbacks a SparkButton sends when it is toggled.
package com.varunest.sparkbutton;

import android.widget.ImageView;

public interface SparkEventListener {
    void onEvent(ImageView button, boolean buttonState);

    void onEventAnimationEnd(ImageView button, boolean buttonState);

    void onEventAnimationStart(ImageView button, boolean buttonState);
}
