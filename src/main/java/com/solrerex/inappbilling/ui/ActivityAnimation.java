/*
 * Static helpers that set the transition for the next activity change. They must be called right
 * after startActivity or finish, because overridePendingTransition applies to that pending change.
 */
package com.solrerex.inappbilling.ui;

import android.app.Activity;

import com.solrerex.inappbilling.R;

public class ActivityAnimation {

    static public void enterStartAni(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    static public void enterExitAni(Activity activity) {
        // Uses the platform slide resources, the reverse direction of enterStartAni, so the screen
        // slides out to the right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    static public void enterStartAni_FADE(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    static public void enterExitAni_FADE(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
