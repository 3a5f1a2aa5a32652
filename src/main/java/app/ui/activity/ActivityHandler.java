package app.ui.activity;

import android.app.Activity;

import androidx.annotation.NonNull;

/*
  Hook that receives an activity; does nothing by default.
 */
public class ActivityHandler {

    /**
     * Override point; the base leaves the activity untouched.
     */
    public void handle(@NonNull Activity activity) {
    }
}
