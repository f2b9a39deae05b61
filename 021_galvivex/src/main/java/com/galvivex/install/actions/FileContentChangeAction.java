/*
 * Performs a text replacement in the file named by $USER_FILE_TO_EDIT$, swapping
 * $USER_STRING_REPLACE_SRC$ for $USER_STRING_REPLACE_TARGET$ through CustomFileUtil.
 */
package com.galvivex.install.actions;

import com.galvivex.pwd.util.CustomFileUtil;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

/**
 * Custom Action - Used to modify / update the file contents
 *
 */
public class FileContentChangeAction extends CustomCodeConsoleAction{

	@Override
	public void executeConsoleAction() throws PreviousRequestException {
		
	    String filePath = (String)consoleProxy.getVariable("$USER_FILE_TO_EDIT$");
	    String srcStr = (String)consoleProxy.getVariable("$USER_STRING_REPLACE_SRC$");
	    String targetStr = (String)consoleProxy.getVariable("$USER_STRING_REPLACE_TARGET$");
	    // An empty path or an empty source string skips the edit; an empty target is allowed.
	    if(!"".equals(filePath) && !"".equals(srcStr)){
	        CustomFileUtil.replaceFileContents(filePath,srcStr,targetStr,true);

	    }
		
	}

}
