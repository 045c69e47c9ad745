package app.lanvomex.base;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.calendarapp.activity.Month_Note;

/**
 * Removes the note's node once it has been read; Month_Note attaches it after cancelling the
 * note's reminders.
 */
public class DeleteNoteListener implements ValueEventListener {
    public DeleteNoteListener(Month_Note monthNote) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Removes the very node this listener was attached to, whatever the snapshot holds.
        dataSnapshot.getRef().removeValue();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
