/*
 * Turns a reminder intent into a posted notification. It reads "class", "date" and "title" from
 * the extras, plus "n_id" for note reminders, builds a notification whose text is "<title> event
 * on <date>", plays a sound, and posts it under a fixed id. Note reminders open Show_Reminder with
 * the note id when tapped, while main reminders carry no tap action. Work runs on the
 * IntentService worker thread, and each call ends by releasing the wake lock Reminder_recv took.
 */
package com.valmetro.calendarapp.classes;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.valmetro.calendarapp.activity.Show_Reminder;
import com.valmetro.lanvomex.calendar.R;

public class Rem_service extends IntentService {

    public NotificationManager notificationManager;
    public String date, title;
    public String class_n;
    public String n_id;
    public NotificationCompat.Builder notificationBuilder;

    /**
     * The name passed to super labels the worker thread that IntentService creates for
     * onHandleIntent.
     */
    public Rem_service() {
        super("Rem_service");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        // With no extras nothing is built or posted, but the wake lock is still released at the
        // end.
        if (extras != null) {
            class_n = extras.getString("class");
            if(class_n.equalsIgnoreCase("note")) {
                // n_id is only read for note reminders, and it is only used on the note branch
                // below.
                n_id = extras.getString("n_id");
            }
            date = extras.getString("date");
            title = extras.getString("title");
            // For example, title "X" and date "Y" give the text "X event on Y", which is used both
            // as the short text and as the expanded big text.
            String message = title + " event on "+ date;

            notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Built anew for each reminder, so no earlier reminder's builder is posted again.
            notificationBuilder = null;
            if(class_n.equalsIgnoreCase("note")){
                Intent intent1 = new Intent(getApplicationContext(), Show_Reminder.class);
                intent1.putExtra("ID", n_id);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 1 with FLAG_UPDATE_CURRENT makes every note reminder share one
                // PendingIntent, whose ID extra is replaced by the latest note's id.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this,null);
                builder.setContentTitle("Reminder");
                builder.setSmallIcon(R.mipmap.ic_launcher);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                builder.setStyle(bigTextStyle);
                builder.setContentText(message);
                builder.setAutoCancel(true);
                builder.setContentIntent(pendingIntent);
                notificationBuilder = builder;
                try {
                    // Note reminders use the alarm sound and main reminders use the notification
                    // sound; any exception from sound lookup or playback is caught so the
                    // notification is still posted.
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(class_n.equalsIgnoreCase("main")){
                // Main reminders get the same content but no content intent, so tapping opens
                // nothing.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this,null);
                builder.setContentTitle("Reminder");
                builder.setSmallIcon(R.mipmap.ic_launcher);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                builder.setStyle(bigTextStyle);
                builder.setContentText(message);
                builder.setAutoCancel(true);
                notificationBuilder = builder;
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A "class" other than note or main leaves notificationBuilder null, and nothing is
            // posted.
            if (notificationBuilder != null) {
                Notification notification = notificationBuilder.build();
                // The fixed id 1 means a new reminder replaces any reminder notification still
                // showing instead of stacking beside it.
                final int NOTIFY_ID = 1;
                notificationManager.notify(NOTIFY_ID, notification);
                notificationBuilder.setAutoCancel(true);
            }
        }
        // Releases the wake lock Reminder_recv took to start this service.
        Reminder_recv.completeWakefulIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling super keeps IntentService queueing the intent for its worker, and
        // START_REDELIVER_INTENT has the system restart the service with the same intent if the
        // process dies before handling finishes.
        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }
}
