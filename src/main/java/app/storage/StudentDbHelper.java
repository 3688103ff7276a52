/*
 * Keeps saved student entries in a local SQLite table of name, picture and token, and
 * SQLiteOpenHelper creates the table on first open. insertStudent adds one row, and getAllStudents
 * reads every row back, newest first, as ThreeFieldBean objects. Each method opens the database
 * and closes it before returning.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model2.ThreeFieldBean;

import java.util.ArrayList;
import java.util.List;

public class StudentDbHelper extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "studentdata";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGE = "pro_pic";
    private static final String KEY_TOKEN = "token";
    private static final String DATABASE_NAME = "studentdata_db";
    /**
     * Raising this makes onUpgrade run, which drops the table along with all of its rows.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String KEY_ID = "id";


    public StudentDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so ordering by id DESC follows
        // reverse insertion order.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " TEXT," + KEY_IMAGE + " TEXT," + KEY_TOKEN + " TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt with the same columns, so an upgrade empties it instead
        // of migrating the data.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " TEXT," + KEY_IMAGE + " TEXT," + KEY_TOKEN + " TEXT)";
        db.execSQL(CREATE_TABLE);

    }

    public List<ThreeFieldBean> getAllStudents() {
        ArrayList<ThreeFieldBean> students = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY " + KEY_ID + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        // The query is built only from constants. An empty table makes moveToFirst false, so the
        // method returns an empty list.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ThreeFieldBean student = new ThreeFieldBean();

                // The id is read but not kept; the bean holds only the name as first, pro_pic as
                // second and token as third.
                cursor.getInt(cursor.getColumnIndex(KEY_ID));
                student.first = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                student.second = cursor.getString(cursor.getColumnIndex(KEY_IMAGE));
                student.third = cursor.getString(cursor.getColumnIndex(KEY_TOKEN));

                students.add(student);
            } while (cursor.moveToNext());
        }

        // close cursor and db connection
        cursor.close();
        db.close();

        // return students list
        return students;
    }

    public long insertStudent(String name ,String profilepic,String token) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_NAME, name);
        contentValues.put(KEY_IMAGE,profilepic);
        contentValues.put(KEY_TOKEN,token);

        // inserting row
        long id = db.insert(TABLE_NAME, null, contentValues);


        db.close(); // Closing database connection

        // Holds the row id returned by insert, or -1 if the row could not be written.
        return id;
    }

}
