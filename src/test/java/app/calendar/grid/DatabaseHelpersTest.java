/*
 * Robolectric tests that run the calendar and note database helpers against the application
 * context: the calendar copy is looked up by day, bounded to its years and kept across a second
 * copy, and a note is inserted, found, read by id and deleted.
 */
package app.calendar.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import app.lanvomex.core.ItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled databases, through the helpers as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void calendarCopyFindsADayOf2025RefusesDaysOutsideTheDataAndIsKept() throws Exception {
        CalendarDatabaseHelper helper = new CalendarDatabaseHelper(context);
        // The copy must exist before any lookup, so createDataBase runs first.
        helper.createDataBase();

        // Day, month and year are passed as strings, in that order.
        ItemInfo day = helper.getDayData("05", "03", "2025");
        assertEquals("Wednesday", day.title);
        assertTrue(day.subtitle, day.subtitle.endsWith("Paksha") || day.subtitle.contains("Paksha -"));
        try {
            // The data covers 2024 to 2026, so a 2027 date has no row and the lookup throws
            // IllegalStateException.
            helper.getDayData("01", "01", "2027");
            throw new AssertionError("a day outside 2024-2026 must throw");
        } catch (IllegalStateException expected) {
        }
        // An existing copy is kept: a second createDataBase does not replace it.
        helper.getWritableDatabase().execSQL("DELETE FROM calendar_data WHERE n_year=2026");
        helper.createDataBase();
        try {
            // With every 2026 row deleted, a 2026 day throws only if the emptied copy survived the
            // second createDataBase.
            helper.getDayData("01", "1", "2026");
            throw new AssertionError("the copy was replaced");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void noteInsertedAsNoteDoesIsFoundReadByIdAndDeleted() throws Exception {
        NoteDatabaseHelper helper = new NoteDatabaseHelper(context);
        // The note database is put in place before anything is written to it.
        helper.copyNoteDatabase();
        // the same statement Note.java runs on Save
        helper.getWritableDatabase().execSQL("INSERT INTO note(note_title, note_detail,n_date, n_month, n_year,to_date,to_month,to_year,note_hour, note_min, reminder,color)SELECT ?,?,?,?,?,?,?,?,?,?,?,?"
                        + " WHERE NOT EXISTS (SELECT 1 FROM note WHERE note_title=? AND note_detail=? AND n_date=? AND n_month=?"
                        + " AND n_year=? AND to_date=? AND to_month=? AND to_year=? AND note_hour=? AND note_min=?"
                        + " AND reminder=? AND color=?)",
                new Object[]{"Visit", "Temple", "05", "03", "2025", "06", "03", "2025", "9", "30", "true", "-16121",
                        "Visit", "Temple", "05", "03", "2025", "06", "03", "2025", "9", "30", "true", "-16121"});

        // The insert's NOT EXISTS guard repeats all twelve values, so an identical note is not
        // added twice; findNoteId matches on dates, time, reminder, title and detail, taking year,
        // hour and minute as ints.
        int id = helper.findNoteId("05", "03", 2025, "06", "03", 2025, 9, 30, "true", "Visit", "Temple");
        assertTrue(id > 0);
        Cursor byId = helper.getNoteById(String.valueOf(id));
        assertTrue(byId.moveToFirst());
        assertEquals("Temple", byId.getString(byId.getColumnIndex("note_detail")));
        byId.close();

        // After deletion the by-id cursor is empty, not null, so moveToFirst returns false.
        helper.deleteNote(String.valueOf(id));
        Cursor after = helper.getNoteById(String.valueOf(id));
        assertFalse(after.moveToFirst());
        after.close();
    }
}
