/*
 * Eager singleton that parses uiconfig.xml once, when the class is loaded, into table definitions
 * keyed by name. Each table element becomes a TableConfig, and its field elements add name, title
 * and integer width in document order. Later lookups only read the map.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.ui.model.TableConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * fpk工具表格定义，读取自 uiconfig.xml
 */
public class UIConfig {
	private static final String CONFIG_FILE = "uiconfig.xml";
	private static UIConfig instance = new UIConfig();
	private Map<String, TableConfig> tables = new HashMap<String, TableConfig>();

	private UIConfig() {
		// The name is relative, so the resource is looked up in this class's package on the
		// classpath.
		try (InputStream in = UIConfig.class.getResourceAsStream(CONFIG_FILE)) {
			NodeList tableNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("table");
			for (int i = 0; i < tableNodes.getLength(); i++) {
				Element table = (Element) tableNodes.item(i);
				TableConfig config = new TableConfig(table.getAttribute("name"));
				// getElementsByTagName finds field elements at any depth under the table, not only
				// direct children.
				NodeList fields = table.getElementsByTagName("field");
				for (int j = 0; j < fields.getLength(); j++) {
					Element field = (Element) fields.item(j);
					config.addField(field.getAttribute("name"), field.getAttribute("title"),
							Integer.parseInt(field.getAttribute("width")));
				}
				// A repeated table name replaces the definition read before it.
				tables.put(config.getName(), config);
			}
		} catch (Exception e) {
			// A missing file, bad XML or a non-numeric width all end here. Because this runs
			// during static initialization, the first use of UIConfig fails.
			throw new IllegalStateException(CONFIG_FILE, e);
		}
	}

	public static UIConfig getInstance() {
		return instance;
	}

	/**
	 * @return 名称对应的表格定义，未定义时返回null
	 */
	public TableConfig getDefinedTable(String name) {
		return tables.get(name);
	}
}
