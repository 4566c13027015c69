/*
 * Exercises EquipmentFigure as loaded from the shared templates: its state children, type
 * attribute, connection anchors and their names, the neutral visibility that decides a
 * transformer's anchor count, XML write and read, cloning, and renaming driven by a LabelFigure it
 * listens to. Fixtures supplies the templates, the round trip, the bay xpath and a record of bus
 * events. anchors() turns a figure's anchors into comparable strings, so most checks compare lists
 * of those strings, in anchor order, rather than anchor objects.
 */
package com.norrezo.business.graph.figure;

import static com.norrezo.business.graph.Fixtures.BAY;
import static com.norrezo.business.graph.Fixtures.template;
import static org.junit.jupiter.api.Assertions.*;

import com.norrezo.business.graph.Fixtures;
import com.norrezo.business.graph.GraphEventConstant;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.xml.DOMInput;
import org.junit.jupiter.api.Test;

class EquipmentFigureTest {

	static List<String> anchors(EquipmentFigure f) {
		List<String> list = new ArrayList<String>();
		for (EquipAnchor a : f.getConnectionAnchors()) {
			list.add(String.format(Locale.ROOT, "%s@%.1f,%.1f", a.getName(), a.getPosition().x, a.getPosition().y));
		}
		return list;
	}

	@Test
	void templateGivesStatesAttributesAndAnchors() throws Exception {
		EquipmentFigure cbr = template("CBR", 0, 0);
		List<Figure> states = cbr.getChildren();
		// A CBR template holds two state children, and only the first starts visible.
		assertEquals(2, states.size());
		assertTrue(states.get(0).isVisible());
		assertFalse(states.get(1).isVisible());
		assertEquals("CBR", AttributeKeys.EQUIP_TYPE.get(cbr));
		// 相对形式的锚点按图元边框换算
		assertEquals(List.of("null@10.0,0.0", "null@10.0,40.0"), anchors(cbr));

		// 绝对形式；未命名的端子按同一水平线上的中性点命名
		EquipmentFigure ptr = template("PTR", 0, 0);
		// The winding terminals come first and the neutral points after them; comparing lists
		// makes that order part of the check.
		assertEquals(List.of("W1@20.0,0.0", "W2@20.0,60.0", "W1 right@40.0,0.0", "W2 down@40.0,60.0"), anchors(ptr));
	}

	@Test
	void transformerAnchorCountFollowsVisibleNeutrals() throws Exception {
		EquipmentFigure ptr = template("PTR", 0, 0);
		// W2 down starts hidden and W1 right visible, so the count is three of the four anchors.
		assertEquals(3, ptr.getAnchorSize());
		assertFalse(ptr.isVisible("W2 down"));
		assertTrue(ptr.isVisible("W1"));
		ptr.setNeutralState("W2 down", true);
		assertEquals(4, ptr.getAnchorSize());
		ptr.setNeutralState("W1 right", false);
		assertEquals(3, ptr.getAnchorSize());
		// 非变压器计入所有锚点
		assertEquals(2, template("CBR", 0, 0).getAnchorSize());

		EquipmentFigure target = template("PTR", 0, 0);
		List<Object> edits = new ArrayList<Object>();
		ptr.addUndoableEditListener(e -> edits.add(e.getEdit()));
		// The target is a fresh template (W1 right shown, W2 down hidden), so syncing undoes both
		// earlier changes; W3 left is no anchor of this template and reads as false.
		ptr.synNeutralStatusWith(target);
		assertTrue(ptr.getNeutralStatus("W1 right"));
		assertFalse(ptr.getNeutralStatus("W2 down"));
		assertFalse(ptr.getNeutralStatus("W3 left"));
		// Two neutrals changed, yet a single undoable edit is fired for the whole sync.
		assertEquals(1, edits.size());
	}

	@Test
	void writeThenReadGivesTheSameFigure() throws Exception {
		// Placed at (5, 7) rather than the origin, so the bounds check also shows that the
		// position survives writing and reading.
		EquipmentFigure ptr = template("PTR", 5, 7);
		ptr.setNeutralState("W2 down", true);
		AttributeKeys.EQUIP_NAME.set(ptr, "变压器1");
		EquipmentFigure copy = (EquipmentFigure) Fixtures.roundTrip(ptr).readObject();
		assertEquals(anchors(ptr), anchors(copy));
		assertEquals(ptr.getBounds(), copy.getBounds());
		assertEquals("变压器1", AttributeKeys.EQUIP_NAME.get(copy));
		assertEquals("PTR", AttributeKeys.EQUIP_TYPE.get(copy));
		// Four because W2 down was made visible before writing, so neutral visibility is part of
		// what is written.
		assertEquals(4, copy.getAnchorSize());
	}

	@Test
	void figureWithoutAnchorElementReadsWithoutAnchors() throws Exception {
		// The (?s) flag lets .* span lines and the greedy match runs to the last closing tag, so
		// the whole Anchor element is cut from the packaged CBR template before reading.
		String xml = new String(getClass().getResourceAsStream("/com/norrezo/sct/graph/templates/CBR.eqp").readAllBytes(),
				StandardCharsets.UTF_8).replaceAll("(?s)<Anchor>.*</Anchor>", "");
		EquipmentFigure f = (EquipmentFigure) new DOMInput(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).readObject();
		assertEquals(2, f.getChildren().size());
		assertTrue(f.getConnectionAnchors().isEmpty());
	}

	@Test
	void cloneHasItsOwnAnchorsAndNeutrals() throws Exception {
		EquipmentFigure ptr = template("PTR", 0, 0);
		AttributeKeys.EQUIP_NAME.set(ptr, "T1");
		EquipmentFigure clone = ptr.clone();
		// The clone's anchors are new objects; the checks below show they and the neutral states
		// are not shared with the original.
		assertNotSame(ptr.getConnectionAnchors().get(0), clone.getConnectionAnchors().get(0));
		assertEquals(anchors(ptr), anchors(clone));
		assertEquals("T1", AttributeKeys.EQUIP_NAME.get(clone));

		// After moving and changing the clone, the original still has its first anchor at (20, 0)
		// and three counted anchors.
		clone.transform(AffineTransform.getTranslateInstance(100, 0));
		clone.setNeutralState("W2 down", true);
		assertEquals(new Point2D.Double(20, 0), ptr.getConnectionAnchors().get(0).getPosition());
		assertEquals(new Point2D.Double(120, 0), clone.getConnectionAnchors().get(0).getPosition());
		assertEquals(3, ptr.getAnchorSize());
		assertEquals(4, clone.getAnchorSize());
	}

	@Test
	void labelRenameUpdatesNameAndXPathAndNotifies() throws Exception {
		EquipmentFigure cbr = template("CBR", 0, 0);
		AttributeKeys.EQUIP_XPATH.set(cbr, BAY + "/scl:ConductingEquipment[@name='Q1']");
		LabelFigure label = new LabelFigure("Q1");
		// The equipment is registered as a figure listener of the label, so text changes on the
		// label reach it.
		label.addFigureListener(cbr);
		// Cleared so that only events from the renames below are counted.
		Fixtures.EVENTS.clear();

		label.setText("Q2");
		assertEquals("Q2", AttributeKeys.EQUIP_NAME.get(cbr));
		String newXPath = BAY + "/scl:ConductingEquipment[@name='Q2']";
		assertEquals(newXPath, AttributeKeys.EQUIP_XPATH.get(cbr));
		// In the single rename event, elements 1 and 2 hold the old and the new {name, xpath}
		// pair.
		List<Object[]> events = Fixtures.events(GraphEventConstant.EQUIP_GRAPH_RENAME);
		assertEquals(1, events.size());
		assertArrayEquals(new String[] { "Q1", BAY + "/scl:ConductingEquipment[@name='Q1']" }, (String[]) events.get(0)[1]);
		assertArrayEquals(new String[] { "Q2", newXPath }, (String[]) events.get(0)[2]);

		// 名称未变、非文字属性均不重命名；没有 xpath 时只改名称，不通知
		label.setText("Q2");
		AttributeKeys.STROKE_WIDTH.set(label, 2d);
		AttributeKeys.EQUIP_XPATH.set(cbr, null);
		label.setText("Q3");
		assertEquals("Q3", AttributeKeys.EQUIP_NAME.get(cbr));
		assertNull(AttributeKeys.EQUIP_XPATH.get(cbr));
		assertEquals(1, Fixtures.events(GraphEventConstant.EQUIP_GRAPH_RENAME).size());
	}
}
