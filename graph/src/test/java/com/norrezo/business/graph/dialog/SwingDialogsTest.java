/*
 * Drives three modal Swing dialogs from the test thread: the rotate parameters, the graph file
 * list and the template name prompt. Each dialog is opened with Fixtures.open and its components
 * are found by type in the order they were added. All interaction runs on the EDT through edt, and
 * the test then checks what the dialog reports.
 */
package com.norrezo.business.graph.dialog;

import static com.norrezo.business.graph.Fixtures.await;
import static com.norrezo.business.graph.Fixtures.button;
import static com.norrezo.business.graph.Fixtures.edt;
import static com.norrezo.business.graph.Fixtures.find;
import static com.norrezo.business.graph.Fixtures.open;
import static org.junit.jupiter.api.Assertions.*;

import com.norrezo.found.common.Constants;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwingDialogsTest {

	/**
	 * Calls each key listener directly instead of posting the event, so validation runs at once.
	 * The key code matters for Enter, which confirms the dialog.
	 */
	static void release(JTextField field, int keyCode) {
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : field.getKeyListeners()) {
			l.keyReleased(e);
		}
	}

	/**
	 * Enters bad text to check rejection, then the given text and a direction (radio 0 is left).
	 * Confirms with the named button, or with Enter when button is null, and returns the angle
	 * read after the dialog closes.
	 */
	static double rotate(String text, boolean left, String button) throws Exception {
		AtomicReference<Double> angle = new AtomicReference<Double>();
		CountDownLatch done = new CountDownLatch(1);
		RotateParamDialog dialog = open(RotateParamDialog.class, done, () -> {
			// setVisible blocks while the modal dialog is open, so getAngle is read only after it
			// closes.
			RotateParamDialog d = new RotateParamDialog(null);
			d.setVisible(true);
			angle.set(d.getAngle());
		});
		JTextField field = find(dialog, JTextField.class).get(0);
		edt(() -> {
			// 非数字被拒绝
			field.setText("1a");
			release(field, KeyEvent.VK_A);
			assertFalse(button(dialog, "确定").isEnabled());
			assertTrue(find(dialog, JLabel.class).stream().anyMatch(l -> "只允许输入数字！".equals(l.getText())));
			field.setText(text);
			find(dialog, JRadioButton.class).get(left ? 0 : 1).setSelected(true);
			release(field, KeyEvent.VK_0);
		});
		if (button != null) {
			edt(() -> button(dialog, button).doClick());
		} else {
			edt(() -> release(field, KeyEvent.VK_ENTER));
		}
		await(done);
		return angle.get();
	}

	/**
	 * Left 90 degrees gives -pi/2, right 180 degrees gives pi, and Cancel gives Double.MIN_VALUE.
	 */
	@Test
	void rotateParamDialogGivesSignedRadiansOrSentinel() throws Exception {
		assertEquals(-Math.PI / 2, rotate("90", true, null), 1e-12);
		assertEquals(Math.PI, rotate("180", false, "确定"), 1e-12);
		assertEquals(Double.MIN_VALUE, rotate("45", false, "取消"));
	}

	/**
	 * No latch is awaited here; callers check isShowing and getFileName directly after their
	 * clicks.
	 */
	static GraphListDialog graphList() throws Exception {
		return open(GraphListDialog.class, new CountDownLatch(1), () -> new GraphListDialog(null).showInut());
	}

	/**
	 * Sends a click with the given count at (5, 5) inside the list.
	 */
	static void click(JList<?> list, int count) {
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, count, false));
	}

	/**
	 * Only regular .graph files are listed, so c.txt and the d.graph directory are left out. Order
	 * is not fixed, so names are compared as a set. Import needs a selection, double-click imports
	 * directly, and Cancel leaves the file name null.
	 */
	@Test
	void graphListDialogListsGraphFilesAndReturnsChosenName(@TempDir Path dir) throws Exception {
		Files.createFile(dir.resolve("a.graph"));
		Files.createFile(dir.resolve("b.graph"));
		Files.createFile(dir.resolve("c.txt"));
		Files.createDirectory(dir.resolve("d.graph"));
		// GRAPH_DIR is a global, so the dialog reads the temporary directory from it.
		Constants.GRAPH_DIR = dir.toString();

		GraphListDialog dialog = graphList();
		JList<?> list = find(dialog, JList.class).get(0);
		AbstractButton importButton = button(dialog, "导入");
		edt(() -> {
			ListModel<?> model = list.getModel();
			assertEquals(Set.of("a.graph", "b.graph"), Set.of(model.getElementAt(0), model.getElementAt(1)));
			assertEquals(2, model.getSize());
			// Clicking with nothing selected must leave Import disabled.
			click(list, 1);
			assertFalse(importButton.isEnabled());
			list.setSelectedValue("b.graph", false);
			click(list, 1);
			assertTrue(importButton.isEnabled());
			assertTrue(dialog.isShowing());
			importButton.doClick();
		});
		assertEquals("b.graph", dialog.getFileName());
		assertFalse(dialog.isShowing());

		GraphListDialog second = graphList();
		JList<?> list2 = find(second, JList.class).get(0);
		edt(() -> {
			list2.setSelectedValue("a.graph", false);
			click(list2, 2);
		});
		assertEquals("a.graph", second.getFileName());
		assertFalse(second.isShowing());

		GraphListDialog third = graphList();
		edt(() -> {
			// A selection made before Cancel still yields a null file name.
			find(third, JList.class).get(0).setSelectedIndex(0);
			button(third, "取消").doClick();
		});
		assertNull(third.getFileName());
	}

	/**
	 * While the name is empty, OK is disabled and the hint shows. Both follow each text change,
	 * and OK returns the typed name.
	 */
	@Test
	void templateNameDialogNeedsAName() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		TemplateNameDialog dialog = open(TemplateNameDialog.class, done,
				() -> new TemplateNameDialog(null, "保存模板", "模板名称：").showInut());
		JTextField field = find(dialog, JTextField.class).get(0);
		AbstractButton ok = button(dialog, "确定");
		JLabel hint = find(dialog, JLabel.class).stream().filter(l -> "名称不能为空".equals(l.getText())).findFirst().get();
		edt(() -> {
			assertFalse(ok.isEnabled());
			assertTrue(hint.isVisible());
			// Enablement follows setText alone, with no key events, unlike the rotate dialog.
			field.setText("模板1");
			assertTrue(ok.isEnabled());
			assertFalse(hint.isVisible());
			field.setText("");
			assertFalse(ok.isEnabled());
			assertTrue(hint.isVisible());
			field.setText("间隔模板");
			ok.doClick();
		});
		await(done);
		assertEquals("间隔模板", dialog.getValue());
	}
}
