package unnamed;

import com.zerog.ia.designer.PropertyChangeManager;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

//
// Wizard panel that customizes a target object and shows help texts
// for its components.
//
public abstract class AbstractCustomizerPanel extends AbstractWizardPanel 
	implements Customizer
{
	public Object target;
	public TooltipLabel helpPanel;

	public void createHeader()
	{
		// The help panel is created here because createHeader runs first in initialize, and
		// layoutComponents later adds helpPanel.
		super.header = new ImageTextPanel();
		helpPanel = new TooltipLabel();
		super.header.initComponents();
		super.header.layoutComponents();
	}
	
	public void createNavigation()
	{
		// Subclasses such as ProjectSelectionPanel cast this to DesignerButtonPanel, so it must
		// stay that type.
		navigationBar = new DesignerButtonPanel();
		navigationBar.createButtons();
		navigationBar.layoutButtons();
	}

	public void layoutComponents()
	{
		// Rows run header, content, help, navigation. Only the content row has weightY 1, so it
		// takes all extra height.
		addComponent((Component)super.header, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, 
			new Insets(10, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
		addComponent((Component)layoutHelper, 0, 1, 1, 1, GridBagConstraints.BOTH, 
			new Insets(10, 8, 0, 8), GridBagConstraints.CENTER, 1, 1);
		addComponent((Component)helpPanel, 0, 2, 1, 1, GridBagConstraints.HORIZONTAL, 
			new Insets(10, 10, 0, 10), GridBagConstraints.CENTER, 1, 0);
		addComponent((Component)navigationBar, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, 
			new Insets(10, 0, 0, 0), GridBagConstraints.CENTER, 1, 0);
	}

	public void setHelpText(Component component, String helpText)
	{
		helpPanel.addTooltip(component, helpText);
	}
	
	public abstract void populate();

	public void onEnter()
	{
		onRefresh();
	}

	public void onExit()
	{
	}
	
	public void onRefresh()
	{
	}

	//
	// Stores the target object and repopulates this panel.
	//
	public void setObject(Object object)
	{
		target = object;
		populate();
	}

	public Object getTarget()
	{
		return target;
	}

	//
	// Convenient access to the parent Installer of the target,
	// at the cost of a cast, of course.
	//
	public Installer getInstaller4()
	{
		// This returns null, after printing a stack trace, when the target is not an InstallPiece.
		// Callers must expect null.
		Object t = getTarget();
		if (t instanceof InstallPiece)
		{
			return ((InstallPiece)getTarget()).getInstaller();
		}
		else
		{
			System.err.println("Object does not have an Installer (" + t + ")");
			Thread.dumpStack();
			return null;
		}
	}

	// 
	// addPropertyChangeListener
	//
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Ignore the listener
	}

	// 
	// removePropertyChangeListener
	//
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		// Ignore the removal request
	}

	/**
	 * A null source is ignored. The source must be an InstallPiece or a MagicFolder, and any other
	 * type is logged and skipped.
	 */
	public static void firePropertyChange(Object source, String extra, Object oldValue, Object newValue)
	{
		if (source == null)
		{
			return;
		}
		Installer installer = null;
		try
		{
			installer = ((InstallPiece) source).getInstaller();
		}
		catch (ClassCastException ex)
		{
			try
			{
				installer = ((MagicFolder) source).getInstaller();
			}
			catch (ClassCastException ex2)
			{
				System.err.println("IAWizardStep.propertyChange: Object " + source + " is not an InstallPiece or MagicFolder.");
				return;
			}
		}
		if (installer != null)
		{
			((PropertyChangeManager) installer.getPropertyChangeManager()).propertyChange(new PropertyChangeEvent(source, extra, oldValue, newValue));
		}
		else
		{
			System.err.println("IAWizardStep.propertyChange: Object " + source + " doesn't have a parent Installer");
		}
	}
}
