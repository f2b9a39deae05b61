/*
 * Relays a database client's connection over HTTP POST requests, one servlet instance per
 * container, and answers GET with a version line. Each POST body holds a 2-byte header length, a
 * header string of name=value pairs joined by '&', then an optional payload. doPost parses the
 * headers and finds the session's SessionMgr, or builds one on OPEN. It then copies bytes between
 * the HTTP body and the manager's database streams and answers through toClient with a
 * length-prefixed header string. Managers live in the static managers table or in the HTTP
 * session, so OPEN must come first and CLOSE ends the session.
 */
import com.informix.asf.IfxASFException;
import com.informix.util.IfxErrMsg;
import com.informix.util.TraceFlag;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class IfxJDBCProxy extends HttpServlet {

  /**
   * Reported to clients through proxyVer, the GET banner and getServletInfo.
   */
  private static int verStamp = 221;	// proxy servlet version
 
  // Headers sent back to the client in every response
  private static final String sessOK = new String("JDBC_REQUEST=SESSION_OK;JDBC_SESSION=");
  private static final String sendOK = new String("JDBC_REQUEST=SEND_OK;JDBC_SESSION=");
  private static final String recvOK = new String("JDBC_REQUEST=RECV_OK;JDBC_SESSION=");
  private static final String closeOK = new String("JDBC_REQUEST=CLOSE_OK;JDBC_SESSION=");
  private static final String sessERR = new String("JDBC_REQUEST=SESSION_ERR;JDBC_SESSION=");
  private static final String sendERR = new String("JDBC_REQUEST=SEND_ERR;JDBC_SESSION=");
  private static final String recvERR = new String("JDBC_REQUEST=RECV_ERR;JDBC_SESSION=");
  private static final String closeERR = new String("JDBC_REQUEST=CLOSE_ERR;JDBC_SESSION=");
  /**
   * Appended to OPEN replies for clients of version 210 or later, giving ";JDBC_PROXY=221".
   */
  private static final String proxyVer = new String(";JDBC_PROXY="+verStamp);
  private static final String timeout = new String(";JDBC_TIMEACK=");
  private static final String httpEncodeURL = new String(";JDBC_URL_REWRITE=");
  // Manager Tags
  public static final String SES_ID_TAG = new String("SessionMgr");
  public static final String TO_ID_TAG = new String("TimeOutMgr");


  /**
   * Trace streams opened by traceFile and written only by trace; they are shared by all requests.
   */
  private static FileOutputStream fos;
  private static DataOutputStream dos;
  /**
   * Starts true, so init always opens the trace file. A GET with a trace value other than "true"
   * clears it, and so does a failed trace write.
   */
  private static boolean debug = true;
  /**
   * Maps a session ID to its SessionMgr, for clients below version 210 or containers whose servlet
   * API is below 2.1.
   */
  private static Hashtable managers = new Hashtable(); 
  private static int jsdkMajor = 0;
  private static int jsdkMinor = 0;
  /**
   * Major*10+minor, so servlet API 2.1 gives 21. It stays 0 if the container lacks the version
   * methods.
   */
  private static int jsdkVer = 0;
  private static String jsdkInfo = null;


  /**
   * Initializes the Servlet
   *
   * @exception ServletException.
   */
  public void init(ServletConfig config) throws ServletException {
    // super.init keeps the config, which log() depends on.
    super.init(config);
    if (TraceFlag.compiletrace || debug)
      traceFile();
    // Older containers lack these methods; the errors are caught so init still succeeds, and
    // jsdkVer then stays 0 so only the managers table is used.
    try {
      ServletContext context = config.getServletContext();
      jsdkMajor = context.getMajorVersion();
      jsdkMinor = context.getMinorVersion();
      jsdkInfo = context.getServerInfo();
      jsdkVer = (jsdkMajor * 10) + jsdkMinor;
    } catch (AbstractMethodError amErr) {
      log("\ninit: JSDK " + jsdkVer);      
    } catch (NoSuchMethodError NSM) {
      log("\ninit: JSDK " + jsdkVer);      
    }
  }


  /**
   * Called when someone accesses this servlet from a browser.
   *
   * @param HttpServletRequest req. Access to servlet data (params from HTML form).
   * @param HttpServletResponse res. Send response info back to browser (plain text).
   * @exception ServletException, IOException.
   */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
                   throws ServletException, IOException {
    // A diagnostic page that shows the proxy version and servlet API version and can switch
    // tracing.
    res.setContentType("text/plain");
    ServletOutputStream out = res.getOutputStream();
    out.println("-- Informix Proxy Servlet v"+verStamp
                +" Servlet API "+jsdkMajor+"."+jsdkMinor
                +" --");
    // trace=true reopens the log in append mode, any other value turns tracing off and closes the
    // stream, and no parameter leaves tracing unchanged.
    String doTrace = req.getParameter("trace");
    if (doTrace != null)
      if (doTrace.equals("true"))
        traceFile();
      else {
        debug = false;
        if (dos != null)
          dos.close();
    }
    out.close();	
  }


  /**
   * Handles the client requests: OPEN (creates the session manager),
   * RECV, SEND, SNDRCV, KEEPALIVE, OOBDATA and CLOSE.
   *
   * @param HttpServletRequest req. Access to servlet data.
   * @param HttpServletResponse res. Responses back to client.
   * @exception ServletException, IOException.
   */
  public void doPost(HttpServletRequest req, HttpServletResponse res)
                    throws ServletException, IOException {
    String sessionID = null;		// For error msgs via Exception
    String requestHDR = null;		// For error msgs via Exception
    int contentLength = req.getContentLength();

    try {
      DataInputStream in = new DataInputStream(new BufferedInputStream(req.getInputStream()));		// in from client
      // The body is a short header length, the header bytes, then data. For contentLength 100 and
      // hdrLength 40, dataLength is 100-42=58.
      short hdrLength = in.readShort();						// Note: contentLength = dataLength+hdrLength+2 (shortLength)
      if (hdrLength < 0)
        throw IfxErrMsg.getLocIfxASFException(-79836, null);
      int dataLength = contentLength - (hdrLength+2);
      byte[] hdrBuffer = new byte[hdrLength];
      in.read(hdrBuffer,0,hdrLength);
      // The header bytes are decoded with the platform default charset.
      String hdrStr = new String(hdrBuffer,0,hdrLength);
      Properties props = parseHeaders(hdrStr);							// Extract headers
      sessionID = (String)props.get("JDBC_SESSION");
      requestHDR = (String)props.get("JDBC_REQUEST");
      if (debug) {
        trace(" "," "," ");
        trace(sessionID,requestHDR,"length of headers: "+(hdrLength+2));
        trace(sessionID,requestHDR,"length of data: "+dataLength);
        trace(sessionID,requestHDR,"header = "+hdrStr);
      }
      SessionMgr mgr = null;
      // Only IDs that begin with "JDBC" are looked up; OPEN carries the literal "null" instead. A
      // failed lookup becomes an error reply through the outer catch.
      try {
        if (sessionID.startsWith("JDBC"))
          mgr = getManager(req,res,sessionID);
      } catch (IfxASFException asfExc) {
          sessionID = asfExc.getMessage();
          throw IfxErrMsg.getLocIfxASFException(-79836, null);
      }
      // OPEN builds a manager from the parsed headers, and the manager supplies the assigned
      // session ID. A reply such as
      // "...SESSION_OK;JDBC_SESSION=<id>;JDBC_PROXY=221;JDBC_TIMEACK=<t>;JDBC_URL_REWRITE=\"<url>\";"
      // is built from it.
      if ((sessionID.equals("null")) && (requestHDR.equals("OPEN"))) {
        SessionMgr sesMgr = new SessionMgr(props);
        sesMgr.init(req,res);
        int major = 0; 
        int proxyVERSION = Integer.parseInt(sesMgr.getHeaderField("JDBC_VERSION"));
        sessionID = sesMgr.getHeaderField("JDBC_SESSION");
        StringBuffer toSend = new StringBuffer();
        if (sessionID.startsWith("JDBC")) {
          toSend.append(sessOK + sessionID);
          // Old clients or containers are tracked in the table. Otherwise later lookups in
          // getManager rely on the HTTP session attribute.
          if ((proxyVERSION < 210) || (jsdkVer < 21)) {
            synchronized(this) {
              managers.put(sessionID,sesMgr);
            }
          }
          if (proxyVERSION >= 210) {
            toSend.append(proxyVer);
            if (jsdkVer >= 21) {
              String timeOutStr = sesMgr.getHeaderField("PROXY_TIMEOUT");
              if (timeOutStr != null) {
                int timeOutInt = Integer.parseInt(timeOutStr);
                // The TimeoutMgr is created from the manager and the parsed timeout and is not
                // stored here.
                new TimeoutMgr(sesMgr,timeOutInt);
                toSend.append(timeout + timeOutStr);
                if (debug) trace(sessionID,requestHDR,"timeout= "+timeOutStr);
              }
              toSend.append(httpEncodeURL + "\"");
              // encodeURL adds the session ID to the URL when the container needs it, so the
              // client can return to the same HTTP session without cookies.
              toSend.append(res.encodeURL(req.getRequestURL().toString()));
              toSend.append("\";");
            }
          }
        } else 
          toSend.append(sessERR + sessionID); 
        toClient(res,toSend.toString(),sessionID);        
      } else 
      if ((sessionID.startsWith("JDBC")) && (requestHDR.equals("RECV"))) {
        receiveRequest(mgr);
      } else 
      if ((sessionID.startsWith("JDBC")) && (requestHDR.equals("SEND"))) {
        sendRequest(mgr,dataLength,in,true);
      } else
      if ((sessionID.startsWith("JDBC")) && (requestHDR.equals("SNDRCV"))) {
        // Each HTTP response carries a single reply, so SNDRCV sends without an acknowledgment and
        // lets receiveRequest's data reply answer the request.
        sendRequest(mgr,dataLength,in,false);
        receiveRequest(mgr);
      } else
      if ((sessionID.startsWith("JDBC")) && (requestHDR.equals("KEEPALIVE"))) {
        toClient(res,sessOK + sessionID,sessionID);
      } else
      if ((sessionID.startsWith("JDBC")) && (requestHDR.equals("OOBDATA"))) {
        mgr.sOOBSocket();
        toClient(res,sessOK + sessionID,sessionID);
      } else
      if (requestHDR.equals("CLOSE")) {
        closeRequest(mgr);
      } else
        invalidRequest(mgr,requestHDR);
      in.close();
    } catch(IfxASFException asfExc) {
      String errorMessage = sessERR + sessionID + " : " + asfExc.getMessage(); 
      log("\ndoPost: " + errorMessage);
      toClient(res,errorMessage,sessionID);
    }
  }


  /**
   * Extracts headers from the request (name=value pairs separated by '&').
   *
   * @param hdrStr Request header
   */
  private Properties parseHeaders(String hdrStr) {
    // Splits "JDBC_SESSION=null&JDBC_REQUEST=OPEN" into two properties. A later duplicate name
    // overwrites an earlier one.
    Properties props = new Properties();
    String fieldName = null, fieldValue = null;
    if (hdrStr != null) {

      StringTokenizer st = new StringTokenizer(hdrStr, "&");
      while (st.hasMoreTokens()) {

        String item = st.nextToken("&");

        StringTokenizer stChild = new StringTokenizer(item, "=");
        fieldName = stChild.nextToken();
        // Switching the delimiter to '&' returns the rest of the item, including the leading '='.
        // For "A=b=c", the name is "A" and the value "b=c", so values may contain '='.
        fieldValue = stChild.nextToken("&").substring(1);
        props.put(fieldName, fieldValue);
      }
    }
    return props;
  }


  /**
   * Retrieves the SessionMgr for the client thread.
   *
   * @param Session ID (negotiated and prefixed by the proxy server).
   * @exception IfxASFException if no manager exists for the session.
   */
  private SessionMgr getManager(HttpServletRequest req, HttpServletResponse res, String sessionID) throws IfxASFException {
    // Checks the managers table first and the HTTP session second. If no manager is found, mgr
    // stays null and mgr.init throws NullPointerException, which is logged and turned into
    // IfxASFException.
    SessionMgr mgr = null;
    try {
      if (managers.containsKey(sessionID))  {
        mgr = (SessionMgr)managers.get(sessionID);
      } else {    
        if (jsdkVer >= 21) {
          HttpSession session = req.getSession(false);
          if (session != null)
            mgr = (SessionMgr)session.getValue(SES_ID_TAG+sessionID);
        }
      }
      // Rebinding to the current request and response lets later getRes calls answer this POST.
      mgr.init(req,res);
      return mgr;
    } catch (NullPointerException nullExc) {
      log("\ngetManager: " + nullExc.getMessage());	// client request invalid
      throw IfxErrMsg.getLocIfxASFException(-79836, null);
    }
  }


  /**
   * Returns short verbose description of the servlet (this class).
   *
   * @exception None
   */
  public String getServletInfo() {
    return "Informix Proxy Servlet version "+verStamp+".";
  }


  /**
   * Sends data from the client to Informix Dynamic Server.
   *
   * @param Client session manager, expected data size to send, stream data,
   *        whether to acknowledge the send to the client.
   * @exception IfxASFException, IOException.
   */
  private void sendRequest(SessionMgr mgr, int dataLength, DataInputStream in, boolean result) throws IfxASFException, IOException {

    // Copies exactly dataLength bytes through a buffer of at most 4096 bytes. For 10000 bytes,
    // readFully runs in chunks of 4096, 4096 and 1808.
    String sessionID = mgr.getHeaderField("JDBC_SESSION");
    if (debug) trace(sessionID,"SEND","bytes from client= "+in.available());
    HttpServletResponse res = mgr.getRes();
    DataOutputStream out = mgr.getOutputStream();	// return session out stream
    if (out == null)
      throw IfxErrMsg.getLocIfxASFException(-79837, mgr.getClientLocale()); 
    // A negative length, for example from an unknown content length of -1, is rejected before the
    // buffer is sized.
    if (dataLength < 0)
      throw IfxErrMsg.getLocIfxASFException(-79836, mgr.getClientLocale());
    byte[] buf = new byte[Math.min(dataLength, 4096)];
    try {
      // With zero bytes the buffer has length 0, the loop is skipped and only the flush happens.
      if (dataLength > 0) {
        int remaining = dataLength;
        while (remaining > 0) {
          int chunk = Math.min(remaining, buf.length);
          in.readFully(buf, 0, chunk);
          out.write(buf, 0, chunk);
          remaining -= chunk;
        }
      }
      out.flush();
      // Only SEND acknowledges here; SNDRCV passes false and leaves the reply to receiveRequest.
      if (result)
        toClient(res,sendOK+sessionID,sessionID);
    } catch (IOException ioExc) {
      log("\nsendRequest: "+sessionID+":"+ioExc.getMessage());
      // If the body ends early, readFully throws EOFException, which is answered here. The error
      // text stands where the session ID goes.
      toClient(res,sendERR+ioExc.getMessage(),sessionID);
    }
  }


  /**
   * Receives data from Informix Dynamic Server.
   * Called from Servlet.doPost (Client PROXY calls).
   * Reads up to 4096 bytes from the db stream.
   *
   * @param Client SessionMgr class.
   * @exception IfxASFException.
   */
  private void receiveRequest(SessionMgr mgr) throws IfxASFException {
    // Takes one read of whatever the database stream yields, up to 4096 bytes, and returns it in a
    // single reply.
    String sessionID = mgr.getHeaderField("JDBC_SESSION");
    HttpServletResponse res = mgr.getRes();
 
    InputStream instream = mgr.getInputStream();		// return session in stream
    if (instream == null)
      throw IfxErrMsg.getLocIfxASFException(-79837, mgr.getClientLocale());
    BufferedInputStream buffIn = new BufferedInputStream(instream, 4096);
    byte[] buf = new byte[4096];
    try {
      // The count is at most 4096, so the cast to short cannot overflow. End of stream (-1) or
      // zero bytes is treated as an error.
      short totalBytesRead = (short)buffIn.read(buf);
      if (totalBytesRead <= 0)
        throw IfxErrMsg.getLocIfxASFException(-79837, mgr.getClientLocale());
      if (debug) trace(sessionID,"RECV","read "+totalBytesRead+" bytes from db");
      toClient(res,recvOK+sessionID,totalBytesRead,buf,sessionID);
    } catch (IOException ioExc) {
      log("\nreceiveRequest: " + ioExc.getMessage());
      toClient(res,recvERR+ioExc.getMessage(),sessionID);
    }
  }


  /**
   * Close request, close lurking sockets and stream.
   * Called from doPost and destroy.
   *
   * @Param SessionMgr.
   */
  private void closeRequest(SessionMgr mgr) {
    // Closes the manager's session, then removes it from the table or, failing that, invalidates
    // the HTTP session. It replies through the response last bound to the manager, which also
    // serves calls from destroy.
    String sessionID = mgr.getHeaderField("JDBC_SESSION");
    HttpServletRequest req = mgr.getReq();
    HttpServletResponse res = mgr.getRes();
    mgr.closeSession();
    if (managers.containsKey(sessionID)) {
      synchronized(this) {
        managers.remove(sessionID);
      }
    } else
    if (jsdkVer >= 21) {
      HttpSession session = req.getSession(false);
      if (session != null)
        session.invalidate();
    }
    mgr = null;
    toClient(res,closeOK+sessionID,sessionID);
  }


  /**
   * Replies SESSION_ERR naming the unrecognized request.
   */
  private void invalidRequest(SessionMgr mgr, String req) {
    String sessionID = mgr.getHeaderField("JDBC_SESSION");
    HttpServletResponse res = mgr.getRes();
    toClient(res,sessERR+sessionID+" request="+req,sessionID);
  }


  /**
   * Writes a 2-byte header length and then the header. writeBytes keeps only the low byte of each
   * char. Closing the stream ends the response, so each request gets one reply.
   */
  private void toClient(HttpServletResponse res, String headers, String sessionID) {
    if (debug) trace(sessionID,"toClient",headers);
    DataOutputStream out;
    try {
      res.setContentType("application/binary");
      out = new DataOutputStream(
              new BufferedOutputStream(res.getOutputStream()));
      out.writeShort(headers.length());	// 1st # bytes = hdr strLen
      out.writeBytes(headers);	// Send hdrs

      out.flush();
      out.close();
    } catch (IOException ioExc) {
      log("\ntoClient: " + ioExc.getMessage());
    }
  }


  /**
   * After the header it writes the 2-byte data count and then the whole buffer. receiveRequest
   * always passes 4096 bytes, so the client must use the count to know how many bytes are data.
   */
  private void toClient(HttpServletResponse res, String headers, short length, byte[] buf, String sessionID) {
    if (debug) trace(sessionID,"toClient","data length = "+length);
    DataOutputStream out;
    try {
      if (debug) trace(sessionID,"toClient",headers);
      res.setContentType("application/binary");
      out = new DataOutputStream(
              new BufferedOutputStream(res.getOutputStream()));
      out.writeShort(headers.length());	// 1st # bytes = hdr strLen
      out.writeBytes(headers);	// Send hdrs

      out.writeShort(length);		// next data block size
      out.write(buf);			// buffer

      out.flush();
      out.close();
    } catch (IOException ioExc) {
      log("\ntoClient: " + ioExc.getMessage());
    }
  }


  /**
   * Only managers held in the managers table are closed here; those kept only in HTTP sessions are
   * not reached.
   */
  public void destroy() {
    SessionMgr sesMgr;
    Enumeration keys = managers.keys();
    String sessionID;
    while (keys.hasMoreElements()) {
      sessionID = (String)keys.nextElement();
      sesMgr = (SessionMgr)managers.get(sessionID);
      closeRequest(sesMgr);
    }
  }


  /**
   * Appends to "tmp/proxy.log" under the root, built with the platform separator. If the file
   * cannot be opened, tracing is turned off.
   */
  public void traceFile() {
    try {
      String fileSep = System.getProperty("file.separator");
      String fileName = fileSep + "tmp" + fileSep + "proxy.log";
      fos = new FileOutputStream(fileName,true);
      dos = new DataOutputStream(fos);
      debug = true;
    } catch(IOException ioExc) {
      debug = false;
      log("\ntraceFile: " + ioExc.getMessage());
    }
  }


  /**
   * Static and synchronized so that lines from concurrent requests do not interleave, each written
   * as "session:request - msg". A failed write turns tracing off rather than failing the request.
   */
  synchronized public static void trace(String sessionID, String request, String msg) {
    try {
      dos.writeBytes(sessionID+":"+request+" - "+msg+"\n");
      dos.flush();
    } catch (IOException ioExc) {
      debug=false;
    }
  }
}
