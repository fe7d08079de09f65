package cn.calsavia.easyfm.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.calsavia.easyfm.vo.ShopPoolInfo;

@RunWith(RobolectricTestRunner.class)
public class ShopPoolInfoDataTest {

	@Test
	public void cartRowsComeBackAsGoodsWithCountOne() {
		SQLiteDatabase db = new DatabaseHelpder(RuntimeEnvironment.getApplication(), "Country").getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("id", 7);
		row.put("uid", "u1");
		row.put("name", "radio");
		row.put("price", "30");
		row.put("image_url", "a.png");
		db.insert("goods_car", null, row);
		row.put("id", 7);
		db.insert("goods_car", null, row);

		List<ShopPoolInfo> goods = ShopPoolInfoData.GetData(RuntimeEnvironment.getApplication());

		assertEquals(2, goods.size());
		assertEquals("7", goods.get(0).getGoods_id());
		assertEquals("30", goods.get(0).getGoods_grade());
		assertEquals("1", goods.get(0).getGoods_grade_num());
	}
}
