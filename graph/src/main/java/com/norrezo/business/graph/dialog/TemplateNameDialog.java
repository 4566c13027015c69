/*
 * Modal, always-on-top dialog with absolutely placed components that asks for one non-empty name
 * under a caller-supplied title and prompt. A document listener on the text field keeps the OK
 * button and a not-null hint label in step with whether the field is empty. OK stores the text in
 * value and hides the dialog, while Cancel only hides it. Callers show it through showInut, which
 * blocks until it is hidden, then read getValue, which is null if OK was never pressed with text.
 */
package com.norrezo.business.graph.dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TemplateNameDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as fields because createComponents reads title and msg after the constructor's super
     * call.
     */
    private String title;
    private String msg;
    /**
     * Only the OK handler writes this; Cancel leaves it as it was.
     */
    private String value;
    private JTextField txtInput;
    private JButton btnOK;

    public TemplateNameDialog(Frame owner, String title, String msg) {
        super(owner, title, true);
        this.title = title;
        this.msg = msg;
        createComponents();
        setLocationRelativeTo(owner);
    }

    private void createComponents() {
        setAlwaysOnTop(true);
        setResizable(false);
        // With a null layout every component needs explicit setBounds; the preferred sizes set
        // below play no part in placement.
        getContentPane().setLayout(null);
        setTitle(title);
        this.setBounds(100, 100, 462, 154);

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(0, 0, 456, 86);
        getContentPane().add(panel);

        JLabel lbInfo = new JLabel();
        lbInfo.setBounds(24, 34, 118, 22);
        panel.add(lbInfo);
        lbInfo.setPreferredSize(new Dimension(85, 20));
        lbInfo.setName("lbInfo");
        lbInfo.setText(msg);

        txtInput = new JTextField();
        txtInput.setBounds(148, 34, 196, 22);
        panel.add(txtInput);
        txtInput.setPreferredSize(new Dimension(150, 23));
        txtInput.setName("textField");
        // At construction value has not been set yet, so no earlier result is shown.
        txtInput.setText(value);

        final JLabel lbNotNull = new JLabel();
        lbNotNull.setPreferredSize(new Dimension(85, 20));
        lbNotNull.setName("lbInfo");
        lbNotNull.setText(Messages.getString("TemplateNameDialog.NotNull")); //$NON-NLS-1$
        lbNotNull.setBounds(350, 34, 96, 22);
        panel.add(lbNotNull);

        JPanel plBottom = new JPanel();
        plBottom.setLayout(null);

        plBottom.setBounds(0, 84, 454, 36);
        getContentPane().add(plBottom);

        btnOK = new JButton();
        btnOK.setBounds(256, 7, 87, 22);
        plBottom.add(btnOK);
        btnOK.setName("btnOK");
        btnOK.setText(Messages.getString("TemplateNameDialog.Ok")); //$NON-NLS-1$
        // OK starts disabled because the field starts empty and the document listener is attached
        // only further down.
        btnOK.setEnabled(false);

        JButton btnCancel = new JButton();
        btnCancel.setBounds(350, 7, 87, 22);
        plBottom.add(btnCancel);
        btnCancel.setName("btnCancel");
        btnCancel.setText(Messages.getString("TemplateNameDialog.Cancel")); //$NON-NLS-1$

        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Empty text is ignored here as well, keeping value from ever being set to an
                // empty string.
                if (!txtInput.getText().equals("")) { //$NON-NLS-1$
                    value = txtInput.getText();
                    hideInput();
                }
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hideInput();
            }
        });
        // All three document events route to the same check, so inserts, removals and attribute
        // changes each re-evaluate emptiness.
        txtInput.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(final DocumentEvent e) {
                setVisible(lbNotNull);
            }

            public void insertUpdate(final DocumentEvent e) {
                setVisible(lbNotNull);
            }

            public void removeUpdate(final DocumentEvent e) {
                setVisible(lbNotNull);
            }
        });
    }

    /**
     * Overloads Dialog.setVisible with a JLabel parameter; the boolean calls in showInut and
     * hideInput still reach the dialog's own method.
     */
    private void setVisible(JLabel lbNotNull) {
        if (!txtInput.getText().equals("")) { //$NON-NLS-1$
            lbNotNull.setVisible(false);
            btnOK.setEnabled(true);
        } else {
            btnOK.setEnabled(false);
            lbNotNull.setVisible(true);
        }
    }

    public void showInut() {
        // Blocks until OK or Cancel hides the modal dialog.
        setVisible(true);
    }

    public void hideInput() {
        setVisible(false);
    }

    public String getValue() {
        return value;
    }

}
