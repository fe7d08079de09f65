/*
 * Copies a user JSON object into UserInfo and turns the comma-separated a_collect, b_collect and
 * c_collect strings into lists of distinct integers. The three lists are built the same way, in
 * sequence, so a failure in one leaves the later ones unset.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.UserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJson {
	/**
	 * Takes an already parsed object. A missing key or wrong type raises a JSONException, which is
	 * printed, and the partly filled UserInfo is returned.
	 */
	public static UserInfo getUserInfo(JSONObject job) {
		UserInfo info = new UserInfo();
		try {
			info.setId(job.getInt("id"));
			info.setSdkid(job.getInt("sdkid"));
			info.setNickname(job.getString("nickname"));
			info.setName(job.getString("name"));
			info.setPasswd(job.getString("passwd"));
			info.setImg(job.getString("img"));
			info.setEmail(job.getString("email"));
			info.setPhone(job.getString("phone"));
			info.setSex(job.getInt("sex"));
			info.setBrithday(job.getString("brithday"));
			info.setIntegral(job.getInt("integral"));
			info.setAddress(job.getString("address"));
			info.setInfo(job.getString("info"));
			info.setIp(job.getString("ip"));
			// add_time and last_time are read as long, and the other numeric fields as int.
			info.setAdd_time(job.getLong("add_time"));
			info.setStatus(job.getInt("status"));
			info.setLast_time(job.getLong("last_time"));
			info.setLast_ip(job.getString("last_ip"));
			info.setShare_num(job.getInt("share_num"));
			info.setBrief(job.getString("brief"));
			info.setCome(job.getString("come"));
			info.setSub_number(job.getString("sub_number"));

			String stra = job.getString("a_collect");
			// split drops trailing empty strings, so "3,5," gives ["3","5"], while "3,,5" gives an
			// empty middle element that is skipped below.
			String[] str1a = stra.split(",");
			ArrayList<Integer> intea = new ArrayList<Integer>();
			int la = str1a.length;
			// An empty string splits into one empty element; this check keeps the list empty, so
			// "" gives [].
			if (!stra.equals("") && la != 0) {
				for (int i = 0; i < la; i++) {
					if (str1a.length > i) {
						if (!str1a[i].equals("")) {
							// Duplicates are skipped and first-seen order is kept, so "7,3,7"
							// becomes [7, 3]. A non-numeric element such as "a" throws
							// NumberFormatException, which this method does not catch.
							if (!intea.contains(Integer.valueOf(str1a[i]))) {
								if (!str1a[i].equals("")) {
									int shutA = Integer.valueOf(str1a[i]);
									intea.add(Integer.valueOf(str1a[i]));
								}

							}
						}
					}

				}
			}
			info.setA_collect(intea);

			// Same parsing as a_collect, applied to b_collect.
			String strb = job.getString("b_collect");
			String[] str1b = strb.split(",");
			ArrayList<Integer> inteb = new ArrayList<Integer>();
			int lb = str1b.length;
			if (!strb.equals("") && lb != 0) {
				for (int i = 0; i < lb; i++) {
					if (str1b.length > i) {
						if (!str1b[i].equals("")) {
							if (!inteb.contains(Integer.valueOf(str1b[i]))) {
								if (!str1b[i].equals("")) {
									int shutA = Integer.valueOf(str1b[i]);
									inteb.add(Integer.valueOf(str1b[i]));
								}

							}
						}
					}

				}
			}
			info.setB_collect(inteb);

			// Same parsing again, applied to c_collect.
			String strc = job.getString("c_collect");
			String[] str1c = strc.split(",");
			ArrayList<Integer> intec = new ArrayList<Integer>();
			int lc = str1c.length;
			if (!strc.equals("") && lc != 0) {
				for (int i = 0; i < lc; i++) {
					if (str1c.length > i) {
						if (!str1c[i].equals("")) {
							if (!intec.contains(Integer.valueOf(str1c[i]))) {
								if (!str1c[i].equals("")) {
									int shutA = Integer.valueOf(str1c[i]);
									intec.add(Integer.valueOf(str1c[i]));
								}

							}
						}
					}

				}
			}
			info.setC_collect(intec);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return info;

	}
}
