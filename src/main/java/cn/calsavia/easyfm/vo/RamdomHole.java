/*
 * Pairs a column id with a list of RandomSongInfo entries; with no constructor declared, both
 * start null until set.
 */
package cn.calsavia.easyfm.vo;

import java.util.List;

public class RamdomHole {
	private String id_item;		//随便听一听里面的栏目id
	private List<RandomSongInfo>randomSongInfo;//随便的一首歌

	public String getId_item() {
		return id_item;
	}

	public void setId_item(String id_item) {
		this.id_item = id_item;
	}

	public List<RandomSongInfo> getRandomSongInfo() {
		return randomSongInfo;
	}

	/**
	 * Keeps the given list reference itself, so later changes to that list show through
	 * getRandomSongInfo.
	 */
	public void setRandomSongInfo(List<RandomSongInfo> randomSongInfo) {
		this.randomSongInfo = randomSongInfo;
	}

	@Override
	public String toString() {
		return "RamdomHole [id_item=" + id_item + ", randomSongInfo="
				+ randomSongInfo + "]";
	}
	

	
}
