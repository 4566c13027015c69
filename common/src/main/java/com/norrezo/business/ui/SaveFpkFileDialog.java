/*
 * Asks for a package version and an inside version before an FPK is saved. Each edit of the
 * version field rechecks it, and 确定 is enabled only while the text is exactly eight hex digits.
 * okPressed copies both texts into fields before the dialog closes, so getResult and getInsideVer
 * are read after open returns.
 */
package com.norrezo.business.ui;

import com.norrezo.found.ui.app.WrappedDialog;
import com.norrezo.found.ui.util.SwtUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 保存FPK文件对话框：输入版本号（8位16进制）和内部版本号
 */
public class SaveFpkFileDialog extends WrappedDialog {
	private Text txtVer;
	private Text txtInsideVer;
	private Label lbMsg;
	/**
	 * The version text captured in okPressed; it stays null if the dialog is cancelled.
	 */
	private String result;
	private String insideVer;

	public SaveFpkFileDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		Composite grp = SwtUtil.createComposite(container, new GridData(GridData.FILL_BOTH), 2);
		// The default 00000000 already passes the check, so 确定 starts enabled without checkVer
		// having run.
		txtVer = SwtUtil.createLabelText(grp, "版本号：", "00000000", 80, 160);
		txtVer.setTextLimit(8);
		txtInsideVer = SwtUtil.createLabelText(grp, "内部版本号：", "", 80, 160);
		lbMsg = SwtUtil.createWarnLabel(grp, "", new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// The listener is added only after the text is filled. checkVer needs the 确定 button, which
		// JFace creates after createDialogArea returns.
		txtVer.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkVer();
			}
		});
		return container;
	}

	/**
	 * 版本号不是8位16进制数时不能确定
	 */
	private void checkVer() {
		// Requires exactly eight hex digits in either case; the text limit alone would still let
		// shorter input through.
		boolean valid = txtVer.getText().matches("[0-9a-fA-F]{8}");
		lbMsg.setText(valid ? "" : "版本号应为8位16进制数");
		getButton(IDialogConstants.OK_ID).setEnabled(valid);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "确定", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
	}

	@Override
	protected void okPressed() {
		result = txtVer.getText();
		insideVer = txtInsideVer.getText();
		super.okPressed();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("保存FPK文件");
	}

	public String getResult() {
		return result;
	}

	public String getInsideVer() {
		return insideVer;
	}
}
