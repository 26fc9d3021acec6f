package cn.calnotra.bean;

import java.io.Serializable;

/**
 * A file to send or forward.
 */
public class UploadFileInfo implements Serializable {

	public long fileid;

	public String requestid;

	public String fileName;

	public String filePath;

	public String fileUrl;

	public long fileSize;
}
