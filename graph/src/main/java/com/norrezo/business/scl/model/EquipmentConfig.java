/*
 * Eager singleton that reads an equipment data resource from the classpath once, when the class
 * initialises. It builds a category-to-types map and a type-to-description map. Lines are trimmed,
 * and blank lines and # lines are skipped.
 */
package com.norrezo.business.scl.model;

import com.norrezo.found.common.log.SCTLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备配置：读取随插件发布的设备数据文件，每行“类别 类型 描述”，# 开头为注释。
 */
public class EquipmentConfig {

	private static final String DATA_FILE = "/com/norrezo/business/scl/model/equipments.txt";
	private static EquipmentConfig instance = new EquipmentConfig();
	/** key 为类别，value 为该类别接线图中的设备类型 */
	private Map<String, List<String>> categories = new HashMap<String, List<String>>();
	/** key 为设备类型，value 为描述 */
	private Map<String, String> descs = new HashMap<String, String>();

	private EquipmentConfig() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				EquipmentConfig.class.getResourceAsStream(DATA_FILE), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				// Fields are split on runs of whitespace, so a description cannot contain spaces.
				// Only the first three fields are used.
				String[] fields = line.split("\\s+");
				// A type listed twice in one category appears twice in its list. A later line for
				// the same type replaces the earlier description.
				categories.computeIfAbsent(fields[0], k -> new ArrayList<String>()).add(fields[1]);
				descs.put(fields[1], fields[2]);
			}
		} catch (IOException e) {
			// On a read error only a message is logged; the maps keep whatever lines were parsed
			// before the failure.
			SCTLogger.error(new StringBuilder("设备数据文件读取失败：").append(e.getMessage()).toString());
		}
	}

	public static EquipmentConfig getInstance() {
		return instance;
	}

	/** 该类别在接线图中的设备类型，没有时为空 */
	public List<String> getGraphEquipments(String category) {
		// Returns a new list, so callers may change it without touching the config; an unknown
		// category yields an empty list.
		return new ArrayList<String>(categories.getOrDefault(category, new ArrayList<String>()));
	}

	/** 设备类型的描述，即新设备名称的基础 */
	public String getDesc(String type) {
		// An unknown type yields null.
		return descs.get(type);
	}
}
