/*
 * Names the events that graph actions publish through EventManager.notify; each string is a key
 * that a listener matches to react to refresh, selection, insert, rename, import/export and
 * copy-paste steps. The actions in this package send CLONE_FIGURES with a list of xpaths and
 * PASTE_FIGURES with no payload. Listeners tell events apart only by this text, so a new constant
 * needs a text not already used here.
 */
package com.norrezo.business.graph;

public interface GraphEventConstant {
	/**
	 * Interface fields are implicitly public, static and final, so these modifiers change nothing,
	 * and any class can read the constants without implementing the interface.
	 */
	static final String OVERVIEW_REFRESH = "refresh overview";
	static final String REFRESH_SINGLEPANEL = "refresh singleLinePanel";
	static final String REFRESH_STATUS_FIGURE = "refresh status figure";
	static final String SGL_PROPERTY_ACTION = "property dialog action";
	static final String SGL_SET_VIEW_POSITON = "set viewport position";
	
	static final String EQUIP_GRAPH_REMOVE_LNODE = "remove logic node";
	static final String EQUIP_GRAPH_ADD_LNODE = "add logic node";
	static final String EQUIP_GRAPH_RELEATE_LNODE = "releate logic node";
	static final String EQUIP_GRAPH_REMOVED = "remove selected graph";
	static final String EQUIP_GRAPH_SELECTED = "select a graph";
	static final String EQUIP_GRAPH_INSERTED = "insert a graph";
	static final String EQUIP_GRAPH_PASTE = "paste a graph";
	static final String EQUIP_GRAPH_RENAME = "rename by text field";
	static final String EQUIP_NODE_SELECTED = "select a node";
	static final String EQUIP_NODE_MERGED = "merged a node";
	static final String EQUIP_NODE_INSERTED = "insert a node";
	static final String EQUIP_NODE_DELETED = "delete a node";
	static final String EQUIP_NODE_RENAME = "rename a node";
	static final String EQUIP_PROP_RENAME = "rename by property view";
	static final String BAY_GRAPH_IMPORT = "import template bay graph";
	static final String BAY_GRAPH_RENAME = "rename bay serial";
	static final String BAY_NODE_EXPORT = "export template bay";
	static final String BAY_NODE_IMPORT = "import template bay";
	
	static final String FUNCTION_NODE_INSERTED = "insert a function";
	static final String SUBFUNCTION_NODE_INSERTED = "insert a subfunction";
	
	static final String NONEQUIP_GRAPH_PASTE = "paste a nongraph";
	static final String BUSBAR_GRAPH_INSERTED = "insert a busbar";
	
	/**
	 * Figure-level clipboard events: CLONE_FIGURES is sent by CloneAction and PASTE_FIGURES by
	 * PasteFigureAction.
	 */
	static final String SELECTFIGURES = "select figures";
	static final String CLONE_FIGURES = "clone figures";
	static final String COPY_FIGURES = "copy figures";
	static final String PASTE_FIGURES = "paste figures";
	static final String MOVE_FIGURES = "move figures";
	
	static final String TOOL_EVENT_REFRESH = "tool refresh";
	
	static final String PRIMARY_REFRESH = "refresh primary navigator";
}
