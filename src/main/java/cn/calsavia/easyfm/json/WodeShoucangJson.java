/*
 * Turns a response whose "data" array holds collection entries into a list of MainPullInfo, one
 * per element, reading id, pid and open_status as ints and the other fields as strings.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.MainPullInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏Json解析类
 * 作用：我的收藏Json解析
 */
public class WodeShoucangJson {

    //我的收藏-------------------------------------------------------------
    public List<MainPullInfo> getLiebiaoList(String data) {
        // A fresh list per call, so results of separate calls stay independent.
        List<MainPullInfo> mainPullInfoList=new ArrayList<>();
        // On a JSONException the entries read before the failing one are still returned; malformed
        // top-level input yields an empty list, not null.
        try {
            //转化为JSONObject格式
            JSONObject jObject = new JSONObject(data);
            //解析数据为数组格式
            JSONArray jArray = jObject.getJSONArray("data");
            //循环读取
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject sJob = jArray.getJSONObject(i);
                MainPullInfo mainPullInfo =new MainPullInfo();
                mainPullInfo.setId(sJob.getInt("id"));
                mainPullInfo.setClassname(sJob.getString("classname"));
                mainPullInfo.setCompere(sJob.getString("compere"));
                mainPullInfo.setBrief(sJob.getString("brief"));
                mainPullInfo.setI_lpic(sJob.getString("i_lpic"));
                mainPullInfo.setA_lpic(sJob.getString("a_lpic"));
                mainPullInfo.setLpic(sJob.getString("lpic"));
                mainPullInfo.setPid(sJob.getInt("pid"));
                mainPullInfo.setOpen_status(sJob.getInt("open_status"));

                mainPullInfoList.add(mainPullInfo);
            }
            return  mainPullInfoList;
        }catch(JSONException e){
            e.printStackTrace();
        }

        return  mainPullInfoList;
    }
}
