/*
 * Tests the graph editor actions: when clone, paste and the selection-dependent actions are
 * enabled, the events clone and paste publish, and how the canvas size dialog writes GraphConfig.
 * Event checks clear Fixtures.EVENTS first. Tests that change the shared copy map or canvas size
 * restore them at the end.
 */
package com.norrezo.business.graph.action;

import static com.norrezo.business.graph.Fixtures.BAY;
import static com.norrezo.business.graph.Fixtures.await;
import static com.norrezo.business.graph.Fixtures.button;
import static com.norrezo.business.graph.Fixtures.edt;
import static com.norrezo.business.graph.Fixtures.find;
import static com.norrezo.business.graph.Fixtures.open;
import static com.norrezo.business.graph.Fixtures.template;
import static org.junit.jupiter.api.Assertions.*;

import com.norrezo.business.graph.Fixtures;
import com.norrezo.business.graph.GraphEventConstant;
import com.norrezo.business.graph.dialog.CanvasConfigDialog;
import com.norrezo.business.graph.figure.EquipmentFigure;
import com.norrezo.business.graph.model.GraphConfig;
import com.norrezo.business.scl.das.navg.PrimaryNodeFactory;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.editor.DrawingEditor;
import org.jhotdraw.draw.figure.BezierFigure;
import org.jhotdraw.draw.figure.drawing.Drawing;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.draw.view.DefaultDrawingView;
import org.jhotdraw.util.ResourceBundleUtil;
import org.junit.jupiter.api.Test;

class ActionsTest {

	/**
	 * Label bundle with no backing resource; none of these tests check button texts.
	 */
	static final ResourceBundleUtil LABELS = new ResourceBundleUtil(null);

	/**
	 * Clone is enabled only with a single equipment figure selected. No selection, a connection
	 * alone, or an extra figure all give false, as does an editor without a view.
	 */
	@Test
	void cloneIsForOneFigureThatIsNoConnection() throws Exception {
		EquipmentFigure cbr = template("CBR", 100, 60);
		AttributeKeys.EQUIP_XPATH.set(cbr, BAY + "/scl:ConductingEquipment[@name='Q1']");
		ConnectionFigure line = new ConnectionFigure();
		DefaultDrawingView view = new DefaultDrawingView(new Drawing());
		CloneAction action = new CloneAction(new DrawingEditor(view), LABELS);
		assertFalse(action.isEnabled());
		view.addToSelection(line);
		assertFalse(action.isEnabled());
		view.clearSelection();
		view.addToSelection(cbr);
		assertTrue(action.isEnabled());
		view.addToSelection(new BezierFigure());
		assertFalse(action.isEnabled());
		assertFalse(new CloneAction(new DrawingEditor(null), LABELS).isEnabled());

		view.clearSelection();
		view.addToSelection(cbr);
		Fixtures.EVENTS.clear();
		// The first clone publishes a list holding the figure's XPath followed by its parent bay
		// XPath.
		action.actionPerformed(null);
		// With an XPath that has no step separator, the event carries only that value and no
		// parent.
		AttributeKeys.EQUIP_XPATH.set(cbr, "Q1");
		action.actionPerformed(null);
		List<Object[]> events = Fixtures.events(GraphEventConstant.CLONE_FIGURES);
		// Index 1 is the first data item of the event, following the Fixtures layout {topic,
		// data...}.
		assertEquals(List.of(BAY + "/scl:ConductingEquipment[@name='Q1']", BAY), events.get(0)[1]);
		assertEquals(List.of("Q1"), events.get(1)[1]);
	}

	@Test
	void pasteAndSelectionRulesFollowSelectionAndCopyMap() throws Exception {
		EquipmentFigure cbr = template("CBR", 100, 60);
		BezierFigure bus = new BezierFigure();
		Drawing drawing = new Drawing();
		drawing.basicAdd(cbr);
		DefaultDrawingView view = new DefaultDrawingView(drawing);
		DrawingEditor editor = new DrawingEditor(view);
		PrimaryNodeFactory.getInstance().getCopyMap().clear();
		PasteFigureAction paste = new PasteFigureAction(editor, LABELS);
		// Empty bodies, because only enablement is checked for these two actions.
		EquipmentSelectedAction equipment = new EquipmentSelectedAction(editor) {
			public void actionPerformed(ActionEvent e) {
			}
		};
		UnSelectedAction unselected = new UnSelectedAction(editor) {
			public void actionPerformed(ActionEvent e) {
			}
		};
		assertFalse(paste.isEnabled());
		assertFalse(equipment.isEnabled());
		assertTrue(unselected.isEnabled());

		// A copy map entry with nothing selected is what turns paste on.
		PrimaryNodeFactory.getInstance().getCopyMap().put(BAY, cbr);
		view.clearSelection();
		assertTrue(paste.isEnabled());
		// 在视图中点中设备
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 110, 80, 1, false));
		assertEquals(cbr, view.getSelectedFigures().iterator().next());
		assertFalse(paste.isEnabled());
		assertTrue(equipment.isEnabled());
		assertFalse(unselected.isEnabled());
		view.clearSelection();
		view.addToSelection(bus);
		assertFalse(equipment.isEnabled());

		Fixtures.EVENTS.clear();
		// actionPerformed is called directly and ignores enablement; the event carries a single
		// null data item.
		paste.actionPerformed(null);
		assertArrayEquals(new Object[] { GraphEventConstant.PASTE_FIGURES, null }, Fixtures.EVENTS.get(0));
		// The copy map is a process-wide singleton, so it is emptied for later tests.
		PrimaryNodeFactory.getInstance().getCopyMap().clear();
	}

	/** 打开画布大小对话框，填入宽高后按 button */
	static void configureCanvas(String width, String height, String button) throws Exception {
		DefaultDrawingView view = new DefaultDrawingView(new Drawing());
		view.addToSelection(new BezierFigure());
		new JFrame().add(view);
		CanvasConfigAction action = new CanvasConfigAction(new DrawingEditor(view), LABELS);
		CountDownLatch done = new CountDownLatch(1);
		// actionPerformed runs on the EDT and shows the modal dialog while the test thread waits
		// for it to appear.
		CanvasConfigDialog dialog = open(CanvasConfigDialog.class, done, () -> action.actionPerformed(null));
		List<JTextField> fields = find(dialog, JTextField.class);
		GraphConfig config = GraphConfig.getInstance();
		edt(() -> {
			// The fields open pre-filled with the current config values, width first and height
			// second.
			assertEquals(config.getCanvasWidth() + "", fields.get(0).getText());
			assertEquals(config.getCanvasHeight() + "", fields.get(1).getText());
			fields.get(0).setText(width);
			fields.get(1).setText(height);
			// The click runs on the EDT; await then waits until the modal call has returned.
			button(dialog, button).doClick();
		});
		await(done);
	}

	/**
	 * Example result: 2000x900.
	 */
	static String size() {
		return GraphConfig.getInstance().getCanvasWidth() + "x" + GraphConfig.getInstance().getCanvasHeight();
	}

	/**
	 * Only OK stores the size. Spaces around a number are trimmed (' 900 ' becomes 900), Cancel
	 * keeps 2000x900, and both abc and -5 store 0.
	 */
	@Test
	void canvasConfigStoresTypedSizeOnOkOnly() throws Exception {
		configureCanvas("2000", " 900 ", "确定");
		assertEquals("2000x900", size());
		configureCanvas("300", "300", "取消");
		assertEquals("2000x900", size());
		configureCanvas("abc", "-5", "确定");
		assertEquals("0x0", size());
		// Restores the default canvas size, because GraphConfig is shared with other tests.
		GraphConfig.getInstance().setCanvasSize(1600, 1200);
	}
}
