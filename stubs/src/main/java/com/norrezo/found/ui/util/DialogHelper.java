package com.norrezo.found.ui.util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the foundation library's dialog helpers: an SWT file chooser and JFace message
 * boxes on the default shell.
 */
public class DialogHelper {

	/**
	 * @return 选中的文件路径，取消时返回null
	 */
	public static String selectFile(Shell shell, String title, int style, String ext, String extName) {
		FileDialog dialog = new FileDialog(shell, style);
		dialog.setText(title);
		dialog.setFilterExtensions(new String[] { ext });
		dialog.setFilterNames(new String[] { extName });
		return dialog.open();
	}

	/**
	 * @return 选择 yes 按钮时返回true
	 */
	public static boolean showConfirm(String msg, String yes, String no) {
		MessageDialog dialog = new MessageDialog(SwtUtil.getDefaultShell(), "确认", null, msg, MessageDialog.QUESTION,
				new String[] { yes, no }, 0);
		return dialog.open() == 0;
	}

	public static void showError(String msg) {
		MessageDialog.openError(SwtUtil.getDefaultShell(), "错误", msg);
	}

	public static void showWarning(String msg) {
		MessageDialog.openWarning(SwtUtil.getDefaultShell(), "警告", msg);
	}

	public static void showInformation(String msg) {
		MessageDialog.openInformation(SwtUtil.getDefaultShell(), "提示", msg);
	}
}
