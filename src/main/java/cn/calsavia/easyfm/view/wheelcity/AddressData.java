/*
 * Static lookup tables kept in parallel: CITIES[p] lists the cities of PROVINCES[p], and
 * COUNTIES[p][c] lists the districts of CITIES[p][c].
 */
package cn.calsavia.easyfm.view.wheelcity;

/**
 * 地址选择用的省、市、区数据：CITIES[省]，COUNTIES[省][市]
 */
public class AddressData {

	public static final String[] PROVINCES = { "河北", "广东", "浙江", "四川" };

	/**
	 * Each row's length sets how many cities province p has; index 1 has three.
	 */
	public static final String[][] CITIES = {
			{ "石家庄", "保定" },
			{ "广州", "深圳", "珠海" },
			{ "杭州", "宁波" },
			{ "成都", "绵阳" } };

	public static final String[][][] COUNTIES = {
			{ { "长安区", "桥西区", "新华区" }, { "竞秀区", "莲池区" } },
			{ { "越秀区", "天河区", "海珠区" }, { "福田区", "南山区", "罗湖区" }, { "香洲区", "斗门区" } },
			{ { "上城区", "西湖区", "滨江区" }, { "海曙区", "江北区" } },
			{ { "锦江区", "青羊区", "武侯区" }, { "涪城区", "游仙区" } } };
}
