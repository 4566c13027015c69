/*
 * Shared test helpers. A static listener records every published event into EVENTS, and template
 * loads packaged equipment templates. roundTrip writes objects and reads them back through DOM
 * storage. open, await, edt, find and button drive modal Swing dialogs from the test thread.
 * EVENTS is static and shared by all tests, so a test clears it before acting and inspects it
 * afterwards.
 */
package com.norrezo.business.graph;

import com.norrezo.business.graph.figure.EquipmentFigure;
import com.norrezo.found.common.event.EventManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;
import org.junit.jupiter.api.Assertions;

/** 测试共用：事件记录、读模板、驱动 Swing 对话框 */
public class Fixtures {

	public static final String VL = "/scl:SCL/scl:Substation[@name='S1']/scl:VoltageLevel[@name='V1']";
	public static final String BAY = VL + "/scl:Bay[@name='B1']";

	/** 插件发出的事件，每项为 {主题, 数据...} */
	public static final List<Object[]> EVENTS = new CopyOnWriteArrayList<Object[]>();

	static {
		// Registered once, when the class first loads. The copy-on-write list lets listeners add
		// events while a test iterates over it.
		EventManager.getDefault().addListener((topic, data) -> {
			// Example: topic T with data {a, b} is stored as {T, a, b}, so data item i sits at
			// index i + 1.
			Object[] event = new Object[data.length + 1];
			event[0] = topic;
			System.arraycopy(data, 0, event, 1, data.length);
			EVENTS.add(event);
		});
	}

	public static List<Object[]> events(String topic) {
		// Matches on the topic in slot 0 and keeps the recording order, so get(0) is the earliest
		// matching event.
		return EVENTS.stream().filter(e -> e[0].equals(topic)).collect(Collectors.toList());
	}

	/** 读随插件发布的设备模板，平移到 (x, y) */
	public static EquipmentFigure template(String type, double x, double y) throws IOException {
		// Reads from the test classpath, so it does not depend on Constants.TEMPLATES_DIR or a
		// project directory.
		try (InputStream in = Fixtures.class.getResourceAsStream("/com/norrezo/sct/graph/templates/" + type + ".eqp")) {
			EquipmentFigure figure = (EquipmentFigure) new DOMInput(in).readObject();
			figure.transform(AffineTransform.getTranslateInstance(x, y));
			return figure;
		}
	}

	public static void assertNear(double x, double y, Point2D.Double p) {
		// The 1e-9 tolerance absorbs floating-point error from the transforms while still
		// requiring exact pixel positions.
		Assertions.assertEquals(x, p.x, 1e-9);
		Assertions.assertEquals(y, p.y, 1e-9);
	}

	/** 依次写出 objects，返回读回它们的 DOMInput */
	public static DOMInput roundTrip(Object... objects) throws IOException {
		// All objects go into one document in argument order and are read back by index. Figures
		// and the connection that refers to them come back as linked instances, as ConnectTest
		// checks with assertSame.
		DOMOutput out = new DOMOutput();
		for (Object o : objects) {
			out.writeObject(o);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.save(bytes);
		return new DOMInput(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** 在 EDT 上运行 opener（其中打开模态对话框），返回显示出来的 type 窗口；opener 返回时 done 归零 */
	public static <T extends Window> T open(Class<T> type, CountDownLatch done, Runnable opener) throws Exception {
		// opener runs on the EDT and blocks there while its modal dialog is open. done is counted
		// down only after opener returns, that is, after the dialog has closed.
		SwingUtilities.invokeLater(() -> {
			opener.run();
			done.countDown();
		});
		// Polls every 20 ms for up to 20 seconds. Hidden windows of the same type from earlier
		// calls are skipped by the isShowing check.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("对话框未显示：" + type.getSimpleName());
	}

	public static void await(CountDownLatch done) throws InterruptedException {
		// Fails after 20 seconds if the latch has not reached zero, meaning opener never returned.
		if (!done.await(20, TimeUnit.SECONDS)) {
			throw new AssertionError("对话框未关闭");
		}
	}

	public static void edt(Runnable r) throws Exception {
		// invokeAndWait blocks until r finishes, and a failed assertion inside it is rethrown
		// wrapped, so the test still fails.
		SwingUtilities.invokeAndWait(r);
	}

	/** 按加入顺序找出 c 中所有 type 组件 */
	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		// Depth-first search that adds each child before its descendants. Example: a panel holding
		// width and height fields in that order yields [width, height], so index 0 is the first
		// field added.
		List<T> list = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
			if (child instanceof Container) {
				list.addAll(find((Container) child, type));
			}
		}
		return list;
	}

	public static AbstractButton button(Container c, String text) {
		// Returns the first button whose text matches exactly, searching in find order; throws
		// when none matches.
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("没有按钮：" + text);
	}
}
