/*
 * Receives reminder broadcasts and copies only the extras that fit the reminder type into a fresh
 * intent for Rem_service. It starts that service as a wakeful service, so the device stays awake
 * until Rem_service calls completeWakefulIntent.
 */
package com.valmetro.calendarapp.classes;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class Reminder_recv extends WakefulBroadcastReceiver {

    public String date, title;
    public String n_id;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            // "class" picks what is forwarded: note sends n_id, date and title; main sends date
            // and title; any other value sends only class, and Rem_service then posts nothing for
            // it.
            String class_n = extras.getString("class");
            Intent startServiceIntent = new Intent(context, Rem_service.class);

            if(class_n.equalsIgnoreCase("note")){
                date = extras.getString("date");
                title = extras.getString("title");
                n_id = extras.getString("n_id");

                startServiceIntent.putExtra("n_id", n_id);
                startServiceIntent.putExtra("date", date);
                startServiceIntent.putExtra("title", title);
                startServiceIntent.putExtra("class", "note");
            }else if(class_n.equalsIgnoreCase("main")){
                date = extras.getString("date");
                title = extras.getString("title");

                startServiceIntent.putExtra("date", date);
                startServiceIntent.putExtra("title", title);
                startServiceIntent.putExtra("class", "main");
            }else{
                startServiceIntent.putExtra("class", class_n);
            }
            // the reminder extras are passed on to the service in a new intent
            WakefulBroadcastReceiver.startWakefulService(context,
                    startServiceIntent.setComponent(new ComponentName(context.getPackageName(), Rem_service.class.getName()))
            );
            // The result code is set only when extras were present and the service was started.
            setResultCode(Activity.RESULT_OK);
        }
    }
}
