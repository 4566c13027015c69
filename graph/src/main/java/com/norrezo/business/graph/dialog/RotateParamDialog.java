/*
 * Modal dialog that asks for a rotation direction (left or right radio buttons) and an angle in
 * degrees, and turns them into a signed angle in radians. Each key release in the angle field runs
 * checkInput. When the text fails DataTypeChecker.checkFloat, checkInput shows a red message and
 * disables OK. doOK converts accepted text and hides the dialog, while doCancel and every failed
 * check reset the shared angle field to Double.MIN_VALUE. Because the dialog is modal, the
 * caller's setVisible(true) returns only after it is hidden, and getAngle is then read for the
 * result or the Double.MIN_VALUE marker.
 */
package com.norrezo.business.graph.dialog;

import com.norrezo.found.common.util.StringUtil;
import com.norrezo.found.common.valid.DataTypeChecker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RotateParamDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private JTextField txtAngle;
	private JLabel lbMsg;
	private JButton btOK;
	private JButton btCancel;
	private JRadioButton rbLeft;
	private JRadioButton rbRight;
	/**
	 * Result in radians; Double.MIN_VALUE is the marker for "no confirmed angle" and stays until
	 * doOK succeeds.
	 */
	private double angle = Double.MIN_VALUE;

	/**
	 * Create the dialog
	 */
	public RotateParamDialog (Frame owner) {
		// The true flag makes the dialog modal, so showing it blocks the caller until doOK or
		// doCancel hides it.
		super(owner, "旋转参数设置", true);
		setBounds(100, 100, 287, 182);
		final JPanel panel = new JPanel();
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0, 0, 7};
		gridBagLayout.rowHeights = new int[] {0, 0, 7};
		panel.setLayout(gridBagLayout);
		getContentPane().add(panel, BorderLayout.CENTER);
		final JLabel lblDirection = new JLabel();
		lblDirection.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDirection.setText("方向：");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		panel.add(lblDirection, gridBagConstraints);
		final ButtonGroup group = new ButtonGroup();
		rbLeft = new JRadioButton();
		rbLeft.setText("向左");
		GridBagConstraints gbc_rbLeft = new GridBagConstraints();
		gbc_rbLeft.gridx = 1;
		gbc_rbLeft.gridy = 0;
		panel.add(rbLeft, gbc_rbLeft);
		group.add(rbLeft);
		rbRight = new JRadioButton();
		rbRight.setText("向右");
		// Right is preselected, so an angle confirmed without touching the buttons comes out
		// positive.
		rbRight.setSelected(true);
		GridBagConstraints rbRightConstraints = new GridBagConstraints();
		rbRightConstraints.gridx = 2;
		rbRightConstraints.gridy = 0;
		panel.add(rbRight, rbRightConstraints);
		group.add(rbRight);
		final JLabel lblAngle = new JLabel();
		lblAngle.setHorizontalAlignment(SwingConstants.TRAILING);
		lblAngle.setText("角度：");
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_1.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 1;
		panel.add(lblAngle, gridBagConstraints_1);
		txtAngle = new JTextField();
		GridBagConstraints txtAngleConstraints = new GridBagConstraints();
		txtAngleConstraints.ipadx = 120;
		// The field spans the two radio-button columns, leaving column 3 free for the degree
		// label.
		txtAngleConstraints.gridwidth = 2;
		txtAngleConstraints.insets = new Insets(10, 0, 0, 0);
		txtAngleConstraints.gridy = 1;
		txtAngleConstraints.gridx = 1;
		panel.add(txtAngle, txtAngleConstraints);
		final JLabel lblDegree = new JLabel();
		lblDegree.setText("度");
		GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
		gridBagConstraints_5.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints_5.gridy = 1;
		gridBagConstraints_5.gridx = 3;
		panel.add(lblDegree, gridBagConstraints_5);
		// Red message label, empty until checkInput rejects the text; it sits in row 2 under the
		// angle field.
		lbMsg = new JLabel();
		lbMsg.setForeground(new Color(255, 0, 0));
		lbMsg.setText("");
		GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.anchor = GridBagConstraints.WEST;
		gridBagConstraints_3.insets = new Insets(10, 8, 0, 0);
		gridBagConstraints_3.gridy = 2;
		gridBagConstraints_3.gridx = 1;
		gridBagConstraints_3.gridwidth = 2;
		panel.add(lbMsg, gridBagConstraints_3);
		btOK = new JButton();
		btOK.setText("确定");
		GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
		gridBagConstraints_7.insets = new Insets(10, 30, 0, 0);
		gridBagConstraints_7.gridy = 3;
		gridBagConstraints_7.gridx = 1;
		panel.add(btOK, gridBagConstraints_7);
		btCancel = new JButton();
		btCancel.setText("取消");
		GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
		gridBagConstraints_9.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints_9.gridy = 3;
		gridBagConstraints_9.gridx = 2;
		panel.add(btCancel, gridBagConstraints_9);
		// Centering runs after all components are added and replaces the position given by
		// setBounds.
		setLocationRelativeTo(owner);
		// Listeners are wired last, once txtAngle, btOK and btCancel all exist.
		addListeners();
	}

	private void addListeners() {
		txtAngle.addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				// Every key release re-validates the text, so Enter acts only while the text passes
				// checkInput; Escape always cancels.
				if (!checkInput() && e.getKeyCode() != KeyEvent.VK_ESCAPE)
					return;
				int key = e.getKeyCode();
				switch (key) {
				case KeyEvent.VK_ENTER:
				// Key code 13 is handled the same way as VK_ENTER.
				case 13:
					doOK();
					break;
				case KeyEvent.VK_ESCAPE:
					doCancel();
					break;
				}
			}
		});
		btOK.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// btOK is enabled before any key has been typed, so this check also covers a click
				// on an untouched field.
				if (!checkInput())
					return;
				doOK();
			}
		});
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				doCancel();
			}
		});
	}
	
	private void doCancel() {
		// Resetting to the marker means a cancelled dialog reports no angle, even if an earlier OK
		// had set one.
		angle = Double.MIN_VALUE;
		setVisible(false);
	}
	
	private void doOK() {
		String strAngle = txtAngle.getText();
		// Empty text leaves the dialog open and angle unchanged.
		if (StringUtil.isEmpty(strAngle))
			return;
		// Parsing relies on the text having passed checkInput, which both callers run first.
		double degree = Double.valueOf(strAngle);
		// Degrees become radians, negated for left: 90 with left selected gives -1 * (90 * PI /
		// 180) = -PI/2, about -1.5708.
		angle = (rbLeft.isSelected() ? -1 : 1) * (degree * Math.PI / 180);
		setVisible(false);
	}
	
	private boolean checkInput() {
		String in = txtAngle.getText();
		// A failed check also clears angle, so a value from earlier input does not survive text
		// that no longer parses.
		if (!DataTypeChecker.checkFloat(in)) {
			lbMsg.setText("只允许输入数字！");
			angle = Double.MIN_VALUE;
			btOK.setEnabled(false);
			return false;
		}
		lbMsg.setText("");
		btOK.setEnabled(true);
		return true;
	}
	
	/**
	 * Meant to be read after the modal dialog closes; Double.MIN_VALUE means cancelled or never
	 * confirmed.
	 */
	public double getAngle() {
		return angle;
	}

}
