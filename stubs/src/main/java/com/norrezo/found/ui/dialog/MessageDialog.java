package com.norrezo.found.ui.dialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the foundation library's message dialog: hands on to JFace.
 */
public class MessageDialog {
	public static void openError(Shell shell, String title, String msg) {
		org.eclipse.jface.dialogs.MessageDialog.openError(shell, title, msg);
	}
}
