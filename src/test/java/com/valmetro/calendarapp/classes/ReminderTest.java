/*
 * Tests reminders. NoteFixture saves a note with a reminder and the first scheduled alarm is
 * fired, which must start Rem_service. Running its onHandleIntent then posts a notification, and
 * the notification's content intent must lead to Show_Reminder showing the note's fields.
 * Show_Reminder is also given an ID with no note, once locally and once with a user signed in;
 * each time it must open All_Note and finish. The last test checks that Rem_service posts nothing
 * for an intent whose "class" extra is not "note".
 */
package com.valmetro.calendarapp.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.valmetro.calendarapp.activity.All_Note;
import com.valmetro.calendarapp.activity.MainActivity;
import com.valmetro.calendarapp.activity.NoteFixture;
import com.valmetro.calendarapp.activity.Show_Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void alarmBroadcastPostsTheNotificationWhoseTapShowsTheNote() throws Exception {
        NoteFixture.start();
        NoteFixture.save("Exam", "30-01-2099", "30-01-2099", "09:30 AM", true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Fires the first scheduled alarm; idling the main looper then delivers its broadcast.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Rem_service.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly with the started intent, so the work runs on this
        // thread before the notification is read.
        Robolectric.buildService(Rem_service.class, started).create().get().onHandleIntent(started);
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The date extra carries the note's month, as Note puts it.
        assertEquals("Reminder: Exam event on 30-1-2099", shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());

        // The alarm fires in a new process, where MainActivity never ran.
        MainActivity.notesDatabase = null;
        // Sending the content intent only records the activity start, which is then built from
        // that intent. Show_Reminder has to load the note with MainActivity's static database
        // cleared.
        notification.contentIntent.send();
        Show_Reminder show = Robolectric.buildActivity(Show_Reminder.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The note was saved with "09:30 AM" and must come back as "09:30".
        assertEquals("Exam 30-01-2099 30-01-2099 09:30", show.titleField.getText() + " " + show.dateField.getText() + " "
                + show.toDateField.getText() + " " + show.timeField.getText());
    }

    @Test
    public void aReminderWhoseNoteIsGoneOpensAllNotes() throws Exception {
        NoteFixture.start();
        // No note was saved, so ID "99" matches nothing.
        Show_Reminder show = Robolectric.buildActivity(Show_Reminder.class, new Intent().putExtra("ID", "99")).setup().get();

        assertEquals(All_Note.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        assertTrue(show.isFinishing());

        // A signed-in user's note deleted from the remote records.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("reminder-test-user", null));
        // Idling lets the sign-in's callbacks run before Show_Reminder looks up the note.
        shadowOf(Looper.getMainLooper()).idle();
        show = Robolectric.buildActivity(Show_Reminder.class, new Intent().putExtra("ID", "gone")).setup().get();
        // Idling again lets the lookup's result arrive before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseAuth.getInstance().signOut();

        assertEquals(All_Note.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        assertTrue(show.isFinishing());
    }

    @Test
    public void aReminderOfAnotherClassPostsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Intent note = new Intent().putExtra("class", "note").putExtra("n_id", "1").putExtra("date", "30-1-2099").putExtra("title", "Exam");
        Intent other = new Intent().putExtra("class", "other");
        Rem_service service = Robolectric.buildService(Rem_service.class, other).create().get();
        service.onHandleIntent(other);
        // A note intent is handled in between, and cancelAll clears whatever it posted. The final
        // "other" call is therefore checked after the service has already handled a note.
        service.onHandleIntent(note);
        manager.cancelAll();
        service.onHandleIntent(other);

        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
