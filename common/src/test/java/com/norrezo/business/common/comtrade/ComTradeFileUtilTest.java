/*
 * Exercises ComTradeFileUtil on COMTRADE files written into a JUnit temporary folder. cfg builds
 * the configuration text and dat builds binary records; readComTradeCFG, readComTradeData and
 * readValues read them back into a ComTrade model. Other tests cover the DES file found beside a
 * wave file, empty results for missing files, a written CFG and data text that read back the same,
 * and the integer codes used for channel selection.
 */
package com.norrezo.business.common.comtrade;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrezo.business.common.BusCommonConstants;
import com.norrezo.business.common.comtrade.model.AngChl;
import com.norrezo.business.common.comtrade.model.ComTrade;
import com.norrezo.business.common.comtrade.model.ComTradeChl;
import com.norrezo.business.common.comtrade.model.DigitalChl;
import com.norrezo.business.common.comtrade.model.Record;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComTradeFileUtilTest {
	/**
	 * CFG text is written in this charset, and the assertions expect the Chinese station and
	 * channel names to be decoded back intact.
	 */
	private static final Charset GBK = Charset.forName("GBK");

	@TempDir
	File dir;

	/** CFG with 2 analog channels, digital channels named 开关1..n and the given rate lines */
	private static String cfg(int dgtNum, String rates) {
		// The second line is total,analogA,digitalD, so cfg(3, ...) writes 5,2A,3D.
		StringBuilder sb = new StringBuilder("站A,录波器1,1999\r\n").append(2 + dgtNum).append(",2A,").append(dgtNum)
				.append("D\r\n1,Ia,A,线路1,A,0.01,0.5,0,-32767,32767,1000,1,S\r\n")
				.append("2,Ua,B,线路1,V,0.02,0,0,-32767,32767,220,0.1,P\r\n");
		// Digital channel i is written as channel number 2+i with normal state i % 2. So 开关1 and
		// 开关3 have state 1, and 开关2 has state 0.
		for (int i = 1; i <= dgtNum; i++) {
			sb.append(2 + i).append(",开关").append(i).append(",,,").append(i % 2).append("\r\n");
		}
		// Line frequency 50 comes next, then the caller's rate lines (a count, then
		// rate,end-sample pairs). After them come two timestamps, the file type BINARY and a time
		// multiplier of 1.
		return sb.append("50\r\n").append(rates).append("16/12/2026,10:00:00.000\r\n16/12/2026,10:00:00.010\r\nBINARY\r\n1\r\n")
				.toString();
	}

	private File write(String name, String text) throws IOException {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(GBK));
		return f;
	}

	/** binary records: id, time, analog shorts, digital words (little endian) */
	private File dat(int[][] rows) throws IOException {
		// Capacity assumes four bytes per value, more than a short needs, so only the bytes up to
		// position are copied to the file. For example, row {1,0,100,-5,0b101} takes 4+4+2+2+2 =
		// 14 bytes.
		ByteBuffer buf = ByteBuffer.allocate(rows.length * rows[0].length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int[] row : rows) {
			buf.putInt(row[0]).putInt(row[1]);
			for (int i = 2; i < row.length; i++)
				buf.putShort((short) row[i]);
		}
		// Every call writes the same rec.DAT, so each test has one data file.
		File f = new File(dir, "rec.DAT");
		Files.write(f.toPath(), Arrays.copyOf(buf.array(), buf.position()));
		return f;
	}

	@Test
	void readsChannelsAndSamples() throws IOException {
		// Three digital channels and one rate, 1200 Hz, ending at sample 3.
		File cfgFile = write("rec.CFG", cfg(3, "1\r\n1200,3\r\n"));
		ComTrade ct = ComTradeFileUtil.readComTradeCFG(cfgFile.getPath());
		assertEquals("站A", ct.getStationName());
		// 5 = 2 analog + 3 digital, matching the 5,2A,3D line.
		assertEquals(5, ct.getTotalChlNum());
		assertEquals(2, ct.getAnalogChlNum());
		assertEquals(3, ct.getDgtChlNum());
		assertEquals(50f, ct.getLineFrequency());
		assertEquals(1200, ct.getSampleFreqs().get(0).getSamplefreq());
		assertEquals(3, ct.getSampleFreqs().get(0).getSamplePointNum());
		// The trigger time is the second timestamp line; digitalWordsAndRatesAreUnpacked checks
		// that the first line becomes the first data point time.
		assertEquals("16/12/2026,10:00:00.010", ct.getTriggerPointTime());
		assertEquals("BINARY", ct.getFileType());
		AngChl ua = ct.getAngChls().get(1);
		assertEquals("Ua", ua.getChlName());
		assertEquals("V", ua.getUnit());
		assertEquals(0.02f, ua.getMultiplier());
		assertEquals(220f, ua.getPrimary());
		assertEquals("P", ua.getPs());
		// Channels read from a CFG file carry type CFG; readsDesBesideWaveAndMissingFilesGiveEmpty
		// shows the DES case.
		assertEquals("CFG", ua.getType());
		DigitalChl d3 = ct.getDgtChls().get(2);
		assertEquals("开关3", d3.getChlName());
		// 开关3 is written as channel 5 with state 3 % 2 = 1; the expected inside name D5 carries
		// that channel number.
		assertEquals(1, d3.getState());
		assertEquals("D5", d3.getInChlName());

		// Each row holds sample number, timestamp, Ia, Ua, then one status word for the three
		// digital channels. 0b101 sets 开关1 and 开关3 in the first record.
		List<Record> records = ComTradeFileUtil.readComTradeData(dat(new int[][] { { 1, 0, 100, -5, 0b101 },
				{ 2, 833, 200, -6, 0b010 }, { 3, 1666, 300, -7, 0b111 } }).getPath(), ct);
		assertEquals(3, records.size());
		// readValues spreads the records over the channels, one value per record per channel, into
		// the lists that getAngValues and getDgtValues return.
		ComTradeFileUtil.readValues(ct, records);
		assertEquals(3, ua.getAngValues().size());
		// The expected values are the raw stored shorts (-6 here, 300 below), not scaled by the
		// multipliers 0.02 and 0.01.
		assertEquals(-6f, ua.getAngValues().get(1).getSamplevalue());
		assertEquals(833, ua.getAngValues().get(1).getTimestamp());
		assertEquals(300f, ct.getAngChls().get(0).getAngValues().get(2).getSamplevalue());
		assertTrue(ct.getDgtChls().get(0).getDgtValues().get(0).getState());
		// Bit 1 of the status word belongs to 开关2: it is clear in 0b101 and set in 0b010.
		assertFalse(ct.getDgtChls().get(1).getDgtValues().get(0).getState());
		assertTrue(ct.getDgtChls().get(1).getDgtValues().get(1).getState());
		// Digital values keep the record's sample number, here 3 for the third row.
		assertEquals(3, ct.getDgtChls().get(2).getDgtValues().get(2).getId());
	}

	@Test
	void digitalWordsAndRatesAreUnpacked() throws IOException {
		// 17 channels fill one word and one bit of the next; end numbers 3 and 5 are two counts
		ComTrade ct = ComTradeFileUtil.readComTradeCFG(write("rec.CFG", cfg(17, "2\r\n1200,3\r\n600,5\r\n")).getPath());
		// The second rate ends at sample 5, after the first ends at 3, so it holds 5 - 3 = 2
		// points.
		assertEquals(2, ct.getSampleFreqs().get(1).getSamplePointNum());
		assertEquals("16/12/2026,10:00:00.000", ct.getFstDatapointTime());
		// a tail shorter than a record is no record
		File data = dat(new int[][] { { 1, 0, 1, 2, 0x8001, 1 } });
		Files.write(data.toPath(), new byte[] { 2, 0, 0 }, StandardOpenOption.APPEND);
		List<Record> records = ComTradeFileUtil.readComTradeData(data.getPath(), ct);
		assertEquals(1, records.size());
		boolean[] dgt = records.get(0).getDgtvalue();
		// The flag array is sized by the digital channel count, 17, not by the 32 bits read.
		assertEquals(17, dgt.length);
		assertTrue(dgt[0] && dgt[15] && dgt[16]);
		assertFalse(dgt[1] || dgt[14]);
	}

	@Test
	void readsDesBesideWaveAndMissingFilesGiveEmpty() throws IOException {
		// The wave file and the description share the base name rec; readComTradeDES is given the
		// wave path and reads rec.des beside it.
		File wave = write("rec.cfg", cfg(1, "1\r\n1200,3\r\n"));
		// Renaming Ia to Ides tells the two files apart in the assertion.
		write("rec.des", cfg(1, "1\r\n1200,3\r\n").replace("Ia", "Ides"));
		ComTrade des = ComTradeFileUtil.readComTradeDES(wave.getPath());
		assertEquals("Ides", des.getAngChls().get(0).getChlName());
		assertEquals("DES", des.getAngChls().get(0).getType());

		// A missing DES gives an empty model with zero channels, not an exception. The next two
		// lines show the same for a missing CFG and a missing DAT.
		ComTrade missing = ComTradeFileUtil.readComTradeDES(new File(dir, "none.cfg").getPath());
		assertEquals(0, missing.getTotalChlNum());
		assertTrue(missing.getAngChls().isEmpty());
		assertTrue(ComTradeFileUtil.readComTradeCFG(new File(dir, "none.CFG").getPath()).getDgtChls().isEmpty());
		assertTrue(ComTradeFileUtil.readComTradeData(new File(dir, "none.DAT").getPath(), missing).isEmpty());
	}

	@Test
	void writtenCfgReadsBackTheSame() throws IOException {
		// Two rates: 1000 Hz up to sample 200, then 2000 Hz up to sample 600.
		ComTrade ct = ComTradeFileUtil.readComTradeCFG(write("rec.CFG", cfg(2, "2\r\n1000,200\r\n2000,600\r\n")).getPath());
		File out = new File(dir, "out.CFG");
		// The written CFG is read back by the same reader, so each field compared below must
		// survive one write and one read.
		ComTradeFileUtil.writeComTradeCFG(ct, out);
		ComTrade back = ComTradeFileUtil.readComTradeCFG(out.getPath());
		assertEquals(ct.getRecDevName(), back.getRecDevName());
		assertEquals(ct.getRecComTradeyear(), back.getRecComTradeyear());
		assertEquals(4, back.getTotalChlNum());
		assertEquals(ct.getTriggerPointTime(), back.getTriggerPointTime());
		assertEquals(ct.getTimemult(), back.getTimemult());
		// each rate keeps its count: 200 samples at 1000, 400 at 2000
		assertEquals(2000, back.getSampleFreqs().get(1).getSamplefreq());
		assertEquals(200, back.getSampleFreqs().get(0).getSamplePointNum());
		assertEquals(400, back.getSampleFreqs().get(1).getSamplePointNum());
		AngChl a = ct.getAngChls().get(0), b = back.getAngChls().get(0);
		assertEquals(a.getPhase(), b.getPhase());
		assertEquals(a.getOffsetAddend(), b.getOffsetAddend());
		assertEquals(a.getMin(), b.getMin());
		assertEquals(a.getSecondary(), b.getSecondary());
		assertEquals("开关2", back.getDgtChls().get(1).getChlName());
		assertEquals(0, back.getDgtChls().get(1).getState());

		File data = new File(dir, "out.txt");
		// The expected text reads each byte pair as a big-endian signed short: {0,1} gives 1,
		// {0xff,0xfe} gives -2 and {1,0} gives 256. Each line is a number counted from 1, a time
		// of 0 and the value.
		ComTradeFileUtil.writeComTradeData(data, Arrays.asList(new byte[] { 0, 1, (byte) 0xff, (byte) 0xfe },
				new byte[] { 1, 0 }));
		assertEquals("1,0,1\r\n2,0,-2\r\n3,0,256\r\n", new String(Files.readAllBytes(data.toPath())));
	}

	@Test
	void channelSelectionCodes() throws IOException {
		ComTrade ct = ComTradeFileUtil.readComTradeCFG(write("rec.CFG", cfg(1, "1\r\n1200,3\r\n")).getPath());
		// The list holds both analog channels, then the digital one; the codes checked below refer
		// to positions in this list.
		List<ComTradeChl> chls = Arrays.asList(ct.getAngChls().get(0), ct.getAngChls().get(1), ct.getDgtChls().get(0));
		// With nothing selected, the shared default array itself is returned, not a copy.
		assertSame(BusCommonConstants.defaultChls, ComTradeFileUtil.getSelIndice(chls));
		chls.get(1).setSelected(true);
		chls.get(2).setSelected(true);
		// Marking the digital channel DES changes the type part of its code.
		chls.get(2).setType("DES");
		Integer[] sel = ComTradeFileUtil.getSelIndice(chls);
		// The codes read as list position times ten plus a type digit. Ua at position 1 with type
		// CFG gives 10, and the digital channel at position 2 with type DES gives 21.
		assertArrayEquals(new Integer[] { 10, 21 }, sel);
		// getIndice splits 21 back into position 2 and type digit 1.
		assertArrayEquals(new int[] { 2, 1 }, ComTradeFileUtil.getIndice(sel[1]));
		assertEquals(ComTradeFileUtil.TYPE_DES_I, ComTradeFileUtil.getComType(ComTradeFileUtil.getIndice(sel[1])));
		// DES codes are shifted down by the size of the channel list
		assertEquals(0, ComTradeFileUtil.getChlIndex(21, ct, true));
		// The boolean changes the result for the same code: 0 when true, 1 when false.
		assertEquals(1, ComTradeFileUtil.getChlIndex(21, ct, false));
		assertEquals(2, ComTradeFileUtil.getChlIndex(20, ct, true));
	}
}
