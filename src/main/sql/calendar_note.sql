-- Builds src/main/assets/calendar_note, the empty note store NoteDatabaseHelper copies to databases/calendar_note:
--   sqlite3 src/main/assets/calendar_note < src/main/sql/calendar_note.sql
-- Day and month stay two-digit TEXT ("05", "03"): the quoted comparisons and the SUBSTR sort need it.
PRAGMA user_version = 2;  -- NoteDatabaseHelper's version
DROP TABLE IF EXISTS android_metadata;
DROP TABLE IF EXISTS note;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE note (n_id INTEGER PRIMARY KEY AUTOINCREMENT, note_title TEXT, note_detail TEXT,
 n_date TEXT, n_month TEXT, n_year INTEGER, to_date TEXT, to_month TEXT, to_year INTEGER,
 note_hour INTEGER, note_min INTEGER, reminder TEXT, color INTEGER);
VACUUM;
