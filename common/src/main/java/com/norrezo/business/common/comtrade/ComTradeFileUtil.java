/*
 * Reads and writes COMTRADE recordings: configuration text (.CFG or .DES) is parsed into a
 * ComTrade model, the binary data file is decoded into Record rows, and readValues spreads those
 * rows into each channel's sample list. Calls must follow that order: readComTradeCFG, then
 * readComTradeData with the same model, then readValues. The model's channel counts size each
 * binary record, and its channel lists receive the samples. Companion files are found by swapping
 * a recording path's extension. UI channel selections are encoded as position*10 + type code,
 * where 0 is CFG and 1 is DES. I/O errors are printed or logged, and empty or partial results are
 * returned.
 */
package com.norrezo.business.common.comtrade;

import com.norrezo.business.common.BusCommonConstants;
import com.norrezo.business.common.comtrade.model.AngChl;
import com.norrezo.business.common.comtrade.model.AngRecord;
import com.norrezo.business.common.comtrade.model.ComTrade;
import com.norrezo.business.common.comtrade.model.ComTradeChl;
import com.norrezo.business.common.comtrade.model.DigitalChl;
import com.norrezo.business.common.comtrade.model.DigitalRecord;
import com.norrezo.business.common.comtrade.model.Record;
import com.norrezo.business.common.comtrade.model.SampleFrequency;
import com.norrezo.found.common.log.SCTLogger;
import com.norrezo.found.common.util.ByteUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: 文件工具类
 * </p>
 * 
 * <p>
 * Description: 文件工具类
 * </p>
 */
public class ComTradeFileUtil implements BusCommonConstants {
	/**
	 * A path ending in .CFG gets type CFG and any other path gets DES; readComTradeCFG stores this
	 * string on every channel it parses.
	 */
	private final static String TYPE_CFG = "CFG";
	private final static String TYPE_DES = "DES";
	/**
	 * Type codes kept in the last decimal digit of an encoded channel index.
	 */
	public static final int TYPE_CFG_I = 0;
	public static final int TYPE_DES_I = 1;

	/**
	 * Only an exact "CFG" maps to 0; anything else, including "cfg", maps to 1.
	 */
	public static int getComType(String type) {
		return type.equals(TYPE_CFG) ? TYPE_CFG_I : TYPE_DES_I;
	}

	/**
	 * Reads the type code from an array built by getIndice.
	 */
	public static int getComType(int[] indice) {
		return indice[1];
	}

	/**
	 * Splits an encoded index into position and type: 41 gives {4, 1}.
	 */
	public static int[] getIndice(int indice) {
		return new int[] { indice / 10, indice % 10 };
	}

	public static int getChlType(int chlIndex) {
		return chlIndex % 10;
	}

	private static int getChlIndex(int chlIndex) {
		return chlIndex / 10;
	}

	/**
	 * Turns an encoded index into a position within one model's channel list, shifting DES-type
	 * entries down by the size of the analog or digital list. With three analog channels and isAng
	 * true, 51 gives 5 - 3 = 2, while 50 gives 5.
	 */
	public static int getChlIndex(int chlIndex, ComTrade comTrade, boolean isAng) {
		int index = getChlIndex(chlIndex);
		int type = getChlType(chlIndex);
		if (type == TYPE_DES_I) {
			List<?> dgtChls = isAng ? comTrade.getAngChls() : comTrade.getDgtChls();
			if (dgtChls != null) {
				index -= dgtChls.size();
			}
		}
		return index;
	}

	/**
	 * Encodes each selected channel as its list position times ten plus its type code, so selected
	 * positions 1 (CFG) and 4 (DES) give {10, 41}. Every element must be a ComTradeChl.
	 */
	public static Integer[] getSelIndice(List<?> input) {
		List<Integer> indice = new ArrayList<Integer>();
		for (int i = 0; i < input.size(); i++) {
			ComTradeChl chl = (ComTradeChl) input.get(i);
			if (chl.isSelected()) {
				indice.add(i * 10 + getComType(chl.getType()));
			}
		}
		int count = indice.size();
		// With nothing selected, the shared defaultChls array is returned: positions 0, 1 and 2,
		// all with type 0.
		if (count < 1) {
			return defaultChls;
		}
		Integer[] arr = new Integer[count];
		for (int i = 0; i < count; i++) {
			arr[i] = indice.get(i);
		}
		return arr;
	}

	/**
	 * Returns null, with a warning, when wavePath does not exist; otherwise it swaps the file
	 * name's extension and keeps the folder. For example, /x/rec.cfg with .DAT gives /x/rec.DAT if
	 * that exists, else /x/rec.dat, whose existence is not checked.
	 */
	private static String getWaveFile(String wavePath, String ext) {
		File f = new File(wavePath);
		if (!f.exists()) {
			SCTLogger.warn(new StringBuilder("文件不存在：").append(wavePath).toString());
			return null;
		}
		String fname = f.getName();
		String waveName = fname.substring(0, fname.lastIndexOf('.'));
		File dir = f.getParentFile();
		String filePath = new StringBuilder(dir.getAbsolutePath()).append(File.separator).append(waveName).append(ext)
				.toString();
		if (new File(filePath).exists()) {
			return filePath;
		}
		return new StringBuilder(dir.getAbsolutePath()).append(File.separator).append(waveName).append(ext.toLowerCase())
				.toString();
	}

	public static String getDataFilePath(String wavePath) {
		return getWaveFile(wavePath, datExt);
	}

	public static String getDesFilePath(String wavePath) {
		return getWaveFile(wavePath, desExt);
	}
	
	public static String getMidFilePath(String wavePath) {
		return getWaveFile(wavePath, midExt);
	}
	
	public static String getHdrFilePath(String wavePath) {
		return getWaveFile(wavePath, hdrExt);
	}

	/**
	 * 读取COMTRADE格式文件
	 */
	private static String readComTradeCFGFile(String filePath, String charSet) {
		// Returns null for a null or missing path. A comma is appended after each line, so line
		// breaks and field commas become one flat field list. On a read error the text read so far
		// is returned.
		if (filePath == null || !new File(filePath).exists()) {
			return null;
		}
		StringBuffer contents = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath)), charSet));
			String s1 = null;
			while ((s1 = br.readLine()) != null) {
				contents.append(new StringBuilder(s1).append(",").toString());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return contents.toString();
	}

	/**
	 * Reads the .DES file beside the given recording; if the recording is missing, the path is
	 * null and an empty model results.
	 */
	public static ComTrade readComTradeDES(String wavePath) {
		String desPath = getDesFilePath(wavePath);
		return readComTradeCFG(desPath);
	}

	public static ComTrade readComTradeCFG(String filePath) {
		// GBK is the default charset, the same one writeComTradeCFG writes.
		return readComTradeCFG(filePath, "GBK");
	}

	/**
	 * 读取COMTRADE格式文件
	 **/
	public static ComTrade readComTradeCFG(String filePath, String charSet) {
		// The suffix check ignores case.
		boolean isCfg = filePath != null && isSuff(filePath, cfgSuff);
		String type = isCfg ? TYPE_CFG : TYPE_DES;
		ComTrade comTrade = new ComTrade();
		String contents = readComTradeCFGFile(filePath, charSet);
		// A null or missing file yields an empty ComTrade rather than null.
		if (contents == null) {
			return comTrade;
		}
		// Field positions: 0 to 2 hold station, device and year, 3 the total channel count, 4 the
		// analog count such as "2A", and 5 the digital count. Field 5 is not read, because the
		// digital count is taken as total minus analog.
		String[] comTradeInfo = contents.split(",");
		// Each analog channel takes 13 fields and each digital one takes 5. So with 2 analog and 3
		// digital channels, analog fields are 6 to 31, digital 32 to 46, line frequency 47 and the
		// rate count 48.
		int i = 0;
		int j = 1;
		/** 模拟通道个数 **/
		int angChlNum = Integer.parseInt(comTradeInfo[4].split("A")[0].trim());
		/** 通道总数 **/
		int totalChlNum = Integer.parseInt(comTradeInfo[3].trim());
		/** 开关通道个数 **/
		int dgtChlNum = totalChlNum - angChlNum;
		/** 采样率种类数 **/
		int sampleFreqNum = Integer.parseInt(comTradeInfo[5 + angChlNum * 13 + dgtChlNum * 5 + 2].trim());

		comTrade.setStationName(comTradeInfo[0]);
		comTrade.setRecDevName(comTradeInfo[1]);
		comTrade.setRecComTradeyear(comTradeInfo[2]);
		comTrade.setAnalogChlNum(angChlNum);
		comTrade.setDgtChlNum(dgtChlNum);
		comTrade.setTotalChlNum(totalChlNum);

		/** 模拟通道 **/
		for (i = 0; i < angChlNum; i++) {
			// j walks the 12 fields after the index field and is reset to 1 at the end of each
			// pass.
			int offsetNum = 6 + 13 * i;
			int chlIndex = Integer.parseInt(comTradeInfo[offsetNum]);
			String chlName = comTradeInfo[offsetNum + j++];
			String phase = comTradeInfo[offsetNum + j++];
			String monitorelement = comTradeInfo[offsetNum + j++];
			String unit = comTradeInfo[offsetNum + j++];
			float multiplier = Float.parseFloat(comTradeInfo[offsetNum + j++]);
			float offsetAddend = Float.parseFloat(comTradeInfo[offsetNum + j++]);
			float skew = Float.parseFloat(comTradeInfo[offsetNum + j++]);
			int min = Integer.parseInt(comTradeInfo[offsetNum + j++]);
			int max = Integer.parseInt(comTradeInfo[offsetNum + j++]);
			float primary = Float.parseFloat(comTradeInfo[offsetNum + j++]);
			float secondary = Float.parseFloat(comTradeInfo[offsetNum + j++]);
			String ps = comTradeInfo[offsetNum + j++];
			AngChl chl = new AngChl(chlIndex, chlName, phase, monitorelement, unit, multiplier, offsetAddend, skew, min,
					max, primary, secondary, ps, type);
			comTrade.getAngChls().add(chl);
			j = 1;
		}
		/** 开关量通道 **/
		for (i = 0; i < dgtChlNum; i++) {
			// Digital channel i starts one past offsetNo, at 6 + 13a + 5i, because j starts at 1.
			int offsetNo = 5 + angChlNum * 13 + 5 * i;
			j = 1;
			int chlIndex = Integer.parseInt(comTradeInfo[offsetNo + j++]);
			String chlName = comTradeInfo[offsetNo + j++];
			String phase = comTradeInfo[offsetNo + j++];
			String monitorelement = comTradeInfo[offsetNo + j++];
			int state = Integer.parseInt(comTradeInfo[offsetNo + j++]);
			DigitalChl dgtchl = new DigitalChl(chlIndex, chlName, phase, monitorelement, state, type);
			comTrade.getDgtChls().add(dgtchl);
		}
		/** 线频率 **/
		int freqoffset = 5 + angChlNum * 13 + dgtChlNum * 5 + 1;
		float lineFrequency = Float.parseFloat(comTradeInfo[freqoffset]);
		// preNum holds the previous rate's cumulative last sample number.
		int preNum = 0;
		/** 采样频率 **/
		for (i = 0; i < sampleFreqNum; i++) {
			// Each rate is a pair of fields: the rate, then its last sample number.
			int offset = freqoffset + 2 + i * 2;
			j = 0;
			int samplefreq = Integer.parseInt(comTradeInfo[offset + j++]);
			int samplePointNum = Integer.parseInt(comTradeInfo[offset + j++]);
			// The file stores cumulative end numbers, but the model keeps per-rate counts, so ends
			// 1000 and 3000 become counts 1000 and 2000.
			SampleFrequency sampleFreq = new SampleFrequency(samplefreq, samplePointNum - preNum);
			comTrade.getSampleFreqs().add(sampleFreq);
			preNum = samplePointNum;
		}
		int num = freqoffset + 2 + sampleFreqNum * 2;
		// Flattening split each timestamp at its inner comma, so each one is rebuilt from two
		// fields as "date,time".
		comTrade.setFstDatapointTime(new StringBuilder(comTradeInfo[num]).append(",").append(comTradeInfo[num + 1])
				.toString());
		comTrade.setTriggerPointTime(new StringBuilder(comTradeInfo[num + 2]).append(",").append(comTradeInfo[num + 3])
				.toString());
		comTrade.setFileType(comTradeInfo[num + 4]);
		comTrade.setTimemult(Float.parseFloat(comTradeInfo[num + 5]));
		comTrade.setLineFrequency(lineFrequency);
		return comTrade;
	}

	/**
	 * 读COMTRADE录波Binary文件
	 */
	public static List<Record> readComTradeData(String filePath, ComTrade comTrade) {
		// Each binary record is little-endian: a 4-byte sample number, a 4-byte timestamp, one
		// 16-bit value per analog channel, and one 16-bit word per 16 digital channels. The counts
		// come from comTrade, so readComTradeCFG must have filled it first.
		List<Record> records = new ArrayList<Record>();
		try {
			InputStream is = new FileInputStream(filePath);
			int aNum = comTrade.getAnalogChlNum();
			int dNum = comTrade.getDgtChlNum();
			int dgtlen = 0;
			// dgtlen is the digital count divided by 16, rounded up: 20 channels need 2 words.
			if (dNum % 16 == 0) {
				dgtlen = dNum / 16;
			} else {
				dgtlen = dNum / 16 + 1;
			}

			// With 3 analog and 20 digital channels, a record is 3*2 + 2*2 + 8 = 18 bytes.
			int len = aNum * 2 + dgtlen * 2 + 8;
			ByteBuffer buffer = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
			byte[] data = new byte[len];
			int total = aNum + dgtlen;
			// Only whole records are decoded; a shorter tail at the end of the file is left out.
			while (is.readNBytes(data, 0, len) == len) {
				// The buffer is reused: put fills it, flip readies it for reading, and clear at
				// the end resets it for the next record.
				buffer.put(data);
				buffer.flip();
				int id = buffer.getInt();
				int time = buffer.getInt();
				short[] rowangvalues = new short[aNum];
				boolean[] rowdgtvalues = new boolean[dNum];
				int j = 0;
				for (int i = 0; i < total; i++) {
					short value = buffer.getShort();
					if (i < aNum) {
						rowangvalues[i] = value;
					} else {
						// When the last word is only partly used, only its low dNum - (dgtlen -
						// 1)*16 bits are decoded, which is 4 bits for 20 channels. Every other
						// word yields 16 channels, bit 0 first.
						if (dgtlen > (dNum / 16)) {
							if (i < (dgtlen - 1 + aNum)) {
								for (int k = 0; k < 16; k++) {
									// Bit k becomes the next digital channel. Bit 15 still tests
									// as set, because the masked int result is positive.
									rowdgtvalues[j++] = ((value & (1 << k)) > 0) ? true : false;
								}
							} else {
								int num = dNum - ((dgtlen - 1) * 16);
								for (int k = 0; k < num; k++) {
									rowdgtvalues[j++] = ((value & (1 << k)) > 0) ? true : false;
								}
							}
						} else {
							for (int k = 0; k < 16; k++) {
								rowdgtvalues[j++] = ((value & (1 << k)) > 0) ? true : false;
							}
						}
					}
				}
				records.add(new Record(id, time, rowangvalues, rowdgtvalues));
				buffer.clear();
			}
			is.close();
		} catch (FileNotFoundException e) {
			// Open and read failures are only logged or printed, and the records decoded so far
			// are returned.
			SCTLogger.error(new StringBuilder("文件未找到异常").append(e.getMessage()).toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * Copies each record's values into per-channel lists: analog channel j gets the j-th analog
	 * value of every record, and digital channel k the k-th state. Each entry is tagged with its
	 * record's number and timestamp. Entries are appended, so a second call duplicates them. The
	 * records must match this model's channel counts, as readComTradeData produces them.
	 */
	public static void readValues(ComTrade comTrade, List<Record> records) {
		List<AngChl> angChls = comTrade.getAngChls();
		List<DigitalChl> dgtChls = comTrade.getDgtChls();
		int j = 0;
		for (AngChl angchl : angChls) {
			List<AngRecord> angRecordValues = angchl.getAngValues();
			for (Record record : records) {
				short[] angvalues = record.getAngvalue();
				int id = record.getId();
				int timestamp = record.getTimestamp();
				AngRecord angrecord = new AngRecord(id, timestamp);
				angrecord.setSamplevalue(angvalues[j]);
				angRecordValues.add(angrecord);
			}
			j++;
		}
		int k = 0;
		for (DigitalChl dgtchl : dgtChls) {
			List<DigitalRecord> dgtRecordValues = dgtchl.getDgtValues();
			for (Record record : records) {
				boolean[] dgtvalues = record.getDgtvalue();
				int id = record.getId();
				int timestamp = record.getTimestamp();
				DigitalRecord dgtrecord = new DigitalRecord(id, timestamp);
				dgtrecord.setState(dgtvalues[k]);
				dgtRecordValues.add(dgtrecord);
			}
			k++;
		}
	}

	/**
	 * Compares the last suff.length() characters, ignoring case: "rec.cfg" with ".CFG" gives true.
	 */
	public static boolean isSuff(String name, String suff) {
		return name.substring(name.length() - suff.length()).equalsIgnoreCase(suff);
	}

	/**
	 * 写COMTRADE录波CFG文件
	 */
	public static void writeComTradeCFG(ComTrade comtrade, File file) {
		// Writes the layout readComTradeCFG parses, with CRLF line ends: header, counts, one line
		// per analog then digital channel, line frequency, rate count, rate lines, both
		// timestamps, file type and time multiplier. Errors are printed, not thrown.
		try {
			// Written in GBK, the charset readComTradeCFG reads by default.
			@SuppressWarnings("resource")
			PrintStream ps = new PrintStream((new FileOutputStream(file)), false, "GBK");
			/** 变电站 **/
			String stationName = comtrade.getStationName();
			/** 装置名称 **/
			String devName = comtrade.getRecDevName();
			/** 国标年号 **/
			String comTradeyear = comtrade.getRecComTradeyear();
			/** 通道总数 **/
			String totalChnNum = new StringBuilder().append(comtrade.getTotalChlNum()).toString();
			/** 模拟通道个数 **/
			String analogChlNum = new StringBuilder().append(comtrade.getAnalogChlNum()).append('A').toString();
			/** 开关通道个数 **/
			String dgtChnNum = new StringBuilder().append(comtrade.getDgtChlNum()).append('D').toString();

			// The analog count gets an A suffix, which the reader splits off; the digital count
			// gets a D suffix.
			ps.append(new StringBuilder().append(stationName).append(',').append(devName).append(',')
					.append(comTradeyear).append("\r\n").append(totalChnNum).append(',').append(analogChlNum)
					.append(',').append(dgtChnNum).append("\r\n").toString());

			/** 模拟通道 **/
			List<AngChl> lstAngChl = comtrade.getAngChls();
			for (AngChl angChl : lstAngChl) {
				// Multiplier and offset get 8 decimals, skew none, and primary and secondary 6,
				// each through getPrecisionNum.
				ps.append(new StringBuilder().append(angChl.getChlIndex()).append(',').append(angChl.getChlName())
						.append(',').append(angChl.getPhase()).append(',').append(angChl.getMonitorelement())
						.append(',').append(angChl.getUnit()).append(',')
						.append(getPrecisionNum(8, angChl.getMultiplier())).append(',')
						.append(getPrecisionNum(8, angChl.getOffsetAddend())).append(',')
						.append(getPrecisionNum(0, angChl.getSkew())).append(',').append(angChl.getMin()).append(',')
						.append(angChl.getMax()).append(',').append(getPrecisionNum(6, angChl.getPrimary()))
						.append(',').append(getPrecisionNum(6, angChl.getSecondary())).append(',').append(angChl.getPs())
						.append("\r\n").toString());
			}

			/** 开关量通道 **/
			List<DigitalChl> lstDigChl = comtrade.getDgtChls();
			for (DigitalChl digChl : lstDigChl) {
				ps.append(new StringBuilder().append(digChl.getChlIndex()).append(',').append(digChl.getChlName())
						.append(',').append(digChl.getPhase()).append(',').append(digChl.getMonitorelement())
						.append(',').append(digChl.getState()).append("\r\n").toString());
			}
			/** 线路频率 **/
			String linFre = getPrecisionNum(3, comtrade.getLineFrequency());
			List<SampleFrequency> lstSampFre = comtrade.getSampleFreqs();
			/** 采样频率类型个数 **/
			String sampLinFreTypeNum = new StringBuilder().append(lstSampFre.size()).toString();
			ps.append(new StringBuilder().append(linFre).append("\r\n").append(sampLinFreTypeNum).append("\r\n")
					.toString());

			/** 采样频率 **/
			List<String> lstFre = new ArrayList<String>();
			/** 最后采样点号 **/
			List<String> ltsNum = new ArrayList<String>();
			int num = 0;
			for (SampleFrequency sampleFrequency : lstSampFre) {
				int fre = sampleFrequency.getSamplefreq();
				lstFre.add(new StringBuilder().append(fre).toString());
				// The last sample number is cumulative: counts 1000 and 2000 end at 1000 and 3000.
				num += sampleFrequency.getSamplePointNum();
				ltsNum.add(new StringBuilder().append(num).toString());
			}
			// One "rate,last sample number" line per rate.
			for (int i = 0; i < lstFre.size(); i++) {
				ps.append(new StringBuilder().append(lstFre.get(i)).append(",").append(ltsNum.get(i)).append("\r\n").toString());
			}
			String fstDataPointTime = comtrade.getFstDatapointTime();
			String trigPointTime = comtrade.getTriggerPointTime();
			// A missing trigger time is written as an empty line.
			if (trigPointTime == null) {
				trigPointTime = "";
			}
			String type = comtrade.getFileType();
			String timeMul = getPrecisionNum(6, comtrade.getTimemult());

			ps.append(new StringBuilder().append(fstDataPointTime).append("\r\n").append(trigPointTime).append("\r\n")
					.append(type).append("\r\n").append(timeMul).append("\r\n").toString());
			ps.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a DecimalFormat pattern of "0", or "0." plus num zeros when num is positive. For
	 * example, 3 and 50 give "50.000", and 0 and 1.6 give "2". The object must be a Number for
	 * format to accept it.
	 */
	public static String getPrecisionNum(int num, Object o) {
		DecimalFormat df = new DecimalFormat();
		String style = "0";
		if (num > 0) {
			style = "0.";
			for (int i = 0; i < num; i++) {
				style = new StringBuilder().append(style).append("0").toString();
			}
		}
		df.applyPattern(style);
		return df.format(o);
	}

	/**
	 * 写COMTRADE录波数据文件（文本格式）
	 */
	public static void writeComTradeData(File file, List<byte[]> dates) {
		// Writes text lines "number,time,value", reading each array two bytes at a time through
		// ByteUtil.bytesToShortBE. The number runs on from 1 across all arrays and time stays 0,
		// so two 4-byte arrays give lines numbered 1 to 4. Output uses the platform default
		// charset.
		try {
			PrintStream ps = new PrintStream((new FileOutputStream(file)));
			int idx = 1;
			int time = 0;
			for (byte[] bs : dates) {
				for (int i = 0; i < bs.length; i += 2) {
					int val = ByteUtil.bytesToShortBE(new byte[] { bs[i], bs[i + 1] }, 0);
					ps.append(new StringBuilder().append(idx).append(',').append(time).append(',').append(val)
							.append("\r\n").toString());
					idx++;
				}
			}
			ps.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

}
