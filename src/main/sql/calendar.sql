-- Builds src/main/assets/calendar, the day data CalendarDatabaseHelper copies to databases/calendar:
--   sqlite3 src/main/assets/calendar < src/main/sql/calendar.sql
-- Every value is computed here from the date; nothing is looked up elsewhere.
PRAGMA user_version = 1;  -- CalendarDatabaseHelper's version, so onUpgrade (which drops calendar_data) never runs
DROP TABLE IF EXISTS android_metadata;
DROP TABLE IF EXISTS calendar_data;
DROP TABLE IF EXISTS Title;
DROP TABLE IF EXISTS holiday;
DROP TABLE IF EXISTS holiday_plan;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Fixed-date holidays; code = the icon code CalendarGridAdapter's switch maps to the drawable.
CREATE TEMP TABLE fixed (fm INT, fd INT, name TEXT, code INT, comment TEXT);
INSERT INTO fixed VALUES
 (1, 1, 'New Year', 15, ''),
 (1, 13, 'Lohri', 16, 'Punjabi winter harvest festival, on the eve of Makar Sankranti.'),
 (1, 14, 'Makar Sankranti', 11, 'The sun enters Makara (Capricorn); kites are flown.'),
 (1, 26, 'Republic Day', 12, 'The Constitution of India came into force on 26 January 1950.'),
 (4, 13, 'Baisakhi', 14, 'Harvest festival of Punjab and the Sikh new year.'),
 (5, 1, 'Labour Day', 83, ''),
 (8, 15, 'Independence Day', 12, 'India became independent on 15 August 1947.'),
 (10, 2, 'Gandhi Jayanti', 55, 'Birthday of Mahatma Gandhi, born 2 October 1869.'),
 (12, 25, 'Christmas', 10, '');

CREATE TEMP VIEW weekday AS
 SELECT 0 AS w, 'Sunday' AS name UNION ALL SELECT 1, 'Monday' UNION ALL SELECT 2, 'Tuesday'
 UNION ALL SELECT 3, 'Wednesday' UNION ALL SELECT 4, 'Thursday' UNION ALL SELECT 5, 'Friday' UNION ALL SELECT 6, 'Saturday';

-- One row per day of 2024-2026 (the pager's 36 months).
CREATE TABLE calendar_data (n_id INTEGER PRIMARY KEY, n_date INT, n_month INT, n_year INT, n_day TEXT,
 n_event TEXT, n_fest INT, n_rutu TEXT, n_desi_year INT);
INSERT INTO calendar_data (n_date, n_month, n_year, n_day, n_event, n_fest, n_rutu, n_desi_year)
WITH RECURSIVE day(d) AS (SELECT '2024-01-01' UNION ALL SELECT date(d, '+1 day') FROM day WHERE d < '2026-12-31'),
-- t0, t1: the moon's mean age in tithis (30 a synodic month of 29.530588 days, counted from the new
-- moon of 2000-01-06 18:14 UTC) at 00:30 UTC (06:00 in India) of the day and of the next day.
-- t0 < 15 is Shukla Paksha, else Krishna; a day holds Purnima, Amavasya or an Ekadashi when the full
-- moon (15), the new moon (30) or the middle of the eleventh tithi (10.5, 25.5) falls within it.
moon(d, t0) AS (SELECT d, (x - 29.530588 * CAST(x / 29.530588 AS INT)) * 30 / 29.530588
  FROM (SELECT d, julianday(d, '+30 minutes') - julianday('2000-01-06 18:14') AS x FROM day)),
tithi(d, t0, t1) AS (SELECT d, t0, t0 + 30 / 29.530588 FROM moon)
SELECT CAST(strftime('%d', d) AS INT), CAST(strftime('%m', d) AS INT), CAST(strftime('%Y', d) AS INT),
 (SELECT name FROM weekday WHERE w = CAST(strftime('%w', d) AS INT)),
 coalesce(f.name, CASE WHEN t0 < 15 THEN 'Shukla Paksha' ELSE 'Krishna Paksha' END
   || CASE WHEN t0 < 15 AND t1 >= 15 THEN ' - Purnima' WHEN t1 >= 30 THEN ' - Amavasya'
      WHEN t0 < 10.5 AND t1 >= 10.5 OR t0 < 25.5 AND t1 >= 25.5 THEN ' - Ekadashi' ELSE '' END),
 coalesce(f.code, CASE WHEN t0 < 15 AND t1 >= 15 THEN 1 WHEN t1 >= 30 THEN 2
   WHEN t0 < 10.5 AND t1 >= 10.5 OR t0 < 25.5 AND t1 >= 25.5 THEN 86 ELSE 0 END),
 CASE (CAST(strftime('%m', d) AS INT) + 9) % 12 / 2
   WHEN 0 THEN 'Vasant' WHEN 1 THEN 'Grishma' WHEN 2 THEN 'Varsha' WHEN 3 THEN 'Sharad' WHEN 4 THEN 'Hemant' ELSE 'Shishir' END,
 CAST(strftime('%Y', d) AS INT) + 57
FROM tithi LEFT JOIN fixed f ON f.fm = CAST(strftime('%m', d) AS INT) AND f.fd = CAST(strftime('%d', d) AS INT)
ORDER BY d;

-- Row N is the title of pager page N (MainActivity reads it in rowid order).
CREATE TABLE Title (month_name TEXT);
INSERT INTO Title
WITH RECURSIVE month(d) AS (SELECT '2024-01-01' UNION ALL SELECT date(d, '+1 month') FROM month WHERE d < '2026-12-01')
SELECT CASE CAST(strftime('%m', d) AS INT) WHEN 1 THEN 'January' WHEN 2 THEN 'February' WHEN 3 THEN 'March'
 WHEN 4 THEN 'April' WHEN 5 THEN 'May' WHEN 6 THEN 'June' WHEN 7 THEN 'July' WHEN 8 THEN 'August'
 WHEN 9 THEN 'September' WHEN 10 THEN 'October' WHEN 11 THEN 'November' ELSE 'December' END || ' ' || strftime('%Y', d)
FROM month ORDER BY d;

-- The Festival screen's list (it reads the year 2020).
CREATE TABLE holiday (Month INT, Year INT, Date INT, Main_Event TEXT, Comment TEXT, Day TEXT);
INSERT INTO holiday
SELECT fm, 2020, fd, f.name, comment,
 (SELECT w.name FROM weekday w WHERE w.w = CAST(strftime('%w', printf('2020-%02d-%02d', fm, fd)) AS INT))
FROM fixed f ORDER BY fm, fd;

-- Holiday planning for 2026: group n is the n-th holiday with the weekend and bridge leave days
-- that join it into one break (Tuesday: take Monday; Thursday: take Friday).
CREATE TABLE holiday_plan (Grouping INT, Date INT, Month INT, Year INT, Main_Event TEXT);
INSERT INTO holiday_plan
WITH h AS (SELECT row_number() OVER (ORDER BY fm, fd) AS g, name, printf('2026-%02d-%02d', fm, fd) AS hd,
  CAST(strftime('%w', printf('2026-%02d-%02d', fm, fd)) AS INT) AS w FROM fixed),
span AS (SELECT g, name, hd, date(hd, '-' || CASE w WHEN 0 THEN 1 WHEN 1 THEN 2 WHEN 2 THEN 3 ELSE 0 END || ' days') AS d,
  date(hd, '+' || CASE w WHEN 4 THEN 3 WHEN 5 THEN 2 WHEN 6 THEN 1 ELSE 0 END || ' days') AS last FROM h),
plan(g, name, hd, d, last) AS (SELECT * FROM span UNION ALL SELECT g, name, hd, date(d, '+1 day'), last FROM plan WHERE d < last)
SELECT g, CAST(strftime('%d', d) AS INT), CAST(strftime('%m', d) AS INT), 2026,
 CASE WHEN d = hd THEN name WHEN strftime('%w', d) IN ('0', '6') THEN 'Weekend' ELSE 'Leave' END
FROM plan ORDER BY g, d;

DROP VIEW weekday;
DROP TABLE fixed;
VACUUM;
