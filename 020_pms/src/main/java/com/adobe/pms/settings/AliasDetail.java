/*
 * Bean that pairs an alias name with a template path and an array of parameter strings; the setter
 * stores the array it is given and the getter returns that same array.
 */
package com.adobe.pms.settings;

public class AliasDetail {
	private String templatePath;
	private String aliasName;
	private String[] parameters;
	public String getTemplatePath() {
		return templatePath;
	}
	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}
	public String getAliasName() {
		return aliasName;
	}
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	public String[] getParameters() {
		return parameters;
	}
	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}
	
	
}
