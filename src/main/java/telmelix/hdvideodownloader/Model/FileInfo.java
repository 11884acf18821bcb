/*
 * Holds an id, a name and a path for one file as three separate strings, each null until its
 * setter is called, with no checks on what is stored.
 */
package telmelix.hdvideodownloader.Model;

public class FileInfo {
	private String mFileId = null;
	private String mFileName = null;
	private String mFilePath = null;
	
	public String getFileId() { return mFileId; }
	public String getFileName() { return mFileName; }
	public String getFilePath() { return mFilePath; }

	public void setFileId(String fileId) {
		this.mFileId = fileId;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.mFilePath = filePath;
	}
}
