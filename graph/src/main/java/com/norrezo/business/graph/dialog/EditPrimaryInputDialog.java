/*
 * Edits a name and a description, either to create an entry from default values or to rename an
 * existing tree entry. Each constructor fills existName with the names the new name must not
 * match. createDialogArea builds the fields, and createButtonsForButtonBar adds OK/Cancel and runs
 * the first validation. Every later edit of the name runs checkName again, which enables or
 * disables OK. On OK the texts are kept for getValue.
 */
package com.norrezo.business.graph.dialog;

import com.norrezo.business.scl.das.navg.PrimaryNodeFactory;
import com.norrezo.business.scl.model.navgtree.INaviTreeEntry;
import com.norrezo.found.common.util.StringUtil;
import com.norrezo.found.common.valid.NameValidUtil;
import com.norrezo.found.ui.app.WrappedDialog;
import com.norrezo.found.ui.model.ITreeEntry;
import com.norrezo.found.ui.util.SwtUtil;
import com.norrezo.found.xmldb.XMLDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 一次接线图属性编辑区-新建对话框
 */
public class EditPrimaryInputDialog extends WrappedDialog {

    private Text nameTxt;
    private Text descTxt;
	private Label lbl;
	private Button btn_OK;
    /**
     * The field initializer runs before either constructor body, so the rename constructor adds to
     * this list while the create constructor replaces it.
     */
    private List<String> existName = new ArrayList<String>();
	private String title;
	private String defaultName;
	private String defaultDesc;
	private INaviTreeEntry entry;
	private ITreeEntry parentEntry;
	private int type;
	
	private String[] names;
	
	public EditPrimaryInputDialog(Shell parentShell, String title, String defaultName, String defaultDesc) {
        super(parentShell);
        // 获取已有名称
        String targetXPath = PrimaryNodeFactory.getInstance().getTargetXPath();
        // Selects the name attribute of every direct child under the target path. When the target
        // path is empty no names are loaded, so only the empty-name and character checks can fail.
        String xpath = targetXPath + "/*/@name";        
        existName = StringUtil.isEmpty(targetXPath) ?
                new ArrayList<String>() : XMLDBHelper.getAttributeValues(xpath);
        this.title = title;
        this.defaultName = defaultName;
        this.defaultDesc = defaultDesc;
    }

    /**
     * Rename mode. Every child of parentEntry is cast to INaviTreeEntry, so a child of another
     * type throws ClassCastException. The entry itself is excluded by identity, so keeping its
     * current name is allowed.
     */
    public EditPrimaryInputDialog(Shell parentShell, INaviTreeEntry entry, ITreeEntry parentEntry, int type) {
        super(parentShell);
        title = "重命名";
        this.parentEntry = parentEntry;
        this.type = type;
        this.entry = entry;
        // 获取已有名称
        if(parentEntry != null) {
        	List<?> children = parentEntry.getChildren();
        	if(children != null) {
        		for(Object obj : children) {
        			INaviTreeEntry child = (INaviTreeEntry)obj;
        			if(child.getPriority() == type && child != entry) {
    					existName.add(child.getName());
        			}
        		}
        	}
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        container.setLayout(new GridLayout());
        Group grp = SwtUtil.createGroup(container, new GridData(GridData.FILL_BOTH), 2, "属性");
        nameTxt = SwtUtil.createLabelText(grp, "名称：", "", 50, 200);
        descTxt = SwtUtil.createLabelText(grp, "描述：", "", 50, 200);
        lbl = SwtUtil.createWarnLabel(grp, "", new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
        // The fields are filled before the listener is attached, because setText fires modify
        // events and checkName needs btn_OK, which exists only once the button bar is built.
        init();
        nameTxt.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				checkName();
			}
        });
        return container;
    }
    
	private void init() {
		if(entry == null) {
			nameTxt.setText(defaultName);
			descTxt.setText(defaultDesc);
		} else {
			nameTxt.setText(StringUtil.nullToEmpty(entry.getName()));
			descTxt.setText(StringUtil.nullToEmpty(entry.getDesc()));			
		}
	}
    
    protected void createButtonsForButtonBar(Composite parent) {
        btn_OK = createButton(parent, IDialogConstants.OK_ID, "确定", true);
        createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
        // Validates the initial text now that OK exists, so an empty or duplicate default starts
        // with OK disabled.
        checkName();
    }
    
    protected Point getInitialSize() {
        return new Point(300, 200);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(title);
    }

	protected void buttonPressed(int buttonId) {
		if(buttonId == IDialogConstants.OK_ID) {
			// The text is read before the superclass handling, which can close the dialog and
			// dispose the widgets. Cancel leaves names unset, so getValue returns null unless OK
			// was pressed.
			names = new String[]{nameTxt.getText(), descTxt.getText()};
		}
		super.buttonPressed(buttonId);
	}

    public String[] getValue() {
        return names;
    }
    
	private void checkName() {
		// Every check runs, and each failing one overwrites the label, so the last failure is the
		// one shown. For example, an empty name that is also in existName shows the already-used
		// message.
		lbl.setText("");
		boolean isEnable = true;
		String newText = nameTxt.getText();
		if (newText == null || newText.trim().equals("")) {
			lbl.setText("名称不能为空，请重新输入！");
			isEnable = false;
		}
        if (NameValidUtil.haveInvalidChar(newText)) {
            lbl.setText("?, \\, /, :, \", <, >, &&, \' 为非法字符");
            isEnable = false;
        }
		if (existName.contains(newText)) {
			lbl.setText("该名称已使用，请重新输入！");
			isEnable = false;
		}
		// The siblings are scanned again here, so a parentEntry or type changed through the
		// setters after construction is still honoured.
		if(parentEntry != null) {
			List<?> children = parentEntry.getChildren();
        	if(children != null) {
        		for(Object obj : children) {
        			INaviTreeEntry child = (INaviTreeEntry)obj;
        			if(child.getPriority() == type && child != entry && newText.equals(child.getName())) {
        				lbl.setText("该名称已使用，请重新输入！");
        				isEnable = false;
        			}
        		}
        	}
		}
		btn_OK.setEnabled(isEnable);
	}
	
	public void setParentEntry(ITreeEntry parentEntry) {
		this.parentEntry = parentEntry;
	}
	
	public void setType(int type) {
		this.type = type;
	}
    
}
