/*
 * Carries three strings for a finished download, a title, a size and a play time, with no parsing
 * or checks on their format.
 */
package cn.calsavia.easyfm.vo;

public class FileDownFinish {
	private String title_name;//重命名的名字
	private String file_size;//文件大小
	private String file_time;// 文件播放时间
	public String getTitle_name() {
		return title_name;
	}
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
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
	/**
	 * Sets all three fields in order; the no-arg constructor leaves them null.
	 */
	public FileDownFinish(String title_name, String file_size, String file_time) {
		super();
		this.title_name = title_name;
		this.file_size = file_size;
		this.file_time = file_time;
	}
	public FileDownFinish() {
		super();
	}
	/**
	 * Lists every field, so the text covers the whole object.
	 */
	@Override
	public String toString() {
		return "FileDownFinish [title_name=" + title_name + ", file_size="
				+ file_size + ", file_time=" + file_time + "]";
	}
}
