/*
 * Base content message that turns the inherited contentMap into a JSON "content" array. The
 * Builder fixes type 1, and build copies sender and contentMap, using the given mid or a generated
 * one when it is empty. toMessage always writes sender, mid and type, then maps each item by its
 * key. Text values go in bare, face values become ["face", number], and any other key becomes
 * [key, value]. Subclasses call this toMessage and add their own keys.
 */
package cn.calnotra.im.messagebody;

import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容消息，mid为空时自动生成
 */
public class ContentMessageBody extends MessageBody {
	private static final String TAG = ContentMessageBody.class.getName();
	
	public static class Builder extends MessageBody.Builder{
		
		public Builder(){
			type = 1;
		}
		
		public ContentMessageBody build(String mid) {
			ContentMessageBody contentMessageBody = new ContentMessageBody();
			contentMessageBody.mid = mid;
			if(TextUtil.isEmpty(mid)){
				contentMessageBody.mid = GeneratorMsgIdUtil.generator();
			}
			contentMessageBody.type = type;
			contentMessageBody.sender = sender;
			// Assigns the same list reference, so later changes to the builder's contentMap also
			// show up in the built message.
			contentMessageBody.contentMap = this.contentMap;
			return contentMessageBody;
		}
	}
	
	@Override
	public JSONObject toMessage() {
		JSONObject json = new JSONObject();
		try {
			json.put("sender", sender);
			json.put("mid", mid); 
			json.put("type", type);
			// A null or empty contentMap leaves the content key out entirely instead of writing an
			// empty array.
			if(contentMap != null && contentMap.size() > 0){
				JSONArray jsonArray = new JSONArray();	
				for(Item item : contentMap){
					String key = item.key;
					String value = item.value;
					// Items with a null key are dropped silently, while a null value under a real
					// key is still passed to the array.
					if(key == null){
						continue;
					}
					if("text".equals(key)){
						jsonArray.put(value);
					}else if("face".equals(key)){
						JSONArray jsonArrayTemp = new JSONArray();
						jsonArrayTemp.put(key);
						// The value goes through RegexUtils.getInt before it is stored. Example:
						// items ("text","hi"), ("face", v) and ("pic","a.jpg") give content ["hi",
						// ["face", n], ["pic","a.jpg"]].
						jsonArrayTemp.put(RegexUtils.getInt(value));
						jsonArray.put(jsonArrayTemp);
					}else{ // 其他字段采用数组存储: [key, value]
						JSONArray jsonArrayTemp = new JSONArray();
						jsonArrayTemp.put(key);
						jsonArrayTemp.put(value);
						jsonArray.put(jsonArrayTemp);
					}
				}
				json.put("content", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
