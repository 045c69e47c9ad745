package app.lanvomex.calendar.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.valmetro.calendarapp.activity.All_Note;

/**
 * Removes the note's node once it has been read; All_Note attaches it after cancelling the note's
 * reminders.
 */
public class NoteSyncListener implements ValueEventListener {
    public NoteSyncListener(All_Note allNote) {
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
