/*
 * Command-line tool that packs files into an FPK package. main reads the arguments, and assemble
 * collects each file found one level below the folder. Each file becomes a FileItem whose board id
 * is its parent folder's name. The items are sorted by board id and handed to FpkFile to save with
 * the version. Files whose CRC comes back as 0 are dropped, and save messages or IOException text
 * are only logged.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.common.log.SCTLogger;
import com.norrezo.found.file.fpk.FileItem;
import com.norrezo.found.file.fpk.FpkFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * FPK升级包打包工具，命令行参数说明： 参数1 目标文件夹路径; 参数2 fpk文件路径; 参数3 fpk版本号（8位16进制，可省）
 */
public class FPKAssembler {

	/**
	 * Every message, errors included, goes out at warn level.
	 */
	private static void log(String msg) {
		SCTLogger.warn(msg);
	}

	/**
	 * 收集目标文件夹下各子文件夹中的文件
	 * @param dirpath 目标文件夹路径
	 */
	public static List<File> findFiles(String dirpath) {
		// Scans only one level: files directly inside each immediate subfolder. Top-level files
		// and deeper nesting are ignored. A missing or unreadable folder, or a plain file, gives
		// an empty list.
		List<File> files = new ArrayList<File>();
		File dir = new File(dirpath);
		File[] subDirs = dir.listFiles();
		if (subDirs == null)
			return files;
		for (File f : subDirs) {
			File[] subFiles = f.listFiles();
			if (subFiles != null) {
				for (File file : subFiles) {
					if (file.isFile()) {
						files.add(file);
					}
				}
			}
		}
		return files;
	}

	/**
	 * Returns null when the CRC is 0, which the caller treats as skip; a folder name that is not a
	 * decimal integer makes parseInt throw NumberFormatException.
	 */
	private static FileItem getFileItem(String path, String name, String boardId) {
		FileItem item = new FileItem();
		item.setFullFileName(path);
		item.setFileName(name);
		item.setBoardId(Integer.parseInt(boardId));
		item.setCreateTime(FileItemManipulates.getCreateTime(item, path));
		int crc = FpkFile.fileCrc32(path, (int) item.getLength());
		if (crc == 0) {
			return null;
		} else {
			item.setCrc(crc);
		}
		item.setModifyTime(item.getModifyTime(path));
		return item;
	}

	private static void assemble(String dir, String path, String ver) {
		List<File> findFiles = findFiles(dir);
		List<FileItem> list = new ArrayList<FileItem>();
		FileItem fileItem;
		String fpath;
		String boardId;
		String name;
		for(File f : findFiles){
			fpath = f.getPath();
			name = f.getName();
			// The immediate folder name is the board id: a file in dir/3/app.bin gets board 3.
			boardId = f.getParentFile().getName();
			fileItem = getFileItem(fpath, name, boardId);
			if (fileItem != null) {
				list.add(fileItem);
			}
		}
		// Collections.sort is stable, so files of the same board keep their scan order.
		Collections.sort(list,new Comparator<FileItem>() {
			@Override
			public int compare(FileItem f1, FileItem f2) {
				return f1.getBoardId() - f2.getBoardId();
			}
		});
		FpkFile fpk = new FpkFile();
		fpk.setSubFileList(list);
		fpk.setVer(ver);
		String msg = null;
		try {
			// A null return leads to no log line; any non-null message is logged below.
			msg = fpk.saveFpkFile(path);
		} catch (IOException e) {
			msg = "FPK文件生成错误：" + e.getMessage();
		}
		if (msg != null) {
			log(msg);
		}

	}

	public static void main(String[] args) {
		int len = args.length;		
		// With fewer than two arguments, the usage text is logged and nothing is packed.
		if (len < 2) {
			log("请输入正确的fpk打包参数，格式：目标文件夹路径 fpk文件路径 fpk版本号（8位16进制，可省）");
			return;
		}
		String dir = args[0];
		String path = args[1];
		// Without a third argument, the version is eight zero hex digits.
		String ver = "00000000";
		if(len > 2) {
			ver = args[2];
		}
		assemble(dir, path, ver);
	}

}
