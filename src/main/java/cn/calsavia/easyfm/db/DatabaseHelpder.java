/*
 * Creates and opens the app's SQLite database through SQLiteOpenHelper. On first creation it
 * builds the goods_car and item_posi tables, and delete_Table empties goods_car without dropping
 * it.
 */
package cn.calsavia.easyfm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 * */
public class DatabaseHelpder extends SQLiteOpenHelper {
	
	
	/**
	 * Schema version used by the two-argument constructor; onUpgrade has no body, so raising it
	 * alters no table.
	 */
	private static final int VERSION = 1;

	public DatabaseHelpder(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public DatabaseHelpder(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table goods_car(id int,uid varchar(20),name varchar(20),price varchar(20),image_url varchar(20))");
		db.execSQL("create table item_posi(id int primary key,item_id int)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	public void delete_Table(SQLiteDatabase db){
		// A null where clause deletes every row.
		db.delete("goods_car", null, null);
	}
 
}
