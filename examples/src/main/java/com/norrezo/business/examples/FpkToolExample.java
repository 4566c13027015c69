/*
 * Gets the default SWT display, runs the FPK packing action once, then disposes the display.
 */
package com.norrezo.business.examples;

import com.norrezo.business.common.fpk.FpkToolAction;

import org.eclipse.swt.widgets.Display;

/**
 * 宿主程序菜单的作用：运行FPK打包工具
 */
public class FpkToolExample {
	public static void main(String[] args) {
		Display display = Display.getDefault();
		new FpkToolAction("FPK打包").run();
		display.dispose();
	}
}
