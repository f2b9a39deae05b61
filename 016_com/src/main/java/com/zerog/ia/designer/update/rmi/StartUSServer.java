/*
 * Starts an UpdateServiceRemoteServer with the integer parsed from the first command-line
 * argument.
 */
package com.zerog.ia.designer.update.rmi;

import java.rmi.RemoteException;

public class StartUSServer {
	public StartUSServer(){
		
	}
	
   	public static void main(String args[])
   	{
		try{
			// A missing or non-numeric argument throws an uncaught exception; only RemoteException
			// is caught, and its trace is printed.
			new UpdateServiceRemoteServer(Integer.parseInt(args[0])); 	
		} catch (RemoteException e){
			e.printStackTrace();
		}
   	
			
    	}		
}
