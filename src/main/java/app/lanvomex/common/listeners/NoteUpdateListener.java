package app.lanvomex.common.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.calendarapp.activity.Edit_Note;

import app.lanvomex.core.CalendarEvent;

/**
 * Single-value listener for one note's node: once the node is read, the edited event is written
 * over it at the same place.
 */
public class NoteUpdateListener implements ValueEventListener {
    public final CalendarEvent event;

    public NoteUpdateListener(Edit_Note editNote, CalendarEvent event) {
        this.event = event;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Replaces the whole node with the event, dropping any child the event does not carry; the
        // old contents are not read.
        dataSnapshot.getRef().setValue(event);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
