/*
 * Installer panel that hosts a DBFileProcessor and decides whether the installer may move past it.
 * setupUI must run first: it resolves the title, preferring a variable prefixed with the value of
 * $CC_PREF$, and builds the scroll pane once per instance. panelIsDisplayed reads the connection
 * settings the same way, falling back to unprefixed variables, and adds a new DBFileProcessor,
 * which calls setContinue after a successful run. okToContinue and getContinue report that flag,
 * or true when ALLOW_NEXT is "1"; ALLOW_NEXT is static, so every instance shares it.
 */
package com.zerog.ia.customcode.installpanels;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.ScrollPane;

public class DatabaseProgressPanel extends CustomCodePanel{
    private static final String IMAGESOURCE_VAR_NAME    = "$DisplayImage_ImageSourcePath$";
	private static final String SCROLLPOLICY_VAR_NAME   = "$DisplayImage_ScrollPolicy$";
	/**
	 * Set from the ALLOW_NEXT variable when the panel displays; "1" allows advancing regardless of CONTINU.
	 */
	private static String ALLOW_NEXT = "0";
	private static final String SCROLLBARS_NEVER_VALUE  = "SCROLLBARS_NEVER";
	private static final String SCROLLBARS_ALWAYS_VALUE = "SCROLLBARS_ALWAYS";
	private ScrollPane scrollPane;
	private CustomCodePanelProxy ccpp;
	public boolean CONTINU = false;
	private String title;
	boolean inited = false;

	// (1) *Required* method, called before panel displays, use this for GUI
	// stuff...
	public boolean setupUI( CustomCodePanelProxy ccpp ){
		this.ccpp = ccpp;
		title = ccpp.substitute("$"+ccpp.substitute("$CC_PREF$") +"DisplayImage_Title$");

		// A title shorter than two characters after trimming falls back to the unprefixed
		// $DisplayImage_Title$.
		if (title.trim().length() < 2) title = ccpp.substitute("$DisplayImage_Title$");
		String scrollPolicy = ccpp.substitute(SCROLLPOLICY_VAR_NAME);
		if (title.equals("")) System.err.println("DatabaseCustomCode: $DisplayImage_Title$ hasn't been set.");
		if (!inited) {
			inited = true;
			setLayout(new BorderLayout());
			// An unset policy means no scrollbars; any value other than the two named ones shows
			// them as needed.
			if (scrollPolicy.equals("") || scrollPolicy.equals(SCROLLBARS_NEVER_VALUE)) {
				scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
			} else if (scrollPolicy.equals(SCROLLBARS_ALWAYS_VALUE)) {
				scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
			} else {
				scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
			}
			add("Center", scrollPane);
		}
		return true;
	}
	
	public String getSubstitute(CustomCodePanelProxy ip, String prefix, String variable){
		String value;
		value = ip.substitute("$"+prefix+variable+"$");
		// With prefix "APP_" and variable "URL", $APP_URL$ is read first and $URL$ replaces it
		// when empty; an empty prefix always uses $URL$.
		if(value.equals("") || prefix.equals("")){
		    value = ip.substitute("$"+variable+"$");
		}
		return value;
	}

	// (2) *Required* method, called right after panel displays
	public void panelIsDisplayed() {
	    String CC_PREF = ccpp.substitute("$CC_PREF$");
	    String DRIVER = getSubstitute(ccpp, CC_PREF,"DRIVER");
	    String URL = getSubstitute(ccpp, CC_PREF,"URL");
	    String USER = getSubstitute(ccpp, CC_PREF,"USER");
	    String PASSWORD = getSubstitute(ccpp, CC_PREF,"PASSWORD");
	    String PATH_TO_FILE = getSubstitute(ccpp, CC_PREF,"PATH_TO_FILE");
	    String DEBUG_SQL = getSubstitute(ccpp, CC_PREF,"DEBUG_SQL");
	    ALLOW_NEXT = getSubstitute(ccpp, CC_PREF,"ALLOW_NEXT");
	    DBFileProcessor pb = new DBFileProcessor(DRIVER,URL,USER,PASSWORD,PATH_TO_FILE,DEBUG_SQL,this, ccpp);
		// Each display adds a fresh processor, which starts with its own CONTINU set.
		scrollPane.add(pb);
	}

	// (3) Checked before advancing to next panel
	public boolean okToContinue() {
		if (ALLOW_NEXT.equals("1")) return true;
		return CONTINU;
	}

	// (4) Title for navigation
	public String getTitle() {
		return title;
	}
	public void setContinue(boolean cont){
	    CONTINU = cont;
	}
	public boolean getContinue(){
	    if (ALLOW_NEXT.equals("1")) return true;
	    return CONTINU;
	}
}
