package app.calendar.grid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.lanvomex.core.ItemInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the bundled "calendar" database, version 1, and reads day rows from calendar_data.
 */
public class CalendarDatabaseHelper extends SQLiteOpenHelper {


    public final Context context;


    public CalendarDatabaseHelper(Context contex) {
        super(contex, "calendar", null, 1);

        this.context = contex;

    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade drops both tables and recreates nothing, since onCreate is empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS calendar_data");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS deshmandirphone");

    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    public void copyFromAssets() throws IOException {
        // Create the empty database, then close the helper
        this.getReadableDatabase();
        this.close();
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open("calendar");

        // Path to the just created empty db
        String outFileName = context.getDatabasePath("calendar").getPath();

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;

        // A read of 0 or -1 ends the copy.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Copies the bundled database from assets unless a copy is already there, so an existing copy
     * is kept.
     */
    public void createDataBase() throws IOException {
        if (!context.getDatabasePath("calendar").exists()) {
            copyFromAssets();
        }
    }

    /*Calender Table*/


    public ItemInfo queryDay(String date, String month, String year) {

        SQLiteDatabase db = this.getReadableDatabase();
        ItemInfo info = null;
        Cursor cursor = null;

        try {
            // Values are concatenated unquoted, so they must be numeric text; "05" and "5" compare
            // the same against a numeric column.
            String selectQuery = "SELECT * FROM calendar_data WHERE n_date=" + date + " AND n_month=" + month + " AND n_year=" + year;

            cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {
                // The result of moveToFirst is ignored; with no matching row the first column read
                // throws, the catch swallows it and info is returned with event code 0 and null
                // texts.
                cursor.moveToFirst();

                info = new ItemInfo();
                info.eventCode = cursor.getInt(cursor.getColumnIndex("n_fest"));
                // These reads discard their results and only matter in that a missing column makes
                // the read throw.
                cursor.getInt(cursor.getColumnIndex("n_id"));
                cursor.getInt(cursor.getColumnIndex("n_date"));
                info.title = cursor.getString(cursor.getColumnIndex("n_day"));
                cursor.getString(cursor.getColumnIndex("n_month"));
                cursor.getInt(cursor.getColumnIndex("n_year"));
                info.subtitle = cursor.getString(cursor.getColumnIndex("n_event"));
                info.description = cursor.getString(cursor.getColumnIndex("n_rutu"));
                cursor.getInt(cursor.getColumnIndex("n_desi_year"));

                cursor.close();
                db.close();
                return info;
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return info;
    }

    /**
     * queryDay for a day that must be in calendar_data: throws when no row exists.
     */
    public ItemInfo getDayData(String date, String month, String year) {
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT n_id FROM calendar_data WHERE n_date=? AND n_month=? AND n_year=?", new String[]{date, month, year});
        boolean found = cursor.moveToFirst();
        cursor.close();
        if (!found) {
            throw new IllegalStateException("No calendar data for " + date + "-" + month + "-" + year);
        }
        return queryDay(date, month, year);
    }

}
