/*
 * Keeps the children returned by the last login in one SQLite table, students, in school.db.
 * addLoginDetails replaces the table's contents, and getDetails reads them back as LoginModel
 * objects in insertion order.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pritevo.pole.star.school.ram.nagar.madhubani.bihar.model.LoginModel;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "school.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE students (loginId TEXT, studentName TEXT, className TEXT, sectionName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addLoginDetails(ArrayList<LoginModel> loginModels) {
        SQLiteDatabase db = getWritableDatabase();
        // Emptying the table first means a second login leaves only the new account's children. An
        // empty list leaves the table empty.
        db.delete("students", null, null);
        for (LoginModel loginModel : loginModels) {
            // Values are bound as arguments, so quotes in a name cannot break the statement.
            db.execSQL("INSERT INTO students VALUES (?, ?, ?, ?)", new String[] {
                    loginModel.loginId, loginModel.studentName, loginModel.className, loginModel.sectionName});
        }
    }

    public ArrayList<LoginModel> getDetails() {
        ArrayList<LoginModel> loginModels = new ArrayList<>();
        // Ordering by rowid returns children in the order the portal listed them, so index 0 is
        // the first child.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM students ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            LoginModel loginModel = new LoginModel();
            // Columns are read by position, which must match the order in the CREATE TABLE
            // statement.
            loginModel.loginId = cursor.getString(0);
            loginModel.studentName = cursor.getString(1);
            loginModel.className = cursor.getString(2);
            loginModel.sectionName = cursor.getString(3);
            loginModels.add(loginModel);
        }
        cursor.close();
        return loginModels;
    }
}
