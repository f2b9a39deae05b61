/*
 * Edits one InstallSet as a Swing panel: its name, short name, description and button image, with
 * a 32x32 preview of that image. setObject stores the set and calls refreshView, which copies the
 * model into the widgets, or clears and locks them when no set is bound. Text events flow the
 * other way through textActionPerformed, writing each field straight into the set. The two buttons
 * change only the image path and name and then call refreshView so that the fields and preview
 * match the model. paint draws an etched group box titled "Install Set" over the laid-out
 * children.
 */
package com.zerog.ia.designer.customizers;


import unnamed.CenteredDialog;
import unnamed.PanelStyler;
import unnamed.DesignerColors;
import com.zerog.ia.designer.swingutils.JZGButton;
import com.zerog.ia.designer.swingutils.events.ZGSimpleTextEvent;
import com.zerog.ia.installer.InstallSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

import unnamed.Platform;
import unnamed.ValidatedTextField;
import unnamed.ThemedLabel;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.ZeroGFileDialog;
import unnamed.ImageButton;
import unnamed.SimpleTextListener;
import unnamed.TextAreaScrollPane;
import unnamed.TreeTableTree;
import unnamed.GfxUtil;

public class InstallSetCust extends GridBagPanel implements Customizer, ActionListener, SimpleTextListener{
   
	public TreeTableTree tree;
	public ValidatedTextField nameField;
	public ValidatedTextField shortNameField;
	public TextAreaScrollPane descriptionField;
	public ThemedLabel buttonLabel;
	public JZGButton chooseImageButton;
	public JZGButton defaultImageButton;
	public ValidatedTextField imagePathField;
	public ValidatedTextField imageNameField;
	public ImageButton iconPreview;
	/**
	 * Static, so every instance shares it; it starts at the working directory and is replaced by
	 * the directory of each image file picked in the chooser.
	 */
	public static String lastDirectory = System.getProperty("user.dir");

	/**
	 * Null until setObject is called; every handler except refreshView dereferences it without a
	 * check.
	 */
	public InstallSet installSet;

	/**
	 * The constructor.  Sets the font and background and lays out the components.
	 */
	public InstallSetCust() {
		this.setFont(DesignerFonts.defaultFont);
		this.setBackground(DesignerColors.getPrimaryColor());
		buildLayout();
		PanelStyler.apply(this);
	}

	/**
	 * Called once from the constructor; it creates every widget and registers this panel as their
	 * listener. topInset doubles as the left and right margin of the panel's edge columns.
	 */
	public void buildLayout() {
		int topInset = 10;
		int betweenInset = 5;

		nameField = new ValidatedTextField(20);
		shortNameField = new ValidatedTextField(10);
		descriptionField = new TextAreaScrollPane("", 1, 20);
		buttonLabel = new ThemedLabel("Button:");
		chooseImageButton = new JZGButton("Choose Button Image...");
		defaultImageButton = new JZGButton("Default");
		imagePathField = new ValidatedTextField(20);
		imageNameField = new ValidatedTextField(20);
		// Placeholder preview until refreshView or showEmptyState swaps in the bound set's image.
		iconPreview = new ImageButton(GfxUtil.loadImage("com/zerog/ia/installer/images/typicalIcon.gif"), null, null, null);
		Dimension im = new Dimension(32, 32);
		iconPreview.setSize(im);

		// Text fields report to textActionPerformed and buttons to actionPerformed, which tell
		// them apart by event source.
		nameField.addTextListener(this);
		shortNameField.addTextListener(this);
		descriptionField.addTextChangeListener(this);
		imagePathField.addTextListener(this);
		imageNameField.addTextListener(this);
		chooseImageButton.addActionListener(this);

		defaultImageButton.addActionListener(this);


		addComponent(new ThemedLabel("Name:"), 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(15, topInset, 0, 0), GridBagConstraints.WEST, 0, 0);
		addComponent(nameField, 1, 0, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, topInset), GridBagConstraints.CENTER, 1, 0);
		addComponent(new ThemedLabel("Short Name:"), 0, 1, 1, 1, GridBagConstraints.NONE, new Insets(betweenInset, topInset, 0, 0), GridBagConstraints.WEST, 0, 0);
		addComponent(shortNameField, 1, 1, 1, 1, GridBagConstraints.NONE, new Insets(betweenInset, 0, 0, topInset), GridBagConstraints.WEST, 0, 0);
		addComponent(new ThemedLabel("Description:"), 0, 2, 1, 1, GridBagConstraints.NONE, new Insets(betweenInset, topInset, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);
		addComponent(descriptionField, 1, 2, 0, 1, GridBagConstraints.BOTH, new Insets(betweenInset, 0, 0, topInset), GridBagConstraints.CENTER, 1, 1);
		addComponent(buttonLabel, 0, 3, 1, 1, GridBagConstraints.NONE, new Insets(topInset, topInset, 0, 0), GridBagConstraints.WEST, 0, 0);
		addComponent(chooseImageButton, 1, 3, 1, 1, GridBagConstraints.NONE, new Insets(topInset, 0, 0, 0), GridBagConstraints.WEST, 0, 0);
		addComponent(iconPreview, 2, 3, 0, 2, GridBagConstraints.NONE, new Insets(topInset, 10, 0, 0), GridBagConstraints.NORTHWEST, 0, 0);

		addComponent(defaultImageButton, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), GridBagConstraints.WEST, 0, 0);

		addComponent(new ThemedLabel("Path:"), 0, 5, 1, 1, GridBagConstraints.NONE, new Insets(topInset, 30, 0, 0), GridBagConstraints.WEST, 0, 0);
		addComponent(imagePathField, 1, 5, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(topInset, 0, 0, topInset), GridBagConstraints.CENTER, 1, 0);
		addComponent(new ThemedLabel("Name:"), 0, 6, 1, 1, GridBagConstraints.NONE, new Insets(betweenInset, 30, topInset, 0), GridBagConstraints.WEST, 0, 0);
		addComponent(imageNameField, 1, 6, 0, 1, GridBagConstraints.HORIZONTAL, new Insets(betweenInset, 0, topInset, topInset), GridBagConstraints.CENTER, 1, 0);
	}

	/**
	 * Truncates to the first 7 characters and ignores null; for example "Typical Install" becomes
	 * "Typical", while "Custom" is stored unchanged.
	 */
	private void applyShortName(String text) {
		if(text != null) {
			if(text.length() > 7) {
				installSet.setShortName(text.substring(0, 7));
			} else {
				installSet.setShortName(text);
			}
		}
	}
	
	/**
	 * Responds to text typed by the user in one of the fields.
	 */
	public void textActionPerformed(ZGSimpleTextEvent e) {
		// Needs an install set bound through setObject. The name branch also needs tree to be
		// set.
		Component comp = (Component)e.getSource();
		if(comp == nameField) {
			// The name is stored first so that getVisualName, read on the next line, returns the
			// new value from which the short name is derived.
			installSet.setInstallSetName(nameField.getText());
			applyShortName(installSet.getVisualName());
			// Copies the derived short name back so the short-name field shows the truncated value
			// rather than what it held before.
			shortNameField.setText(installSet.getShortName());
			tree.repaint();
		} else if(comp == shortNameField) {
			installSet.setShortName(shortNameField.getText());
		} else if(comp == imagePathField) {
			installSet.setImagePath(imagePathField.getText());
		} else if(comp == imageNameField) {
			installSet.setImageName(imageNameField.getText());
		} else if(comp == descriptionField) {
			installSet.setDescription(descriptionField.getText());
		}
	}

	public void actionPerformed(ActionEvent e) {
		Component comp = (Component)e.getSource();
		if(comp == chooseImageButton) {
			ZeroGFileDialog chooser = new ZeroGFileDialog(GfxUtil.getParentFrame(InstallSetCust.this), "Choose an image for the button", FileDialog.LOAD);
			CenteredDialog.centerOnParent(chooser);
			chooser.setVisible(true);
			// When no image file is picked, nothing is stored, but refreshView still runs below.
			if(chooser.isImageFile()) {
				String file = chooser.getFile();
				String dir = chooser.getDirectory();
				// Recorded before the null check, so the directory is kept even when no file name
				// came back.
				lastDirectory = dir;
				if(file != null) {
					installSet.setImageName(file);
					// The file name and directory are kept apart; refreshView joins them through
					// makeSourcePath.
					installSet.setImagePath(dir);
				}
			}
			refreshView();
		} else if(comp == defaultImageButton) {
			//Check with the user
			int result = JOptionPane.showConfirmDialog(InstallSetCust.this, "Are you sure you want to use the default image?", "Use default image?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Only YES is handled; NO or closing the dialog leaves the set unchanged.
			switch(result) {
				case JOptionPane.YES_OPTION:
					//Default Icon for ISET custom panel
					installSet.setImagePath("com/zerog/ia/installer/images/");

					// The exact visual name "Minimal Install" gets minimalIcon.gif; every other
					// name, including other spellings, gets typicalIcon.gif.
					if(installSet.getVisualName().equals("Minimal Install")) {
						installSet.setImageName("minimalIcon.gif");
					} else {
						installSet.setImageName("typicalIcon.gif");
					}
					refreshView();
					break;
			}
		}
	}

	/**
	 * Binds this customizer to an install set and refreshes the widgets.
	 */
	public void setObject(Object bean) {
		// A bean that is not an InstallSet throws ClassCastException here; null is allowed and
		// leads refreshView to the empty, locked state.
		this.installSet = (InstallSet)bean;
		refreshView();
	}

	/**
	 * Not used; this customizer does not fire property change events.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {}

	/**
	 * Not used; this customizer does not fire property change events.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {}

	/**
	 * Updates the widgets in this custom panel to reflect the state of the
	 * install set.
	 */
	public void refreshView() {
		if(installSet == null) {
			showEmptyState();
			setEditingEnabled(false);
		} else {
			setEditingEnabled(true);
			nameField.setText(installSet.getVisualName());
			shortNameField.setText(installSet.getShortName());
			descriptionField.setText(installSet.getDescription());
			imagePathField.setText(installSet.getImagePath());
			imageNameField.setText(installSet.getImageName());
			
			// The preview is loaded from the path and name joined by the set's installer, so
			// getInstaller must return non-null for a bound set.
			Image im = GfxUtil.loadImage(installSet.getInstaller().makeSourcePath(installSet.getImagePath(), installSet.getImageName()));
			// Scaled to 32x32 when the platform cannot show unscaled icons or when icon scaling is
			// switched on; otherwise the image keeps its own size.
			if(!Platform.supportsUnscaledIcons || Platform.scaleIcons) {
				im = im.getScaledInstance(32, 32, Image.SCALE_DEFAULT);
			}

			iconPreview.setNormalImage(im);
			iconPreview.repaint();
		}
	}

	public void setEditingEnabled(boolean enabled) {
		nameField.setEditable(enabled);
		shortNameField.setEditable(enabled);
		descriptionField.setTextEditable(enabled);
		// Path and name stay read-only even when editing is enabled; they change only through the
		// choose and default buttons.
		imagePathField.setEditable(false);
		imageNameField.setEditable(false);
		chooseImageButton.setEnabled(enabled);
		defaultImageButton.setEnabled(enabled);
	}

	/**
	 * Blanks every field and shows minimalIcon.gif under the same scaling rule as refreshView;
	 * setEditingEnabled(false) is applied separately by the caller.
	 */
	public void showEmptyState() {
		nameField.setText("");
		shortNameField.setText("");
		imagePathField.setText("");
		imageNameField.setText("");
		descriptionField.setText("");
		//Default Icon for ISET custom panel
		Image im = GfxUtil.loadImage("com/zerog/ia/installer/images/minimalIcon.gif");
		if(!Platform.supportsUnscaledIcons || Platform.scaleIcons) {
			im = im.getScaledInstance(32, 32, Image.SCALE_DEFAULT);
		}
		iconPreview.setNormalImage(im);
		iconPreview.repaint();
	}

	/**
	 * Paints the panel and draws a titled group box around it.
	 */
	public void paint(Graphics g) {
		String title = "Install Set";
		int titleOffset = 20;
		int titleVCenter = 10;
		Font f = DesignerFonts.titleFont;
		FontMetrics fm = getFontMetrics(f);

		// Children are painted first so that the title and border lines land on top of them.
		super.paint(g);

		g.setFont(f);
		g.setColor(Color.black);
		// drawString takes a baseline, so the title's baseline sits at (21, 11), just below the
		// top border line at y 6.
		g.drawString(title, titleOffset + 1, titleVCenter + 1);

		// A dark line plus a bright line offset by one pixel gives the etched look.
		g.setColor(getBackground().darker());

		int leftEdge = 2;
		int rightEdge = 2;
		int topEdge = 6;
		// Example: for a 400x200 panel the right edge sits at x 396 and the bottom at y 197.
		int bottomEdge = getSize().height - 3;
		int winWidth = getSize().width;
		final int titleMargin = 5;

		//Draw an etched border around the panel, going around the title of the group
		//Top, left of title
		g.drawLine(leftEdge, topEdge, titleOffset - titleMargin, topEdge);
		//Top, right of title
		g.drawLine(titleOffset + fm.stringWidth(title) + titleMargin, topEdge, winWidth - leftEdge - rightEdge, topEdge);
		//Left edge
		g.drawLine(leftEdge, topEdge, leftEdge, bottomEdge);
		//Bottom edge
		g.drawLine(leftEdge, bottomEdge, winWidth - leftEdge - rightEdge, bottomEdge);
		//Right edge
		g.drawLine(winWidth - leftEdge - rightEdge, topEdge, winWidth - leftEdge - rightEdge, bottomEdge);

		g.setColor(getBackground().brighter());
		//Top, left of title
		g.drawLine(leftEdge + 1, topEdge + 1, titleOffset - titleMargin, topEdge + 1);
		//Top, right of title
		g.drawLine(titleOffset + fm.stringWidth(title) + titleMargin, topEdge + 1, winWidth - leftEdge - rightEdge - 1, topEdge + 1);
		//Left edge
		g.drawLine(leftEdge + 1, topEdge + 1, leftEdge + 1, bottomEdge - 1);
		//Bottom edge
		g.drawLine(leftEdge, bottomEdge + 1, winWidth - leftEdge - rightEdge, bottomEdge + 1);
		//Right edge
		g.drawLine(winWidth - leftEdge - rightEdge + 1, topEdge, winWidth - leftEdge - rightEdge + 1, bottomEdge);

		// Paints over the top and bottom ends of the bright right-edge line with the background
		// color.
		g.setColor(getBackground());
		g.drawLine(winWidth - leftEdge - rightEdge + 1, topEdge, winWidth - leftEdge - rightEdge + 1, topEdge);
		g.drawLine(winWidth - leftEdge - rightEdge + 1, bottomEdge, winWidth - leftEdge - rightEdge + 1, bottomEdge);
	}
}
