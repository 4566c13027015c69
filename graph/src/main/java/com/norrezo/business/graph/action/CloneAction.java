/*
 * Action that takes a single selected figure that is not a connection, collects its equipment
 * xpath plus the parent xpath, and broadcasts them as a CLONE_FIGURES event; the listener performs
 * the clone. updateEnabledState gates the action, and actionPerformed reads the selection again
 * from the active view.
 */
package com.norrezo.business.graph.action;

import com.norrezo.business.graph.GraphEventConstant;
import com.norrezo.found.common.event.EventManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.action.AbstractSelectedAction;
import org.jhotdraw.draw.editor.DrawingEditor;
import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.draw.view.DefaultDrawingView;
import org.jhotdraw.util.ResourceBundleUtil;

public class CloneAction extends AbstractSelectedAction {

	private static final long serialVersionUID = 1L;
	public static String ID = "cloneFigure";
	/**
	 * Holds the selection seen by the most recent actionPerformed call; it is only read inside
	 * that call.
	 */
	private Set<Figure> sFigure;

	/**
	 * Creates a new instance. 仅在选中单个非连线图元时可用
	 */
	public CloneAction(DrawingEditor editor, ResourceBundleUtil labels) {
		super(editor);
		labels.configureAction(this, ID);
	}

	@Override
	protected void updateEnabledState() {
		// The action is disabled when there is no view, when zero or several figures are selected,
		// or when the one selected figure is a ConnectionFigure.
		if(getView()!=null){
			DefaultDrawingView view = (DefaultDrawingView) getView();
			//多选不执行
			Set<Figure> selectedFigures = view.getSelectedFigures();
			int size = selectedFigures.size();
			if(size!=1){
				setEnabled(false);
				return;
			}
			//连线不可克隆
			Iterator<Figure> iter = selectedFigures.iterator(); 
			while(iter.hasNext()){
				Figure figure = iter.next();
				if(figure instanceof ConnectionFigure){
					setEnabled(false);
					return;
				}
			}
			setEnabled(true);
			return;
		}
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		DefaultDrawingView view = (DefaultDrawingView) super.getEditor()
				.getActiveView();
		sFigure = view.getSelectedFigures();
		Iterator<Figure> iter = sFigure.iterator();
		// 收集所选图元及其父节点的xpath
		List<String> bayXpath = new ArrayList<String>();
		while (iter.hasNext()) {
			Figure figure = iter.next();
			String oldXpath = (String) AttributeKeys.EQUIP_XPATH.get(figure);
			// The parent path is everything before the last "/scl:" segment: "a/scl:B/scl:C" adds
			// "a/scl:B/scl:C" and then "a/scl:B", while a path without "/scl:" adds only itself.
			int deviceIndex = oldXpath.lastIndexOf("/scl:");
			bayXpath.add(oldXpath);
			if(deviceIndex>-1){
				bayXpath.add(oldXpath.substring(0, deviceIndex));
			}
		}
		EventManager.getDefault().notify(GraphEventConstant.CLONE_FIGURES,bayXpath);
	}

}
