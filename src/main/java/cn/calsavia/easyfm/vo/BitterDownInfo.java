/*
 * Value holder for one download entry; the setters store values unchanged, and nothing here checks
 * status against the listed codes.
 */
package cn.calsavia.easyfm.vo;

/**
 * 一条下载记录（BitterDownloadDao 的一行，或正在选择下载的节目）。
 * status 取 BitterDownloadConstants 的值：0 未下载，1 下载中，2 下载完成，3 暂停，5 完成待播放。
 */
public class BitterDownInfo {
	private String url; // 下载地址
	private String name; // 文件名
	private String chineseName; // 显示及保存的文件名
	private String savePath; // 保存目录，以分隔符结尾
	/**
	 * One field with two meanings, so its content depends on which caller set it.
	 */
	private String time; // 下载时间或播放时长
	/**
	 * Text in megabytes, separate from the numeric byte count in total_size.
	 */
	private String noSize; // 未得到总大小时显示的大小（M）
	/**
	 * An int byte count, so it cannot hold sizes above 2,147,483,647 bytes (about 2 GB).
	 */
	private int total_size; // 总大小（字节）
	private int status; // 下载状态

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNoSize() {
		return noSize;
	}

	public void setNoSize(String noSize) {
		this.noSize = noSize;
	}

	public int getTotal_size() {
		return total_size;
	}

	public void setTotal_size(int total_size) {
		this.total_size = total_size;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
