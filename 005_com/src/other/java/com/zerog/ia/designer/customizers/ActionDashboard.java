/*
 * An abstract base for the designer's action customizer panels. It places one GridBagPanel content
 * area inside the dashboard, optionally under a titled etched border, and records the container
 * the panel is shown in. That container's type decides how readjustParentView and updateParentView
 * refresh the surrounding tree, and getParentView returns a tree only for an
 * AbstractActionsContainer. Instances come from getInstance, which hands the lookup to
 * DesignerClassProvider.
 */
package com.zerog.ia.designer.customizers;

import com.zerog.ia.designer.AbstractActionsContainer;
import com.zerog.ia.designer.Dashboard;
import com.zerog.ia.designer.TLifeCycle;
import com.zerog.ia.designer.gui.ZGEtchedBorder;
import com.zerog.ia.designer.hosts.HostContainer;
import com.zerog.ia.designer.util.DesignerClassProvider;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import unnamed.ActionsTreeContainer;
import unnamed.DesignerFonts;
import unnamed.DesignerTree;
import unnamed.DesignerTreeModel;
import unnamed.GridBagPanel;
import unnamed.HostTreePanel;
import unnamed.HostsPanel;
import unnamed.LifeCyclePanel;
import unnamed.TreeTableActionsContainer;

public abstract class ActionDashboard extends Dashboard implements Customizer, PropertyChangeListener {
    private String title = "Action";
    public GridBagPanel displaySpace;
    public PropertyChangeListener propertyChangeListener;
    private Container container;
    
    /**
     * Returns whatever customizer the provider maps to this container and action class, cast to
     * ActionDashboard.
     */
    public static ActionDashboard getInstance(Container container, Class actionClass){
    	DesignerClassProvider designerClassProvider = DesignerClassProvider.getInstance();
    	ActionDashboard customizer = (ActionDashboard)designerClassProvider.getCustomizer(container, actionClass);

    	return customizer;
    }

   public ActionDashboard(String title) {
      this(title, true);
   }

   /**
    * addSpace controls only whether the titled border is drawn; the content area is added in both
    * cases. The title is padded with one space on each side inside the border.
    */
   public ActionDashboard(String title, boolean addSpace) {
      super(title);
      this.title = title;
      setBackground(BACKGROUND_COLOR);
      setCustomizedObject(null);
      displaySpace = new GridBagPanel();
      displaySpace.setBackground(getBackground());
      displaySpace.setFont(CONTENT_FONT);
      // The negative top inset of -3 pulls the content area 3 pixels up into the space above it.
      add(displaySpace, 0, 0, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, new Insets(-3, 0, 0, 0), GridBagConstraints.CENTER, 1.0D, 1.0D);
      if (addSpace) {
         setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + title + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.BORDER_TITLE_FONT));
      }

   }

    /**
     * Replaces the border even when the constructor drew none because addSpace was false, so after
     * this call a titled border is always shown.
     */
    public void setTitle(String newTitle){
		title = newTitle;
		setBorder(BorderFactory.createTitledBorder(new ZGEtchedBorder(), " " + newTitle + " ", TitledBorder.LEFT, TitledBorder.TOP, DesignerFonts.BORDER_TITLE_FONT));
		repaint();
    }

    public void setContainer(Container c) {
        container = c;
    }

    public Container getContainer() {
        return container;
    }

    /**
     * Reloads the tree of the parent view and reselects the given value,
     * or the currently selected one when no value is given.
     */
    public void readjustParentView(Object updateValue) {
        // The selected value is captured before model.reload() so it can be selected again
        // afterwards. With no selection and no given value, the tree is reloaded but not reset.
        if(container instanceof TreeTableActionsContainer) {
    		DesignerTree tree = getParentView();
    		if (updateValue == null)
    			updateValue = tree.getSelectedValue();

    		DesignerTreeModel model = (DesignerTreeModel) tree.getModel();
    		model.reload();

    		if(updateValue != null){
    			tree.resetView();
    			tree.selectValue(updateValue);
    			((TreeTableActionsContainer)container).getTTPanel().refresh();
    		}
    	}
    	else if(container instanceof ActionsTreeContainer) {
           // For this container type only a repaint is done; the model is not reloaded and the
           // selection is not changed.
           getParentView().repaint();
    	} 
    	else if(container instanceof HostContainer) {
    		DesignerTree tree = getParentView();
    		// The host tree differs from the parent view. It is reached by walking fixed parent
    		// counts and child indices through the component hierarchy, and any change to the
    		// nesting of those panels breaks these casts.
    		DesignerTree hostTree = (DesignerTree)getViewRootComponent(tree);
    		if (updateValue == null)
    			updateValue =hostTree.getSelectedValue();

    		DesignerTreeModel model = (DesignerTreeModel) hostTree.getModel();
    		model.reload();
    		
    		if(updateValue != null){
    			hostTree.resetView();
    			hostTree.selectValue(updateValue);
    		}
    	}
    }
    
	private Component getViewRootComponent(DesignerTree tree) {
		return ((HostTreePanel)getTreeContainer(tree)).getComponent(0);
	}

	private Component getTreeContainer(DesignerTree tree) {
		return ((HostsPanel)getTreePanel(tree)).getComponent(4);
	}
	
	private Component getTreePanel(DesignerTree tree) {
		return ((GridBagPanel)((TActions)getLifeCycleTable(tree).getComponent(1)).getComponent(0)).getComponent(0);
	}

	private LifeCyclePanel getLifeCycleTable(DesignerTree tree) {
		return (LifeCyclePanel)((TLifeCycle)getAncestorComponent(tree)).getComponent(1);
	}

	private Component getAncestorComponent(DesignerTree tree) {
		// Climbs exactly seven parents from the tree, then takes child index 3, which
		// getLifeCycleTable casts to TLifeCycle.
		return tree.getParent().getParent().getParent().getParent().getParent().getParent().getParent().getComponent(3);
	}

	/**
	 * Refreshes only the selected node instead of reloading the whole model. It does nothing when
	 * there is no parent view or no selection.
	 */
	public void updateParentView() {
        DesignerTree tree = getParentView();
		if(tree == null) return;

		Object updateValue = tree.getSelectedValue();
		if (updateValue != null){
			DesignerTreeModel model = (DesignerTreeModel) tree.getModel();
			model.refreshNode(updateValue);
			tree.selectValue(updateValue);
		}
    }
	
	/**
	 * Left empty, so subclasses that do not override it ignore property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Nothing
	}
    
    /**
     * Returns null for every container that is not an AbstractActionsContainer, including a
     * container that was never set.
     */
    public DesignerTree getParentView(){
    	if(container instanceof AbstractActionsContainer){
    		return ((AbstractActionsContainer)container).getTree();
    	}else{
    		return null;
    	}
    }
}
