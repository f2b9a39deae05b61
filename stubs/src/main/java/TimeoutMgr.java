/*
 * STAND-IN for the timeout manager of the database vendor's JDBC HTTP proxy (the served Informix
 * JDBC driver does not hold it). It gives the session's HTTP session the client's timeout (seconds)
 * and closes the session's database connection when the HTTP session ends or times out.
 */
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class TimeoutMgr implements HttpSessionBindingListener {
	private final SessionMgr mgr;

	public TimeoutMgr(SessionMgr mgr, int timeout) {
		this.mgr = mgr;
		HttpSession session = mgr.getReq().getSession(true);
		session.setMaxInactiveInterval(timeout);
		session.putValue(IfxJDBCProxy.TO_ID_TAG + mgr.getHeaderField("JDBC_SESSION"), this);
	}

	public void valueBound(HttpSessionBindingEvent event) {
	}

	public void valueUnbound(HttpSessionBindingEvent event) {
		mgr.closeSession();
	}
}
