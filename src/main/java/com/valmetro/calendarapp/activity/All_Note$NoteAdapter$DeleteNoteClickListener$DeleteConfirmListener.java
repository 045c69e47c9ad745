package com.valmetro.calendarapp.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valmetro.calendarapp.widget.NewAppWidget;
import com.valmetro.lanvomex.calendar.R;

/**
 * Runs the delete once confirmed, then refreshes the widget grid and the main pager.
 */
public class All_Note$NoteAdapter$DeleteNoteClickListener$DeleteConfirmListener implements DialogInterface.OnClickListener {
            public final All_Note$NoteAdapter$DeleteNoteClickListener deleteNoteClickListenser;
            public All_Note$NoteAdapter$DeleteNoteClickListener$DeleteConfirmListener(All_Note$NoteAdapter$DeleteNoteClickListener deleteNoteClickListenser) {
                this.deleteNoteClickListenser = deleteNoteClickListenser;
            }
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                All_Note.NoteAdapter adapter = deleteNoteClickListenser.adapter;
                // The position fixed at bind time is looked up now, so an earlier removal could
                // shift it onto another note or past the end of the list.
                adapter.deleteNote(adapter.notes.get(deleteNoteClickListenser.position).name,deleteNoteClickListenser.position);
                AppWidgetManager appWidgetManager1= AppWidgetManager.getInstance(adapter.getOuter().getApplicationContext());
                int[] appWidgetIds = appWidgetManager1.getAppWidgetIds(new ComponentName(adapter.getOuter().getApplicationContext(), NewAppWidget.class));
                // The grid data changed, so each placed widget is told to reload it.
                appWidgetManager1.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.calendar_grid);
                MainActivity.pagerAdapter.notifyDataSetChanged();
                Toast.makeText(adapter.getOuter(), "Note deleted successfully", Toast.LENGTH_SHORT).show();
            }
        }
