/*
 * Stores search history in a single SQLite table with an auto-increment id and the search text.
 * Callers can list the entries, add one, delete every entry matching a given text, or rewrite one
 * fixed value.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.game.strategy.ui.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao extends SQLiteHelper {
    public SearchHistoryDao(Context context){
        super(context);
    }

    public List<SearchBean> getAllSearchHistory(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<SearchBean> list = new ArrayList<>();

        // Because ids auto-increment, sorting by id descending lists the most recently inserted
        // searches first.
        String sql = " select * from novel_table order by id desc";

        Cursor cursor = db.rawQuery(sql ,null);

        // An empty table makes moveToFirst return false, so the method returns an empty list
        // rather than null.
        if(cursor.moveToFirst()){
            do{
                SearchBean value = new SearchBean();
                value.setId(cursor.getInt( cursor.getColumnIndex("id")));
                value.setContent(cursor.getString(cursor.getColumnIndex("search_content")));
                list.add(value);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void delete(String value){
        SQLiteDatabase db = this.getReadableDatabase();

        // Empty or null input returns without touching the table. Otherwise, every row whose text
        // matches is removed, including duplicates.
        if(TextUtils.isEmpty(value)){
            return;
        }

        String table = "novel_table";
        String whereClause = "search_content = ?";
        db.delete(table,whereClause ,new String[]{value});
    }

    public long insert(SearchBean bean){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues value = new ContentValues();
        value.put("search_content" ,bean.getContent());

        // No duplicate check is made, so repeated searches add new rows. SQLiteDatabase.insert
        // returns the new row id, or -1 on failure.
        return db.insert("novel_table" ,null ,value);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table novel_table ( id INTEGER PRIMARY KEY AUTOINCREMENT, search_content var(255))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops all stored history and recreates the empty table.
        String sql = " drop table if exists novel_table";
        db.execSQL(sql);
        onCreate(db);
    }


    public void update(){
        SQLiteDatabase database = this.getReadableDatabase();

        ContentValues value = new ContentValues();
        value.put("search_content" ,"太好看了");

        // Only rows whose content exactly equals the literal in the where clause are changed, each
        // set to the fixed replacement text.
        database.update("novel_table" ,value ,"search_content = '嗯'",null);
    }
}
