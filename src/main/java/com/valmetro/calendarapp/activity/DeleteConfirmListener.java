/*
 * Deletes a note once the user confirms the dialog. It chooses the id form by whether a user is
 * signed in, then passes the id and the tapped position to NoteAdapter.deleteNote.
 */
package com.valmetro.calendarapp.activity;

import android.content.DialogInterface;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final DeleteClickListener clickListener;

    public DeleteConfirmListener(final DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Month_Note.NoteAdapter noteAdapter = clickListener.adapter;
        final String deleteId;
        // When signed in, the id is the remote key used as it is, read from the static on-screen
        // adapter. Otherwise the local id goes through Integer.parseInt, so "007" becomes "7".
        if (noteAdapter.getMonthNote().currentUser != null) {
            noteAdapter = Month_Note.adapter;
            deleteId = noteAdapter.notes.get(clickListener.position).name;
        } else {
            deleteId = "" + Integer.parseInt(
                            clickListener.adapter.notes.get(clickListener.position).name
                    );
        }
        noteAdapter.deleteNote(deleteId, clickListener.position);
    }

}
