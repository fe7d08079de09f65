/*
 * Turns a grouped listening response into RamdomHole buckets, one for each second-level entry that
 * has an "slist" array, and each bucket holds that entry's songs as RandomSongInfo objects.
 * Top-level "data" groups count only when they carry a "list" array. The result goes to the
 * ShiCallBack instead of being returned. The callback is invoked on success and also on any
 * exception, in that case with the buckets built before the failure.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.RamdomHole;
import cn.calsavia.easyfm.vo.RandomSongInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.ShitingClassInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiTingRandomSong {
	private List<ShitingClassInfo> mainTitle;
	private List<RamdomHole> childLsit ;
	public void randomResult(String mJson,ShiCallBack callback){
		try {
			// Both fields are reset on each call, so an instance reused across calls reports only
			// the latest parse.
			mainTitle =new ArrayList<ShitingClassInfo>();
			childLsit = new ArrayList<RamdomHole>();
			JSONObject job = new JSONObject(mJson);
			JSONArray joa = job.getJSONArray("data");
			
			for (int i = 0; i < joa.length(); i++) {
				JSONObject job2 =joa.getJSONObject(i);

				// optJSONArray yields null when "list" is missing or not an array, so such groups
				// are skipped instead of throwing.
				if (job2.optJSONArray("list") != null) {

					ShitingClassInfo minfo = new ShitingClassInfo();
					minfo.setId(job2.getInt("id"));
					minfo.setClassname(job2.getString("classname"));
					mainTitle.add(minfo);

					JSONArray joa2 = job2.getJSONArray("list");
					List<ShitingChildInfo> child = new ArrayList<ShitingChildInfo>();
					for (int j = 0; j < joa2.length(); j++) {

						ShitingChildInfo info = new ShitingChildInfo();
						JSONObject job3 =joa2.getJSONObject(j);
						info.setId(job3.getInt("id"));
						if(job3.optJSONArray("slist")!=null){
						JSONArray joa3 = job3.getJSONArray("slist");

	
								 RamdomHole ramdomHole =new RamdomHole();
								 	// The bucket is tagged with the child's "id" read as a string,
								 	// and the songs from its "slist" are appended below.
								 	ramdomHole.setId_item(job3.getString("id"));
								 	ramdomHole.setRandomSongInfo(new ArrayList<RandomSongInfo>());
								 for (int l = 0; l < joa3.length(); l++) {
										JSONObject job4 =joa3.getJSONObject(l);
									 RandomSongInfo songInfo =new RandomSongInfo();
									 songInfo.setId(job4.getString("id"));
									 songInfo.setTitle(job4.getString("title"));
									 songInfo.setLpic(job4.getString("lpic"));
									 songInfo.setUrl(job4.getString("url"));
									 ramdomHole.getRandomSongInfo().add(songInfo);
								 }
								 
								 // A bucket is added even when its "slist" is empty, giving an
								 // empty song list.
								 childLsit.add(ramdomHole);
								
						}
					}
				
				}
			}
			// Only the bucket list reaches the callback; mainTitle is filled but not passed on.
			callback.getList(childLsit);
		}  catch (Exception e) {
			callback.getList(childLsit);
		}
		
	}
	public interface ShiCallBack{
		void getList( List<RamdomHole> childLsit);
	}
}
