/*
 * A serializable proxy message holding a session id and file name, which only the constructor
 * sets.
 */
package com.galvivex.nm.modules.proxy;

import java.io.Serializable;

public class FileSendRequest extends ProxyMessage implements Serializable {

	/**
	 * Serialized copies must carry this same value to deserialize into this class.
	 */
	private static final long serialVersionUID = -2199392611284741972L;

	private String sessId;
	private String fileName;
	
	public FileSendRequest(String sessionId, String fileName){
		this.sessId = sessionId;
		this.fileName = fileName;
	}

	public String getSessionId(){
		return sessId;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	
}
