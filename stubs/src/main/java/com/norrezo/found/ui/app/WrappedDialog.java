package com.norrezo.found.ui.app;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the foundation library's dialog base: a resizable JFace dialog.
 */
public class WrappedDialog extends Dialog {
	public WrappedDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
}
