/*
 * Robolectric tests of the note list screens All_Note and Month_Note, plus one of
 * AlertDialogHelper. They check how the list is ordered and coloured, the date format dialog, the
 * intents for adding and editing, deleting a note with a confirmation that also cancels its
 * alarms, multi-selection by long press with deletion from the action bar, and the clearing of the
 * highlight. With a Firebase user signed in, the lists show remote notes and stop updating once
 * the screen is destroyed. Every test begins with NoteFixture.start, directly or through signIn,
 * and several read the screens' static adapters and lists directly.
 */
package com.valmetro.calendarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.valmetro.lanvomex.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.lanvomex.core.AlertDialogHelper;
import app.lanvomex.core.CalendarEvent;
import app.lanvomex.core.TextEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

    private static List<String> titles(List<TextEntry> notes) {
        List<String> titles = new ArrayList<>();
        // Titles keep the adapter's display order, so list equality checks ordering as well.
        for (TextEntry note : notes) titles.add(note.value);
        return titles;
    }

    private static View view(All_Note activity, int position, int id) {
        return NoteFixture.row(activity.recyclerView, position).findViewById(id);
    }

    /** The day, month (from 1) and year extras the add button sends to Note, and today's. */
    private static String dayMonthYear(Intent note) {
        // Missing extras read as 0, giving "0-0-0". Nothing is zero-padded, so 5 March 2099 is
        // "5-3-2099", the same form today() produces.
        return note.getIntExtra("day", 0) + "-" + note.getIntExtra("month", 0) + "-" + note.getIntExtra("year", 0);
    }

    private static String today() {
        Calendar today = Calendar.getInstance();
        // Calendar months count from 0, hence the +1: January gives 1.
        return today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR);
    }

    @Test
    public void listsUpcomingNotesFirstAndPastOnesGreyedInTheChosenDateFormat() throws Exception {
        NoteFixture.start();
        // The inserts get ids 1, 2 and 3 in this order, so "Soon" has n_id 3.
        NoteFixture.insert("Old", "10", "05", 2020);
        NoteFixture.insert("Later", "05", "03", 2099);
        NoteFixture.insert("Soon", "20", "01", 2099);
        All_Note activity = Robolectric.buildActivity(All_Note.class).setup().get();

        // Upcoming notes come first by date, with 20 Jan 2099 before 5 Mar 2099, and the 2020 note
        // comes last.
        assertEquals(Arrays.asList("Soon", "Later", "Old"), titles(All_Note.noteAdapter.notes));
        assertEquals("20-01-2099", ((TextView) view(activity, 0, R.id.date)).getText().toString());
        int grey = activity.getResources().getColor(R.color.Grey_Light);
        // Only the past note's title is drawn in Grey_Light.
        assertEquals(grey, ((TextView) view(activity, 2, R.id.title)).getCurrentTextColor());
        assertNotEquals(grey, ((TextView) view(activity, 0, R.id.title)).getCurrentTextColor());

        activity.dateFormatButton.performClick();
        ListView formats = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview1);
        assertEquals(5, formats.getAdapter().getCount());
        // Picking format 1 of the five turns the shown date 20-01-2099 into 20-Jan-2099.
        formats.performItemClick(null, 1, 1);
        assertEquals("20-Jan-2099", ((TextView) view(activity, 0, R.id.date)).getText().toString());
        // Redrawn rows still start Edit_Note from the activity.
        assertSame(activity, All_Note.noteAdapter.context);

        // The add button starts Note with today's day, month and year.
        activity.editButton.performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(Note.class.getName() + " " + today(), add.getComponent().getClassName() + " " + dayMonthYear(add));
        // Row 0 holds "Soon", so its edit icon must pass ID 3 to Edit_Note.
        view(activity, 0, R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Edit_Note.class.getName() + " 3", edit.getComponent().getClassName() + " " + edit.getIntExtra("ID", -1));
    }

    @Test
    public void deleteAsksThenRemovesTheNoteAndCancelsItsAlarms() throws Exception {
        NoteFixture.start();
        // A reminder from 30 January to 2 February gives four alarms, one per day.
        NoteFixture.save("Exam", "30-01-2099", "02-02-2099", "09:30 AM", true);
        assertEquals(4, NoteFixture.alarms().size());
        All_Note activity = Robolectric.buildActivity(All_Note.class).setup().get();

        // Deleting asks first; only the positive button removes the note, and the looper idle runs
        // the deletion's posted work.
        view(activity, 0, R.id.del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // stored gives null once the table has no rows.
        assertNull(NoteFixture.stored("n_id"));
        assertEquals(0, All_Note.noteAdapter.getItemCount());
        assertTrue(NoteFixture.alarms().isEmpty());
        assertEquals("Note deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSelectsNotesAndTheActionBarDeleteRemovesThem() throws Exception {
        NoteFixture.start();
        NoteFixture.insert("A", "01", "01", 2099);
        NoteFixture.insert("B", "02", "01", 2099);
        NoteFixture.insert("C", "03", "01", 2099);
        All_Note activity = Robolectric.buildActivity(All_Note.class).setup().get();

        // The long press on row 0 ("A") starts a selection, and the short tap on row 2 ("C") adds
        // to it; the action mode title shows the count.
        NoteFixture.touch(activity.recyclerView, 0, true);
        NoteFixture.touch(activity.recyclerView, 2, false);
        assertEquals("2", activity.actionMode.getTitle().toString());
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the unselected note remains, both in the adapter and in the table.
        assertEquals(Arrays.asList("B"), titles(All_Note.noteAdapter.notes));
        assertEquals("B", NoteFixture.stored("note_title"));
    }

    private static Month_Note open(String month, String year) {
        // Month and year are passed as text, for example "03" and "2099".
        return Robolectric.buildActivity(Month_Note.class, new Intent().putExtra("month", month).putExtra("year", year)).setup().get();
    }

    @Test
    public void listsTheMonthsNotesDeletesTheSelectedOneAndOpensAllNotes() throws Exception {
        NoteFixture.start();
        NoteFixture.insert("March 5", "05", "03", 2099);
        NoteFixture.insert("April 1", "01", "04", 2099);
        NoteFixture.insert("March 28", "28", "03", 2099);
        // Of these four notes, only the two in March 2099 belong in the list; the April one and
        // the 2098 one do not.
        NoteFixture.insert("March 2098", "10", "03", 2098);
        Month_Note activity = open("03", "2099");

        List<String> titles = titles(Month_Note.adapter.notes);
        // A TreeSet compares the titles without fixing the order they are shown in.
        assertEquals("[March 28, March 5]", new TreeSet<>(titles).toString());
        assertEquals(View.GONE, activity.emptyMessage.getVisibility());

        // The second row, selected by a long press, leaves the list.
        NoteFixture.touch(Month_Note.recyclerView, 1, true);
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The note shown first is the one that stays.
        assertEquals(Arrays.asList(titles.get(0)), titles(Month_Note.adapter.notes));

        activity.allNotesButton.performClick();
        assertEquals(All_Note.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.addNoteButton.performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(Note.class.getName() + " " + today(), add.getComponent().getClassName() + " " + dayMonthYear(add));
        // July 2099 has no notes, so that screen shows its empty message.
        assertEquals(View.VISIBLE, open("07", "2099").emptyMessage.getVisibility());
    }

    private static int tint(RecyclerView list) {
        // Reads the colour of row 0's CardView foreground; 0 means no highlight.
        return ((ColorDrawable) ((CardView) NoteFixture.row(list, 0).findViewById(R.id.rootView)).getForeground()).getColor();
    }

    @Test
    public void leavingTheSelectionWithoutDeletingClearsTheHighlight() throws Exception {
        NoteFixture.start();
        NoteFixture.insert("A", "01", "03", 2099);
        All_Note all = Robolectric.buildActivity(All_Note.class).setup().get();
        Month_Note month = open("03", "2099");
        // The same long press is tried on both screens, and each must highlight its row.
        for (RecyclerView list : new RecyclerView[]{all.recyclerView, Month_Note.recyclerView}) {
            NoteFixture.touch(list, 0, true);
            assertNotEquals(0, tint(list));
        }
        // Ending the action mode without deleting must set the foreground colour back to 0 on both
        // lists.
        all.actionMode.finish();
        month.actionMode.finish();
        assertEquals(0, tint(all.recyclerView));
        assertEquals(0, tint(Month_Note.recyclerView));
    }

    /** Signs a user in and gives their notes' node; push adds a note on a day of March 2099. */
    private static DatabaseReference signIn(String user) throws Exception {
        NoteFixture.start();
        // Sign-in completes only after the main looper idles, and the notes node is users/<uid>.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(user, null));
        shadowOf(Looper.getMainLooper()).idle();
        return FirebaseDatabase.getInstance().getReference().child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    private static void push(DatabaseReference notes, String title, String day) {
        notes.push().setValue(new CalendarEvent(title, "", day, "03", 2099, day, "03", 2099, "false", 9, 30, 0));
        // Idling delivers the database change to any listener before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInAllNotesShowsTheRemoteNotesAndAClosedScreenStopsListening() throws Exception {
        DatabaseReference notes = signIn("all-note-user");
        push(notes, "Exam", "05");
        ActivityController<All_Note> screen = Robolectric.buildActivity(All_Note.class).setup();
        // The extra idle lets the first remote data reach the screen after setup.
        shadowOf(Looper.getMainLooper()).idle();
        All_Note activity = screen.get();
        assertEquals(Arrays.asList("Exam"), titles(activity.notes));
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // After destroy, a new remote note must not reach the list, which shows the listener was
        // removed.
        screen.pause().stop().destroy();
        push(notes, "Trip", "06");
        assertEquals(Arrays.asList("Exam"), titles(activity.notes));
    }

    @Test
    public void signedInMonthNoteEditsAfterAFormatChangeDeletesTheSelectedNotesAndStopsListeningWhenClosed() throws Exception {
        DatabaseReference notes = signIn("month-note-user");
        push(notes, "Exam", "05");
        push(notes, "Trip", "06");
        // Both pushed notes fall in March 2099, the month this screen is opened on.
        ActivityController<Month_Note> screen = Robolectric.buildActivity(Month_Note.class, new Intent().putExtra("month", "03").putExtra("year", "2099")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Month_Note activity = screen.get();
        assertEquals(Arrays.asList("Exam", "Trip"), titles(activity.notes));
        assertEquals(View.GONE, activity.emptyMessage.getVisibility());

        activity.dateFormatButton.performClick();
        ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview1)).performItemClick(null, 1, 1);
        // Redrawn rows start Edit_Note from the activity.
        assertSame(activity, Month_Note.adapter.context);

        // Both rows are selected and deleted together, which leaves the list empty.
        NoteFixture.touch(Month_Note.recyclerView, 0, true);
        NoteFixture.touch(Month_Note.recyclerView, 1, false);
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.notes.isEmpty());

        // As in the All_Note test, a note pushed after destroy must not appear.
        screen.pause().stop().destroy();
        push(notes, "Later", "07");
        assertTrue(activity.notes.isEmpty());
    }

    @Test
    public void aConfirmDialogWithoutANegativeButtonIsShownOnce() throws Exception {
        NoteFixture.start();
        All_Note activity = Robolectric.buildActivity(All_Note.class).setup().get();
        // Dialogs shown during setup are counted first, so the check measures only what showDialog
        // adds.
        int shown = ShadowDialog.getShownDialogs().size();
        AlertDialogHelper helper = new AlertDialogHelper(activity);
        helper.showDialog("", "Delete all notes?", "DELETE", null, 1, false);
        Thread.sleep(300); // time for a dialog from another thread to show
        // Exactly one new dialog must appear, and it must be the helper's own.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertSame(helper.dialog, ShadowDialog.getLatestDialog());
    }
}
