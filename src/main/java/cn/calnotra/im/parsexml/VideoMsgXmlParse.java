/*
 * Fills a VideoMsgBean from the ud_msg XML of an incoming IM event. The element is fetched through
 * ImXmlParseUtil from a copy of the packet body held by the AotImCom singleton. Its attributes
 * become a VideoMsgBody that is added to the message and saved, and then the sender name, content
 * and type are set on the message. If no element is found, the bean is left unchanged.
 */
package cn.calnotra.im.parsexml;

import cn.calnotra.AotImEvent;
import cn.calnotra.bean.VideoMsgBean;
import cn.calnotra.bean.VideoMsgBody;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.RegexUtils;

import org.w3c.dom.Element;

/**
 * 视频消息XML解析
 * 
 */
public class VideoMsgXmlParse {
	public static final String TAG = VideoMsgXmlParse.class.getName();

	/**
	 * 解析视频消息
	 */
	public static void parseVideMsg(VideoMsgBean simbaChatMsg,
			AotImEvent imEvent) {
		// 获取XML元素
		Element element = ImXmlParseUtil.getRecordElement(AotImCom
				.getInstance().getImPktRowBodyCopy(imEvent), "ud_msg");
		if (element != null) {
			// 发送人simbaid
			int senderId = RegexUtils.getInt(element
					.getAttribute("sender_id"));
			// 发送人名字
			String sendName = element.getAttribute("sender_name");
			// 目标ID
			int destId = RegexUtils.getInt(element
					.getAttribute("sessiond_id"));
			// 视频流大小
			long fileSize = RegexUtils.getLong(
					element.getAttribute("file_size"), 0L);
			// 视频流名称
			String fileName = element.getAttribute("file_name");
			// 视频流时长
			long duration = (long) RegexUtils.getFloat(element
					.getAttribute("file_duration"));
			// 视频流URL
			String videoUrl = element.getAttribute("video_url");
			// 图片流URL
			String imageUrl = element.getAttribute("image_url");
			// 发送时间
			String sendTime = element.getAttribute("send_time");
			// 创建视频流内容保存对象
			VideoMsgBody videoMsgBody = new VideoMsgBody();
			// 打包，保存
			videoMsgBody.id = simbaChatMsg.id;
			videoMsgBody.fileName = fileName;// 视频文件名称
			videoMsgBody.fileSize = fileSize;// 视频流大小
			// file_duration is parsed as a float and the long cast drops the fraction, so 12.7 is
			// stored as 12.
			videoMsgBody.duration = duration;// 视频流时长
			videoMsgBody.imageUrl = imageUrl;// 视频缩略图URL
			videoMsgBody.videoUrl = videoUrl;// 视频流URL
			// The body is added to the message before saveBody is called, and the sender name,
			// content and type are set only after that.
			simbaChatMsg.addMsgBody(videoMsgBody);
			simbaChatMsg.saveBody();
			simbaChatMsg.mSenderName = sendName;
			// The content field holds the video URL, the same value that is stored on the body.
			simbaChatMsg.mContent = videoUrl;// 视频流URL
			simbaChatMsg.mMsgType = 9;
		}
	}
}
