/*
 * Stores reminders in one SQLite table of 16 columns and maps each row to a Reminder and back.
 * Each CRUD method obtains its own database from the helper; addReminder and deleteReminder close
 * it afterwards, while the reads and updateReminder leave it open. getAllReminders maps cursor
 * columns by position, so it depends on the column order written in onCreate and onUpgrade.
 * onUpgrade rebuilds the table by copying every row through a snapshot table with getCustomColors
 * and insertCustomColor, and getTodayTodos filters getAllReminders with isToday.
 */
package com.ixravo.remindauto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReminderDatabase extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file on first open and calls
     * onUpgrade when the stored one is lower, so bumping it runs the table rebuild once per
     * device.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "ReminderDatabase";
    private static final String TABLE_REMINDERS = "ReminderTable";
    /**
     * Column names shared by the schema, the ContentValues and the projection; renaming one here
     * renames it everywhere except getCustomColors, which spells the names out as literals.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DATETIME = "datetime";
    private static final String KEY_THINGS_TYPE = "things_type";
    private static final String KEY_REMARK = "remark";
    private static final String KEY_DAY_TYPE = "day_type";
    private static final String KEY_IS_LUNAR = "is_lunar";
    private static final String KEY_LUNAR_STR = "lunar_str";
    private static final String KEY_LUNAR_MONTH = "lunar_month";
    private static final String KEY_LUNAR_DAY = "lunar_day";
    private static final String KEY_REPEAT = "repeat";
    private static final String KEY_REPEAT_NO = "repeat_no";
    private static final String KEY_REPEAT_TYPE = "repeat_type";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_BACKGROUD = "background";

    /**
     * Name of the temporary copy, the table name with "snap_cached" appended; it exists only while
     * onUpgrade runs.
     */
    String snapCachedTableName = TABLE_REMINDERS + "snap_cached";

    /**
     * Passes no cursor factory; nothing is opened here, the file is created or upgraded on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called only when the database file does not yet exist; with id declared INTEGER PRIMARY KEY,
     * SQLite picks the row id whenever an insert omits it, as every insert in this class does.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	//创建事项表
        String CREATE_REMINDERS_TABLE = "CREATE TABLE " + TABLE_REMINDERS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
                + KEY_DATETIME + " TEXT,"
                + KEY_THINGS_TYPE + " TEXT,"
                + KEY_REMARK + " TEXT,"
                + KEY_DAY_TYPE + " TEXT,"
                + KEY_IS_LUNAR + " TEXT,"
                + KEY_LUNAR_STR + " TEXT,"
                + KEY_LUNAR_MONTH + " TEXT,"
                + KEY_LUNAR_DAY + " TEXT,"
                + KEY_REPEAT + " BOOLEAN," + KEY_REPEAT_NO + " INTEGER,"
                + KEY_REPEAT_TYPE + " TEXT," + KEY_ACTIVE + " BOOLEAN,"
                + KEY_TEXT_COLOR + " TEXT,"
                + KEY_BACKGROUD + " TEXT"
                + ")";
        // The repeat and active columns get SQLite's NUMERIC affinity from BOOLEAN, so text such
        // as "1" is stored as an integer while other text is kept as-is; getString returns text
        // either way.
        db.execSQL(CREATE_REMINDERS_TABLE);
        Log.e("database", "onCreate");
    }


    /**
     * Runs inside the transaction SQLiteOpenHelper opens for upgrades, so if any statement throws,
     * the snapshot, drop and recreate all roll back and the stored version stays unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }

        // Step one creates the snapshot table with the full current column set, so
        // insertCustomColor finds every column it writes.
        String CREATE_REMINDERS_TABLE = "CREATE TABLE " + snapCachedTableName + " (" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE + " TEXT," + KEY_DATETIME + " TEXT," + KEY_THINGS_TYPE + " TEXT,"
                + KEY_REMARK + " TEXT," + KEY_DAY_TYPE + " TEXT," + KEY_IS_LUNAR + " TEXT,"
                + KEY_LUNAR_STR + " TEXT," + KEY_LUNAR_MONTH + " TEXT," + KEY_LUNAR_DAY + " TEXT,"
                + KEY_REPEAT + " BOOLEAN," + KEY_REPEAT_NO + " INTEGER,"
                + KEY_REPEAT_TYPE + " TEXT," + KEY_ACTIVE + " BOOLEAN,"
                + KEY_TEXT_COLOR + " TEXT,"
                + KEY_BACKGROUD + " TEXT"
                + ")";
        db.execSQL(CREATE_REMINDERS_TABLE);
        Log.e("database", "onUpgrade");

        //复制旧表数据到缓存表
        List<CustomColor> lstColor = getCustomColors(TABLE_REMINDERS, db);
        // Copy each old row into the snapshot before the drop below; rows not copied here are lost
        // once the old table is dropped.
        for (CustomColor color : lstColor) {
            insertCustomColor(color, snapCachedTableName, db);
        }
        //删除旧数据表
        db.execSQL("drop table " + TABLE_REMINDERS);
        //创建新数据表
        db.execSQL("CREATE TABLE " + TABLE_REMINDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TITLE + " TEXT," + KEY_DATETIME + " TEXT," + KEY_THINGS_TYPE + " TEXT,"
                + KEY_REMARK + " TEXT," + KEY_DAY_TYPE + " TEXT," + KEY_IS_LUNAR + " TEXT,"
                + KEY_LUNAR_STR + " TEXT," + KEY_LUNAR_MONTH + " TEXT," + KEY_LUNAR_DAY + " TEXT,"
                + KEY_REPEAT + " BOOLEAN," + KEY_REPEAT_NO + " INTEGER,"
                + KEY_REPEAT_TYPE + " TEXT," + KEY_ACTIVE + " BOOLEAN,"
                + KEY_TEXT_COLOR + " TEXT,"
                + KEY_BACKGROUD + " TEXT"
                + ")");
        //复制数据表
        lstColor = getCustomColors(snapCachedTableName, db);
        // Copy the snapshot back into the recreated table; the snapshot is dropped only after this
        // loop, so an exception here rolls back with the old table still in place.
        for (CustomColor color : lstColor) {
            insertCustomColor(color, TABLE_REMINDERS, db);
        }
        //删除缓存表
        db.execSQL("drop table " + snapCachedTableName);
    }
    
    /**
     * 获取表中数据，用于表的数据复制
     * @param tableName 表名称
     * @param db 数据库实体类
     * @return 表中数据列表
     */
    public static List<CustomColor> getCustomColors(String tableName, SQLiteDatabase db) {
    	// Columns are looked up by name below, so only the 14 named columns must exist in
    	// tableName, and a table without text_color and background can still be read.
    	Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, new String[]{});
        List<CustomColor> lstCustomColor = new ArrayList<CustomColor>();

        // moveToFirst is false for an empty table, and an empty list is returned.
        if(cursor.moveToFirst()) {
            do{
                // getColumnIndexOrThrow throws IllegalArgumentException when a named column is
                // absent, which aborts the copy and, inside onUpgrade, the whole upgrade.
                int cColID = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String cColTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String cColDatetime = cursor.getString(cursor.getColumnIndexOrThrow("datetime"));
                String cColThingsType = cursor.getString(cursor.getColumnIndexOrThrow("things_type"));
                String cColRemark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
                String cColDayType = cursor.getString(cursor.getColumnIndexOrThrow("day_type"));
                String cColIsLunar = cursor.getString(cursor.getColumnIndexOrThrow("is_lunar"));
                String cColLunarStr = cursor.getString(cursor.getColumnIndexOrThrow("lunar_str"));
                String cColLunarMonth = cursor.getString(cursor.getColumnIndexOrThrow("lunar_month"));
                String cColLunarDay = cursor.getString(cursor.getColumnIndexOrThrow("lunar_day"));
                String cColRepeat = cursor.getString(cursor.getColumnIndexOrThrow("repeat"));
                String cColRepeatNo = cursor.getString(cursor.getColumnIndexOrThrow("repeat_no"));
                String cColRepeatType = cursor.getString(cursor.getColumnIndexOrThrow("repeat_type"));
                String cColActive = cursor.getString(cursor.getColumnIndexOrThrow("active"));
                // The last two arguments are empty strings, so text color and background are not
                // carried over by this copy path.
                CustomColor customColor = new CustomColor(
                        cColID, cColTitle, cColDatetime, cColThingsType, cColRemark,
                        cColDayType, cColIsLunar, cColLunarStr, cColLunarMonth, cColLunarDay,
                        cColRepeat, cColRepeatNo, cColRepeatType, cColActive, "", "");
                lstCustomColor.add(customColor);

            } while(cursor.moveToNext());
        }

        cursor.close();
        return lstCustomColor;
    }
    
    /**
     * 插入数据 ，用于表的复制
     * @param customColor 实体类
     * @param newTableName 表名
     * @param db 数据库
     */
    public static void insertCustomColor(CustomColor customColor, String newTableName, SQLiteDatabase db) {
    	//如果实体类不为空，则插入数据
        if (customColor != null) {
            // A null entity is skipped silently; otherwise each non-id value is copied as the
            // String the entity holds.
            ContentValues values = new ContentValues();
            values.put(KEY_TITLE, customColor.getmTitle());
            values.put(KEY_DATETIME, customColor.getmDateTime());
            values.put(KEY_THINGS_TYPE, customColor.getmThingsType());
            values.put(KEY_REMARK, customColor.getmRemark());
            values.put(KEY_DAY_TYPE, customColor.getmDayType());
            values.put(KEY_IS_LUNAR, customColor.getmIsLunar());
            values.put(KEY_LUNAR_STR, customColor.getmLunarStr());
            values.put(KEY_LUNAR_MONTH, customColor.getmLunarMonth());
            values.put(KEY_LUNAR_DAY, customColor.getmLunarDay());
            values.put(KEY_REPEAT, customColor.getmRepeat());
            values.put(KEY_REPEAT_NO, customColor.getmRepeatNo());
            values.put(KEY_REPEAT_TYPE, customColor.getmRepeatType());
            values.put(KEY_ACTIVE, customColor.getmActive());
            // Text color and background are written as empty strings whatever the entity holds.
            values.put(KEY_TEXT_COLOR, "");
            values.put(KEY_BACKGROUD, "");
            db.insert(newTableName, null, values);
        }
    }


    /**
     * Inserts every column but id and returns the id SQLite assigned, or -1 when the insert fails,
     * since SQLiteDatabase.insert reports failure that way instead of throwing.
     */
    public int addReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, reminder.getTitle());
        values.put(KEY_DATETIME, reminder.getmDateTime());
        values.put(KEY_THINGS_TYPE, reminder.getmThingsType());
        values.put(KEY_REMARK, reminder.getmRemark());
        values.put(KEY_DAY_TYPE, reminder.getmDayType());
        values.put(KEY_IS_LUNAR, reminder.getmIsLunar());
        values.put(KEY_LUNAR_STR, reminder.getmLunarStr());
        values.put(KEY_LUNAR_MONTH, reminder.getmLunarMonth());
        values.put(KEY_LUNAR_DAY, reminder.getmLunarDay());
        values.put(KEY_REPEAT, reminder.getRepeat());
        values.put(KEY_REPEAT_NO, reminder.getRepeatNo());
        values.put(KEY_REPEAT_TYPE, reminder.getRepeatType());
        values.put(KEY_ACTIVE, reminder.getActive());
        values.put(KEY_TEXT_COLOR, reminder.getmTextColor());
        values.put(KEY_BACKGROUD, reminder.getmBackImage());
        // Inserting Row
        long ID = db.insert(TABLE_REMINDERS, null, values);
        db.close(); // Closing database connection
        // The row id is a long; narrowing keeps the low 32 bits, so -1 stays -1 and ids up to
        // 2,147,483,647 come back unchanged.
        return (int) ID;
    }

    /**
     * Precondition: a row with this id exists. Without a match moveToFirst leaves the cursor
     * before the first row, reading column 0 throws, and the finally block closes the cursor
     * before the exception propagates.
     */
    public Reminder getReminder(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_REMINDERS,
                new String[]{KEY_ID, KEY_TITLE, KEY_DATETIME, KEY_THINGS_TYPE,
                            KEY_REMARK, KEY_DAY_TYPE, KEY_IS_LUNAR, KEY_LUNAR_STR,
                            KEY_LUNAR_MONTH, KEY_LUNAR_DAY, KEY_REPEAT,
                            KEY_REPEAT_NO, KEY_REPEAT_TYPE, KEY_ACTIVE,
                            KEY_TEXT_COLOR, KEY_BACKGROUD }, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        try {
            if (cursor != null)
                cursor.moveToFirst();

            // Indices 0 to 15 follow the projection array above, not the table, so this mapping
            // keeps working if table columns are reordered.
            return new Reminder(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getString(9), cursor.getString(10),
                    cursor.getString(11), cursor.getString(12), cursor.getString(13),
                    cursor.getString(14), cursor.getString(15));
        } finally {
            // Runs on both return and exception, so the cursor is closed on every path after the
            // query.
            cursor.close();
        }
    }

    /**
     * Reads columns by position from SELECT *, so indices 0 to 15 rely on the order in the CREATE
     * statements; adding a column anywhere but the end would shift every later setter.
     */
    public List<Reminder> getAllReminders() {
        List<Reminder> listReminder = new ArrayList<Reminder>();
        String selectQuery = "SELECT * FROM " + TABLE_REMINDERS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Reminder reminder = new Reminder();
                reminder.setID(Integer.parseInt(cursor.getString(0)));
                reminder.setTitle(cursor.getString(1));
                reminder.setmDateTime(cursor.getString(2));
                reminder.setmThingsType(cursor.getString(3));
                reminder.setmRemark(cursor.getString(4));
                reminder.setmDayType(cursor.getString(5));
                reminder.setmIsLunar(cursor.getString(6));
                reminder.setmLunarStr(cursor.getString(7));
                reminder.setmLunarMonth(cursor.getString(8));
                reminder.setmLunarDay(cursor.getString(9));
                reminder.setRepeat(cursor.getString(10));
                reminder.setRepeatNo(cursor.getString(11));
                reminder.setRepeatType(cursor.getString(12));
                reminder.setActive(cursor.getString(13));
                reminder.setmTextColor(cursor.getString(14));
                reminder.setmBackImage(cursor.getString(15));
                listReminder.add(reminder);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return listReminder;
    }
    
    public int getRemindersCount() {
        String countQuery = "SELECT * FROM " + TABLE_REMINDERS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Overwrites all 15 non-id columns of the row whose id equals reminder.getID(), nulls
     * included, and returns the number of rows changed: 1 for an existing id, 0 when none matches.
     */
    public int updateReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, reminder.getTitle());
        values.put(KEY_DATETIME, reminder.getmDateTime());
        values.put(KEY_THINGS_TYPE, reminder.getmThingsType());
        values.put(KEY_REMARK, reminder.getmRemark());
        values.put(KEY_DAY_TYPE, reminder.getmDayType());
        values.put(KEY_IS_LUNAR, reminder.getmIsLunar());
        values.put(KEY_LUNAR_STR, reminder.getmLunarStr());
        values.put(KEY_LUNAR_MONTH, reminder.getmLunarMonth());
        values.put(KEY_LUNAR_DAY, reminder.getmLunarDay());
        values.put(KEY_REPEAT, reminder.getRepeat());
        values.put(KEY_REPEAT_NO, reminder.getRepeatNo());
        values.put(KEY_REPEAT_TYPE, reminder.getRepeatType());
        values.put(KEY_ACTIVE, reminder.getActive());
        values.put(KEY_TEXT_COLOR, reminder.getmTextColor());
        values.put(KEY_BACKGROUD, reminder.getmBackImage());
        return db.update(TABLE_REMINDERS, values, KEY_ID + "=?",
                new String[]{String.valueOf(reminder.getID())});
    }

    /**
     * Deletes by id; an id that matches no row deletes nothing and raises no error.
     */
    public void deleteReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REMINDERS, KEY_ID + "=?",
                new String[]{String.valueOf(reminder.getID())});
        db.close();
    }
    /**
     * Keeps reminders whose datetime, parsed as "yyyy-MM-dd HH:mm:ss", is not earlier than now and
     * passes isToday. A reminder with a null or differently formatted datetime is skipped.
     */
    public List<Reminder> getTodayTodos(Context context) {

        List<Reminder> reminderList = new ArrayList<Reminder>();

        // Any exception outside the per-row parse is swallowed, and the method returns whatever
        // reminders were collected up to that point.
        try {
            List<Reminder> allReminders = getAllReminders();
            if (allReminders != null && allReminders.size() > 0) {
                for (Reminder reminder : allReminders) {
                    String strDateTime = reminder.getmDateTime();
                    // A new formatter per reminder; it parses in the device's default time zone,
                    // the same zone isToday uses.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date;
                    try {
                        // DateFormat.parse(String) reads from the start and may ignore trailing
                        // text, so a value with extra characters after the seconds still parses.
                        date = sdf.parse(strDateTime);
                    } catch (Exception e) {
                        continue;
                    }
                    long dateTime = date.getTime();
                    // Both tests are needed: with now at 14:00, a reminder at 09:00 today fails
                    // the first, one at 01:00 tomorrow fails the second, and one at 18:00 today is
                    // kept.
                    if (dateTime >= System.currentTimeMillis() && isToday(dateTime)) {
                        reminderList.add(reminder);
                        Log.e("AlarmService-TodayTodos", "今天的待办事项时间"+reminder.getmDateTime());
                    }
                }
            }

        } catch (Exception e) {

        }
        return reminderList;

    }

    /**
     * 判断时间是否为今天
     */
    private boolean isToday(long todoDateTime) {
        // Integer division of the local time (UTC plus the device zone's offset) gives whole local
        // days, at 86,400,000 ms per day. So "today" runs from local midnight to local midnight.
        long now = System.currentTimeMillis();
        // Example with a +8 hour zone (offset 28,800,000): t = 57,600,000 gives 86,400,000 /
        // 86,400,000 = day 1, while t = 57,599,999 gives day 0, so the boundary falls at local
        // midnight.
        long day = (todoDateTime + TimeZone.getDefault().getOffset(todoDateTime)) / 1000 / 60 / 60 / 24;
        // The offset is looked up separately for now, so a daylight-saving change between the two
        // instants is applied to each instant on its own.
        long currentDay = (now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60 / 24;
        if (day == currentDay) {
            Log.e("AlarmService-isToday", "今天的判断" + "|a=" + day + "|b=" + currentDay);
            return true;
        } else {
            return false;
        }
    }

    public List<Reminder> getNotAlertTodos() {

        return new ArrayList<Reminder>();
    }
}
