/*
 * Edits one Billboard's image location in a titled, etched-border panel of fixed 200-pixel height.
 * setObject stores the bean and calls updateFields, which refreshes the bean's resources and
 * copies its path and name into two read-only fields. Each user action pushes changes to the bean
 * with CustomizerPanel.firePropertyChange and then calls updateFields again, so the fields show
 * the bean's own values after the change. Choose opens a file dialog and, for an image file,
 * writes both name and path; Preview joins path and name through the installer and shows the
 * loaded image. setObject must run before any action or repaint of fields, since every handler
 * reads the billboard field.
 */
package com.zerog.ia.designer.customizers;


import unnamed.CenteredDialog;
import unnamed.PanelStyler;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.installer.Billboard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;

import unnamed.CustomizerPanel;
import unnamed.GfxUtil;
import unnamed.DesignerFonts;
import unnamed.ThemedLabel;
import unnamed.ValidatedTextField;
import unnamed.ZeroGFileDialog;
import unnamed.Spacer;
import unnamed.GridBagPanel;
import unnamed.PreviewDialog;
import unnamed.ParentBackgroundAware;

/**
 * Customizer panel for a Billboard. Edits reach the bean only through
 * CustomizerPanel.firePropertyChange, never through registered listeners, because
 * add/removePropertyChangeListener ignore their argument.
 */
public class BillboardCust extends GridBagPanel implements Customizer, ActionListener, ParentBackgroundAware {
    public ValidatedTextField pathField;
    public ValidatedTextField nameField;
    public JZGButton chooseButton;
    public JZGButton previewButton;
    /**
     * Set only by setObject; it stays null until then, and updateFields and every branch of
     * actionPerformed dereference it.
     */
    public Billboard billboard;

    public BillboardCust() {
        this.setFont(DesignerFonts.defaultFont);
        this.initComponents();
        PanelStyler.apply(this);
    }

    public void inheritBackgroundFromParent() {
        this.setBackground(this.getParent().getBackground());
    }

    public void initComponents() {
        // Used as the left inset of the image label and the right inset of both text fields, so
        // the fields line up with the panel edge.
        int margin = 10;
        this.pathField = new ValidatedTextField(20);
        this.pathField.addActionListener(this);
        this.nameField = new ValidatedTextField(20);
        this.nameField.addActionListener(this);
        ThemedLabel imageLabel = new ThemedLabel("Image:");
        this.chooseButton = new JZGButton("Choose...");
        ThemedLabel pathLabel = new ThemedLabel("Path:");
        ThemedLabel nameLabel = new ThemedLabel("Name:");
        this.previewButton = new JZGButton("Preview...");
        // Users cannot type into either field; their text comes from updateFields, which reads it
        // back from the bean.
        this.pathField.setEditable(false);
        this.nameField.setEditable(false);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, ending the row. Row 0 holds label,
        // Choose and Preview; rows 1 and 3 hold path and name; row 2 is left empty.
        this.addComponent(imageLabel, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(20, margin, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.addComponent(this.chooseButton, 1, 0, 1, 1, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.addComponent(this.previewButton, 2, 0, 0, 1, GridBagConstraints.NONE, new Insets(20, 4, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.addComponent(pathLabel, 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(8, 20, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.addComponent(this.pathField, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, margin), GridBagConstraints.CENTER, 1, 0);
        this.addComponent(nameLabel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(4, 20, 0, 0), GridBagConstraints.WEST, 0, 0);
        this.addComponent(this.nameField, 1, 3, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, margin), GridBagConstraints.CENTER, 1, 0);
        // The spacer takes all spare space (weights 1 and 1), which keeps the rows above packed
        // against the top.
        this.addComponent(new Spacer(), 0, 4, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, 1);
        this.chooseButton.addActionListener(this);
        this.previewButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        Component component = (Component)e.getSource();
        if(component == this.nameField) {
            // The old value is passed as null, so the change is reported without comparing against
            // the bean's previous name.
            CustomizerPanel.firePropertyChange(this.billboard, "imageName", null, this.nameField.getText());
            this.updateFields();
        } else if(component == this.pathField) {
            CustomizerPanel.firePropertyChange(this.billboard, "imagePath", null, this.pathField.getText());
            this.updateFields();
        } else if(component == this.previewButton) {
            // The specifier comes from the bean, not the text fields, so Preview shows what the
            // bean holds after the last updateFields.
            Image image = GfxUtil.loadImageFromSpecifier(this.billboard.getInstaller().joinInstallPath(this.billboard.getImagePath(), this.billboard.getImageName()), this);
            PreviewDialog iaFrame = new PreviewDialog(GfxUtil.getParentFrame(this), image, true);
            iaFrame.setVisible(true);
        } else if(component == this.chooseButton) {
            ZeroGFileDialog jaFileDialog = new ZeroGFileDialog(GfxUtil.getParentFrame(this), "Select Files", FileDialog.LOAD);
            CenteredDialog.centerOnParent(jaFileDialog);
            jaFileDialog.setVisible(true);
            // If the dialog is cancelled or the chosen file is not an image, the bean and fields
            // are left untouched.
            if(jaFileDialog.isImageFile()) {
                String name = jaFileDialog.getFile();
                String dir = jaFileDialog.getDirectory();
                // Name is fired before path; updateFields runs only after both, so the fields
                // never show a half-applied pair.
                CustomizerPanel.firePropertyChange(this.billboard, "imageName", null, name);
                CustomizerPanel.firePropertyChange(this.billboard, "imagePath", null, dir);
                this.updateFields();
            }
        }
    }

    public void setObject(Object bean) {
        this.billboard = (Billboard)bean;
        this.updateFields();
    }

    public void updateFields() {
        if(this.billboard instanceof Billboard) {
            // Resources are checked before path and name are read, so the fields reflect whatever
            // checkResources leaves in the bean.
            this.billboard.checkResources();
        }
        this.pathField.setText(this.billboard.getImagePath());
        this.nameField.setText(this.billboard.getImageName());
        // A billboard whose visual name is "(default)" gets Choose disabled, so its image cannot
        // be replaced from this panel; any other name re-enables it.
        if(this.billboard.getVisualName().equals("(default)")) {
            this.chooseButton.setEnabled(false);
        } else {
            this.chooseButton.setEnabled(true);
        }
    }

    public Dimension getSize() {
        // Keeps the current width but forces height to 200, e.g. a 350x90 panel reports 350x200.
        return new Dimension(super.getSize().width, 200);
    }

    public Dimension getMaximumSize() {
        // Minimum, maximum and preferred sizes all return getSize, so a layout manager sees a
        // fixed 200-pixel height.
        return this.getSize();
    }

    public Dimension getMinimumSize() {
        return this.getSize();
    }

    public Dimension getPreferredSize() {
        return this.getSize();
    }

    public void update(Graphics g) {
        // Painting directly skips the default background clear before paint.
        this.paint(g);
    }

    /**
     * After super.paint draws the child components, draws the title at (20,10) and a frame. The
     * top edge is broken from x=15 to 5 pixels past the title. Each edge is a darker line plus a
     * brighter one offset by a pixel. For a 300x200 panel the right edge sits at x=296 and the
     * bottom at y=194.
     */
    public void paint(Graphics g) {
        String title = "Billboard";
        int titleX = 20;
        int titleY = 10;
        int left = 2;
        int right = 2;
        int top = 6;
        int width = this.getSize().width;
        int height = this.getSize().height;
        Font originalFont = this.getFont();
        Font font = DesignerFonts.titleFont;
        super.paint(g);
        g.setFont(font);
        g.setColor(Color.black);
        g.drawString(title, titleX, titleY);
        g.setFont(originalFont);
        int stringWidth = g.getFontMetrics(font).stringWidth(title);
        g.setColor(this.getBackground().darker());
        g.drawLine(left, top, titleX - 5, top);
        g.drawLine(titleX + stringWidth + 5, top, width - left - right, top);
        g.drawLine(left, top, left, height - top);
        g.drawLine(left, height - top, width - left - right, height - top);
        g.drawLine(width - left - right, top, width - left - right, height - top);
        g.setColor(this.getBackground().brighter());
        g.drawLine(left + 1, top + 1, titleX - 5, top + 1);
        g.drawLine(titleX + stringWidth + 5, top + 1, width - left - right - 1, top + 1);
        g.drawLine(left + 1, top + 1, left + 1, height - top - 1);
        g.drawLine(left, height - top + 1, width - left - right, height - top + 1);
        g.drawLine(width - left - right + 1, top, width - left - right + 1, height - top);
        g.setColor(this.getBackground());
        // Single background-colored pixels overwrite the ends of the bright right-hand line at its
        // top and bottom corners.
        g.drawLine(width - left - right + 1, top, width - left - right + 1, top);
        g.drawLine(width - left - right + 1, height - top, width - left - right + 1, height - top);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
    }
}
