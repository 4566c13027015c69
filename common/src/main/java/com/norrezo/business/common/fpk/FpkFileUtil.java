/*
 * Builds, reads and compares FPK packages for the FPK tool dialogs. saveFpkFile asks for a target
 * path and version details, wraps a list of FileItem entries in an FpkFile and writes it.
 * getFpkSubItems copies a package into the shared Constants.fpkDir folder, extracts it there and
 * turns each extracted file into a FileItem through getFileItem. compare loads two packages and
 * returns CompareItem rows, each holding a label with a source and a target string, built by the
 * private helpers. initFpkDir empties that shared folder before reuse.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.business.ui.SaveFpkFileDialog;
import com.norrezo.found.common.Constants;
import com.norrezo.found.common.util.CommandTool;
import com.norrezo.found.common.util.StringUtil;
import com.norrezo.found.file.fpk.FileItem;
import com.norrezo.found.file.fpk.FpkFile;
import com.norrezo.found.file.util.FileManipulate;
import com.norrezo.found.ui.util.DialogHelper;
import com.norrezo.found.ui.util.SwtUtil;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FpkFileUtil {
    
    /***
     * 保存合并的FPK文件
     * @param list
     */
    public static String saveFpkFile(List<FileItem> list){
        // An empty string means no error, and it is also returned when the user cancels either
        // dialog, so a caller can't tell a cancel from a success by this value alone.
        String msg = "";
        String fpkName = DialogHelper.selectFile(SwtUtil.getDefaultShell(),"选择保存路径",SWT.SAVE,Constants.FPK_EXT,Constants.FPK_EXTNAME);
        if(StringUtil.isEmpty(fpkName)) {
            return "";
        }
        SaveFpkFileDialog fpkDlg = new SaveFpkFileDialog(SwtUtil.getDefaultShell());
        if (fpkDlg.open() == Window.OK) {
            String ver = fpkDlg.getResult();
            if(StringUtil.isEmpty(fpkName)) {
                return "";
            }
            String insideVer = fpkDlg.getInsideVer();
            // The extension test ignores case: "A.FPK" is kept as it is, while "a" becomes
            // "a.fpk".
            if (!fpkName.toLowerCase().endsWith(".fpk")) {
                fpkName += ".fpk";
            }
            FpkFile fpk = new FpkFile();
            fpk.setSubFileList(list);
            fpk.setVer(ver);
            fpk.setInsideVer(insideVer);
            try {
                // Failures come back as a non-empty message, and an IOException is turned into
                // such a message here as well.
                msg = fpk.saveFpkFile(fpkName);
            } catch (IOException e) {
                e.printStackTrace();
                msg = "写文件出错";
            }
            // The offer to open the folder appears only when no message came back; the folder
            // opened is the parent of the path the package reports through getTotalFullName.
            if (msg.equals("") && DialogHelper.showConfirm("合并成功！文件名:" + fpkName + "，需要跳转吗？", "跳转", "关闭")) {
                String filePath = new File(fpk.getTotalFullName()).getParent();
                CommandTool.openDirectory(filePath, false);
            }
        }
        return msg;
    }
	
	/***
     *比较FPK文件
     * @param srcPath
     * @param targetPath
     */
    public static List<CompareItem> compare(String srcPath,String targetPath) {
        // Rows come in a fixed order: the package CRC, the sub-file count, one row for each
        // sub-file whose CRC differs, then the row of name differences.
        List<CompareItem> result = new ArrayList<CompareItem>();  
        
        FpkFile fpkSrc = new FpkFile();
        fpkSrc.getFpkFileInfo(srcPath);
        List<FileItem> sourcFPKfileItem = fpkSrc.getSubFileList();
        
        FpkFile fpkTarget = new FpkFile();
        fpkTarget.getFpkFileInfo(targetPath);
        List<FileItem> targetFPKfileItem = fpkTarget.getSubFileList();
        
        //比较FPK文件本身CRC
        result.add(compareFPKcrc(fpkSrc,fpkTarget));
        
        //子文件总数
        result.add(compareFPKtotalNum(fpkSrc,fpkTarget));
        
        //子文件CRC
        result.addAll(compareChildFileCrc(sourcFPKfileItem,targetFPKfileItem ));
        
        //子文件名称
        result.add(compareFileName(sourcFPKfileItem,targetFPKfileItem));
        return result;
    }

	/**
	 * 比较子文件名称是否一致
	 * @param sourcFPKfiles
	 * @param targetFPKfiles
	 * @return
	 */
    private static CompareItem compareFileName(List<FileItem> sourcFPKfiles,List<FileItem> targetFPKfiles) {
        // Each source name consumes the first remaining target entry with that name, so duplicates
        // pair one to one. For source [a, a, b] and target [a, c], the source column lists a and
        // b, and the target column lists c.
        List<FileItem> filesInSrc = new ArrayList<FileItem>();
        List<FileItem> targetFPKfilesTemp = new ArrayList<FileItem>();
        targetFPKfilesTemp.addAll(targetFPKfiles);
        for(FileItem srcFile : sourcFPKfiles) {
            String srcFileitem = srcFile.getFileName();
            FileItem targetFile = null;
            for(FileItem targFileItem : targetFPKfilesTemp) {
                String targetFileName = targFileItem.getFileName();
                if(srcFileitem.equals(targetFileName)) {
                    targetFile =  targFileItem;
                    break;
                }
            }
            if(targetFile != null) {
                targetFPKfilesTemp.remove(targetFile);
            }else {
                filesInSrc.add(srcFile);
            }
        }
        String srcFileName = getFilesName(filesInSrc);
        
        String targetFileName = getFilesName(targetFPKfilesTemp);
        
        
        CompareItem childFileName = new CompareItem("FPK子文件名称差异", srcFileName, targetFileName);
        return childFileName;
    }
    /**
     * 获取文件的名称
     * @param filesInSrc
     * @return
     */
    private static String getFilesName(List<FileItem> filesInSrc) {
        // Joins the names with line breaks and no trailing break; an empty list gives an empty
        // string, so equal name sets give two empty strings.
        String filesName = "";
        for(FileItem srcFile : filesInSrc) {
            if(!"".equals(filesName)) {
                filesName += "\n";
            }
            filesName += srcFile.getFileName();
            
        }
        return filesName;
    }
    
	/**
	 * 比较子文件CRC是否一致
	 * @param sourcFPKfiles
	 * @param targetFPKfiles
	 */
	private static List<CompareItem> compareChildFileCrc(List<FileItem> sourcFPKfiles,List<FileItem> targetFPKfiles) {
		// Only files present by name on both sides are checked, and matching CRCs add no row;
		// names missing from one side appear in the name row instead.
		List<CompareItem> crcValues = new ArrayList<CompareItem>();
		
		List<FileItem> targetFPKfilesTemp = new ArrayList<FileItem>();
		targetFPKfilesTemp.addAll(targetFPKfiles);
		for(FileItem srcFile : sourcFPKfiles) {
		    String srcFileName = srcFile.getFileName();
		    FileItem targetFileTemp = null;
		    for(FileItem targetFile : targetFPKfilesTemp) {
		        if(!targetFile.getFileName().equals(srcFileName)) {
                    continue;
                }
		        if(srcFile.getCrc() != targetFile.getCrc()) {
		            crcValues.add(new CompareItem(targetFile.getFileName() + "  " + "CRC", getCrcString(srcFile.getCrc()),
		                    getCrcString(targetFile.getCrc())));
		        }
		        // Removing the matched target stops a second source file with the same name from
		        // pairing with it again.
		        targetFileTemp = targetFile;
		        break;
		    }
		    
		    if(targetFileTemp != null) {
                targetFPKfilesTemp.remove(targetFileTemp);
            }
		}
		return crcValues;
	}

	/**
	 * 比较子文件个数
	 * @param fpkSrc
	 * @param fpkTarget
	 * @return
	 */
	private static CompareItem compareFPKtotalNum(FpkFile fpkSrc, FpkFile fpkTarget) {
		int SrcFPKTotalNum = fpkSrc.getTotalFileCount();
		int targetFPKTotalNum = fpkTarget.getTotalFileCount();
		String srcTotalNum = Integer.toString(SrcFPKTotalNum);
		String targetTotalNum = Integer.toString(targetFPKTotalNum);
		CompareItem fpkNum = new CompareItem("FPK文件总数", srcTotalNum, targetTotalNum);
		return fpkNum;
	}

	/**
	 * 比较fpk文件crc
	 * @param fpkSrc
	 * @param fpkTarget
	 * @return
	 */
	private static CompareItem compareFPKcrc(FpkFile fpkSrc, FpkFile fpkTarget) {
		int fpkSrcCrc = fpkSrc.getTotalCrcCode();
		String srcCrcString = getCrcString(fpkSrcCrc);
		int fpkTargetCrc = fpkTarget.getTotalCrcCode();
		String TargetCrcString = getCrcString(fpkTargetCrc);
		CompareItem fpkCrc = new CompareItem("FPK文件CRC", srcCrcString, TargetCrcString);
		return fpkCrc;
	}
	
	/***
	 * CRC码10进制装为16进制
	 * @param crcInt
	 * @return
	 */
    public static String getCrcString(int crcInt) {
        // Pads the unsigned hex form to eight digits: 255 gives "ff", then "00000000ff", then the
        // last eight "000000ff", and finally "0x000000FF"; -1 gives "0xFFFFFFFF".
        String crcString = Integer.toHexString(crcInt);
        if (crcString == null || crcString.equals("")) {
            crcString = "";
        } else {
            crcString = "00000000" + crcString;
            crcString = crcString.substring(crcString.length() - 8,
            		crcString.length());
            crcString = "0x" + crcString.toUpperCase();
        }
        return crcString;

    }
    
	/***
	 * 初始化FPK子文件的临时存放目录
	 */
	public static void initFpkDir() {
		// initDir runs first so that the folder exists before clearDir empties it.
		FileManipulate.initDir(Constants.fpkDir);
		FileManipulate.clearDir(Constants.fpkDir);	}
	
	/***
	 * FPK文件名称
	 * @param fullname 
	 * @return 子文件信息
	 */
	public static List<FileItem> getFpkSubItems(String fullname){
		List<FileItem> subItems = new ArrayList<FileItem>();
		// 循环读取FPK文件中的所有文件
		FileManipulate.initDir(Constants.fpkDir);
		// The copy takes the source file's name inside the shared folder, so packages with the
		// same name overwrite each other there.
		String tempFpkFile = Constants.fpkDir
		+ new File(fullname).getName();
		FileManipulate.copyByChannel(fullname, tempFpkFile);
		FpkFile fpkFile = new FpkFile();
		String msg = fpkFile.extractFpkFile(tempFpkFile);
		// A file that is no package shows the reason and gives no sub-items.
		if (!"".equals(msg)) {
			DialogHelper.showError(msg);
			return subItems;
		}
		// Extracted files sit in one subfolder per board, named by the board's numeric id; plain
		// files at the top level are skipped.
		String splitPath = FpkFile.getExtrDirPath(tempFpkFile);
		for (File dir  : new File(splitPath).listFiles()) {
			if (!dir.isDirectory())
				continue;
			// A folder name that isn't a decimal integer makes parseInt throw
			// NumberFormatException.
			int boardId = Integer.parseInt(dir.getName());
			for (File dirFile : dir.listFiles()) {
				if (!dirFile.isFile())
					continue;
				// An empty sub-file gives no item, as on the merge tab.
				FileItem item = getFileItem(dirFile.getName(), dirFile.getAbsolutePath(), boardId);
				if (item != null)
					subItems.add(item);
			}
		}
		return subItems;
	}
	
	/****
	 * 封装文件信息
	 * @param filename 文件名称
	 * @param fullname 全路径名称
	 * @param boardId 板件ID
	 * @return
	 */
	public static FileItem getFileItem(String filename, String fullname, int boardId) {
		FileItem tempFileItem = new FileItem();
		tempFileItem.setBoardId(boardId);
		tempFileItem.setFullFileName(fullname);
		tempFileItem.setFileName(filename);
		tempFileItem.setCreateTime(FileItemManipulates.getCreateTime(tempFileItem, fullname));
		// 文件CRC
		int crc = FpkFile.fileCrc32(fullname,
				(int) tempFileItem.getLength());
		// A CRC of zero is taken to mean a missing file. The method shows an error and returns
		// null, so callers must skip null items, as getFpkSubItems does.
		if (crc != 0) {
		    tempFileItem.setCrc(crc);
		} else {
			DialogHelper.showError("选择的文件不存在");
			return null;
		}
		tempFileItem.setModifyTime(tempFileItem.getModifyTime(fullname));
		return tempFileItem;
	}
}
