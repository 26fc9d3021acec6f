package cn.calnotra.bean;

/**
 * Plain holder for a link message's title, URLs, summary and source.
 */
public class LinkMessageBean {
	/** 标题 */
	public String title;
	/** 消息链接 */
	public String mssageUrl;
	/** 图片链接 */
	public String picUrl;
	/** 摘要 */
	public String text;
	/** 来源 */
	public String form;
}
