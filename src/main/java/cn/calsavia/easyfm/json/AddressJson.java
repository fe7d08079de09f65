/*
 * Parses an address-list JSON response into Address objects, hands the list to a MainBack callback
 * and also returns it. The top-level status goes into the static status field, and each entry of
 * the data array fills ten string fields.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address 解析
 * */
public class AddressJson {
	private static List<Address> addresses;
	/**
	 * Starts at 1 and keeps the last parsed status; if parsing fails before the status key, the
	 * previous value stays.
	 */
	public static int status = 1;

	public static List<Address> getAddressData(String result,MainBack mainback) {
		addresses = new ArrayList<Address>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			status = jsonObject.getInt("status");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				Address address = new Address();
				address.setId(jsonObject2.getString("id"));
				address.setUid(jsonObject2.getString("uid"));
				address.setName(jsonObject2.getString("name"));
				address.setPhone(jsonObject2.getString("phone"));
				address.setProvince(jsonObject2.getString("province"));
				address.setPostcode(jsonObject2.getString("postcode"));
				address.setAddress(jsonObject2.getString("address"));
				// The JSON key "default" feeds setDefault_d.
				address.setDefault_d(jsonObject2.getString("default"));
				address.setRecycle(jsonObject2.getString("recycle"));
				address.setUpdate_time(jsonObject2.getString("update_time"));
				addresses.add(address);
			}
			mainback.getadd_list(addresses);
		} catch (JSONException e) {
			e.printStackTrace();
			// Even on failure the callback runs, with whatever entries were added before the
			// failing one, possibly none.
			mainback.getadd_list(addresses);
		}
		return addresses;
	}
	public interface MainBack{
		void getadd_list (List<Address> adds);
	}
	
}
