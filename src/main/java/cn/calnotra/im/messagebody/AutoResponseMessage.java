/*
 * Auto-response message whose JSON form is always an empty object; its Builder adds nothing to the
 * parent Builder.
 */
package cn.calnotra.im.messagebody;

import org.json.JSONObject;

/**
 * 请参考MessageBody中各字段说明
 */
public class AutoResponseMessage extends MessageBody {//对方忙消息
	public static class Builder extends MessageBody.Builder{
		
	}
	
	@Override
	public JSONObject toMessage() {
		JSONObject json = new JSONObject();
		return json;
	}
}
