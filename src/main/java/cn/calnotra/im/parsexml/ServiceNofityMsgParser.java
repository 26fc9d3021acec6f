/*
 * Turns service-notification records into ServiceNotifyMsg objects. parseServiceNofityMessage
 * walks the recordset's "record" elements and hands each content attribute, itself an XML
 * document, to parseServiceNotifyMsg, keeping only the non-null results.
 */
package cn.calnotra.im.parsexml;

import cn.calnotra.bean.ServiceNotifyMsg;
import cn.calnotra.util.RegexUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ServiceNofityMsgParser {
	/**
	 * Returns null, not an empty list, when the element is missing, count is not positive or there
	 * are no child nodes. Count only sizes the list, so the number of results follows the records
	 * actually found.
	 */
	public static List<ServiceNotifyMsg> parseServiceNofityMessage(Element recordsetNode) {
		List<ServiceNotifyMsg> serviceNotifyMsgList = null;
		if(recordsetNode!=null)
		{
			int csize = RegexUtils.getInt(recordsetNode.getAttribute("count"));
			if(csize>0)
			{
				if(recordsetNode.hasChildNodes())
				{
					NodeList nodes = recordsetNode.getChildNodes();
					int length = nodes.getLength();
					serviceNotifyMsgList = new ArrayList<ServiceNotifyMsg>(csize);
					for(int i=0;i<length;i++)
					{
						Node itemNode = nodes.item(i);
						if(itemNode.getNodeType() == Node.ELEMENT_NODE) {
							Element recordNode = (Element) itemNode;
							if(recordNode.getNodeName().equals("record")) {
								String content = recordNode.getAttribute("content");
								ServiceNotifyMsg serviceNotifyMsg = parseServiceNotifyMsg(content);
								if(serviceNotifyMsg!=null)
								{
									serviceNotifyMsgList.add(serviceNotifyMsg);
								}
							}
						}
					}
				}	
			}
		}
		return serviceNotifyMsgList;
	}
	
	/***
	 * 解析服务通知消息, 读取根节点下的 type, title, param 和 CDATA 形式的 content
	 */
	public static ServiceNotifyMsg parseServiceNotifyMsg(String content) {
		ServiceNotifyMsg serviceNotifyMsg = null;
		InputStream inputStream = null;
		Document doc = null;
		// Null or blank content returns null before any parsing.
		if (content == null || "".equals(content.trim())) return serviceNotifyMsg;
		try {
			inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
			// 取得xml解析器DocumentBuilderFactory的实例
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持这些特性时按默认配置解析
			}
			// 从解析器工厂对象中获得解析器DocumentBuilder对象
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// 将流与Document联系起来(解析)
			doc = builder.parse(inputStream);
			// 规范化xml文档
			doc.normalize();
			// 得到Document的子节点
			doc.getChildNodes();
		} catch (UnsupportedEncodingException e) {
			// Any encoding, parse or configuration failure leaves doc null, so the method returns
			// null.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (doc != null) {
			// Fields are read from the children of the document's first child; once that node
			// exists a non-null object is returned, even if none of type, title, param or content
			// is found.
			Node rootNode = doc.getFirstChild();
			if (rootNode != null) {
				NodeList node = rootNode.getChildNodes();
				if (node != null) {
					int size = node.getLength();
					serviceNotifyMsg = new ServiceNotifyMsg();
					for (int i = 0; i < size; i++) {
						Node childNode = node.item(i);
						String nodeName = childNode.getNodeName();
						// Child nodes with other names, including whitespace text nodes, are
						// ignored; type is converted with RegexUtils.getInt.
						if ("type".equals(nodeName)) {
							// 消息类别
							serviceNotifyMsg.type = RegexUtils.getInt(childNode.getTextContent());
						} else if ("content".equals(nodeName)) {
							// Content is taken only when its first child is a CDATA section; plain
							// text content leaves the field unset.
							if (childNode.getFirstChild() != null) {
								// 内容包在CDATA中
								if (childNode.getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE) {
									CDATASection cdata = (CDATASection) childNode.getFirstChild();
									serviceNotifyMsg.content = cdata.getTextContent();
								}
							}
						} else if ("title".equals(nodeName)) {
							serviceNotifyMsg.title = childNode.getTextContent();
						} else if ("param".equals(nodeName)) {
							serviceNotifyMsg.param = childNode.getTextContent();
						}
					}
				}
			}
		}
		return serviceNotifyMsg;
	}
}
