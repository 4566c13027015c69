package org.jhotdraw.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Stand-in for the modified JHotDraw's XML reader: reads back what DOMOutput wrote. Element
 * indexes count the child elements of the open element.
 */
public class DOMInput {

	private Element current;
	/** 按 id 记录已读出的对象，供 ref 引用 */
	private final Map<String, Object> objects = new HashMap<String, Object>();

	public DOMInput(InputStream in) throws IOException {
		try {
			current = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	private List<Element> elements(String tagName) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = current.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tagName == null || tagName.equals(n.getNodeName()))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	public int getElementCount() {
		return elements(null).size();
	}

	public int getElementCount(String tagName) {
		return elements(tagName).size();
	}

	/** 打开第一个名为 tagName 的子元素，没有时抛出异常 */
	public void openElement(String tagName) throws IOException {
		List<Element> list = elements(tagName);
		if (list.isEmpty()) {
			throw new IOException(new StringBuilder("缺少元素：").append(tagName).toString());
		}
		current = list.get(0);
	}

	public void openElement(int index) throws IOException {
		List<Element> list = elements(null);
		if (index < 0 || index >= list.size()) {
			throw new IOException(new StringBuilder("缺少第").append(index).append("个元素").toString());
		}
		current = list.get(index);
	}

	public void closeElement() {
		current = (Element) current.getParentNode();
	}

	public String getTagName() {
		return current.getTagName();
	}

	public String getAttribute(String name, String defaultValue) {
		return current.hasAttribute(name) ? current.getAttribute(name) : defaultValue;
	}

	public double getAttribute(String name, double defaultValue) {
		return current.hasAttribute(name) ? Double.parseDouble(current.getAttribute(name)) : defaultValue;
	}

	public int getAttribute(String name, int defaultValue) {
		return current.hasAttribute(name) ? Integer.parseInt(current.getAttribute(name)) : defaultValue;
	}

	public Object readObject() throws IOException {
		return readObject(0);
	}

	public Object readObject(int index) throws IOException {
		openElement(index);
		try {
			String text = current.getTextContent();
			switch (getTagName()) {
			case "ref":
				return objects.get(current.getAttribute("id"));
			case "String":
				return text;
			case "Double":
				return Double.valueOf(text);
			case "Integer":
				return Integer.valueOf(text);
			case "Boolean":
				return Boolean.valueOf(text);
			default:
				// The tag must be a fully qualified class name with a no-argument constructor;
				// JHotDraw's reader instead asks its DOMFactory to create the object for a tag.
				Class<?> type = Class.forName(getTagName(), true, Thread.currentThread().getContextClassLoader());
				DOMable o = (DOMable) type.getDeclaredConstructor().newInstance();
				objects.put(current.getAttribute("id"), o);
				o.read(this);
				return o;
			}
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IOException(e);
		} finally {
			closeElement();
		}
	}
}
