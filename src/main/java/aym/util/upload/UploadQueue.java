/*
 * Holds the state of one upload task: an id, a display name, the local file path, the remote URL,
 * the bytes sent against the total, and a cancel flag. The progress setters are package-private,
 * so only classes in aym.util.upload can advance the counters, while any caller can read them or
 * set the cancel flag.
 */
package aym.util.upload;

import java.io.Serializable;

public class UploadQueue implements Serializable{
	
	private int id;						// ID
	private String name;				// 任务名称
	private long upSize = 0;			// 已经上传大小
	/**
	 * Starts at 1 while upSize starts at 0, so a freshly created task does not report isUpLoadOK.
	 */
	private long offSize = 1;			// 文件的总大小
	private String upLoadFilePath;		// 上传文件的路径
	private String upLoadUrl;			// 远程上传接收url
	private boolean isCancel = false;	// 是否停止状态
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getUpSize() {
		return upSize;
	}

	void setUpSize(long upSize) {
		this.upSize = upSize;
	}

	public long getOffSize() {
		return offSize;
	}

	void setOffSize(long offSize) {
		this.offSize = offSize;
	}
	
	
	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public boolean isUpLoadOK(){
		return this.upSize == this.offSize;
	}

	public String getUpLoadUrl() {
		return upLoadUrl;
	}

	public void setUpLoadUrl(String upLoadUrl) {
		this.upLoadUrl = upLoadUrl;
	}

	public String getUpLoadFilePath() {
		return upLoadFilePath;
	}

	public void setUpLoadFilePath(String upLoadFilePath) {
		this.upLoadFilePath = upLoadFilePath;
	}
	
}
