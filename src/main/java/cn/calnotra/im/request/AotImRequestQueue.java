/*
 * Keeps one shared list of in-flight IM requests, guarded by synchronizing on the list itself,
 * plus a separate handle on the current login request. addRequest records a request and then sends
 * it, getRequest(tag) finds it again by tag, and cancelAll cancels and drops everything.
 */
package cn.calnotra.im.request;

import java.util.LinkedList;
import java.util.List;

public class AotImRequestQueue {

	// imlib请求队列
	private final List<AotImRequest> mCurrentRequests = new LinkedList<AotImRequest>();

	// 单例队列
	private static volatile AotImRequestQueue instance;

	// 登录请求
	private LgsAuthRequest lgsAuthRequest;

	public static AotImRequestQueue getInstance() {
		if (instance == null) {
			synchronized (AotImRequestQueue.class) {
				if (instance == null) {
					instance = new AotImRequestQueue();
				}
			}
		}
		return instance;
	}

	public List<AotImRequest> getRequest() {
		// The live list is returned without a copy, so callers that iterate it should hold its
		// lock as this class does.
		return this.mCurrentRequests;
	}

	// 获取登录请求
	public LgsAuthRequest getLgsAuthRequest() {
		return lgsAuthRequest;
	}

	/**
	 * 取消授权登录
	 */
	public void cancelLgsAuthRequest() {
		if (lgsAuthRequest != null) {
			synchronized (mCurrentRequests) {
				if (mCurrentRequests.contains(lgsAuthRequest)) {
					// The login request is dropped here without cancelRequest being called on it,
					// unlike in cancelAll.
					mCurrentRequests.remove(lgsAuthRequest);
				}
			}
			lgsAuthRequest = null;
		}
	}

	/**
	 * 授权登录
	 * 
	 * @param lgsAuthRequest
	 */
	public void sendRequest(LgsAuthRequest lgsAuthRequest) {
		this.lgsAuthRequest = lgsAuthRequest;
		addRequest(lgsAuthRequest);
	}

	/**
	 * 取消所有请求
	 */
	public void cancelAll() {
		synchronized (mCurrentRequests) {
			for (AotImRequest request : mCurrentRequests) {
				request.cancelRequest();
			}
			mCurrentRequests.clear();
		}
		lgsAuthRequest = null;
	}

	/**
	 * 添加请求 - 正常请求无需手动添加
	 * 
	 * @param request
	 */
	public void addRequest(AotImRequest request) {
		synchronized (mCurrentRequests) {
			mCurrentRequests.add(request);
		}
		// Sending happens outside the lock and its boolean result is ignored, so a send that
		// returns false still leaves the request in the list.
		request.sendAotImCmd();
	}

	/**
	 * 通过标识得到请求实例
	 * 
	 * @param tag
	 */
	public AotImRequest getRequest(Object tag) {
		synchronized (mCurrentRequests) {
			for (AotImRequest request : mCurrentRequests) {
				// Returns the first request whose tag equals the argument; requests with a null
				// tag never match.
				if (request.getTag() != null && request.getTag().equals(tag)) {
					return request;
				}
			}
		}
		return null;
	}
}
