/*
 * Modal dialog in which the user types a canvas width and height. The constructor lays out a
 * three-row GridBag grid (width in row 0, height in row 1, buttons in row 2), then calls init to
 * pre-fill both fields from the GraphConfig singleton and to wire the buttons. Either button
 * stores OK or CANCEL in value and hides the dialog. Because the dialog is modal, a caller's
 * setVisible(true) blocks until then; the caller can afterwards read getValue and the parsed
 * sizes. The text is parsed on every read, so nothing is checked while the user types.
 */
package com.norrezo.business.graph.dialog;

import com.norrezo.business.graph.model.GraphConfig;
import com.norrezo.found.common.valid.DataTypeChecker;

import java.awt.ComponentOrientation;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 画板大小设置对话框。
 */
public class CanvasConfigDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * These are the codes getValue reports after a button press, so callers compare against them;
     * -1 matches neither.
     */
    public static final int OK = 0;
    public static final int CANCEL = 1;
    private JTextField txtHeight;
    private JTextField txtWidth;
    private JButton btOk;
    private JButton btCancel;
    /**
     * Stays -1 until a button is pressed; closing from the title bar leaves it at -1.
     */
    private int value = -1;
    
	public CanvasConfigDialog(Frame owner, String title) {
		// The true flag makes the dialog modal, which lets callers read the result right after
		// setVisible(true) returns.
		super(owner, title, true);

        // The bounds are fixed and pack is never called, so the grid, which has no weights, stays
        // centred inside this 343 by 214 pixel window.
        setBounds(100, 100, 343, 214);

        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        getContentPane().add(panel);

        final JLabel label = new JLabel();
        label.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        label.setName("label");
        // This label sits in row 0 next to txtWidth, so it labels the width; the second label
        // pairs with txtHeight.
        label.setText("长");
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 30, 0, 10);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        panel.add(label, gridBagConstraints);

        txtWidth = new JTextField();
        final GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
        // The text field has no column count, so ipadx adds 80 pixels to its width to give it a
        // usable size.
        gridBagConstraints_1.ipadx = 80;
        gridBagConstraints_1.gridx = 1;
        gridBagConstraints_1.gridy = 0;
        panel.add(txtWidth, gridBagConstraints_1);

        final JLabel label_2 = new JLabel();
        label_2.setText("像素");
        final GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.insets = new Insets(0, 10, 0, 55);
        gridBagConstraints_2.gridx = 2;
        gridBagConstraints_2.gridy = 0;
        panel.add(label_2, gridBagConstraints_2);

        final JLabel label_1 = new JLabel();
        label_1.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        label_1.setText("宽");
        final GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.insets = new Insets(0, 30, 0, 10);
        gridBagConstraints_3.gridx = 0;
        gridBagConstraints_3.gridy = 1;
        panel.add(label_1, gridBagConstraints_3);

        txtHeight = new JTextField();
        final GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.ipadx = 80;
        gridBagConstraints_4.gridx = 1;
        gridBagConstraints_4.gridy = 1;
        panel.add(txtHeight, gridBagConstraints_4);

        final JLabel label_3 = new JLabel();
        label_3.setText("像素");
        final GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.insets = new Insets(0, 10, 0, 55);
        gridBagConstraints_5.gridx = 2;
        gridBagConstraints_5.gridy = 1;
        panel.add(label_3, gridBagConstraints_5);

        btOk = new JButton();
        btOk.setText("确定");
        final GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
        // The 25-pixel top inset separates the button row from the fields. OK sits under the text
        // fields and Cancel under the unit labels.
        gridBagConstraints_6.insets = new Insets(25, 0, 0, 0);
        gridBagConstraints_6.gridx = 1;
        gridBagConstraints_6.gridy = 2;
        panel.add(btOk, gridBagConstraints_6);

        btCancel = new JButton();
        btCancel.setText("取消");
        final GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
        gridBagConstraints_7.insets = new Insets(25, 0, 0, 0);
        gridBagConstraints_7.gridx = 2;
        gridBagConstraints_7.gridy = 2;
        panel.add(btCancel, gridBagConstraints_7);
        // init attaches listeners to the buttons and fills the fields, so it must run after they
        // are created.
        init();
	}

	private void init() {
		GraphConfig config = GraphConfig.getInstance();
		// Fields start with the current canvas size from GraphConfig.
		txtWidth.setText(config.getCanvasWidth()+"");
		txtHeight.setText(config.getCanvasHeight()+"");
		btOk.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				value = OK;
				// The dialog is hidden rather than disposed, so the fields can still be read once
				// the modal call returns.
				setVisible(false);
			}
		});
		btCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				value = CANCEL;
				setVisible(false);
			}
		});
	}
	
	/**
	 * The typed canvas size; the window's own getWidth and getHeight stay its pixel size.
	 */
	public int getCanvasWidth() {
		return getValue(txtWidth);
	}

	/**
	 * Because unusable text also yields 0, a caller cannot tell a typed 0 from blank or invalid
	 * input.
	 */
	public int getCanvasHeight() {
		return getValue(txtHeight);
	}
	
	/**
	 * Blank, non-digit or too large text yields 0; surrounding spaces are trimmed first, so
	 * " 800 " gives 800.
	 */
	private int getValue(JTextField text) {
		String v = text.getText().trim();
		if ("".equals(v) || !DataTypeChecker.checkDigit(v)) {
			return 0;
		}
		try {
			// A digit-only string can still exceed the int range. For example, 3000000000 is above
			// 2147483647, so parseInt throws and the catch returns 0.
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * This is read after the modal call returns. It gives OK, CANCEL, or -1 if the window was
	 * closed some other way.
	 */
	public int getValue() {
		return value;
	}

}
