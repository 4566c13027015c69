/*
 * Test helpers for SWT dialogs on an X display. find and buttons walk the widget tree, and click
 * and mouseDown send events straight to listeners. answer polls from SWT timers for a matching
 * window, and chooseFile drives a native file chooser from a background thread through the xdotool
 * command. answer and chooseFile return at once and act later, so callers set them up before the
 * call that opens the window.
 */
package com.norrezo.business.common.fpk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 界面测试辅助：原生文件对话框用 xdotool 键入路径，SWT 对话框用定时器应答。
 */
class Gui {

	/**
	 * 下一个出现的原生文件对话框中粘贴 path 并回车（逐字键入会被路径自动补全打乱）
	 */
	static void chooseFile(final String path) {
		// The clipboard is created and filled on the display thread; the background thread below
		// only sends keys.
		Clipboard clipboard = new Clipboard(Display.getDefault());
		clipboard.setContents(new Object[] { path }, new Transfer[] { TextTransfer.getInstance() });
		// Counts visible windows before the chooser opens; the thread waits until that count
		// grows.
		final int before = windowCount();
		Thread t = new Thread(() -> {
			// Polls up to 100 times at 100 ms, about 10 s, and sends the keys anyway if no new
			// window appears.
			for (int i = 0; i < 100 && windowCount() <= before; i++)
				sleep(100);
			sleep(800);
			// ctrl+l is expected to open the chooser's location field, into which ctrl+v then
			// pastes the path.
			xdotool("mousemove", "500", "400", "key", "ctrl+l");
			sleep(300);
			xdotool("key", "ctrl+v");
			sleep(500);
			xdotool("key", "Return");
		});
		// As a daemon, a thread still waiting does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	/**
	 * 等待文字含 text 的窗口出现，记下其文字，交给 action 应答；action 为空时关闭窗口。
	 */
	static List<String> answer(final String text, final Consumer<Shell> action) {
		final List<String> seen = new ArrayList<String>();
		final Display display = Display.getDefault();
		// The timer runs on the display thread, so it also fires while a modal window's event loop
		// is running.
		display.timerExec(100, new Runnable() {
			int tries = 0;

			public void run() {
				for (Shell shell : display.getShells()) {
					// Joins the shell title with the text of every label in it, so message text
					// matches as well as titles.
					StringBuilder all = new StringBuilder(shell.getText());
					for (Label label : find(shell, Label.class))
						all.append(label.getText());
					// Only the first visible matching shell is taken, and the timer then stops.
					if (shell.isVisible() && all.indexOf(text) >= 0) {
						seen.add(all.toString());
						if (action == null)
							shell.close();
						else
							action.accept(shell);
						return;
					}
				}
				// Gives a first run plus 300 retries at 100 ms, about 30 s. After that it stops
				// silently and the list stays empty.
				if (tries++ < 300)
					display.timerExec(100, this);
			}
		});
		// The timer fills this list later; callers read it after the blocking call returns.
		return seen;
	}

	/**
	 * Searches depth first, each control before its children, in getChildren order.
	 */
	static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(find((Composite) c, type));
		}
		return found;
	}

	/** 文字为 text 的按钮，按创建顺序 */
	static List<Button> buttons(Composite parent, String text) {
		List<Button> found = new ArrayList<Button>();
		for (Button b : find(parent, Button.class))
			if (b.getText().equals(text))
				found.add(b);
		return found;
	}

	static void click(Button button) {
		// Calls the Selection listeners directly; no mouse or keyboard input is generated.
		button.notifyListeners(SWT.Selection, new Event());
	}

	static void mouseDown(Control control, int x, int y) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		// Button 1 is the left button; x and y are relative to control.
		e.button = 1;
		control.notifyListeners(SWT.MouseDown, e);
	}

	/**
	 * chooseFile only compares this count before and after; the absolute value is not used.
	 */
	private static int windowCount() {
		return xdotool("search", "--onlyvisible", "--name", "").split("\n").length;
	}

	private static String xdotool(String... args) {
		List<String> cmd = new ArrayList<String>(Arrays.asList("xdotool"));
		cmd.addAll(Arrays.asList(args));
		try {
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			// Output is read to the end before waitFor, so a full pipe cannot stall the process.
			String out = new String(p.getInputStream().readAllBytes());
			p.waitFor();
			return out;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of dropping it.
			Thread.currentThread().interrupt();
		}
	}
}
