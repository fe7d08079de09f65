/*
 * Keeps one database row per download URL, with the file name, save directory, sizes, status and
 * start time. A download calls saveStart when it begins, then updates progress or status, and
 * calls saveFinish when done. Lists are read back split by whether status equals STATUS_INSTALL.
 * Each method gets the database from the helper on every call rather than keeping it.
 */
package cn.calsavia.easyfm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.calsavia.easyfm.utils.BitterDownloadConstants;
import cn.calsavia.easyfm.vo.BitterDownInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 下载记录数据库：每个下载地址一行，记下文件名、保存目录、总大小、已下载大小、状态和开始时间。
 * 状态为 BitterDownloadConstants.STATUS_INSTALL 的是下载完成的，其余是未完成（下载中或暂停）的。
 */
public class BitterDownloadDao {

	private static final String DB_NAME = "bitter_download.db";
	private static final String TABLE = "bitter_download";
	/**
	 * Schema version. onUpgrade is empty, so raising it leaves an existing table as it is.
	 */
	private static final int VERSION = 1;

	private DownloadHelper helper;

	public BitterDownloadDao(Context context) {
		helper = new DownloadHelper(context);
	}

	/**
	 * 下载开始时记下任务：没有该地址的记录就新建一行（状态为下载中），有就更新其名字、目录、总大小和状态
	 */
	public void saveStart(String url, String name, String savePath, long totalSize) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("save_path", savePath);
		values.put("total_size", totalSize);
		values.put("status", BitterDownloadConstants.STATUS_DOWNLOADING);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Update first and insert only when no row matched, so a resumed download keeps its
		// original current_size and time. The unique url column would refuse a second insert for
		// the same address.
		if (db.update(TABLE, values, "url=?", new String[] { url }) == 0) {
			values.put("url", url);
			values.put("current_size", 0);
			// The start time is recorded once, at insert, as local text to the minute.
			values.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * 保存下载进度（已下载的字节数）
	 */
	public void updateCurrentSizeByUrl(String url, long currentSize) {
		ContentValues values = new ContentValues();
		values.put("current_size", currentSize);
		// Changes nothing if no row exists for the URL.
		helper.getWritableDatabase().update(TABLE, values, "url=?", new String[] { url });
	}

	/**
	 * 改变下载状态（暂停、出错、完成）
	 */
	public void updateStatusByUrl(String url, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		helper.getWritableDatabase().update(TABLE, values, "url=?", new String[] { url });
	}

	/**
	 * 下载完成：总大小和已下载大小都记为文件的大小，状态为下载完成
	 */
	public void saveFinish(String url, long size) {
		ContentValues values = new ContentValues();
		values.put("total_size", size);
		values.put("current_size", size);
		values.put("status", BitterDownloadConstants.STATUS_INSTALL);
		helper.getWritableDatabase().update(TABLE, values, "url=?", new String[] { url });
	}

	public void deleteByUrl(String url) {
		helper.getWritableDatabase().delete(TABLE, "url=?", new String[] { url });
	}

	/**
	 * 删除全部下载完成的记录
	 */
	public void deleteSuccess() {
		helper.getWritableDatabase().delete(TABLE, "status=?",
				new String[] { String.valueOf(BitterDownloadConstants.STATUS_INSTALL) });
	}

	/**
	 * 未完成（下载中或暂停）的下载，按开始的先后
	 */
	public List<BitterDownInfo> getPauseCursor() {
		// query binds the placeholder to STATUS_INSTALL, so this returns every row not marked
		// finished.
		return query("status<>?");
	}

	/**
	 * 下载完成的下载，按开始的先后
	 */
	public List<BitterDownInfo> getSuccessCursor() {
		return query("status=?");
	}

	private List<BitterDownInfo> query(String selection) {
		List<BitterDownInfo> list = new ArrayList<BitterDownInfo>();
		// Both callers' selections hold exactly one placeholder, which is always bound to
		// STATUS_INSTALL. Rows come back ordered by _id, which is insertion order.
		Cursor cursor = helper.getReadableDatabase().query(TABLE,
				new String[] { "url", "name", "save_path", "total_size", "status", "time" }, selection,
				new String[] { String.valueOf(BitterDownloadConstants.STATUS_INSTALL) }, null, null, "_id");
		while (cursor.moveToNext()) {
			BitterDownInfo info = new BitterDownInfo();
			info.setUrl(cursor.getString(0));
			info.setName(cursor.getString(1));
			// The stored name fills both name fields of the result.
			info.setChineseName(cursor.getString(1));
			info.setSavePath(cursor.getString(2));
			info.setTotal_size(cursor.getInt(3));
			info.setStatus(cursor.getInt(4));
			info.setTime(cursor.getString(5));
			list.add(info);
		}
		// Only the cursor is closed; the helper keeps the database open.
		cursor.close();
		return list;
	}

	private static class DownloadHelper extends SQLiteOpenHelper {

		DownloadHelper(Context context) {
			super(context, DB_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The unique url column backs the one-row-per-URL rule that saveStart relies on.
			db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, url text unique,"
					+ " name text, save_path text, total_size integer, current_size integer, status integer, time text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
