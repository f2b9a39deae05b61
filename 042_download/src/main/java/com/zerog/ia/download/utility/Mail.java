/*
 * Sends one plain-text email over SMTP from a background thread while the caller waits with a time
 * limit. sendMail starts the thread, and its run calls makeConnection, which holds the whole
 * conversation with the server. makeConnection sets mailSent only after the final reply, and
 * sendMail polls that flag.
 */
package com.zerog.ia.download.utility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class Mail extends Thread
{
	String smtpServer;
	String myName;
	String fromAddress;
	String toAddress;
	String message;
	Socket socketSmtpServer = null;
	DataOutputStream dos = null;
	DataInputStream dis = null;
	/**
	 * Written by the worker thread and polled by sendMail; stays false if any step throws.
	 */
	boolean mailSent;
	
	// this specifies how long we block waiting
	// for the thread to send out the email message
	long timeoutSeconds = 8;   

	/**
	 * Because this calls start, each instance can send only once; a second call throws
	 * IllegalThreadStateException. The flag is checked every 500 ms until it turns true or 8 ×
	 * 1000 = 8000 ms pass, so a failed send keeps the caller waiting the full 8 seconds before
	 * returning false.
	 */
	public boolean sendMail()
	{
		mailSent = false; 
		this.start();
		long priorTime = System.currentTimeMillis();
		while( ! mailSent )
		{
			if( (System.currentTimeMillis() - priorTime) < timeoutSeconds*1000 )
			{
				try {Thread.sleep(500);} catch (Exception ex) {;}
			} else
			{
				break;
			}
		}
		
		return mailSent;
	}
	
	public void run()
	{
		try
		{
			// Exceptions are swallowed so the thread ends quietly; sendMail learns of a failure
			// only by timing out.
			makeConnection();
		} catch (Exception ex)
		{
			mailSent = false;
		}
	}
	

	void makeConnection() throws Exception
	{
		try
		{
			// Port 25 is the standard SMTP port; connection errors are rethrown unchanged to run.
			socketSmtpServer = new Socket( smtpServer, 25 );
			dos = new DataOutputStream( socketSmtpServer.getOutputStream());    
	    	dis = new DataInputStream( socketSmtpServer.getInputStream());
	    } 
	    catch( UnknownHostException ex )
	    {
	        throw ex;
	    } 
	    catch ( IOException ex )
	    {
	        throw ex;
	    }
	    
	    // Each readLine consumes one server reply line before the next command is sent; reply
	    // codes are not inspected.
	    dis.readLine();    //read server ready
	    dos.writeBytes( "HELO "+myName+"\n" );    //say hello
	    
	    dis.readLine();
	    dos.writeBytes( "RSET\n" );    //do a reset
	    
	    dis.readLine();
	    dos.writeBytes( "MAIL FROM:<"+fromAddress+">\n" );
	    
	    dis.readLine();
	    dos.writeBytes( "RCPT TO:<"+toAddress+">\n" );
	    
	    dis.readLine();
	    dos.writeBytes( "DATA\n" );
	    
	    dis.readLine();
            dos.writeBytes( "To: "+toAddress+"\n" );
	    dos.writeBytes( "From: "+fromAddress+"\n" );
	    dos.writeBytes( "Subject: InstallAnywhere Web Install Problem\n" );

	    String boundary = "SimpleBoundary";
	    dos.writeBytes( "Mime-Version 1.0\n" );
	    // The double newline ends the header block, so the message text that follows becomes the
	    // body.
	    dos.writeBytes("Content-Type: text/plain; charset=\"us-ascii\"\n\n" );
  	    dos.writeBytes( message );
	    // A line holding only a dot ends the DATA section in SMTP.
	    dos.writeBytes( "\n.\n" );

	    dis.readLine();
	    dos.writeBytes( "QUIT\n" );
	    
	    
	    dis.readLine();
	    dos.close();
	    dis.close();
	    socketSmtpServer.close();
	    // Set last, only after QUIT is answered and the streams and socket are closed.
	    mailSent = true; 
	    
	}
	
	public Mail(String smtpServer, String myName, String fromAddress, String toAddress, String message)
	{
		this.smtpServer = smtpServer;
		this.myName = myName;
		this.fromAddress = fromAddress;
		this.toAddress = toAddress;
		this.message = message;
		this.setPriority(Thread.MIN_PRIORITY);
	}

}
