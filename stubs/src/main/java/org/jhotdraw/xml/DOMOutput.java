package org.jhotdraw.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the modified JHotDraw's XML writer. A DOMable is written as an element named after
 * its class with an id; writing it again gives a {@code <ref id=".."/>}. Strings, doubles,
 * integers and booleans are written as elements holding their text.
 */
public class DOMOutput {

	private final Document document;
	private Element current;
	private final Map<Object, String> ids = new IdentityHashMap<Object, String>();
	/** 正在写出的对象，栈顶为当前对象 */
	private final Deque<Object> writing = new ArrayDeque<Object>();

	public DOMOutput() throws IOException {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		current = document.createElement("document");
		document.appendChild(current);
	}

	public void openElement(String tagName) {
		Element element = document.createElement(tagName);
		current.appendChild(element);
		current = element;
	}

	public void closeElement() {
		current = (Element) current.getParentNode();
	}

	/** null 值不写出 */
	public void addAttribute(String name, String value) {
		if (value != null) {
			current.setAttribute(name, value);
		}
	}

	public void addAttribute(String name, double value) {
		current.setAttribute(name, Double.toString(value));
	}

	public void addAttribute(String name, int value) {
		current.setAttribute(name, Integer.toString(value));
	}

	public void writeObject(Object o) throws IOException {
		if (o instanceof String || o instanceof Double || o instanceof Integer || o instanceof Boolean) {
			openElement(o.getClass().getSimpleName());
			current.setTextContent(o.toString());
			closeElement();
			return;
		}
		String id = ids.get(o);
		if (id != null) {
			openElement("ref");
			addAttribute("id", id);
			closeElement();
			return;
		}
		id = Integer.toString(ids.size());
		ids.put(o, id);
		// Uses the class name as the tag, where JHotDraw's writer asks its DOMFactory for the
		// element name.
		openElement(o.getClass().getName());
		addAttribute("id", id);
		writing.push(o);
		try {
			((DOMable) o).write(this);
		} finally {
			writing.pop();
		}
		closeElement();
	}

	/** 当前写出对象所属类的默认实例 */
	public Object getPrototype() {
		try {
			return writing.peek().getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void save(OutputStream out) throws IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(document), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
	}
}
