/*
 * Provides a modal Swing dialog frame: a content panel above a separator and an OK/Cancel button
 * bar. The constructor builds that frame and wires its listeners, then calls the init,
 * addComponents and addListeners hooks in that order. Subclasses fill the content panel through
 * these hooks and react to the buttons through buttonPressed, which by default hides the dialog
 * for either button. Because the dialog is modal, showInput blocks until the dialog is hidden.
 */
package com.norrezo.business.graph.dialog;

import com.norrezo.found.common.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public abstract class AbstractDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    protected static final int OK = 0;
    protected static final int CANCEL = 1;
    private JPanel contentPanel;
    private JButton btOk;
    private JButton btCancel;
    
	/**
	 * The hooks run inside this constructor, before a subclass's own field initializers, so a
	 * subclass field that has an initializer is reset after a hook assigns it.
	 */
	public AbstractDialog(Frame owner, String title) {
		super(owner, title, true);
		addFrameComponents(getContentPane());
		addFrameListeners();
		setLocationRelativeTo(owner);
        init();
		addComponents(getContentPanel());
		addListeners();
	}

	private void addFrameComponents(Container pane) {
        pane.setLayout(new GridBagLayout());
        GridBagConstraints c = null;  
        contentPanel = new JPanel();
        c = SwingUtil.createConstraints(0, 0, 1.0, 0.98);
        c.fill = GridBagConstraints.HORIZONTAL;
        pane.add(contentPanel, c);        
        
        JSeparator sep = new JSeparator();
        c = SwingUtil.createConstraints(0, 1, 1.0, 0.01);
        c.fill = GridBagConstraints.HORIZONTAL;
        pane.add(sep, c);
        
        JPanel btPanel = new JPanel();
        c = SwingUtil.createConstraints(0, 2, 1.0, 0.01);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.PAGE_END;
        pane.add(btPanel, c);
        btPanel.setLayout(new GridBagLayout());
        btOk = new JButton("确定");
        // The OK cell gets nearly all of the horizontal weight (0.99 against 0.01), and both
        // buttons anchor SOUTHEAST, so the pair sits at the bottom right.
        c = SwingUtil.createConstraints(0, 0, 0.99, 1.0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHEAST;
        btPanel.add(btOk, c);  
        btCancel = new JButton("取消");
        c = SwingUtil.createConstraints(1, 0, 0.01, 1.0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHEAST;
        btPanel.add(btCancel, c);
	}
	
	private void addFrameListeners() {
		btOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonPressed(OK);
			}
		});
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonPressed(CANCEL);
			}
		});
		// Closing through the window frame only hides the dialog; buttonPressed is not called, so
		// a subclass sees no CANCEL on this path.
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				hideInput();
			}
		});
	}

    protected void init() {
    }
    
	protected void addComponents(Container pane) {
	}
	
	protected void addListeners() {
	}
	
	protected void buttonPressed(int buttonId) {
		hideInput();
	}
	
	public void showInput() {
		setVisible(true);
	}

	public void hideInput() {
		setVisible(false);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

}
