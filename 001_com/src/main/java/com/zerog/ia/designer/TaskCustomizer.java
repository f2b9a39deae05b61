package com.zerog.ia.designer;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.zgbutton.ZGTaskButton;

import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.beans.Customizer;

import unnamed.CustomizerPanel;

public abstract class TaskCustomizer extends CustomizerPanel implements Customizer
{
	public abstract void createUI();
	/**
	 * Returns false for every piece by default; subclasses override it to accept the pieces they
	 * edit.
	 */
	public boolean accepts(InstallPiece installPiece)
	{
		return false;
	}
	public ZGTaskButton taskButton;

	/* ************************************************************************

						Constructors & Initialization

	************************************************************************ */

	public TaskCustomizer(ZGTaskButton b)
	{
		taskButton = b;
	}

	/** The window showing this screen; set by the screens that are built with their host. */
	public DesignerHost designerHost;

	/** The rules clipboard and the rule items of the edit menu, for screens that edit rules. */
	public RuleEditor ruleEditor;

	public TaskCustomizer(ZGTaskButton b, DesignerHost host)
	{
		this(b);
		designerHost = host;
		ruleEditor = new RuleEditor(host);
	}

	/* ************************************************************************

						General Customizer Utilities

	************************************************************************ */

	/** The colour of this task's button while its screen is shown. */
	public void setAccentColor(java.awt.Color c)
	{
		taskButton.setActiveColor(c);
	}

	public ZGTaskButton getTaskButton()
	{
		return taskButton;
	}

	/**
	 * Makes the task screen of the named class for a tab button, with its host where it takes one;
	 * null where this designer doesn't hold the class.
	 */
	public static TaskCustomizer create(String className, ZGTaskButton b, DesignerHost host)
	{
		try {
			Class<?> c;
			try {
				c = Class.forName(className);
			} catch (ClassNotFoundException e) {
				return null;
			}
			try {
				return (TaskCustomizer) c.getConstructor(ZGTaskButton.class, DesignerHost.class).newInstance(b, host);
			} catch (NoSuchMethodException e) {
				TaskCustomizer t = (TaskCustomizer) c.getConstructor(ZGTaskButton.class).newInstance(b);
				t.designerHost = host;
				return t;
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(className, e);
		}
	}

	/** Hands a build tab its project and the configurations chosen; by default only the project. */
	public void setBuildConfigurations(com.zerog.ia.installer.Installer installer, com.zerog.ia.designer.build.BuildConfiguration buildConfiguration,
			com.zerog.ia.designer.build.ApplianceBuildConfiguration applianceConfiguration, com.zerog.ia.designer.build.DockerContainerBuildConfiguration dockerConfiguration)
	{
		setObject(installer);
	}

	/** The configuration a build tab edits; null for tabs that edit none of that kind. */
	public com.zerog.ia.designer.build.BuildConfiguration getCurrentBuildConfiguration()
	{
		return null;
	}

	public com.zerog.ia.designer.build.ApplianceBuildConfiguration getCurrentApplianceConfiguration()
	{
		return null;
	}

	/** Shows an appliance configuration in a build tab that edits one; others ignore it. */
	public void setupThisApplianceBuildConfiguration(com.zerog.ia.designer.build.ApplianceBuildConfiguration applianceConfiguration)
	{
	}

	public void setCurrentApplianceConfiguration(com.zerog.ia.designer.build.ApplianceBuildConfiguration applianceConfiguration)
	{
	}

	public com.zerog.ia.designer.build.DockerContainerBuildConfiguration getCurrentDockerContainerConfiguration()
	{
		return null;
	}

	/* ************************************************************************

							Event Handling

	************************************************************************ */

	public void update(Graphics g)
	{
		// Calls paint directly, so the AWT update step that first clears the area to the
		// background colour is skipped.
		paint(g);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		// getLocationOnScreen throws IllegalComponentStateException when either component is not
		// showing. In that case no lines are drawn.
		try
		{
			// Paint background-colored lines on the left edge beside the task button
			Point p1 = taskButton.getLocationOnScreen();
			Point p2 = getLocationOnScreen();
			int yPos = p1.y - p2.y;
			int yPos2 = yPos + taskButton.getSize().height;
			g.setColor(this.getBackground());
			g.drawLine(0, yPos, 0, yPos2);
			// Each further column is one pixel longer at both ends. For example, with the button
			// at screen y 120 and height 20 and the panel at y 100, x=0 covers 20 to 40, x=1
			// covers 19 to 41 and x=2 covers 18 to 42.
			yPos--;
			yPos2++;
			g.drawLine(1, yPos, 1, yPos2);
			yPos--;
			yPos2++;
			g.drawLine(2, yPos, 2, yPos2);
		}
		catch (IllegalComponentStateException ex)
		{
			// Task Button is not displayed.
		}
	}

	public void onAttach()
	{
	}

	public void onDetach()
	{
	}

	public void onReset()
	{
	}

	/* ************************************************************************

									MISC

	************************************************************************ */

	public void performDefaultCut()
	{
		System.err.println("Default Cut Action Performed");
	}

	/** Fills the screen from the project; each task screen that shows project data overrides it. */
	public void setup()
	{
	}

	/** A window of this task that floats beside the main window (a chooser); null when none. */
	public java.awt.Window getWindow()
	{
		return null;
	}
}
