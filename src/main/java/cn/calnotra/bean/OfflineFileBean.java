/*
 * Describes one offline file: its download url and name, its size, the id of the message it
 * belongs to, the md5 of the encrypted file, the local save path, the request id and whether
 * loading failed.
 */
package cn.calnotra.bean;

import java.io.Serializable;

public class OfflineFileBean implements Serializable {
	/**
	 * 文件加密后的md5
	 */
	public String fileMd5;
	/**
	 * 离线文件 url
	 */
	public String url;

	/**
	 * 离线文件名称
	 */
	public String filename;

	/**
	 * 消息id
	 */
	public String msgid;
	
	/**
	 * 文件大小
	 */
	public long filesize = 0;
	
	/** 
	 * 加载是否失败
	 */
	public boolean loadFail = false;
	
	/**
	 * 文件下载后保存在本地的地址
	 */
	public String filepath;
	
	/**
	 * 单文件下载请求ID
	 */
	public String requestid;
	
	public OfflineFileBean(){
		
	}
	
	public OfflineFileBean(String url,String filename){
		this.url = url;
		this.filename = filename;
	}
}
