/*
 * Builds and shows an AlertDialog on the hosting activity and reports button presses back to that
 * same activity. showDialog adds only the parts whose text is non-empty, stores the created dialog
 * in the dialog field and then shows it. Each button's listener receives this helper and the
 * caller's index, calls the matching DialogActionListener method with that index and dismisses
 * helper.dialog.
 */
package app.lanvomex.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogHelper {
    /**
     * The click listeners dismiss through this field, so it must refer to the shown dialog before
     * any button is pressed.
     */
    public AlertDialog dialog = null;

    public Activity activity;
    public DialogActionListener callback;

    /**
     * Both casts throw ClassCastException unless the context is an Activity that also implements
     * DialogActionListener.
     */
    public AlertDialogHelper(Context context) {
        this.activity = (Activity) context;
        this.callback = (DialogActionListener) context;
    }

    public void showDialog(final String title, final String message, final String posBtn, final String negBtn, final int index, final boolean isCancelable) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Set Title
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Set Message
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // Set Positive Button
        if (!TextUtils.isEmpty(posBtn)) {
            PositiveClickListener posClickListener = new PositiveClickListener(this, index);
            builder.setPositiveButton(posBtn, posClickListener);
        }
        // Set Neutral Button
        if (!TextUtils.isEmpty("")) {
            NeutralClickListener neuClickListener = new NeutralClickListener(this, index);
            builder.setNeutralButton("", neuClickListener); // use the neutral click listener here
        }
        // Set Negative Button
        if (!TextUtils.isEmpty(negBtn))
        {
            NegativeClickListener negClickListener = new NegativeClickListener(this, index);
            builder.setNegativeButton(negBtn, negClickListener);
        }

        builder.setCancelable(isCancelable);

        dialog = builder.create();
        dialog.show();
    }


    public interface DialogActionListener {
        void onPositiveClick(int from);

        void onNegativeClick(int from);

        void onNeutralClick(int from);

    }

}
