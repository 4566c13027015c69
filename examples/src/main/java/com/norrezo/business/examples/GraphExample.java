/*
 * Builds a standalone demo of the one-line diagram editor. It points the global path constants at
 * a project directory and runs the graph startup. It then loads a breaker template and a
 * transformer template, places them, joins them with a connection and puts all three into a
 * drawing. The breaker is entered in the shared copy map, so the paste action has content. The
 * Swing frame is built later on the event thread. A listener prints every event published on the
 * event manager.
 */
package com.norrezo.business.examples;

import com.norrezo.business.graph.GraphEventConstant;
import com.norrezo.business.graph.action.CanvasConfigAction;
import com.norrezo.business.graph.action.CloneAction;
import com.norrezo.business.graph.action.PasteFigureAction;
import com.norrezo.business.graph.connector.EquipConnector;
import com.norrezo.business.graph.figure.EquipmentFigure;
import com.norrezo.business.graph.model.GraphConfig;
import com.norrezo.business.graph.model.GraphStartup;
import com.norrezo.business.graph.overview.OverDrawingPanel;
import com.norrezo.business.scl.das.navg.PrimaryNodeFactory;
import com.norrezo.found.common.Constants;
import com.norrezo.found.common.event.EventManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ListResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.editor.DrawingEditor;
import org.jhotdraw.draw.figure.drawing.Drawing;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.draw.view.DefaultDrawingView;
import org.jhotdraw.util.ResourceBundleUtil;
import org.jhotdraw.xml.DOMInput;

/**
 * 宿主程序的作用：启动时准备设备模板，读两个模板到画板并连接，显示画板、缩略图及克隆、粘贴、
 * 画布大小按钮，并打印插件发出的每个事件。参数为工程目录，缺省时新建临时目录。
 */
public class GraphExample {

	/**
	 * Parent bay XPath; both equipment XPaths set in main are built on it, so the clone action can
	 * report this bay as their parent.
	 */
	private static final String BAY = "/scl:SCL/scl:Substation[@name='S1']/scl:VoltageLevel[@name='V1']/scl:Bay[@name='B1']";

	public static void main(String[] args) throws Exception {
		// With no argument a fresh temporary directory is used; mkdirs does nothing when the
		// directory already exists.
		File project = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("graph").toFile();
		project.mkdirs();
		// These globals must be set before readTemplate runs, because it builds each template path
		// from TEMPLATES_DIR.
		Constants.PROJECT_DIR = project.getPath();
		Constants.TEMPLATES_DIR = new File(project, "templates").getPath();
		Constants.IMAGES_DIR = new File(project, "images").getPath();
		Constants.GRAPH_DIR = new File(project, "graph").getPath();
		new GraphStartup().earlyStartup();
		System.out.println("工程目录：" + project);
		// deepToString prints nested arrays inside event data by content rather than by reference.
		EventManager.getDefault().addListener((topic, data) -> System.out.println("事件：" + topic + " " + Arrays.deepToString(data)));

		// The template is shifted by (100, 60), so its anchors sit at those offsets plus the
		// template's own coordinates.
		EquipmentFigure breaker = readTemplate("CBR", 100, 60);
		AttributeKeys.EQUIP_XPATH.set(breaker, BAY + "/scl:ConductingEquipment[@name='断路器1']");
		EquipmentFigure transformer = readTemplate("PTR", 90, 160);
		AttributeKeys.EQUIP_XPATH.set(transformer, BAY + "/scl:PowerTransformer[@name='变压器1']");
		// 两端各吸附到最近的锚点
		ConnectionFigure line = new ConnectionFigure();
		// Both connectors must be set before updateConnection, which computes the line's end
		// points from them.
		line.setStartConnector(new EquipConnector(breaker, new Point2D.Double(110, 100)));
		line.setEndConnector(new EquipConnector(transformer, new Point2D.Double(110, 160)));
		line.updateConnection();
		Drawing drawing = new Drawing();
		drawing.basicAdd(breaker);
		drawing.basicAdd(transformer);
		drawing.basicAdd(line);
		// 宿主复制了断路器节点，无选中图元时可粘贴
		PrimaryNodeFactory.getInstance().getCopyMap().put((String) AttributeKeys.EQUIP_XPATH.get(breaker), breaker);
		// The UI is built on the Swing event thread; main returns at once, and the visible frame
		// keeps the process alive.
		SwingUtilities.invokeLater(() -> show(drawing));
	}

	/**
	 * Reads one equipment figure from TEMPLATES_DIR/type plus TEMPLATE_SUFFIX and moves it by (x,
	 * y). The stream is closed by try-with-resources, and a read error propagates to main.
	 */
	private static EquipmentFigure readTemplate(String type, double x, double y) throws IOException {
		try (InputStream in = new FileInputStream(new File(Constants.TEMPLATES_DIR, type + GraphStartup.TEMPLATE_SUFFIX))) {
			EquipmentFigure figure = (EquipmentFigure) new DOMInput(in).readObject();
			figure.transform(AffineTransform.getTranslateInstance(x, y));
			return figure;
		}
	}

	/**
	 * The view's preferred size is the shared GraphConfig canvas size, so the scroll pane scrolls
	 * over that whole area.
	 */
	private static void show(Drawing drawing) {
		DefaultDrawingView view = new DefaultDrawingView(drawing);
		GraphConfig config = GraphConfig.getInstance();
		view.setPreferredSize(new Dimension(config.getCanvasWidth(), config.getCanvasHeight()));
		DrawingEditor editor = new DrawingEditor(view);
		// Maps each action ID to the text shown on its button; all three actions take their labels
		// from this bundle.
		ResourceBundleUtil labels = new ResourceBundleUtil(new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { CloneAction.ID, "克隆" }, { PasteFigureAction.ID, "粘贴" },
						{ CanvasConfigAction.ID, "画布大小" } };
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(new JButton(new CloneAction(editor, labels)));
		buttons.add(new JButton(new PasteFigureAction(editor, labels)));
		buttons.add(new JButton(new CanvasConfigAction(editor, labels)));
		JScrollPane scroll = new JScrollPane(view);
		OverDrawingPanel overview = new OverDrawingPanel();
		overview.setPreferredSize(new Dimension(OverDrawingPanel.WIDTH, OverDrawingPanel.HEIGHT));
		JPanel side = new JPanel(new BorderLayout());
		side.add(overview, BorderLayout.NORTH);
		// 缩略图移动视口时滚动画板
		EventManager.getDefault().addListener((topic, data) -> {
			if (GraphEventConstant.SGL_SET_VIEW_POSITON.equals(topic)) {
				scroll.getViewport().setViewPosition((Point) data[0]);
			}
		});
		JFrame frame = new JFrame("一次接线图");
		frame.add(scroll, BorderLayout.CENTER);
		frame.add(side, BorderLayout.EAST);
		frame.add(buttons, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(900, 600);
		frame.setVisible(true);
		// 视口变化时刷新缩略图
		scroll.getViewport().addChangeListener(e -> overview.update(drawing, scroll.getViewport().getViewRect(), view.getPreferredSize()));
		// Draws the overview once now, because the change listener fires only on later viewport
		// changes.
		overview.update(drawing, scroll.getViewport().getViewRect(), view.getPreferredSize());
	}
}
