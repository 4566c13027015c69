package com.norrezo.found.file.fpk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Stand-in for the foundation library's FPK package. Layout: the magic "FPK1", the version as an
 * int, the inside version, the pack time, the entry count, then each entry (board id, name,
 * length, CRC32, create and modify time), then the entries' data in the same order.
 */
public class FpkFile {
	private static final int MAGIC = 0x46504B31;

	private List<FileItem> subFileList = new ArrayList<FileItem>();
	private String ver;
	private String insideVer;
	private String totalFullName;
	private long totalFileSize;
	private long totalTime;
	private int totalCrcCode;

	/**
	 * 写入FPK文件
	 * @return 成功返回空串，否则返回错误信息，不生成文件
	 */
	public String saveFpkFile(String path) throws IOException {
		if (ver == null || !ver.matches("[0-9a-fA-F]{8}")) {
			return "版本号应为8位16进制数：" + ver;
		}
		for (FileItem item : subFileList) {
			if (!new File(item.getFullFileName()).isFile()) {
				return "子文件不存在：" + item.getFullFileName();
			}
		}
		totalTime = System.currentTimeMillis();
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
			out.writeInt(MAGIC);
			out.writeInt((int) Long.parseLong(ver, 16));
			out.writeUTF(insideVer == null ? "" : insideVer);
			out.writeLong(totalTime);
			out.writeInt(subFileList.size());
			for (FileItem item : subFileList) {
				File f = new File(item.getFullFileName());
				out.writeInt(item.getBoardId());
				out.writeUTF(item.getFileName());
				out.writeLong(f.length());
				out.writeInt(fileCrc32(f.getPath(), (int) f.length()));
				out.writeLong(item.getCreateTime());
				out.writeLong(item.getModifyTime());
			}
			for (FileItem item : subFileList) {
				Files.copy(new File(item.getFullFileName()).toPath(), out);
			}
		}
		return getFpkFileInfo(path);
	}

	/**
	 * 读取FPK文件头信息和子文件列表
	 * @return 成功返回空串，否则返回错误信息
	 */
	public String getFpkFileInfo(String path) {
		return read(path, null);
	}

	/**
	 * 将子文件解压到 getExtrDirPath(path)/板件ID/ 下
	 * @return 成功返回空串，否则返回错误信息
	 */
	public String extractFpkFile(String path) {
		return read(path, getExtrDirPath(path));
	}

	/**
	 * 读取文件头，extrDir 不为空时同时写出子文件；整个文件计入CRC32
	 */
	private String read(String path, String extrDir) {
		File file = new File(path);
		if (!file.isFile()) {
			return "文件不存在：" + path;
		}
		CRC32 crc = new CRC32();
		try (DataInputStream in = new DataInputStream(
				new CheckedInputStream(new BufferedInputStream(new FileInputStream(file)), crc))) {
			if (file.length() < 4 || in.readInt() != MAGIC) {
				return "不是有效的FPK文件：" + path;
			}
			ver = String.format("%08X", in.readInt());
			insideVer = in.readUTF();
			totalTime = in.readLong();
			int count = in.readInt();
			List<FileItem> items = new ArrayList<FileItem>();
			for (int i = 0; i < count; i++) {
				FileItem item = new FileItem();
				item.setBoardId(in.readInt());
				item.setFileName(in.readUTF());
				item.setLength(in.readLong());
				item.setCrc(in.readInt());
				item.setCreateTime(in.readLong());
				item.setModifyTime(in.readLong());
				item.setFullFileName(new StringBuilder(getExtrDirPath(path)).append(File.separator)
						.append(item.getBoardId()).append(File.separator).append(item.getFileName()).toString());
				items.add(item);
			}
			for (FileItem item : items) {
				if (extrDir == null) {
					in.skipNBytes(item.getLength());
					continue;
				}
				File sub = new File(item.getFullFileName());
				sub.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(sub)) {
					copy(in, out, item.getLength());
				}
			}
			subFileList = items;
		} catch (IOException e) {
			return "不是有效的FPK文件：" + path;
		}
		totalFullName = file.getAbsolutePath();
		totalFileSize = file.length();
		totalCrcCode = (int) crc.getValue();
		return "";
	}

	private static void copy(InputStream in, OutputStream out, long length) throws IOException {
		byte[] buf = new byte[8192];
		while (length > 0) {
			int n = in.read(buf, 0, (int) Math.min(buf.length, length));
			if (n < 0)
				throw new IOException("EOF");
			out.write(buf, 0, n);
			length -= n;
		}
	}

	/**
	 * 解压目录：FPK文件旁以其名称（去掉扩展名）命名的文件夹
	 */
	public static String getExtrDirPath(String path) {
		File f = new File(path).getAbsoluteFile();
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		name = dot > 0 ? name.substring(0, dot) : name + "_files";
		return new File(f.getParentFile(), name).getPath();
	}

	/**
	 * 文件前 length 字节的CRC32，文件不存在时返回0
	 */
	public static int fileCrc32(String path, int length) {
		CRC32 crc = new CRC32();
		try (InputStream in = new FileInputStream(path)) {
			crc.update(in.readNBytes(length));
		} catch (IOException e) {
			return 0;
		}
		return (int) crc.getValue();
	}

	public List<FileItem> getSubFileList() {
		return subFileList;
	}

	public void setSubFileList(List<FileItem> subFileList) {
		this.subFileList = subFileList;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setInsideVer(String insideVer) {
		this.insideVer = insideVer;
	}

	public String getTotalFullName() {
		return totalFullName;
	}

	public long getTotalFileSize() {
		return totalFileSize;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public int getTotalCrcCode() {
		return totalCrcCode;
	}

	public int getTotalFileCount() {
		return subFileList.size();
	}
}
