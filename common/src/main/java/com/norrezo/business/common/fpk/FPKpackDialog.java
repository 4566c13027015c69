/*
 * Runs a three-tab SWT dialog for .fpk package files: building one package from a checked list of
 * files, listing and extracting the sub-files of a chosen package, and comparing two packages.
 * createDialogArea first builds the tab folder, then the merge, split and compare tabs, which
 * create every button, text field and table; only then does addListener wire the handlers, because
 * it dereferences those fields. The merge tab keeps its rows in mergeTableModel, filled by
 * addMergeFiles and kept free of duplicate paths by findTableItem. Package summaries go to the
 * console through info, which drops them when testMode is set.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.common.Constants;
import com.norrezo.found.common.util.CommandTool;
import com.norrezo.found.common.util.StringUtil;
import com.norrezo.found.file.fpk.FileItem;
import com.norrezo.found.file.fpk.FpkFile;
import com.norrezo.found.ui.app.WrappedDialog;
import com.norrezo.found.ui.dialog.MessageDialog;
import com.norrezo.found.ui.table.DefaultKTableModel;
import com.norrezo.found.ui.util.DialogHelper;
import com.norrezo.found.ui.util.SwtUtil;
import com.norrezo.found.ui.view.ConsoleManager;

import de.kupzog.ktable.KTableCellSelectionAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A JFace dialog window whose only bottom-bar button is a close button, titled and sized by the
 * overrides near the end.
 */
public class FPKpackDialog extends WrappedDialog {
	private CTabFolder tab;
	private FPKfileTable mergeFPK;
	private FPKfileTable splitFPK;
	private CompareFPKFileTable compareFPKtable;
	
	// 合并
	private Button btAdd, btDelete, btClear, btSelectAll, btMerge;

	// 分割
	private Button btOpenFile, btSplit;

	private Button btSelectInverse, btCompareFPK, btOpenSource;

	private Button btOpenTarget;
	private Text textFilePath;
	private Text txtSourcePath;
	private Text txtTargetPath;
	private DefaultKTableModel mergeTableModel;
	private DefaultKTableModel splitTableModel;
	/**
	 * Held as a field but, in the code here, registered only on btOpenFile.
	 */
	private SelectionAdapter openFileListener;

	/**
	 * Obtained lazily by info on first use, and never obtained while testMode is true.
	 */
	private ConsoleManager console = null;
	/**
	 * Taken from Constants.DEBUG when the dialog is built; while true, every info message is
	 * discarded.
	 */
	private boolean testMode = Constants.DEBUG;

	/**
	 * Looks up the console only when it is still null and not in test mode, so a dialog in test
	 * mode never touches ConsoleManager.
	 */
	private void info(String msg) {
		if (console == null && !testMode)
			console = ConsoleManager.getInstance();
		if (!testMode)
			console.append(msg);
	}

	public FPKpackDialog(Shell parentShell) {
		super(parentShell);
	}

    /**
     * The three create*UI calls add tabs in merge, split, compare order, which is the tab order
     * the user sees; addListener must come after them or its field accesses would throw
     * NullPointerException.
     */
    @Override
	protected Control createDialogArea(Composite parent) {
    	Composite container = (Composite) super.createDialogArea(parent);
		tab = SwtUtil.createTabFolder(container, SWT.BORDER|SWT.TOP);
		tab.setLayoutData(new GridData(GridData.FILL_BOTH));
		
    	createMergeUI();
    	createSplitUI();
    	createCompareUI();
    	
    	addListener();
    	return container;
    }

	private void addListener() {
		// ===============文件合并==================
		btAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void widgetSelected(SelectionEvent e) {
				// With SWT.MULTI, open returns the path of the first chosen file or null on
				// cancel, so only that first file is checked for existence before all names are
				// added.
				FileDialog ddialog = new FileDialog(SwtUtil.getDefaultShell(),SWT.OPEN|SWT.MULTI);
				String f = ddialog.open();
				if (!StringUtil.isEmpty(f)) {
					if (new File(f).exists()) {
						// A root folder such as "C:\" would become "C:\\a.txt" after addMergeFiles
						// appends File.separator, so the trailing backslash is cut to give "C:"
						// and then "C:\a.txt".
						String path = ddialog.getFilterPath();
						if (path.endsWith("\\"))
							path = path.substring(0, path.length() - 1);

						String[] filenames = ddialog.getFileNames();
						addMergeFiles(path, filenames);
						refreshhisfile();
					} else {
						DialogHelper.showWarning("该文件不存在，请重新添加！");
					}
				}
			}
		});

		btDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void widgetSelected(SelectionEvent e) {
				List<FileItem> tempList = mergeTableModel.getItems();
				// Walks backwards so that deleting a row does not shift the items still to be
				// visited; deleteItem gets i + 1 because model rows sit one below list indices,
				// row 0 being the fixed header row that fixedCellSelected tests for.
				for (int i = tempList.size() - 1; i >= 0; i--) {
					FileItem fitem = tempList.get(i);
					if (fitem.isChecked()) {
						mergeTableModel.deleteItem(i + 1);
					}
				}
				refreshhisfile();
				mergeFPK.redraw();
			}
		});

		btClear.addSelectionListener(new SelectionAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void widgetSelected(SelectionEvent e) {
				List<?> tempList = mergeTableModel.getItems();
				for (int i = tempList.size() - 1; i >= 0; i--) {
					// Removes every row, last to first, with the same i + 1 row offset as the
					// delete handler.
					mergeTableModel.deleteItem(i + 1);
				}
				refreshhisfile();
				mergeFPK.redraw();
			}
		});

		btSelectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void widgetSelected(SelectionEvent e) {
				List<FileItem> temp = mergeTableModel.getItems();
				for (FileItem fileItem : temp)
					fileItem.setChecked(true);
				mergeFPK.redraw();
			}
		});

		btSelectInverse.addSelectionListener(new SelectionAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void widgetSelected(SelectionEvent e) {
				List<FileItem> temp = mergeTableModel.getItems();
				for (FileItem fileItem : temp)
					fileItem.setChecked(!fileItem.isChecked());
				mergeFPK.redraw();
			}
		});

		btMerge.addSelectionListener(new SelectionAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void widgetSelected(SelectionEvent e) {
				List<FileItem> temp = mergeTableModel.getItems();
				// The whole item list is passed, checked and unchecked alike; no filtering by
				// checked state happens here.
				FpkFileUtil.saveFpkFile(temp);
			}
		});
		
		// ============文件分割===============
		openFileListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog ddialog = new FileDialog(SwtUtil.getDefaultShell(),SWT.OPEN);
				String[] ext = { "*.fpk" };
				String[] extname = { "fpk文件" };
				ddialog.setFilterExtensions(ext);
				ddialog.setFilterNames(extname);

				// getFpkFileInfo returns an empty string on success and an error message
				// otherwise; only on success are the sub-files loaded into the split table and the
				// summary logged.
				String fpkfile = ddialog.open();
				if (fpkfile != null && !fpkfile.equals("")) {
					textFilePath.setText(fpkfile);
					FpkFile fpk = new FpkFile();
					String msg = fpk.getFpkFileInfo(fpkfile);
					if (msg.equals("")) {
						splitTableModel.setItems(fpk.getSubFileList());
						splitFPK.redraw();
						info("分割：------------------------------");
						info("文件名:" + fpkfile);
						info("大小(字节):" + fpk.getTotalFileSize());
					    // getTotalTime is read as epoch milliseconds by Date and formatted to the
					    // minute, so seconds are dropped.
					    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					    long time = fpk.getTotalTime();
					    // 时间戳转换成时间
					    Date date = new Date(time);
					    String stime= formatter.format(date);
						info("打包时间:" + stime);
						// The CRC is printed in upper-case hex with no zero padding, for example
						// 255 gives 0xFF and 4096 gives 0x1000.
						info("CRC32:" + "0x" + (Integer.toHexString(fpk.getTotalCrcCode())).toUpperCase());
						info("子文件数量:" + fpk.getTotalFileCount());
					} else {
						MessageDialog.openError(SwtUtil.getDefaultShell(), "错误", msg);
					}
				}
			}
		};
		btOpenFile.addSelectionListener(openFileListener);
		// ============文件对比=====================
		btOpenSource.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog ddialog = new FileDialog(SwtUtil.getDefaultShell(),SWT.OPEN);
				String[] ext = { "*.fpk" };
				String[] extname = { "fpk文件" };
				ddialog.setFilterExtensions(ext);
				ddialog.setFilterNames(extname);
				String fpkfile = ddialog.open();
				// Reads and logs the chosen source package like the split tab does, under the same
				// header line, but fills no table; the path is kept in txtSourcePath for the
				// compare button.
				if (fpkfile != null && !fpkfile.equals("")) {
					txtSourcePath.setText(fpkfile);
					FpkFile fpk = new FpkFile();
					String msg = fpk.getFpkFileInfo(fpkfile);
					if (msg.equals("")) {
						info("分割：------------------------------");
						info("文件名:" + fpkfile);
						info("大小(字节):" + fpk.getTotalFileSize());
					    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					    long time = fpk.getTotalTime();
					    // 时间戳转换成时间
					    Date date = new Date(time);
					    String stime= formatter.format(date);
					    info("打包时间:" + stime);
						info("CRC32:" + "0x" + (Integer.toHexString(fpk.getTotalCrcCode())).toUpperCase());
						info("子文件数量:" + fpk.getTotalFileCount());
					} else {
						MessageDialog.openError(SwtUtil.getDefaultShell(), "错误", msg);
					}
				}
			}
		});

		btOpenTarget.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog ddialog = new FileDialog(SwtUtil.getDefaultShell(),SWT.OPEN);
				String[] ext = { "*.fpk" };
				String[] extname = { "fpk文件" };
				ddialog.setFilterExtensions(ext);
				ddialog.setFilterNames(extname);
				String fpkfile = ddialog.open();
				if (fpkfile != null && !fpkfile.equals("")) {
					// Same as the source handler, but the path is stored in txtTargetPath.
					txtTargetPath.setText(fpkfile);
					FpkFile fpk = new FpkFile();
					String msg = fpk.getFpkFileInfo(fpkfile);
					if (msg.equals("")) {
						info("分割：------------------------------");
						info("文件名:" + fpkfile);
						info("大小(字节):" + fpk.getTotalFileSize());
					    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					    long time = fpk.getTotalTime();
					    // 时间戳转换成时间
					    Date date = new Date(time);
					    String stime= formatter.format(date);
					    info("打包时间:" + stime);
						info("CRC32:" + "0x" + (Integer.toHexString(fpk.getTotalCrcCode())).toUpperCase());
						info("子文件数量:" + fpk.getTotalFileCount());
					} else {
						MessageDialog.openError(SwtUtil.getDefaultShell(), "错误", msg);
					}
				}
			}
		});
		// =============按钮事件====================
		btSplit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The path text is read-only and is set only by openFileListener, so it is empty
				// until a package has been opened on this tab.
				String fpkfile = textFilePath.getText();
				if (fpkfile != null && !fpkfile.equals("")) {
					FpkFile fpk = new FpkFile();
					// extractFpkFile signals success with an empty string; getExtrDirPath then
					// gives the output folder, which the user may open in the system file browser.
					String msg = fpk.extractFpkFile(fpkfile);
					if (msg.equals("")) {
						String splitPath = FpkFile.getExtrDirPath(fpkfile);
						if (DialogHelper.showConfirm("分割成功！路径："+splitPath+"，要打开吗？","打开","关闭"))
		                	CommandTool.openDirectory(splitPath, false);
					} else {
						DialogHelper.showError(msg);
					}
				} else {
					DialogHelper.showInformation("请先打开文件！");
				}
			}
		});

		btCompareFPK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The three checks pick the warning that names what is missing, for example an
				// empty target alone gives the target message; any warning returns before
				// comparing.
				boolean srcPathnoExists = StringUtil.isEmpty(txtSourcePath.getText());
				boolean targetPathnoExists = StringUtil.isEmpty(txtTargetPath.getText());
				String msg = null;
				if (srcPathnoExists && targetPathnoExists) {
					msg = "请选择要对比的FPK文件。";
				} else if (srcPathnoExists) {
					msg = "请选择要对比的源FPK文件。";
				} else if (targetPathnoExists) {
					msg = "请选择要对比的目标FPK文件。";
				}
				
				if (msg != null) {
					DialogHelper.showWarning(msg);
					return;
				}
				
				// The compare result replaces the whole table input, so an earlier comparison is
				// not kept.
				List<CompareItem> compareItemValue = FpkFileUtil.compare(txtSourcePath.getText(),
						txtTargetPath.getText());
				compareFPKtable.setInput(compareItemValue);
			}
		});
	}
	
	private void createCompareUI() {
		// In this four-column grid, the compare button placed after the source row's three cells
		// spans one column and two rows, so it fills column 4 of both rows and the target row's
		// three cells fit in columns 1 to 3 of row two.
		Composite compareFPK = SwtUtil.createComposite(tab, new GridData(GridData.FILL_BOTH), 4);
		SwtUtil.addTabItem(tab, "文件比较", compareFPK);
		// 第一行
		SwtUtil.createLabel(compareFPK, "源FPK文件：", new GridData());
		txtSourcePath = SwtUtil.createText(compareFPK, SWT.READ_ONLY, new GridData(GridData.FILL_HORIZONTAL));
		btOpenSource = SwtUtil.createButton(compareFPK, SwtUtil.bt_gd, SWT.NONE, "打开文件");
		// 第二行
		GridData btGridData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 2);
		btGridData.widthHint = 80;
		btCompareFPK = SwtUtil.createButton(compareFPK, btGridData, SWT.NONE, "比较");

		SwtUtil.createLabel(compareFPK, "目标FPK文件：", new GridData());
		txtTargetPath = SwtUtil.createText(compareFPK, SWT.READ_ONLY, new GridData(GridData.FILL_HORIZONTAL));
		btOpenTarget = SwtUtil.createButton(compareFPK, SwtUtil.bt_gd, SWT.NONE, "打开文件");
		// 第三行
		compareFPKtable = TableFactory.getCompareFPKfileTable(compareFPK);
		compareFPKtable.getTable().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, 
				true, true, 4, 1));
	}
	
	private void createSplitUI() {
		// One row holds label, path, open and split in four columns; the sub-file table below
		// spans all four.
		Composite fpkSplit = SwtUtil.createComposite(tab, new GridData(GridData.FILL_BOTH), 4);
		SwtUtil.addTabItem(tab, "文件分割", fpkSplit);
    	// 第一行
		SwtUtil.createLabel(fpkSplit, "文件：", new GridData());
		textFilePath = SwtUtil.createText(fpkSplit, SWT.READ_ONLY, new GridData(GridData.FILL_HORIZONTAL));
		btOpenFile = SwtUtil.createButton(fpkSplit, SwtUtil.bt_gd, SWT.NONE, "打开文件");
		btSplit = SwtUtil.createButton(fpkSplit, SwtUtil.bt_gd, SWT.NONE, "分割");
		// 第二行
		splitFPK = TableFactory.getSplitFPKfileTable(fpkSplit);
		splitTableModel = splitFPK.getTablemodel();
		splitFPK.getTable().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, 
						true, true, 4, 1));
	}

	@SuppressWarnings("unchecked")
	private void createMergeUI() {
		// Two columns: the label spans both, then the table in the left column spans six rows so
		// that the six buttons stack down the right column, one per row.
		Composite fpkMerge = SwtUtil.createComposite(tab, new GridData(GridData.FILL_BOTH), 2);
		SwtUtil.addTabItem(tab, "文件合并", fpkMerge);
		// 第一行
		SwtUtil.createLabel(fpkMerge, "文件列表：支持fpk文件自动分割。", new GridData(
				SWT.FILL, SWT.DEFAULT, true, false, 2, 1));
		// 第二行
		mergeFPK = TableFactory.getMergeFPKfileTable(fpkMerge);
		GridData tbGridData = new GridData(GridData.FILL_BOTH);
		tbGridData.verticalSpan = 6;//6行 
		mergeFPK.getTable().setLayoutData(tbGridData);
		mergeTableModel = mergeFPK.getTablemodel();

		// One GridData object is shared by all six buttons, giving each a fixed width of 80.
		GridData btGridData = new GridData(SWT.BEGINNING, SWT.BEGINNING,false, false);
		btGridData.widthHint = 80;
		btGridData.heightHint = SWT.DEFAULT;
		btAdd = SwtUtil.createButton(fpkMerge, btGridData, SWT.NONE, "添加文件");
		btDelete = SwtUtil.createButton(fpkMerge, btGridData, SWT.NONE, "删除文件");
		btClear = SwtUtil.createButton(fpkMerge, btGridData, SWT.NONE, "清空列表");
		btSelectAll = SwtUtil.createButton(fpkMerge, btGridData, SWT.NONE, "全选");
		btSelectInverse = SwtUtil.createButton(fpkMerge, btGridData, SWT.NONE, "反选");
		btMerge = SwtUtil.createButton(fpkMerge, btGridData, SWT.NONE, "合并");
		
		mergeFPK.getTable().addCellSelectionListener(new KTableCellSelectionAdapter() {
			@Override
			public void fixedCellSelected(int col, int row, int statemask) {
				// A click on the fixed header cell at row 0, column 1 toggles the check state of
				// all items, and only when there are more than one.
				if (row == 0 && col == 1) {
					if (mergeFPK.getInput().size()>1){
						boolean b = true;
						// Counts checked items from the top until the first unchecked one, so size
						// equals the list size only when every item is checked.
						int size = 0;
						List<?> input = mergeFPK.getInput();
						for (Object element : input) {
							FileItem fileItem = (FileItem) element;
							if (fileItem.isChecked()){
								size++;
							} else
								break;
						}
						// If any item is unchecked all become checked, otherwise all are
						// unchecked; for example [checked, unchecked, checked] gives size 1 of 3,
						// so all are checked.
						b = input.size() > size;
	    				for (Object element : input) {
	    					FileItem fileItem = (FileItem) element;
							fileItem.setChecked(b);
						}
						mergeFPK.refresh();
					}
				}
			}
		});
	}
	
	/**
	 * 通过文件全名称获取所在行
	 * 
	 * @param filename
	 *            文件全路径
	 * @return 所在行，未找到返回-1
	 */
	@SuppressWarnings("unchecked")
	private int findTableItem(String filename) {
		// Linear scan with exact, case-sensitive string equality on the full path; the row
		// returned is whatever the matching item reports through getRow.
		List<FileItem> temp = mergeTableModel.getItems();
		for (FileItem fileItem : temp) {
			if (fileItem.getFullFileName().equals(filename))
				return fileItem.getRow();
		}
		return -1;
	}
	
	/**
	 * Only repaints the merge table; it does not reload or change the model.
	 */
	private void refreshhisfile() {
		mergeFPK.redraw();
	}

    @Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Replaces the default OK and Cancel buttons with one close button that uses the cancel
		// id.
		createButton(parent, IDialogConstants.CANCEL_ID, "关闭", false);
	}

    @Override
	protected Point getInitialSize() {
		// The dialog opens at 950 by 575 pixels.
		return new Point(950, 575);
	}
    
    @Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("FPK打包");
	}
    
	/**
	 * Each name is joined to dirPath with File.separator; package names go through the first
	 * branch and any other file through the second.
	 */
	private void addMergeFiles(String dirPath, String[] filenames) {
		for (String filename : filenames) {
			String fullname = dirPath + File.separator + filename;
			// Only an all-lower-case or all-upper-case extension counts, so "a.fpk" and "A.FPK"
			// are expanded but "a.Fpk" is added as a single plain file.
			if (filename.endsWith(".fpk") || filename.endsWith(".fpk".toUpperCase())) {
				// A package is not added as one row: each of its sub-items is added unless an item
				// with the same full name is already listed.
				List<FileItem> ll = FpkFileUtil.getFpkSubItems(fullname);
				for (FileItem fi : ll) {
					if (findTableItem(fi.getFullFileName()) < 0) {
						mergeTableModel.addItem(fi);
					}
				}
			} else {
				// Skips a file whose full path is already in the table, so adding the same file
				// twice leaves one row. An empty or missing file gives no item and no row.
				if (findTableItem(fullname) < 0) {
					FileItem item = FpkFileUtil.getFileItem(filename, fullname, 0);
					if (item != null)
						mergeTableModel.addItem(item);
				}
			}
		}
	}
}
