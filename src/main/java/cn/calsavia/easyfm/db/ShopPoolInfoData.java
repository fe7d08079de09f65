/*
 * Reads every row of goods_car from the database named "Country" into ShopPoolInfo objects.
 * GetData opens a readable database through DatabaseHelpder and walks the cursor. For each row it
 * copies id, name, price and image_url, sets a quantity of "1" and the two selection labels, then
 * closes cursor and database.
 */
package cn.calsavia.easyfm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.vo.ShopPoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ShopPoolInfo 数据库解析
 * */
public class ShopPoolInfoData {
	static SQLiteDatabase database;
	static DatabaseHelpder databaseHelpder;
	/**
	 * Shared by all callers and overwritten row by row, so after GetData they hold the last row's
	 * values.
	 */
	public static String id,name,price,image_url;
	public static List<ShopPoolInfo> shopPoolInfos=null;
	public static List<ShopPoolInfo> GetData(Context mContext) {
		// A new list is built on each call, so a list returned earlier keeps its contents.
		shopPoolInfos=new ArrayList<ShopPoolInfo>();
		databaseHelpder = new DatabaseHelpder(mContext, "Country");
		database = databaseHelpder.getReadableDatabase();
		String[] columns = { "id","name","price","image_url" };
		Cursor cursor = database.query("goods_car", columns, null, null, null, null,null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				id=cursor.getString(cursor.getColumnIndex("id"));
				ShopPoolInfo shopPoolInfo=new ShopPoolInfo();
				name=cursor.getString(cursor.getColumnIndex("name"));
				price=cursor.getString(cursor.getColumnIndex("price"));
				image_url=cursor.getString(cursor.getColumnIndex("image_url"));
				shopPoolInfo.setGoods_id(id);
				shopPoolInfo.setGoods_name(name);
				// The price column is stored as the goods grade.
				shopPoolInfo.setGoods_grade(price);
				shopPoolInfo.setImage_url(image_url);
				shopPoolInfo.setGoods_grade_num("1");
				shopPoolInfo.setYes("已选择");
				shopPoolInfo.setNo("未选择");
				shopPoolInfos.add(shopPoolInfo);
				}
				cursor.close();
			}else{
				CommonUtils.toast_Activity(mContext, "数据库出错");
			}
        // Prints the last row's name, or the previous call's value (null if no row was ever read)
        // when the table is empty.
        System.out.println("query--->" + name);
        database.close();
 		return shopPoolInfos;
	}
}
