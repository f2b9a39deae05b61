package com.zerog.ia.designer.customizers;

import unnamed.DesignerColors;
import com.zerog.ia.installer.Action;

import com.zerog.ia.designer.ActionsContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;

import unnamed.TreeTableTree;
import unnamed.CustomizerPanel;
import unnamed.DesignerFonts;
import unnamed.GridBagPanel;
import unnamed.InstallerTreePanel;
import unnamed.InstallPieceTreeModel;

/**
 * Base for action editors. It draws a titled, etched frame, provides the GridBagPanel that subclasses
 * fill, and offers refresh hooks into the owning tree.
 */
public abstract class ActionDashboard extends CustomizerPanel implements Customizer,PropertyChangeListener{

	public ActionDashboard(String type){
		super();
		// Field initializers have already run at this point. This overwrites the default "Action",
		// and inset is already 3 for the insets below.
		title=type;

		setBackground(DesignerColors.getSecondaryColor());
		setBorder(null);
		panel=new GridBagPanel();
		panel.setBackground(getBackground());
		panel.setFont(DesignerFonts.labelFont);

		// A top inset of 7 + 8 = 15 px clears the title drawn in paint. The left inset is inset +
		// 1 = 4 px.
		addComponent(panel,
					0, //col index
					0, //row index
					1, //width
					1, //height
					GridBagConstraints.BOTH, //fill
					new Insets(7+8,inset+1,inset,inset), //insets
					GridBagConstraints.CENTER, //anchor
					1, //x weight
					1  //y weight
		);
	}

	public void paint(Graphics g){
		Font font=DesignerFonts.titleFont;

		int st=3;//startX
		int stp=6;//startY
		int fw=getSize().width;
		int fh=getSize().height;
		int btn=11;//border top number
		int sx=15;
		int sy=btn;
		// The top edge is split around the title: it stops at sx - 5 = 10 and resumes at sx +
		// stringWidth + 5. A 100 px title leaves a gap from x 10 to 120.
		int stringWidth=g.getFontMetrics(font).stringWidth(title);


		//wrap a frame around the main panel.
		super.paint(g);
		// Drawn after super.paint so the frame lies over the panel's own painting. A darker pass
		// followed by a brighter pass 1 px off gives the etched look.
		g.setColor(getBackground().darker());
		g.drawLine(st,stp,sx-5,stp);
		g.drawLine(sx+stringWidth+5,stp,fw-st,stp);
		g.drawLine(st-1,stp,st-1,fh-st);
		g.drawLine(st,fh-st,fw-st,fh-st);
		g.drawLine(fw-st,stp,fw-st,fh-st);

		g.setColor(getBackground().brighter());
		g.drawLine(st+1,stp+1,sx-5,stp+1);
		g.drawLine(sx+stringWidth+5,stp+1,fw-st-1,stp+1);
		g.drawLine(st,stp+1,st,fh-st-1);
		g.drawLine(st,fh-st+1,fw-st,fh-st+1);
		g.drawLine(fw-st+1,stp,fw-st+1,fh-st);

		// These two points repaint the right-edge pixels at the top and bottom corners in the
		// background color.
		g.setColor(getBackground());
		g.drawLine(fw-st+1,stp,fw-st+1,stp);
		g.drawLine(fw-st+1,fh-st,fw-st+1,fh-st);

		g.setColor(Color.black);
		g.setFont(font);
		g.drawString(title,sx,sy);
	}

	public void setContainer(Container c) {
		this.container=c;
	}
	/**
	 * Until setContainer runs, container is null and refresh does nothing. getOwnerComponent is
	 * called only for the two container types it handles.
	 */
	public void repaintOwner(Object node) {
		if(container instanceof ActionsContainer){
			 getOwnerComponent().repaint();
		} else if(container instanceof InstallerTreePanel){
			 getOwnerComponent().repaint();
		}
	}
	/**
	 * A null node means the currently selected node. After the model reload, the selection is
	 * reset and reapplied, and the project model is updated only when a node exists.
	 */
	public void reloadTree(Object node) {
		if(container instanceof ActionsContainer){
			JTree tree = (((ActionsContainer)container)).getTree();
			if (node == null) {
				node = ((TreeTableTree) tree).getSelectedNode();
			}
			((InstallPieceTreeModel) (tree).getModel()).reload();
			if (node != null) {
				((TreeTableTree) tree).resetSelection();
				((TreeTableTree) tree).selectNode(node);
				(((ActionsContainer)container)).getProjectModel().updateScrollBars();
			}
		} else if(container instanceof InstallerTreePanel){
			 getOwnerComponent().repaint();
		}
	}
	public void refresh() {
		repaintOwner(null);
	}
	/**
	 * Returns null for any other container type, including before setContainer.
	 */
	public Component getOwnerComponent() {
		if (container instanceof ActionsContainer) {
			return (((ActionsContainer)container)).getTree();
		} else if (container instanceof InstallerTreePanel) {
			return (((InstallerTreePanel)container)).getInstallerTree();
		} else {
			return null;
		}
	}
	public abstract void propertyChange(PropertyChangeEvent pce);
	/** Fills the dashboard's fields from its action; each dashboard with fields overrides it. */
	public void setup() {
	}

	/** The action being edited. */
	public Action getAction() {
		return (Action) getObject();
	}

	public Object getActionObject() {
		return getObject();
	}

	/** The key PasswordCipher takes for the passwords this dashboard stores: the project's installer. */
	public Object getCipherKey() {
		return getInstaller();
	}

	/**
	 * The dashboards read the edited action under the names action, target, bean and
	 * editedObject; all are set here, then the fields are filled from it.
	 */
	public void setObject(Object o) {
		super.setObject(o);
		action = target = bean = editedObject = o;
		setup();
	}

	public PropertyChangeListener propertyChangeListener;
	public GridBagPanel panel;
	public Object action, target, bean, editedObject;
	public Container container;
	public String title="Action";
	public int inset=3;
}
