/*
 * Runs FPKAssembler.main on board folders built in a temporary directory and reads the result back
 * with FpkFile. The source folder holds one subfolder per board id with that board's files. main
 * takes the folder, the output path and an optional version of eight hex digits. One test checks
 * packing, order, CRCs, versions and extraction; the other captures messages sent to the SCT
 * logger for wrong arguments.
 */
package com.norrezo.business.common.fpk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrezo.found.file.fpk.FileItem;
import com.norrezo.found.file.fpk.FpkFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FPKAssemblerTest {
	@TempDir
	File dir;

	/** 在 dir/src/板件ID/ 下建文件 */
	static File board(File dir, String boardId, String name, String content) throws IOException {
		// The folder name is the board id, which the packed items report through getBoardId.
		File f = new File(dir, boardId + File.separator + name);
		// Several files can share one board folder; mkdirs just returns false when the folder
		// exists, and that result is not checked.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes());
		return f;
	}

	/**
	 * The handler is attached to the logger named SCT only while run executes. Removal sits in
	 * finally, so a throwing run does not leave it collecting messages for later tests.
	 */
	private static List<String> logged(Runnable run) {
		final List<String> msgs = new ArrayList<String>();
		Handler h = new Handler() {
			public void publish(LogRecord r) {
				msgs.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger.getLogger("SCT").addHandler(h);
		try {
			run.run();
		} finally {
			Logger.getLogger("SCT").removeHandler(h);
		}
		return msgs;
	}

	@Test
	void packsBoardFoldersWithAndWithoutVersion() throws IOException {
		File src = new File(dir, "src");
		board(src, "2", "c.cfg", "ccc");
		board(src, "1", "a.bin", "aaaa");
		board(src, "1", "b.txt", "bb");
		board(src, "2", "empty.dat", "");
		String out = new File(dir, "out.fpk").getPath();
		FPKAssembler.main(new String[] { src.getPath(), out });
		FpkFile fpk = new FpkFile();
		// getFpkFileInfo returns an empty string on success, which is the expected value
		// throughout these tests.
		assertEquals("", fpk.getFpkFileInfo(out));
		// Without a third argument the version is 00000000.
		assertEquals("00000000", fpk.getVer());
		// an empty file has CRC 0 and is left out; boards come in ascending order
		assertEquals(3, fpk.getTotalFileCount());
		// Board 1's two files come first as items 0 and 1, so c.cfg, although written first, is
		// item 2.
		List<FileItem> items = fpk.getSubFileList();
		assertEquals(1, items.get(0).getBoardId());
		assertEquals(2, items.get(2).getBoardId());
		assertEquals("c.cfg", items.get(2).getFileName());
		assertEquals(3, items.get(2).getLength());
		// The stored CRC equals FpkFile.fileCrc32 over the file's first 3 bytes, which is its
		// whole length.
		assertEquals(FpkFile.fileCrc32(new File(src, "2/c.cfg").getPath(), 3), items.get(2).getCrc());

		// Packing again to the same path leaves a package carrying the new version.
		FPKAssembler.main(new String[] { src.getPath(), out, "0102AB0F" });
		assertEquals("", fpk.getFpkFileInfo(out));
		assertEquals("0102AB0F", fpk.getVer());
		// Extraction goes to getExtrDirPath(out), with one subfolder per board id.
		assertEquals("", fpk.extractFpkFile(out));
		assertEquals("bb", new String(Files.readAllBytes(new File(FpkFile.getExtrDirPath(out), "1/b.txt").toPath())));
	}

	@Test
	void wrongArgumentsAreLogged() throws IOException {
		final File src = new File(dir, "src");
		board(src, "1", "a.bin", "aaaa");
		// A single argument is too few; main logs the usage message instead of throwing.
		List<String> usage = logged(() -> FPKAssembler.main(new String[] { src.getPath() }));
		assertTrue(usage.get(0).startsWith("请输入正确的fpk打包参数"));

		final File out = new File(dir, "bad.fpk");
		// "12" is not eight hex digits: the logged message names it and no package file is
		// created.
		List<String> bad = logged(() -> FPKAssembler.main(new String[] { src.getPath(), out.getPath(), "12" }));
		assertTrue(bad.get(0).contains("12"));
		assertFalse(out.exists());

		// a plain file in place of the folder packs nothing
		FPKAssembler.main(new String[] { new File(src, "1/a.bin").getPath(), out.getPath() });
		FpkFile fpk = new FpkFile();
		// The result is still a readable package, but with zero sub-files.
		assertEquals("", fpk.getFpkFileInfo(out.getPath()));
		assertEquals(0, fpk.getTotalFileCount());
	}
}
