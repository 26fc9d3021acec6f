/*
 * Base for IM requests: subclasses send a command and handle its response event, while the base
 * holds a caller-chosen tag for lookup, a cancel flag and an optional retry policy.
 */
package cn.calnotra.im.request;

import cn.calnotra.AotImEvent;
import cn.calnotra.im.retry.AotImRetryPolicy;

public abstract class AotImRequest {

	protected Object tag;
 
	protected boolean cancel = false;

	public AotImRetryPolicy retry;
	
	/**
	 * 设置重发策略
	 */
	public void setRetry(AotImRetryPolicy retry) {
		this.retry = retry;
	}

	/**
	 * 中断请求
	 */
	public void cancelRequest() {
		this.cancel = true;
		// Cancelling also flags the retry policy, so pending resends stop.
		if (this.retry != null) {
			// 中断重发队列
			this.retry.setCancel(true);;
		}
	}

	public boolean isCancel() {
		return cancel;
	}

	/**
	 * 设置请求标识
	 * 
	 * @param tag
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return this.tag;
	}

	public abstract boolean sendAotImCmd();
	
	public abstract void handlerResponse(AotImEvent evt);
}
