package com.norrezo.business.graph.figure;

import com.norrezo.business.graph.GraphEventConstant;
import com.norrezo.business.graph.connector.EquipConnector;
import com.norrezo.business.graph.tool.EquipmentTool;
import com.norrezo.business.graph.util.AnchorUtil;
import com.norrezo.business.graph.util.RotateUtil;
import com.norrezo.business.scl.common.EnumEquipType;
import com.norrezo.found.common.event.EventManager;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.jhotdraw.draw.AttributeKey;
import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.figure.BezierFigure;
import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.FigureEvent;
import org.jhotdraw.draw.figure.FigureListener;
import org.jhotdraw.draw.figure.GroupFigure;
import org.jhotdraw.draw.figure.TextFigure;
import org.jhotdraw.draw.figure.connector.Connector;
import org.jhotdraw.draw.figure.handles.Handle;
import org.jhotdraw.draw.figure.handles.MoveHandle;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.draw.figure.locator.RelativeLocator;
import org.jhotdraw.draw.tool.Tool;
import org.jhotdraw.geom.Geom;
import org.jhotdraw.samples.svg.figures.SVGFigure;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * 代表图元的类.
 * 用来代表画板 {@link org.jhotdraw.draw.DefaultDrawing#DefaultDrawing()
 * DefaultDrawing()} 上的一个具体图元.
 */
public class EquipmentFigure extends GroupFigure implements SVGFigure, FigureListener {

	/**
	 * Anchor positions are in the same coordinates as the child shapes. transform() moves them
	 * together with the shapes, and clone() gives each copy its own anchor objects.
	 */
	private static final long serialVersionUID = 1L;
	protected List<EquipAnchor> connectionAnchors = new ArrayList<EquipAnchor>();
	
	/**
	 * Keys are neutral anchor names. A value is the named BezierFigure found by getNeutralFig, or
	 * null when no child carries that name. refreshNeutralMap rebuilds it.
	 */
	protected Map<String, BezierFigure> neutralsMap = new HashMap<String, BezierFigure>();
	
    /**
	 * The attributes of the Figure.
	 * This is a String to Object map.
	 */
	protected HashMap<AttributeKey, Object> attributes = new HashMap<AttributeKey, Object>();
    
    /**
     * Stores the IDs which are inaccessible for the XML IO methods (read, write).
     */
    protected HashSet<AttributeKey> forbiddenAttributes;

	protected boolean editable = true; // 是否可以编辑的标志
    
	public void init() {
		
	}
	
	@Override
	public boolean canConnect() {
		return true;
	}

	/**
	 * 限定线头与图元交点.
	 */
	public Point2D.Double chop(Point2D.Double from) {
		// Returns the point on the bounds rectangle that lies in the direction of from, as seen
		// from the rectangle's centre.
		Rectangle2D.Double r = getBounds();
		return Geom.angleToPoint(r, Geom.pointToAngle(r, from));
	}

    /**
     * Finds a connection Connector for the specified location.
     * 用来根据不同的锚点，选择不同的 Connector. 目前采用自定义的 EquipConnector 来处理. 
     */
	@Override
	public Connector findConnector(Point2D.Double p, ConnectionFigure prototype) {
		return new EquipConnector(this, p);
	}
	
	@Override
	public void transform(AffineTransform tx) {
		for (Figure child : getChildren()) {
			// Labels keep their size and orientation when the equipment is rotated or scaled.
			if (child instanceof TextFigure) continue; // don't transform labels
			child.transform(tx);
		}
		// Anchors get the same transform, so connection points stay on the transformed shapes.
		for (EquipAnchor anchor : connectionAnchors) {
			anchor.setPosition(RotateUtil.transform(anchor.getPosition(), tx));
		}
		invalidate();
	}
	
	/**
	 * 添加可移动的 handle.
	 * @param handles
	 */
	protected void addMoveHandle(List<Handle> handles) {
		handles.add(new MoveHandle(this, RelativeLocator.northWest()));
        handles.add(new MoveHandle(this, RelativeLocator.northEast()));
        handles.add(new MoveHandle(this, RelativeLocator.southWest()));
        handles.add(new MoveHandle(this, RelativeLocator.southEast()));		
	}
	
	@Override
	public Collection<Handle> createHandles(int detailLevel) {
		List<Handle> handles = new LinkedList<Handle>();
		// Only level 2 yields no handles. Every other level, including 0, yields the four corner
		// move handles.
		switch (detailLevel) {
		case 1 : // 只显示移动手柄
			addMoveHandle(handles);
			break;
		case 2 : // 不添加任何手柄
			break;
		default:
			addMoveHandle(handles);
			break;
		}
		return handles;
	}
	
	/**
	 * Gets the "EquipmentTool" for this figure.
	 */
    @Override
	public Tool getTool(Point2D.Double p) {
		// A figure that is not editable, or a point outside it, gives no tool.
		if (isEditable() && contains(p)) { // 只有可编辑才能选中此工具
			EquipmentTool t = new EquipmentTool(this);
			t.setForCreationOnly(false);
			return t;
		}
		return null;
	}
	
	/**
     * Writes the object to the output.
     * 
	 * @see org.jhotdraw.xml.DOMable#write(DOMOutput)
	 */
	@Override
	public void write(DOMOutput out) throws IOException {
		// The order here is children, then attributes, then Anchor. read() consumes them in the
		// same order.
		out.openElement("children");
		for (Figure child : getChildren()) {
			out.writeObject(child);
		}
		out.closeElement();
		writeAttributes(out);
		writeAnchor(out);
	}
	
	protected void getIds(DOMOutput out, int id, int keyid, List<Map<String, String>> al, Map map) {
		StringBuffer ix = new StringBuffer();
		if (connectionAnchors.size() >= 2) {
			ix.append("0,1," + id);
		}else {
			ix.append("0,0," + id);
		}
		for (EquipAnchor anchor : connectionAnchors) {
			Point2D.Double pos = anchor.getPosition();	
			StringBuffer keys = new StringBuffer(pos.x+","+pos.y);
			map.put(keys.toString(), ix.toString());
			System.out.println("keys-----是:" + keys.toString());
			al.add(map);
		}
	}
	
	/**
	 * 导出锚点信息(有几个pin就生成几个元素).
	 */
	protected void writePin(DOMOutput out) {
		int index = 0;
		for (EquipAnchor anchor : connectionAnchors) {
			out.openElement("pin");
			Point2D.Double pos = anchor.getPosition();	
			// Pins are numbered from 0 in list order. The radius is always 2.
			out.addAttribute("index", index);
			out.addAttribute("cx", pos.x);
			out.addAttribute("cy", pos.y);
			out.addAttribute("r", 2);
			out.closeElement();
			index ++;
		}
	}
	
	/**
	 * 输出定义好额锚点数据.
	 * @param out
	 */
	protected void writeAnchor(DOMOutput out) {
		out.openElement("Anchor");
		for (EquipAnchor anchor : connectionAnchors) {
			Point2D.Double pos = anchor.getPosition();	
			out.openElement("d");
			out.addAttribute("name", anchor.getName());
			out.addAttribute("x", pos.x);
			out.addAttribute("y", pos.y);
			out.closeElement();
		}
		out.closeElement();
	}

	/**
     * Reads the object from the input.
     * 
     * @see org.jhotdraw.xml.DOMable#read(DOMInput)
	 */
	@Override
	public void read(DOMInput in) throws IOException {
		in.openElement("children");
		for (int i=0; i < in.getElementCount(); i++) {
			// Every stored child must be a GroupFigure, or the cast throws. Child 0 is the state
			// shown, and the rest stay hidden.
			GroupFigure figure = (GroupFigure)in.readObject(i);
			basicAdd(figure);
			if(i != 0) {
				figure.setVisible(false);// 只显示第一个子图元
			}
		}
		in.closeElement();
		readAttributes(in);
		// Anchors are read after the children, because the relative form is converted against this
		// figure's geometry.
		readAnchor(in);
	}
	
	protected void readAnchor(DOMInput in) throws IOException {
		try {
			in.openElement("Anchor");
		} catch (Exception e) {
			// A missing Anchor element means the figure has no anchors, and the method returns
			// without error.
			return; // 有的图元不含有 Anchor 数据.
		}
		int elementCount = in.getElementCount();
		for (int i = 0; i < elementCount; i++) {
			in.openElement(i);
			// A missing name becomes the literal string "null", which refreshNeutralMap treats as
			// unnamed.
			String name = in.getAttribute("name", "null");
			double posX = in.getAttribute("x", -10.0);	
			// The default -10 marks a missing x. Any negative x selects the relative form, whose
			// relativeWidth defaults to 1 and relativeHeight to 0.
			if (posX < 0) { // 表示是新的存储方式
				int x = in.getAttribute("relativeWidth", 1);
				int y = in.getAttribute("relativeHeight", 0);
				connectionAnchors.add(new EquipAnchor(name, AnchorUtil.relativeToReal(this, x, y)));				
			} else {
				double posY = in.getAttribute("y", -10.0);
				connectionAnchors.add(new EquipAnchor(name, new Point2D.Double(posX, posY)));
			}
			in.closeElement();
		}	
		in.closeElement();
		// This needs both the children and the anchors loaded.
		refreshNeutralMap();
	}
	
	/**
	 * 根据锚点名称刷新中性点.
	 */
	protected void refreshNeutralMap() {
		neutralsMap.clear();
		List<EquipAnchor> nonNeutrals = new ArrayList<EquipAnchor>();
		List<EquipAnchor> neutrals = new ArrayList<EquipAnchor>();
		for (EquipAnchor anchor : connectionAnchors) {
			String name = anchor.getName();
			if (AnchorUtil.isNeutral(name)) {
				// The value may be null. isVisible then treats that anchor as visible.
				neutralsMap.put(name, getNeutralFig(name));
				neutrals.add(anchor);
			} else {
				nonNeutrals.add(anchor);
			}
		}
		
		for (EquipAnchor terminal : nonNeutrals) {
				for (EquipAnchor anchor : neutrals) {
					// An unnamed terminal takes the first two characters of the first neutral
					// sharing its exact x or y. For example, the neutral "W2 down" at (10,40) names
					// a terminal at (10,0) "W2". All AnchorUtil.NEUTRALS are longer than that.
					if ("null".equals(terminal.getName())
						&& (anchor.getPosition().x == terminal.getPosition().x
							|| anchor.getPosition().y == terminal.getPosition().y)) {
						// 未命名的锚点按同一水平或垂直位置的中性点命名
						terminal.setName(anchor.getName().substring(0, 2));
						break;
					}
				}
			}
	}

	private BezierFigure getNeutralFig(String neutralName) {
		// Searches only one level down, inside direct GroupFigure children, and returns the first
		// match.
		for (Figure f : getChildren()) {
			if (f instanceof GroupFigure) {
				GroupFigure gf = (GroupFigure) f;
				List<Figure> groupChildren = gf.getChildren();
				for (Figure fig : groupChildren) {
					if (fig instanceof BezierFigure) {
						BezierFigure efg = (BezierFigure) fig;
						String name = efg.getName();
						if (name.equals(neutralName)) {
							return efg;
						}
					}
				}
			}
		}
		return null;
	}

    /**
     * Writes all attributes which differ from their prototype's attributes.
     * This is indicated by an "a" element which has an element for each
     * such attribute.
     * 
	 * @param out
	 * @throws IOException
	 */
	protected void writeAttributes(DOMOutput out) throws IOException {
		// statusNums records the number of state children.
		out.addAttribute("statusNums", getChildren().size());
		Figure prototype = (Figure) out.getPrototype();
		boolean isElementOpen = false;
		for (Map.Entry<AttributeKey, Object> entry : attributes.entrySet()) {
			AttributeKey key = entry.getKey();
			if (forbiddenAttributes != null && forbiddenAttributes.contains(key)) {
				continue;// ignore this attribute
			}
			
			Object prototypeValue = key.get(prototype);
			Object attributeValue = key.get(this);
			// The reference test covers null against non-null, and equals covers distinct but
			// equal values. Only values that differ from the prototype are written.
			if (prototypeValue != attributeValue
					|| (prototypeValue != null && attributeValue != null &&
					!prototypeValue.equals(attributeValue))) {
				if (!isElementOpen) {// don't create the element "a", if we don't have any attributes
					out.openElement("a");
					isElementOpen = true;
				}
				out.openElement(key.getKey());
				out.writeObject(entry.getValue());
				out.closeElement();
			}
		}
		if (isElementOpen) {
			out.closeElement();
		}
	}
	
	/**
	 * @param in
	 * @throws IOException
	 */
	protected void readAttributes(DOMInput in) throws IOException {
		if (in.getElementCount("a") > 0) {
			in.openElement("a");
			// Elements are applied from last to first. If a key appears twice, the lower index is
			// applied last and wins.
			for (int i = in.getElementCount() - 1; i >= 0; i--) {
				in.openElement(i);
				String name = in.getTagName();
				Object value = in.readObject();
				AttributeKey key = getAttributeKey(name);
				// Unknown names, values of the wrong type and forbidden keys are dropped without
				// notice.
				if (key != null && key.isAssignable(value) && 
						(forbiddenAttributes == null || !forbiddenAttributes.contains(key))) {
					setAttribute(key, value);
				}
				in.closeElement();
			}
			in.closeElement();
		}
	}
	
	/**
	 * Gets the attribute key for a key name.
	 * 
	 * @param name The key name.
	 * @return The attribute key. Returns null, if no attribute key exists
	 *   for the given key name.
	 */
	protected AttributeKey getAttributeKey(String name) {
		return AttributeKeys.supportedAttributeMap.get(name);
	}
	
	/**
	 * Sets an attribute in the figure.
	 *
	 * @param key The attribute.
	 * @param newValue The value. The value must be immutable.
	 */
	@Override
	public void setAttribute(AttributeKey key, Object newValue) {
		// A forbidden key is ignored and fires no change event.
		if (forbiddenAttributes == null || !forbiddenAttributes.contains(key)) {
			Object oldValue = attributes.put(key, newValue);
			fireAttributeChanged(key, oldValue, newValue);
		}
	}
	
	/**
	 * Gets an attribute of the figure.
	 * <p>
	 * This method returns the key's default value, if the key is undefined
	 * in this figure. Therefore, the return value of this method should
	 * not be modified, if you want to keep the attribute undefined in this
	 * figure.
	 * 
	 * @param key The attribute key.
	 */
	@Override
	public Object getAttribute(AttributeKey key) {
		// The default is returned but not stored, so hasAttribute stays false.
		return hasAttribute(key) ? attributes.get(key) : key.getDefaultValue();
	}

	public boolean hasAttribute(AttributeKey key) {
		return attributes.containsKey(key);
	}
	
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * 根据锚点名称判断中性点的可见性
	 */
	public boolean isVisible(String anchorName) {
		BezierFigure neutralFig = neutralsMap.get(anchorName);
		// An anchor with no neutral figure counts as visible.
		if (neutralFig != null) { // 如果没有中性点那么不要忽略它
			return neutralFig.isVisible();
		}
		return true;
	}

	@Override
	public void areaInvalidated(FigureEvent e) {}

	/**
	 * 确保更新了设备名称，并同步到缓存 XPath. 为了支持图元重命名, 即名称变化时同步更新缓存的 XPath 
	 * @see org.jhotdraw.draw.figure.FigureListener#attributeChanged(org.jhotdraw.draw.figure.FigureEvent)
	 */
	@Override
	public void attributeChanged(FigureEvent e) {
		// Any String-valued attribute change with differing, non-null old and new values renames
		// the equipment.
		if (!(e.getNewValue() instanceof String)) return;
		String oldName = ((String)e.getOldValue());
		String newName = ((String)e.getNewValue());
		if (oldName != null && newName != null && !oldName.equals(newName)) {
			AttributeKeys.EQUIP_NAME.set(this, newName);
			String oldXPath = (String) AttributeKeys.EQUIP_XPATH.get(this);
			if (oldXPath != null && oldXPath.trim().length() != 0) {
				// Everything from the last "[" is replaced. For example, "/Bay/Equip[@name='Q1']"
				// renamed to Q2 becomes "/Bay/Equip[@name='Q2']".
				String newXPath = new StringBuilder(oldXPath.substring(0, oldXPath.lastIndexOf("[")))
						.append("[@name='").append(newName).append("']").toString();
				AttributeKeys.EQUIP_XPATH.set(this, newXPath);
				// The event carries the old name and XPath, then the new pair.
				EventManager.getDefault().notify(GraphEventConstant.EQUIP_GRAPH_RENAME, new String[]{oldName, oldXPath}, new String[]{newName, newXPath});
			}
		}
	}

	@Override
	public void figureAdded(FigureEvent e) {}

	@Override
	public void figureChanged(FigureEvent e) {}

	@Override
	public void figureHandlesChanged(FigureEvent e) {}

	@Override
	public void figureRemoved(FigureEvent e) {}

	@Override
	public void figureRequestRemove(FigureEvent e) {}
	
	/**
	 * 根据 connector 的锚点位置重新计算连接点
	 */
	public Connector findCompatibleConnector(Connector c, boolean isStart) {
        return new EquipConnector(this, AnchorUtil.getConnectorPoint(this, c));
	}
	
	protected void applyAttributes(EquipmentFigure that) {
		// The map is new, but the values are shared, which is why attribute values must be
		// immutable.
		that.attributes = new HashMap<>(attributes);
        if (forbiddenAttributes != null) {
            that.forbiddenAttributes = new HashSet<>(forbiddenAttributes);
        }
	}
	
	/**
	 * 复制时，把 connectionAnchors 也复制过去，避免新复制的图元与原图元共用相同的锚点
	 */
	@Override
	public EquipmentFigure clone() {
		EquipmentFigure that = (EquipmentFigure) super.clone();
        applyAttributes(that);
        
		// The neutral map is rebuilt from the clone's own children, rather than referring to the
		// original's figures.
		that.connectionAnchors = new ArrayList<EquipAnchor>();
		that.neutralsMap = new HashMap<String, BezierFigure>();
		if (connectionAnchors != null && connectionAnchors.size() > 0) {
			for (EquipAnchor anchor : connectionAnchors) {
				that.connectionAnchors.add(anchor.clone());
			}
		}
		that.refreshNeutralMap();
		return that;
	}
	
	/**
	 * 标志为空的图元
	 */
	public boolean isEmpty() {
		return false;
	}

	public List<EquipAnchor> getConnectionAnchors() {
		return connectionAnchors;
	}
	
	/**
	 * 获取未隐藏的锚点个数，用来判断此节点最多连接多少个线.
	 * @return
	 */
	public int getAnchorSize() {
		// Transformers count only anchors whose neutral figure is visible. Every other type counts
		// all anchors.
		if (EnumEquipType.isTransformer((String) AttributeKeys.EQUIP_TYPE.get(this))) {
			int size = 0;
			for (EquipAnchor anchor : connectionAnchors) {
				if (isVisible(anchor.getName())) {
					size++;
				}
			}
			return size;
		}
		return connectionAnchors.size();
	}
	
	/**
	 * 设置指定的 中性点 显示或不显示
	 * @param text "N" or "N1" or "N2" or ...
	 * @param selected
	 */
	public void setNeutralState(String text, boolean selected) {
		BezierFigure bf = neutralsMap.get(text);
		if (bf != null) { 
			bf.setVisible(selected);
		}
	}

	/**
	 * 取得当前存在的中性点key，并根据 target 的状态同步所有存在的中性点.
	 * @param target
	 */
	public void synNeutralStatusWith(EquipmentFigure target) {
		for (String neutralName : AnchorUtil.NEUTRALS) {
			// Only neutrals present here are touched. A neutral missing on target reads as false
			// and is hidden here.
			if (neutralsMap.containsKey(neutralName)) {
				setNeutralState(neutralName, target.getNeutralStatus(neutralName));
			}
		}
		fireUndoableEditHappened(new AbstractUndoableEdit(){
			private static final long serialVersionUID = 1L;
			@Override
			public void undo() throws CannotUndoException {
			   super.undo();
			}
            @Override
            public void redo() throws CannotRedoException {
                super.redo();
            }
		});
	}

	/**
	 * 传入中性点的 key 值，查找是否可见
	 * @param neutralName
	 * @return
	 */
	public boolean getNeutralStatus(String neutralName) {
		BezierFigure bf = neutralsMap.get(neutralName);
		if (bf != null) {
			return bf.isVisible();
		}
		// An absent neutral reports false here, unlike isVisible, which reports true.
		return false;
	}
}
