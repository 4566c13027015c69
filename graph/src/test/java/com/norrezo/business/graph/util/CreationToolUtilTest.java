/*
 * Tests the naming and xpath helpers of CreationToolUtil and the SWT name dialogs against a small
 * SCL file opened once into XMLDBHelper, whose bay B1 holds 断路器1, 断路器3 and 隔离刀闸1. Results depend
 * on the target xpath of the PrimaryNodeFactory singleton, which each test sets before calling.
 * Dialog tests queue a driver with drive() before opening the dialog; once the titled shell is
 * visible the driver records the OK button state and warning text for each typed name, then
 * presses a button.
 */
package com.norrezo.business.graph.util;

import static com.norrezo.business.graph.Fixtures.BAY;
import static com.norrezo.business.graph.Fixtures.VL;
import static com.norrezo.business.graph.Fixtures.template;
import static com.norrezo.business.graph.util.CreationToolUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norrezo.business.graph.dialog.EditPrimaryInputDialog;
import com.norrezo.business.graph.figure.EquipmentFigure;
import com.norrezo.business.scl.das.navg.PrimaryNodeFactory;
import com.norrezo.business.scl.model.navgtree.INaviTreeEntry;
import com.norrezo.found.ui.model.ContainerEntry;
import com.norrezo.found.ui.model.ITreeEntry;
import com.norrezo.found.xmldb.XMLDBHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.figure.drawing.Drawing;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreationToolUtilTest {

	/**
	 * The factory's target xpath stays set between tests, so every test that depends on it sets it
	 * first.
	 */
	static final PrimaryNodeFactory FACTORY = PrimaryNodeFactory.getInstance();

	@BeforeAll
	static void openScl(@TempDir Path dir) throws Exception {
		Path scl = dir.resolve("s.scd");
		Files.writeString(scl, "<SCL xmlns='http://www.iec.ch/61850/2003/SCL'><Substation name='S1'>"
				+ "<VoltageLevel name='V1'><Bay name='B1'><ConductingEquipment name='断路器1'/>"
				+ "<ConductingEquipment name='断路器3'/><ConductingEquipment name='隔离刀闸1'/></Bay>"
				+ "</VoltageLevel></Substation></SCL>");
		XMLDBHelper.open(scl.toFile());
	}

	@Test
	void nextAndDefaultNamesAreTheFirstFreeOnes() {
		FACTORY.setTargetXPath(BAY);
		// 断路器1 and 断路器3 exist, so the first free number is 2 rather than 4; GROUNDED gets an empty
		// name, and with no target both helpers give null.
		assertEquals("断路器2", getNextName("CBR"));
		assertEquals("隔离刀闸2", getNextName("DIS"));
		assertEquals("", getNextName("GROUNDED"));
		assertEquals("断路器2", getDefaultName("断路器"));
		FACTORY.setTargetXPath(null);
		assertNull(getNextName("CBR"));
		assertNull(getDefaultName("断路器"));
	}

	@Test
	void xpathsFollowTheTargetKind() throws Exception {
		Drawing drawing = new Drawing();
		EquipmentFigure drawn = template("CBR", 0, 0);
		AttributeKeys.EQUIP_XPATH.set(drawn, BAY + "/scl:ConductingEquipment[@name='断路器1']");
		drawing.basicAdd(drawn);
		drawing.basicAdd(template("DIS", 0, 0));

		FACTORY.setTargetXPath(BAY);
		// Under a bay the path is the target plus an element picked by type, CBR giving
		// ConductingEquipment and PTR PowerTransformer, without the scl: prefix the target
		// carries; an empty GROUNDED name gives an empty path.
		assertEquals(BAY + "/ConductingEquipment[@name='Q1']", getEquipXPath("Q1", "CBR", drawing));
		assertEquals(BAY + "/PowerTransformer[@name='T1']", getEquipXPath("T1", "PTR", drawing));
		assertEquals("", getEquipXPath("", "GROUNDED", drawing));
		assertEquals(BAY + "/Function[@name='F1']", getFunctionPath("F1", "Function", drawing));
		FACTORY.setTargetXPath(VL);
		// At a voltage level a breaker gets no path, while a transformer still does.
		assertNull(getEquipXPath("Q1", "CBR", drawing));
		assertEquals(VL + "/PowerTransformer[@name='T1']", getEquipXPath("T1", "PTR", drawing));
		FACTORY.setTargetXPath("/SCL/Substation[@name='S1']");
		assertEquals("/SCL/Substation[@name='S1']/SubFunction[@name='F2']", getFunctionPath("F2", "SubFunction", drawing));
		// 目标已在画布上，或不是间隔、电压等级、变电站
		FACTORY.setTargetXPath(BAY + "/scl:ConductingEquipment[@name='断路器1']");
		assertNull(getEquipXPath("", "GROUNDED", drawing));
		assertNull(getFunctionPath("F1", "Function", drawing));
		FACTORY.setTargetXPath(BAY + "/scl:ConductingEquipment[@name='断路器3']");
		assertNull(getEquipXPath("T1", "PTR", drawing));
		assertNull(getFunctionPath("F1", "Function", drawing));
		FACTORY.setTargetXPath(null);
		assertNull(getEquipXPath("Q1", "CBR", drawing));
		assertNull(getFunctionPath("F1", "Function", drawing));
	}

	/**
	 * Searches every descendant depth-first, a parent before its children; a Composite of the
	 * wanted type is both added and searched. The index lookups below depend on this order.
	 */
	static <T extends Control> List<T> widgets(Composite c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Control child : c.getChildren()) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
			if (child instanceof Composite) {
				list.addAll(widgets((Composite) child, type));
			}
		}
		return list;
	}

	static Button button(Shell shell, String text) {
		// get() throws NoSuchElementException when no button has that text.
		return widgets(shell, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** 标题为 title 的对话框打开后在其中运行 driver */
	static void drive(String title, Consumer<Shell> driver) {
		Display display = Display.getDefault();
		// tries is a field of the Runnable, so the count carries over each time timerExec re-posts
		// this same object; after 400 retries 50 ms apart the driver stops trying.
		display.asyncExec(new Runnable() {
			int tries;

			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						driver.accept(shell);
						return;
					}
				}
				if (tries++ < 400) {
					display.timerExec(50, this);
				}
			}
		});
	}

	/** 逐个填入名称，记下确定按钮是否可用及提示，最后按 button */
	static List<Object> typeNames(String title, String button, String... names) {
		List<Object> seen = new ArrayList<Object>();
		drive(title, shell -> {
			// Controls are picked by position: the first Text is taken as the name field and the
			// third Label as the warning line.
			Text name = widgets(shell, Text.class).get(0);
			Label warn = widgets(shell, Label.class).get(2);
			seen.add(name.getText());
			// The initial text and OK state are recorded before anything is typed.
			seen.add(button(shell, "确定").getEnabled());
			for (String n : names) {
				name.setText(n);
				// Each entry joins the OK state and the warning text with a space, so an empty
				// warning gives "true ".
				seen.add(button(shell, "确定").getEnabled() + " " + warn.getText());
			}
			// Fires the Selection listeners directly in place of a real click.
			button(shell, button).notifyListeners(SWT.Selection, new Event());
		});
		return seen;
	}

	@Test
	void insertDialogChecksNameAndReturnsNameAndDesc() {
		FACTORY.setTargetXPath(BAY);
		// The driver is queued first and runs once getInsertName has opened the dialog; the names
		// typed test, in turn, an empty name, an illegal character, a name in use, and a free one.
		List<Object> seen = typeNames("插入设备", "确定", "", "Q/1", "断路器1", "断路器9");
		String[] value = getInsertName("插入设备", getNextName("CBR"), "断路器");
		assertEquals(List.of("断路器2", true, "false 名称不能为空，请重新输入！", "false ?, \\, /, :, \", <, >, &&, ' 为非法字符",
				"false 该名称已使用，请重新输入！", "true "), seen);
		// The value is {name, description}, here the last typed name and the description passed
		// in.
		assertArrayEquals(new String[] { "断路器9", "断路器" }, value);

		typeNames("插入设备", "取消", "断路器8");
		// Cancelling gives null even though a valid name was typed.
		assertNull(getInsertName("插入设备", "断路器2", "断路器"));
	}

	/**
	 * Components named getName and getPriority make the record's accessors match the
	 * INaviTreeEntry getters directly.
	 */
	record Entry(String getName, int getPriority) implements INaviTreeEntry {
		public String getDesc() {
			return "";
		}

		public List<ITreeEntry> getChildren() {
			return new ArrayList<ITreeEntry>();
		}
	}

	@Test
	void renameRefusesSiblingNameOfSamePriority() {
		ContainerEntry bay = new ContainerEntry(null, "B1", "", null);
		Entry entry = new Entry("Q1", 1);
		bay.getChildren().add(entry);
		bay.getChildren().add(new Entry("Q2", 1));
		bay.getChildren().add(new Entry("F1", 2));
		// Q2 has the same priority as the renamed entry and is refused; F1 has priority 2 and is
		// accepted, as is keeping the entry's own name Q1.
		List<Object> seen = typeNames("重命名", "确定", "Q2", "F1", "Q1");
		EditPrimaryInputDialog dialog = new EditPrimaryInputDialog(null, entry, bay, 1);
		// Returns 0 because OK was pressed, after the driver typed Q1 last.
		assertEquals(0, dialog.open());
		assertEquals(List.of("Q1", true, "false 该名称已使用，请重新输入！", "true ", "true "), seen);
		assertArrayEquals(new String[] { "Q1", "" }, dialog.getValue());
	}
}
