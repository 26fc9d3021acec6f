package cn.calnotra.lib.base;

import org.json.JSONObject;

/**
 * Turns a server's JSON answer into its model. The answer carries its result code under
 * codeName; a code other than successCode is a failure, whose text is under nameOferrorMsg.
 */
public abstract class ModelParser<T extends BaseModel> {

	protected String codeName = "code";
	protected int successCode = 200;
	protected String nameOferrorMsg = "describe";
	protected int mErrCode;
	protected String mErrMsg;
	protected boolean mIsSuccess;

	public abstract T getModel();

	public abstract T parse(JSONObject json) throws Exception;

	public boolean isSuccess() {
		return mIsSuccess;
	}

	public int getErrCode() {
		return mErrCode;
	}

	public String getErrMsg() {
		return mErrMsg;
	}
}
