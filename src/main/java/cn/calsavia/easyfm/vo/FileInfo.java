/*
 * Describes one file with id, name, size, play time, current size and download address, all kept
 * as strings. Three constructors fill different subsets, and any field a constructor skips stays
 * null until its setter runs.
 */
package cn.calsavia.easyfm.vo;

public class FileInfo {
	private String id;//下载id
	private String name;//文件名字
	private String file_size;//文件大小
	private String file_time;//播放时长
	private String current_size;//当前大小
	/**
	 * Download address; set by two of the constructors or by setDown_url.
	 */
	private String down_url;
	
	

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	/**
	 * Leaves id, file_time and current_size null.
	 */
	public FileInfo(String name, String file_size, String down_url) {
		super();
		this.name = name;
		this.file_size = file_size;
		this.down_url = down_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getFile_time() {
		return file_time;
	}

	public void setFile_time(String file_time) {
		this.file_time = file_time;
	}

	public String getCurrent_size() {
		return current_size;
	}

	public void setCurrent_size(String current_size) {
		this.current_size = current_size;
	}

	/**
	 * Same as the three-argument form but also sets id; file_time and current_size stay null.
	 */
	public FileInfo(String id, String name, String file_size, String down_url) {
		super();
		this.id = id;
		this.name = name;
		this.file_size = file_size;
		this.down_url = down_url;
	}

	public FileInfo() {
		super();
	}

	/**
	 * down_url is not included, so two objects that differ only in address print the same text.
	 */
	@Override
	public String toString() {
		return "FileInfo [id=" + id + ", name=" + name + ", file_size="
				+ file_size + ", file_time=" + file_time + ", current_size="
				+ current_size + "]";
	}

	/**
	 * Sets only name and file_size; id, down_url and the rest stay null.
	 */
	public FileInfo(String name, String file_size) {
		super();
		this.name = name;
		this.file_size = file_size;
	}
	
	
	
	
}
