/*
 * Builds a two-level listing from a "data" array. Each group with a "list" array becomes a
 * ShitingClassInfo title, and its entries become ShitingChildInfo children in a parallel list of
 * lists, so title i owns children list i. Results are delivered through ShitingCallBack rather
 * than returned. The catch block also fires the callback, passing the groups completed before the
 * error.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.ShitingClassInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShitingJson {
	private List<ShitingClassInfo> mainTitle;
	private List<List<ShitingChildInfo>> childLsit;
	
	public void getShitingResult(String strJson,ShitingCallBack callback){
		try {
			// Both lists are recreated on each call, and the instance keeps the last result in its
			// fields.
			childLsit = new ArrayList<List<ShitingChildInfo>>();
			mainTitle = new ArrayList<ShitingClassInfo>();
			JSONObject job = new JSONObject(strJson);
			JSONArray joa = job.getJSONArray("data");

			for (int i = 0; i < joa.length(); i++) {
				JSONObject job2 = joa.getJSONObject(i);

				// Groups without a "list" array are dropped from both lists, so indices follow the
				// kept groups, not positions in "data".
				if (job2.optJSONArray("list") != null) {

					ShitingClassInfo minfo = new ShitingClassInfo();
					minfo.setId(job2.getInt("id"));
					minfo.setClassname(job2.getString("classname"));
					// The title is added together with its children, so mainTitle and
					// childLsit stay the same length.

					JSONArray joa2 = job2.getJSONArray("list");
					List<ShitingChildInfo> child = new ArrayList<ShitingChildInfo>();
					for (int j = 0; j < joa2.length(); j++) {

						ShitingChildInfo info = new ShitingChildInfo();
						JSONObject job3 =joa2.getJSONObject(j);
						
						// If any key is missing or mistyped, the exception skips the whole group.
						// For example, if the second group's third child lacks "intro", the first
						// group is delivered and nothing of the second.
						info.setId(job3.getInt("id"));
						info.setClassname(job3.getString("classname"));
						info.setBrief(job3.getString("brief"));
						info.setLpic(job3.getString("lpic"));
						info.setA_lpic(job3.getString("a_lpic"));
						info.setPub_share(job3.getString("pub_share"));
						info.setCompere(job3.getString("compere"));
						info.setOpen_status(job3.getInt("open_status"));
						info.setIscollect(job3.getInt("iscollect"));
						info.setIntro(job3.getString("intro"));
						child.add(info);
					}
					// A group's title and children are added only after all of them parsed.
					mainTitle.add(minfo);
					childLsit.add(child);
				}
				
			}

			callback.getList(mainTitle, childLsit);
		}catch(Exception e){
			
			callback.getList(mainTitle, childLsit);
		}

	}
	public interface ShitingCallBack{
		void getList( List<ShitingClassInfo> mainTitle, List<List<ShitingChildInfo>> childLsit);
	}

}
