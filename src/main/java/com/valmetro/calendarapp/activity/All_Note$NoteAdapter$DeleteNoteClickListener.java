package com.valmetro.calendarapp.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Opens a confirmation dialog before deleting the row at the position captured during binding.
 */
public class All_Note$NoteAdapter$DeleteNoteClickListener implements View.OnClickListener {
            public final All_Note.NoteAdapter adapter;
            public final int position;
            public All_Note$NoteAdapter$DeleteNoteClickListener(All_Note.NoteAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }
            @Override
            public void onClick(View view) {

                // The dialog uses the activity because the adapter's own context may be the
                // application context.
                new AlertDialog.Builder(adapter.getOuter())
                        .setTitle("Delete Note")
                        .setMessage("Do you really want to Delete Note?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new All_Note$NoteAdapter$DeleteNoteClickListener$DeleteConfirmListener(this)).show();
            }
        }
