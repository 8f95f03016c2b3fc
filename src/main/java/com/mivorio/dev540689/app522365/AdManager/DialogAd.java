/*
 * Shows a transparent, centred dialog that cannot be cancelled, then reports completion through
 * OnDialogAdFinish once alertTime (2000 ms) has passed. The constructor both queues the delayed
 * finish and shows the dialog, so a caller sets the listener right after constructing it. The
 * dialog does not dismiss itself; the listener has to. The finish callback runs on the activity's
 * UI thread and is skipped while the activity is finishing.
 */
package com.mivorio.dev540689.app522365.AdManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.mivorio.dev540689.app522365.R;

import java.util.Objects;

public class DialogAd extends Dialog {
    private final Activity activity;
    public final int alertTime = 2000;
    private OnDialogAdFinish onDialogAdFinish;


    public DialogAd(Activity activity) {
        super(activity);
        this.activity = activity;
        Handler handler = new Handler();
        try {
            setContentView(R.layout.dialog_ad);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setGravity(Gravity.CENTER);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            setCancelable(false);

            // The listener field is read only when this post fires, so a listener set after the
            // constructor returns is still reached two seconds later.
            handler.postDelayed(() -> activity.runOnUiThread(DialogAd.this::onDismissAlert), alertTime);
            this.show();
        } catch (Exception e) {
            // Queued in place of any delayed finish, so a listener set after the constructor
            // returns still gets it.
            handler.removeCallbacksAndMessages(null);
            handler.post(this::onDismissAlert);
        }
    }

    private void onDismissAlert() {
        activity.runOnUiThread(() -> {
            // A finishing activity gets no callback, so nothing is dismissed or shown on a closing
            // window.
            if (!activity.isFinishing()){
                if (onDialogAdFinish!=null)
                    onDialogAdFinish.onDialogAdFinish();
            }
        });
    }

    public void setOnDialogAdFinish(OnDialogAdFinish onDialogAdFinish) {
        this.onDialogAdFinish = onDialogAdFinish;
    }

    public interface OnDialogAdFinish{
        void onDialogAdFinish();
    }
}
