package telmelix.hdvideodownloader.Model;

/**
 * All three fields start null, and each getter returns null until its setter runs.
 */
public class FileInfo {
	private String mFileId = null;
	private String mFileName = null;
	private String mFilePath = null;
	
	public String getFileId() { return mFileId; }
	public String getFileName() { return mFileName; }
	public String getFilePath() { return mFilePath; }

	public void setmFileId(String mFileId) {
		this.mFileId = mFileId;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}
}
