/*
 * Drives the FPK pack dialog's merge, split and compare tabs through real SWT widgets and native
 * file choosers. Each test opens the dialog without blocking, then collects its tables in creation
 * order: index 0 is merge, 1 is split and 2 is compare. Gui.chooseFile and Gui.answer are set up
 * before the click that opens a chooser or message box, because that click returns only once the
 * window closes. The lists that answer returns are checked afterwards. One test starts the tool
 * through FpkToolAction instead.
 */
package com.norrezo.business.common.fpk;

import static com.norrezo.business.common.fpk.Gui.answer;
import static com.norrezo.business.common.fpk.Gui.buttons;
import static com.norrezo.business.common.fpk.Gui.click;
import static com.norrezo.business.common.fpk.Gui.mouseDown;
import static com.norrezo.business.common.fpk.Gui.chooseFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrezo.found.common.Constants;
import com.norrezo.found.file.fpk.FileItem;
import com.norrezo.found.file.fpk.FpkFile;
import com.norrezo.found.ui.table.DefaultKTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 在Xvfb上打开真实的FPK打包对话框，逐个标签页操作。
 */
class FPKpackDialogTest {
	@TempDir
	File dir;
	private FPKpackDialog dialog;
	private Shell shell;
	private List<DefaultKTable> tables;

	@BeforeEach
	void open() {
		// Creates the default Display on this thread before any widget, so the dialog, the timers
		// and the clipboard all share it.
		Display.getDefault();
		dialog = new FPKpackDialog(null);
		// Without blocking, open returns and the test can keep working on the shell.
		dialog.setBlockOnOpen(false);
		dialog.open();
		shell = dialog.getShell();
		tables = Gui.find(shell, DefaultKTable.class);
	}

	@AfterEach
	void close() {
		dialog.close();
	}

	/**
	 * Returns the first button with this exact text; where a text repeats, as 打开文件 does, the tests
	 * call buttons directly.
	 */
	private Button button(String text) {
		return buttons(shell, text).get(0);
	}

	private void add(String path) {
		chooseFile(path);
		click(button("添加文件"));
	}

	/**
	 * The cast follows the model's raw item list, whose rows in the merge table are FileItems.
	 */
	@SuppressWarnings("unchecked")
	private List<FileItem> mergeItems() {
		return tables.get(0).getModel().getItems();
	}

	private int checked() {
		int n = 0;
		for (FileItem item : mergeItems())
			n += item.isChecked() ? 1 : 0;
		return n;
	}

	@Test
	void mergeTab() throws IOException {
		File a = new File(dir, "a.bin"), b = new File(dir, "b.txt");
		Files.write(a.toPath(), "aaa".getBytes());
		Files.write(b.toPath(), "bbbb".getBytes());
		String pkg = FpkFileUtilTest.twoPackages(dir)[0];
		add(a.getPath());
		add(b.getPath());
		add(pkg);
		// Adding the same package a second time adds no rows: 2 plain files + 3 sub-files = 5
		// rows.
		add(pkg);
		assertEquals(5, mergeItems().size());
		// the package's sub-files come with their boards, the plain files with board 0
		List<FileItem> rows = new ArrayList<FileItem>(mergeItems());
		int boards = 0;
		// Boards 1 + 1 + 2 from the package sum to 4.
		for (FileItem item : rows)
			boards += item.getBoardId();
		assertEquals(4, boards);
		// The plain files stay in their add order, ahead of the package rows.
		assertEquals("b.txt", rows.get(1).getFileName());

		DefaultKTable merge = tables.get(0);
		// Coordinates are relative to the table: y=30 falls on the first data row and y=5 on the
		// header.
		mouseDown(merge, 60, 30);
		assertTrue(mergeItems().get(0).isChecked());
		click(button("全选"));
		assertEquals(5, checked());
		click(button("反选"));
		assertEquals(0, checked());
		// the check column's header checks all rows unless all are checked
		mouseDown(merge, 60, 5);
		assertEquals(5, checked());
		mouseDown(merge, 60, 5);
		assertEquals(0, checked());
		// The rows left after deletion (0, 2 and 4) show that y=50 and y=90 land on rows 1 and 3.
		mouseDown(merge, 60, 50);
		mouseDown(merge, 60, 90);
		click(button("删除文件"));
		assertEquals(Arrays.asList(rows.get(0), rows.get(2), rows.get(4)), mergeItems());
		click(button("清空列表"));
		assertEquals(0, mergeItems().size());

		// an empty file shows the error and adds no row, alone or inside a package
		File empty = new File(dir, "empty.txt");
		empty.createNewFile();
		add(a.getPath());
		List<String> error = answer("选择的文件不存在", null);
		add(empty.getPath());
		assertEquals(1, error.size());
		// FPKAssembler drops 0-byte files (see FPKAssemblerTest), so a package that keeps one is
		// written here through FpkFile.saveFpkFile.
		FileItem blank = new FileItem();
		blank.setFullFileName(empty.getPath());
		blank.setFileName(empty.getName());
		FpkFile withEmpty = new FpkFile();
		withEmpty.setVer("00000000");
		withEmpty.setSubFileList(Arrays.asList(blank));
		String emptyPkg = new File(dir, "e.fpk").getPath();
		assertEquals("", withEmpty.saveFpkFile(emptyPkg));
		List<String> subError = answer("选择的文件不存在", null);
		add(emptyPkg);
		assertEquals(1, subError.size());
		// so does a file that is no package
		File bad = new File(dir, "bad.fpk");
		Files.write(bad.toPath(), "not a package".getBytes());
		List<String> badError = answer("不是有效的FPK文件", null);
		add(bad.getPath());
		assertEquals(1, badError.size());
		// After the refused adds, the list holds a.bin and b.txt, the two files the merged package
		// must contain.
		add(b.getPath());
		// The save chooser is given a path without an extension; the success message shows that
		// .fpk was added.
		chooseFile(new File(dir, "merged").getPath());
		// In the save dialog, a Z makes the version invalid and disables 确定; a valid version and
		// an inside version then confirm.
		List<String> asked = answer("保存FPK文件", s -> {
			List<Text> texts = Gui.find(s, Text.class);
			texts.get(0).setText("0102AB0Z");
			assertFalse(buttons(s, "确定").get(0).isEnabled());
			texts.get(0).setText("0102AB0F");
			texts.get(1).setText("V1.0");
			click(buttons(s, "确定").get(0));
		});
		// Both responders are set up before 合并, which opens the save dialog and then the success
		// message, one after the other.
		List<String> offer = answer("合并成功", null);
		click(button("合并"));
		assertEquals(1, asked.size());
		assertTrue(offer.get(0).contains("merged.fpk"));
		FpkFile fpk = new FpkFile();
		assertEquals("", fpk.getFpkFileInfo(new File(dir, "merged.fpk").getPath()));
		assertEquals("0102AB0F", fpk.getVer());
		// The package holds two sub-files, a.bin and b.txt, in list order.
		assertEquals(2, fpk.getTotalFileCount());
		assertEquals("b.txt", fpk.getSubFileList().get(1).getFileName());
	}

	@Test
	void toolStartsWithoutEarlierSubFiles() throws IOException {
		// The tool is started on its own below, so the dialog opened in setup is closed first.
		dialog.close();
		String pkg = FpkFileUtilTest.twoPackages(dir)[0];
		// A stale extra file is placed in the extraction folder of a same-named package under
		// Constants.fpkDir; the row count of 3 shows it is not listed.
		File stale = new File(FpkFile.getExtrDirPath(Constants.fpkDir + new File(pkg).getName()), "1/old.txt");
		stale.getParentFile().mkdirs();
		Files.write(stale.toPath(), "old".getBytes());
		final List<Integer> rows = new ArrayList<Integer>();
		// The tool's window is found by its title. shell and tables are re-pointed to it so that
		// add and mergeItems work on the new window, and the callback closes it itself.
		answer("FPK打包", s -> {
			shell = s;
			tables = Gui.find(s, DefaultKTable.class);
			add(pkg);
			rows.add(mergeItems().size());
			s.close();
		});
		// The row count is recorded inside the callback and compared after run returns.
		new FpkToolAction("FPK打包").run();
		assertEquals(Arrays.asList(3), rows);
	}

	@Test
	void splitTab() throws IOException {
		Button open = buttons(shell, "打开文件").get(0);
		// Splitting before any package is opened only shows a prompt.
		List<String> first = answer("请先打开文件！", null);
		click(button("分割"));
		assertEquals(1, first.size());

		File plain = new File(dir, "plain.fpk");
		Files.write(plain.toPath(), "not a package".getBytes());
		chooseFile(plain.getPath());
		List<String> error = answer("不是有效的FPK文件", null);
		click(open);
		assertEquals(1, error.size());

		String pkg = FpkFileUtilTest.twoPackages(dir)[0];
		// Opening a package prints its information to System.out. The output is captured as UTF-8,
		// and finally restores the original stream.
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(console, true, "UTF-8"));
		try {
			chooseFile(pkg);
			click(open);
		} finally {
			System.setOut(out);
		}
		// The split table lists the package's three sub-files.
		assertEquals(3, tables.get(1).getModel().getItems().size());
		String info = console.toString("UTF-8");
		assertTrue(info.contains("大小(字节):" + new File(pkg).length()));
		assertTrue(info.contains("子文件数量:3"));
		FpkFile fpk = new FpkFile();
		fpk.getFpkFileInfo(pkg);
		// The expected CRC text is 0x plus uppercase hex without zero padding, as
		// Integer.toHexString gives it.
		assertTrue(info.contains("CRC32:0x" + Integer.toHexString(fpk.getTotalCrcCode()).toUpperCase()));

		List<String> offer = answer("分割成功", null);
		click(button("分割"));
		assertEquals(1, offer.size());
		// Splitting extracts into the package's getExtrDirPath folder, with one subfolder per
		// board.
		assertEquals("same", new String(Files.readAllBytes(new File(FpkFile.getExtrDirPath(pkg), "2/c.cfg").toPath())));
	}

	@Test
	void compareTab() throws IOException {
		String[] pkgs = FpkFileUtilTest.twoPackages(dir);
		// In creation order, index 0 is the split tab's 打开文件, and 1 and 2 are the compare tab's
		// source and target.
		List<Button> opens = buttons(shell, "打开文件");
		List<String> none = answer("请选择要对比的FPK文件。", null);
		click(button("比较"));
		assertEquals(1, none.size());
		chooseFile(pkgs[0]);
		click(opens.get(1));
		List<String> noTarget = answer("请选择要对比的目标FPK文件。", null);
		click(button("比较"));
		assertEquals(1, noTarget.size());

		chooseFile(pkgs[1]);
		click(opens.get(2));
		click(button("比较"));
		// The four difference rows are those listed in FpkFileUtilTest; model row 4 is the names
		// row, 40 high because it holds two target names.
		assertEquals(4, tables.get(2).getModel().getItems().size());
		assertEquals(40, tables.get(2).getModel().getRowHeight(4));
	}
}
