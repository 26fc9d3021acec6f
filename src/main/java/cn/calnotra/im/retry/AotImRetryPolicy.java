package cn.calnotra.im.retry;

/**
 * Retry state for one request. retry() records an attempt and says whether another one is allowed.
 */
public interface AotImRetryPolicy {

	public int getCurrentTimeout();

	public int getCurrentRetryCount();

	public boolean isCancel();

	public void setCancel(boolean cancel);

	/**
	 * Prepares for the next retry by applying a backoff to the timeout.
	 */
	public boolean retry();
}
