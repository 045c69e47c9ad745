/*
 * Shows a delete confirmation dialog when a note's delete button is tapped. The positive button
 * wraps this listener in a DeleteConfirmListener, which reads the stored adapter and position to
 * delete the note. The negative button only closes the dialog.
 */
package com.valmetro.calendarapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DeleteClickListener implements View.OnClickListener {

    public final Month_Note.NoteAdapter adapter;
    /**
     * This is the row position at the time the row was bound, and it is read again only after the
     * user confirms.
     */
    public final int position;

    public DeleteClickListener(final Month_Note.NoteAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        new AlertDialog.Builder(adapter.getMonthNote())
                .setTitle("Delete Note")
                .setMessage("Do you really want to Delete Note?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(
                        android.R.string.yes,
                        new DeleteConfirmListener(this)
                ).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        }).show();
    }
}
