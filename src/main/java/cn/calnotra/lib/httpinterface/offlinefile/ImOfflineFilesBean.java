/*
 * Wraps an OfflineFiles record for display. It copies the file fields and, at construction,
 * resolves the sender and receiver names through UserCacheManager. getFileDis and getOtherInnerId
 * compare the sender with the current user from GlobalVarData to decide which side of the transfer
 * is shown. Identity and hashing rest on the record id.
 */
package cn.calnotra.lib.httpinterface.offlinefile;

import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.service.thrift.vo.OfflineFiles;

import java.io.Serializable;

public class ImOfflineFilesBean implements Serializable {

	int id;
	long sendTime;
	String receiveName;
	String fileName;
	String filePath;
	String sendName;
	public long fileSize = 0;
	public int receiveId = 0;
	public int sendAccNbr = 0;
	
 	/**
 	 * The names are looked up once, here, and stored. A name that changes in UserCacheManager
 	 * later is not reflected unless a setter is called.
 	 */
 	public ImOfflineFilesBean(OfflineFiles info) {
		this.id = (int)info.recId;
		this.sendTime = info.sendTime;
		this.fileName = info.fileName;
		this.filePath = info.filePath;
		this.fileSize = info.fileSize;
		this.receiveId =(int)info.receiveId;
		this.sendAccNbr = Integer.valueOf(info.sendAccNbr);
		this.sendName = UserCacheManager.getInstance().getUserNameBySimbaId(info.sendAccNbr);
		this.receiveName = UserCacheManager.getInstance().getUserName(receiveId);
	}

	/**
	 * The id is stored as an int and widened to long on return.
	 */
	public long getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}


	public int getReceiveId() {
		return receiveId;
	}

	public int getSendAccNbr() {
		return sendAccNbr;
	}

	/**
	 * When the current user sent the file, the text is "发给" followed by the receiver's name.
	 * Otherwise it is "来自" followed by the sender's name. The int sendAccNbr is widened to long
	 * before it is compared with the current id.
	 */
	public String getFileDis(){
		String dis = "";
		
		long currentSimba = GlobalVarData.getInstance().getCurrentSimbaId();
		if (sendAccNbr == currentSimba) {
			dis = "发给" + getReceiveName();
		}else{
			dis = "来自" + getSendName();
		}
		
		return dis;
	}
	
	
	/**
	 * Returns the other party's id. That is the stored receiveId when the current user sent the
	 * file. Otherwise it is the sender's user id, looked up by sendAccNbr.
	 */
	public long getOtherInnerId(){
		long id = 0;
		long currentSimba = GlobalVarData.getInstance().getCurrentSimbaId();
		if (sendAccNbr == currentSimba) {
			id = getReceiveId();
		}else{
			id = UserCacheManager.getInstance().getUserIdBySimbaId(sendAccNbr);
		}
		return id;
	}
	
	/**
	 * Two beans with the same id are equal. Otherwise the check falls back to Object identity.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ImOfflineFilesBean) {
			ImOfflineFilesBean filesBean = (ImOfflineFilesBean) obj;
			if (filesBean.id == this.id) {
				return true;
			}else {
				return super.equals(obj);
			}
		}else {
			return super.equals(obj);
		}
	}
	
	/**
	 * The hash is the id itself, so beans that equals treats as the same id also share a hash
	 * code.
	 */
	@Override
	public int hashCode() {
		return id;
	}

}
