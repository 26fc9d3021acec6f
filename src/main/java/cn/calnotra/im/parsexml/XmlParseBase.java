/*
 * Parses an XML string with DOM and returns the first element child of the first element that
 * carries a given tag; UserDefMsgXmlParse reads its messages this way.
 * getRecordNode(String,String) does all the work, and the two Element overloads call it and narrow
 * the result, one of them fixing the tag to aot. Blank input, a missing tag, a tag without element
 * children or a parse error all yield null instead of an exception.
 */
package cn.calnotra.im.parsexml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlParseBase
{
	public static Node getRecordNode(String xmlStr,String tagStr)
	{
		Node vnode = null;
		// Null, empty or whitespace-only input skips parsing and returns null.
		if(xmlStr != null && !"".equals(xmlStr.trim()))
		{
	
			InputStream bis = null;
			try
			{
				bis = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
				DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
				// 禁止DOCTYPE，防止外部实体注入；不支持该特性的解析器忽略
				try
				{
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch (ParserConfigurationException ignored)
				{
				}
				// Together with the DOCTYPE ban, this keeps entity references as nodes instead of
				// expanding them.
				factory.setExpandEntityReferences(false);
			    DocumentBuilder builder;
			
				builder = factory.newDocumentBuilder();
				Document document=builder.parse(bis);
				document.normalize(); 
				NodeList nlist = document.getElementsByTagName(tagStr);
				
				int length=0;
				if (nlist!=null&&nlist.getLength()>0)
				{
					// Only the first match in document order is used: for <aot><ud_msg>
					// <x/></ud_msg></aot> with tag ud_msg, the whitespace text is skipped and <x>
					// is returned.
					Element aotNode=(Element)nlist.item(0);
					if (aotNode.hasChildNodes())
					{
						nlist = aotNode.getChildNodes();
						if(nlist!=null)
							length=nlist.getLength();
						boolean hasChildNode = false;
						for (int i = 0; i < length; i++)
						{
							vnode = nlist.item(i);
							if (vnode instanceof Element)
							{
								hasChildNode=true;
								break;
							}
						}
						// Without this reset, the loop would leave vnode pointing at the last
						// non-element child, such as a text node.
						if(hasChildNode==false)
						{
							vnode = null;
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				vnode = null;
				e.printStackTrace();
			} catch (SAXException e) {
				vnode = null;
				e.printStackTrace();
			} catch (IOException e) {
				vnode = null;
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				vnode = null;
				e.printStackTrace();
			}
			finally
			{
				if(bis!=null)
				{
					try
					{
						bis.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					catch (Exception e)
					{
						
					}
				}
			}
		}
		return vnode;
	}
	
	public static Element getRecordNode(String xmlStr)
	{
		Element vnode = null;
		Node mNode = getRecordNode(xmlStr,"aot");
		if(mNode!=null && mNode instanceof Element)
		{
			vnode = (Element)mNode;
		}
		return vnode;
	}
	
	
	public static Element getRecordElement(String xmlStr,String tag)
	{
		Element vnode = null;
		Node mNode = getRecordNode(xmlStr,tag);
		if(mNode!=null && mNode instanceof Element)
		{
			vnode = (Element)mNode;
		}
		return vnode;
	}
	

	/**
	 * Closes the stream if it is non-null, prints an IOException and drops any other exception
	 * silently.
	 */
	public static void closeInputStream(InputStream input)
	{
		if(input!=null)
		{
			try
			{
				input.close();
			}catch (IOException e)
			{
				e.printStackTrace();
			}catch (Exception e)
			{
				
			}
		}
	}
}
