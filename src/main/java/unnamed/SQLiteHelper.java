/*
 * Fixes the database name and version for every subclass; the null factory means the default
 * cursor factory.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database file; subclasses create and upgrade their tables. */
public abstract class SQLiteHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "strategy.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases that already exist.
     */
    public static final int DB_VERSION = 1;

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
}
