/*
 * Mutable record for one progress row, changed and read only through its setters and getters. Its
 * position is fixed when it is built. It also keeps a background task handle of parameter types
 * Object, String and Integer, a start time, a status code and an integer value. Speed, size and
 * time are kept as ready-made strings, and it refers to the file it tracks.
 */
package telmelix.hdvideodownloader.Model;

import android.os.AsyncTask;

public class ProgressCellInfo {
	/**
	 * Zero until setStartTime is called.
	 */
	private long mStartTime = 0;
	private String mSpeed = null;
	private String mSize = null;
	private String mTime = null;
	/**
	 * Null until setThreadHandler stores a task.
	 */
	private AsyncTask<Object, String, Integer> mThread = null;
	private int mStatus = 0;
	private int mPos = 0;
	private int mValue = 0;
	private FileInfo mFileInfo = null;
	
	/**
	 * No setter exists for the position, so it keeps this value for the object's life.
	 */
	public ProgressCellInfo(int pos) {
		mPos = pos;
	}

	public void setThreadHandler(AsyncTask<Object, String, Integer> handle) {
		mThread = handle;
	}
	
	public AsyncTask<Object, String, Integer> getThreadHandler() {
		return mThread;
	}
	
	public void setValue(int value) {
		mValue = value;
	}
	
	public int getValue() {
		return mValue;
	}
	
	public void setStartTime(long time) {
		mStartTime = time;
	}
	
	public long getStartTime() {
		return mStartTime;
	}
	
	public void setStatus(int status) {
		mStatus = status;
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	public void setSpeed(String speed) {
		mSpeed = speed;
	}
	
	public String getSpeed() {
		return mSpeed;
	}
	
	public void setSize(String size) {
		mSize = size;
	}
	
	public String getSize() {
		return mSize;
	}
	
	public void setTime(String time) {
		mTime = time;
	}
	
	public String getTime() {
		return mTime;
	}
	
	public void setFileInfo(FileInfo info) {
		mFileInfo = info;
	}
	
	public FileInfo getFileInfo() {
		return mFileInfo;
	}
}
