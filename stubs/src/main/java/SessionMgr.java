/*
 * STAND-IN for the session manager of the database vendor's JDBC HTTP proxy (the served Informix
 * JDBC driver does not hold it). One client session: the headers the client sent when it opened the
 * session, a socket to the database server the headers name (IPADDR, PORTNO), and the request and
 * response of the HTTP call being served. It keeps itself in the servlet's HTTP session under
 * IfxJDBCProxy.SES_ID_TAG + its id, where the servlet looks for it.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SessionMgr {
	private static int sessions;

	private final Properties headers;
	private Socket socket;
	private DataOutputStream out;
	private InputStream in;
	private HttpServletRequest req;
	private HttpServletResponse res;

	public SessionMgr(Properties headers) {
		this.headers = headers;
	}

	/**
	 * Takes the HTTP call being served. On the first call the session connects to the database
	 * server and gets its id ("JDBC" and a number); where the connection fails, JDBC_SESSION holds
	 * the error instead.
	 */
	public void init(HttpServletRequest req, HttpServletResponse res) {
		this.req = req;
		this.res = res;
		if (socket != null) {
			return;
		}
		try {
			socket = new Socket(headers.getProperty("IPADDR"), Integer.parseInt(headers.getProperty("PORTNO")));
			out = new DataOutputStream(socket.getOutputStream());
			in = socket.getInputStream();
			String id;
			synchronized (SessionMgr.class) {
				id = "JDBC" + (++sessions);
			}
			headers.put("JDBC_SESSION", id);
			HttpSession session = req.getSession(true);
			session.putValue(IfxJDBCProxy.SES_ID_TAG + id, this);
		} catch (IOException | RuntimeException e) {
			headers.put("JDBC_SESSION", "connect failed: " + e);
		}
	}

	public String getHeaderField(String name) {
		return headers.getProperty(name);
	}

	public String getClientLocale() {
		return headers.getProperty("CLIENT_LOCALE");
	}

	public HttpServletRequest getReq() {
		return req;
	}

	public HttpServletResponse getRes() {
		return res;
	}

	public DataOutputStream getOutputStream() {
		return out;
	}

	public InputStream getInputStream() {
		return in;
	}

	/** Sends the server an out-of-band byte (the client's cancel). */
	public void sOOBSocket() throws IOException {
		socket.sendUrgentData(0);
	}

	public void closeSession() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
		out = null;
		in = null;
	}
}
