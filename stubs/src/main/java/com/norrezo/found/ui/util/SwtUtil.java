package com.norrezo.found.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for the foundation library's SWT helpers.
 */
public class SwtUtil {
	/** 普通按钮布局 */
	public static GridData bt_gd = new GridData(80, SWT.DEFAULT);

	/**
	 * 当前活动窗口；没有时取第一个窗口，都没有时新建一个。
	 */
	public static Shell getDefaultShell() {
		Display display = Display.getDefault();
		Shell shell = display.getActiveShell();
		if (shell != null)
			return shell;
		Shell[] shells = display.getShells();
		return shells.length > 0 ? shells[0] : new Shell(display);
	}

	public static CTabFolder createTabFolder(Composite parent, int style) {
		return new CTabFolder(parent, style);
	}

	public static Composite createComposite(Composite parent, GridData gd, int columns) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(columns, false));
		composite.setLayoutData(gd);
		return composite;
	}

	public static CTabItem addTabItem(CTabFolder tab, String text, Control control) {
		CTabItem item = new CTabItem(tab, SWT.NONE);
		item.setText(text);
		item.setControl(control);
		if (tab.getSelection() == null)
			tab.setSelection(item);
		return item;
	}

	public static Group createGroup(Composite parent, GridData gd, int columns, String text) {
		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new GridLayout(columns, false));
		group.setLayoutData(gd);
		group.setText(text);
		return group;
	}

	public static Label createLabel(Composite parent, String text, GridData gd) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(gd);
		return label;
	}

	/** 红色提示标签 */
	public static Label createWarnLabel(Composite parent, String text, GridData gd) {
		Label label = createLabel(parent, text, gd);
		label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		return label;
	}

	public static Text createText(Composite parent, int style, GridData gd) {
		Text text = new Text(parent, SWT.BORDER | style);
		text.setLayoutData(gd);
		return text;
	}

	/**
	 * 标签加文本框，占两列
	 */
	public static Text createLabelText(Composite parent, String label, String value, int labelWidth, int textWidth) {
		createLabel(parent, label, new GridData(labelWidth, SWT.DEFAULT));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = textWidth;
		Text text = createText(parent, SWT.NONE, gd);
		text.setText(value);
		return text;
	}

	public static Button createButton(Composite parent, GridData gd, int style, String text) {
		Button button = new Button(parent, SWT.PUSH | style);
		button.setText(text);
		button.setLayoutData(gd);
		return button;
	}
}
