package cn.calnotra.im.retry;

/**
 * Default retry policy for requests.
 */
public class DefaultAotimRetryPolicy implements AotImRetryPolicy {
	/**
	 * The current timeout in milliseconds.
	 */
	private int mCurrentTimeoutMs;

	/**
	 * Only stored here. retry() ignores it, so callers must check isCancel.
	 */
	private boolean cancel = false;

	/**
	 * The current retry count.
	 */
	private int mCurrentRetryCount;

	/**
	 * The maximum number of attempts.
	 */
	private final int mMaxNumRetries;

	/**
	 * The backoff multiplier for the policy.
	 */
	private final float mBackoffMultiplier;

	/**
	 * The default socket timeout in milliseconds
	 */
	public static final int DEFAULT_TIMEOUT_MS = 2500;

	/**
	 * The default number of retries
	 */
	public static final int DEFAULT_MAX_RETRIES = 0;

	/**
	 * The default backoff multiplier
	 */
	public static final float DEFAULT_BACKOFF_MULT = 1f;

	/**
	 * Constructs a new retry policy using the default timeouts.
	 */
	public DefaultAotimRetryPolicy() {
		this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	}

	/**
	 * Constructs a new retry policy.
	 * 
	 * @param initialTimeoutMs 超时时间
	 * @param maxNumRetries 最大重发次数
	 * @param backoffMultiplier 超时时间叠加乘数
	 */
	public DefaultAotimRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		mCurrentTimeoutMs = initialTimeoutMs;
		mMaxNumRetries = maxNumRetries;
		mBackoffMultiplier = backoffMultiplier;
	}


	/**
	 * Keeps the default timeout of 2500 ms and the default multiplier of 1.
	 */
	public DefaultAotimRetryPolicy(int retry) {
		this(DEFAULT_TIMEOUT_MS, retry, DEFAULT_BACKOFF_MULT);
	}
	
	/**
	 * Returns the current timeout.
	 */
	public int getCurrentTimeout() {
		return mCurrentTimeoutMs;
	}

	/**
	 * Returns the current retry count.
	 */
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	public boolean isCancel() {
		return this.cancel;
	}

	public void setCancel(boolean b) {
		this.cancel = b;
	}

	/**
	 * Prepares for the next retry by applying a backoff to the timeout.
	 */
	public boolean retry() {
		// The count keeps rising after the limit, so later calls keep returning false.
		mCurrentRetryCount++;
		// Compound assignment narrows the float back to int. With multiplier 1 the timeout doubles
		// each time: 2500, then 5000, then 10000.
		mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
		return hasAttemptRemaining();
	}

	/**
	 * Returns true if this policy has attempts remaining, false otherwise.
	 */
	protected boolean hasAttemptRemaining() {
		// Uses <=, so a limit of 3 lets calls 1 to 3 return true and the 4th return false. With
		// the default of 0, the first call already returns false.
		return mCurrentRetryCount <= mMaxNumRetries;
	}
	
	 
}
