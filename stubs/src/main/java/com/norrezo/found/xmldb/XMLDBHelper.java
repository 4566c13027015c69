package com.norrezo.found.xmldb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stand-in for the foundation library's XML database access: XPath 1.0 over the SCL document the
 * host opened, with the prefix "scl" bound to the SCL namespace.
 */
public class XMLDBHelper {

	public static final String SCL_NS = "http://www.iec.ch/61850/2003/SCL";
	private static Document document;

	/** 打开 SCL 文档，之后的查询都针对它 */
	public static void open(File file) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			document = factory.newDocumentBuilder().parse(file);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	/** 返回 xpath 选中的各属性值；未打开文档时为空 */
	public static List<String> getAttributeValues(String xpath) {
		List<String> values = new ArrayList<String>();
		if (document == null) {
			return values;
		}
		XPath xp = XPathFactory.newInstance().newXPath();
		xp.setNamespaceContext(new NamespaceContext() {
			public String getNamespaceURI(String prefix) {
				return "scl".equals(prefix) ? SCL_NS : XMLConstants.NULL_NS_URI;
			}

			public String getPrefix(String uri) {
				return null;
			}

			public Iterator<String> getPrefixes(String uri) {
				return null;
			}
		});
		try {
			NodeList nodes = (NodeList) xp.evaluate(xpath, document, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++) {
				values.add(nodes.item(i).getNodeValue());
			}
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException(xpath, e);
		}
		return values;
	}
}
