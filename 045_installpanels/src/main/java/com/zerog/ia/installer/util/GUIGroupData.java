package com.zerog.ia.installer.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * One group of controls of a Get User Input panel: its caption, the kind of group (0 text field,
 * 1 label, 2 choices, 3 file or folder chooser), the kind of control, the controls
 * (GUIComponentData) and a setting of the kind (the layout of choices as an Integer, the magic
 * folder of a chooser).
 */
public class GUIGroupData implements Serializable {
	public String caption;
	public int groupType;
	public int componentType;
	public Vector components = new Vector();
	public Object additional;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getComponentType() {
		return componentType;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public Vector getComponents() {
		return components;
	}

	public void setComponents(Vector components) {
		this.components = components;
	}

	public Object getAdditional() {
		return additional;
	}

	public void setAdditional(Object additional) {
		this.additional = additional;
	}
}
