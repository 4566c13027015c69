/*
 * Builds two packages from board folders that differ in fixed ways and checks FpkFileUtil.compare
 * on them. It also checks the compare table model built over those rows and the CRC text format.
 * twoPackages is shared with the dialog tests.
 */
package com.norrezo.business.common.fpk;

import static com.norrezo.business.common.fpk.FPKAssemblerTest.board;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FpkFileUtilTest {
	@TempDir
	File dir;

	/** 两个包：a.bin 内容不同，c.cfg 与 d.cfg、e.cfg 名称不同 */
	static String[] twoPackages(File dir) throws IOException {
		File src = new File(dir, "src"), target = new File(dir, "target");
		board(src, "1", "a.bin", "hello");
		board(src, "1", "b.txt", "world");
		board(src, "2", "c.cfg", "same");
		board(target, "1", "a.bin", "HELLO");
		board(target, "1", "b.txt", "world");
		board(target, "2", "d.cfg", "same");
		board(target, "2", "e.cfg", "more");
		String[] paths = { new File(dir, "src.fpk").getPath(), new File(dir, "target.fpk").getPath() };
		FPKAssembler.main(new String[] { src.getPath(), paths[0] });
		FPKAssembler.main(new String[] { target.getPath(), paths[1] });
		return paths;
	}

	@Test
	void compareListsEachDifference() throws IOException {
		String[] paths = twoPackages(dir);
		List<CompareItem> rows = FpkFileUtil.compare(paths[0], paths[1]);
		// Rows come in this order: whole-package CRC, file count, a.bin CRC, name difference.
		assertEquals(4, rows.size());
		assertEquals("FPK文件CRC", rows.get(0).getType());
		assertNotEquals(rows.get(0).getSrcValue(), rows.get(0).getTargetValue());
		assertEquals("3", rows.get(1).getSrcValue());
		assertEquals("4", rows.get(1).getTargetValue());
		// The CRC row's type is the file name, two spaces, then CRC.
		assertEquals("a.bin  CRC", rows.get(2).getType());
		assertEquals(FpkFileUtil.getCrcString(crc("hello")), rows.get(2).getSrcValue());
		assertEquals("FPK子文件名称差异", rows.get(3).getType());
		assertEquals("c.cfg", rows.get(3).getSrcValue());
		// Names found on only one side are joined with a newline.
		assertEquals("d.cfg\ne.cfg", rows.get(3).getTargetValue());

		// the names row grows with the longer side: (1 newline + 1) * 20
		CompareTableModel model = new CompareTableModel(null, UIConfig.getInstance().getDefinedTable(TableFactory.COMPARE_FPK));
		model.setItems(rows);
		assertEquals(40, model.getRowHeight(4));
		assertEquals(model.getRowHeight(1), model.getRowHeight(3));
		// getContentAt takes column then row: column 0 of row 3 holds the number 3, and row 0
		// holds titles such as 比较项.
		assertEquals(3, model.getContentAt(0, 3));
		assertEquals("比较项", model.getContentAt(1, 0));
	}

	private static int crc(String s) {
		CRC32 c = new CRC32();
		c.update(s.getBytes());
		// CRC32 returns an unsigned value in a long; the int cast keeps its 32 bits as a signed
		// int, the form getCrcString takes.
		return (int) c.getValue();
	}

	@Test
	void crcStringsArePaddedToEightDigits() {
		// Hex digits are uppercased and zero-padded to eight, and -1 shows all 32 bits set.
		assertEquals("0x00001A2B", FpkFileUtil.getCrcString(0x1a2b));
		assertEquals("0xFFFFFFFF", FpkFileUtil.getCrcString(-1));
	}
}
