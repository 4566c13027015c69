/*
 * Lets the user pick one .graph file from the graph directory in a modal, fixed-size dialog.
 * createComponents places a list and the Import and Cancel buttons at absolute positions, then
 * fills the list from listGraphFile. Confirming, with Import or a double click, stores the
 * selected name and hides the dialog. The caller then reads the name through getFileName after
 * showInut returns.
 */
package com.norrezo.business.graph.dialog;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.norrezo.found.common.Constants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 *  从文件系统导入一次接线图对话框
 */
public class GraphListDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    
    private JList<String> list;
    /**
     * Stays null until a file is chosen and is not cleared on hide, so a later Cancel keeps an
     * earlier choice.
     */
    private String fileName = null;

    public GraphListDialog(Frame owner) {
		super(owner, true);
		createComponents();
		setLocationRelativeTo(owner);
	}

	public void createComponents() {
        setAlwaysOnTop(true);
        setResizable(false);
        // With a null layout, every child below needs explicit bounds.
        getContentPane().setLayout(null);

        setResizable(false);
        getContentPane().setLayout(null);
        setBounds(100, 100, 285, 388);

        JButton button = new JButton();
        button.setBounds(77, 323, 90, 21);
        button.setText(Messages.getString("GraphListDialog.Import")); //$NON-NLS-1$
        getContentPane().add(button);
        // Import stays disabled until a list click with a selection, so btnAction normally has a
        // selected value.
        button.setEnabled(false);
        
        final JButton btnNo = new JButton();
        btnNo.setText(Messages.getString("GraphListDialog.Cancel")); //$NON-NLS-1$
        btnNo.setBounds(179, 323, 90, 21);
        getContentPane().add(btnNo);

        final JLabel label = DefaultComponentFactory.getInstance()
				.createTitle(Messages.getString("GraphListDialog.FigureList")); //$NON-NLS-1$
        label.setBounds(10, 0, 269, 28);
        getContentPane().add(label);
        
        final JScrollPane scrollPane = new JScrollPane();
        scrollPane.setAutoscrolls(true);
        scrollPane.setBounds(10, 25, 259, 292);
        getContentPane().add(scrollPane);
        
        list = new JList<String>();
        scrollPane.setViewportView(list);
        
        initDialog();
        setAlwaysOnTop(true);
        
        btnNo.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				hideInput();
			}
		});
        list.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e) {
        		// A click with nothing selected is ignored. A double click enables Import and
        		// imports at once.
        		if(list.isSelectionEmpty()){
        			return;
				} 
				else if (e.getClickCount() == 2) {
					button.setEnabled(true);
					btnAction();
					
				}
				else if(e.getClickCount() == 1){
					button.setEnabled(true);
				}
			}
        });
        button.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e)
			{
				btnAction();	
			}
        });
	}
	
	
	private void btnAction() {
		String item=list.getSelectedValue();
		fileName = item;
		hideInput();
		
	}

	private void initDialog(){
		 setTitle(Messages.getString("GraphListDialog.ImportDevice")); //$NON-NLS-1$
		 String path = Constants.GRAPH_DIR;		 
		 // File.list returns null when the directory is missing or unreadable, and the list then
		 // keeps its empty model. The directory is scanned a second time to build the model.
		 if(listGraphFile(path)!= null) {
		 list.setModel(new DefaultComboBoxModel<String>(listGraphFile(path)));
		 }
	}
	
	private String[] listGraphFile(String path) {
		FilenameFilter filter = new FilenameFilter(){
			public boolean accept(File dir, String name) {
				// Only regular files whose names end exactly in .graph pass, so directories and
				// names like x.GRAPH are skipped.
				File f = new File(dir, name);
				return (f.isFile() && name.endsWith(".graph")); //$NON-NLS-1$
			}
		};
		String[] list = new File(path).list(filter);
		return list;
	}
	
	
	public void showInut() {
		setVisible(true);
	}

	public void hideInput() {
		setVisible(false);
	}
	
	public String getFileName() {
		return fileName;
	}

	
}
