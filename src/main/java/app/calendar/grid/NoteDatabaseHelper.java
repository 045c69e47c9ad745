package app.calendar.grid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper for the "calendar_note" database, version 2, which is copied from assets on first use.
 */
public class NoteDatabaseHelper extends SQLiteOpenHelper {

    public String databasePath = "";

    public final Context context;

    public NoteDatabaseHelper(Context contex) {
        super(contex, "calendar_note", null, 2);
        // From API 28 the path holds the full file path; earlier it holds the folder only, and
        // "calendar_note" is appended where it is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            databasePath = contex.getDatabasePath("calendar_note").getAbsolutePath();
        } else {
            databasePath = contex.getDatabasePath("calendar_note").toString();
            // replace removes every occurrence of the name, not just the trailing file name.
            databasePath = databasePath.replace("calendar_note", "");
        }

        this.context = contex;

    }

    /**
     * Creates an empty database on the system and rewrites it with your own database.
     * */
    public void copyNoteDatabase() throws IOException {

        // Returns early when a readable file already exists, so assets are copied only once.
        if(!databaseExists())
        {
            // ovo nam je ustvari validacija da li postoji baza
        }else
        {
            Log.d("Database", "not copy databse");
            return;
        }

        // Always false here, because the check above has already returned when the database
        // exists.
        if (databaseExists()) {
            //do nothing - database already exist
        } else {

            //By calling this method an empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();

            this.close();

            System.out.println("COPY DATABASE::::::");

            //Open your local db as the input stream
            InputStream myInput = context.getAssets().open("calendar_note");

            // Path to the just created empty db
            OutputStream myOutput;
            // The output path must be built with the same API split as databasePath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                myOutput = new FileOutputStream(databasePath);
            }else{
                String outFileName = databasePath + "calendar_note";
                //Open the empty db as the output stream
                myOutput = new FileOutputStream(outFileName);
            }



            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();

            Log.d("Database", "copy databse");
        }


    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    public final boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = "";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                myPath = databasePath;
            }else{
                myPath = databasePath + "calendar_note";
            }

            // Existence is tested by actually opening the file read-write; any failure counts as
            // not existing.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("OPEN DATABASE===");


        } catch (Exception e) {
            Log.e("Database", "copy databse");

        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null ? true : false;
    }




    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
    @Override
    public void onOpen(SQLiteDatabase db) {

        super.onOpen(db);
        // Write-ahead logging is turned off, so the database stays a single file.
        db.disableWriteAheadLogging();
    }

    /*Note Table*/
    public Cursor getAllNotes() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;

        try{
            // Newest notes first; the cursor is left on its first row and the caller must close
            // it.
            String selectQuery = "SELECT * FROM note WHERE 1 ORDER BY n_id DESC ";

            cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }
        }catch (Exception e)
        {
        }

        return cursor;

    }

    public Cursor getNotesForDate(String day, String month, String year) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;

        try {
            // Day and month are compared as quoted text, so "5" does not match "05"; year is
            // unquoted.
            String selectQuery = "SELECT * FROM note where n_date=" + "\"" + day + "\" " + " AND n_month=" + "\"" + month + "\" " + " and n_year=" + year;

            cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e)
        {
        }

        return cursor;

    }

    public int findNoteId(String ndate, String nmonth, int nyear, String tdate, String tmonth, int tyear, int hour, int min, String reminder, String title, String detail) {
        this.getReadableDatabase();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        int noteId = 0;

        try {
            // Finds a note's id by all its stored fields; bound arguments are passed as text.
            String selectQuery = "SELECT n_id FROM note WHERE note_title=? AND note_detail=? AND n_date=? AND n_month=? AND n_year=? AND to_date=? AND to_month=? AND to_year=? AND note_hour=? AND note_min=? AND reminder=?";
            // values are bound as text, just like the quoted literals they replace
            String[] args = {String.valueOf(title), String.valueOf(detail), String.valueOf(ndate), String.valueOf(nmonth), String.valueOf(nyear), String.valueOf(tdate), String.valueOf(tmonth), String.valueOf(tyear), String.valueOf(hour), String.valueOf(min), String.valueOf(reminder)};
            cursor = db.rawQuery(selectQuery, args);
            if (cursor != null) {
                cursor.moveToFirst();
                // With no match the read throws and is swallowed, so 0 means not found; with
                // duplicates, the first row's id is returned.
                noteId = cursor.getInt(cursor.getColumnIndex("n_id"));
            }

        } catch (Exception e)
        {
        }
        if (cursor != null) {
            cursor.close();
        }


        return noteId;
    }

    public Cursor getNoteById(String nId) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;

        try {
            // nId is concatenated unquoted and must be numeric text.
            String selectQuery = "SELECT * FROM note where n_id=" + nId;

            cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }
        } catch (Exception e)
        {
        }

        return cursor;

    }

    /**
     * Deletes every note row without deleting the table.
     */
    public void deleteAllNotes()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "delete from note";
        db.execSQL(selectQuery);
        db.close();

    }

    public void deleteNote(String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "delete from note WHERE n_id=" + id;
        db.execSQL(selectQuery);
        db.close();

    }
}
