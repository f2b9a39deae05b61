/*
 * Authenticates web UI users against records in an Elasticsearch "users" index, either by a BCrypt
 * password check or, when a system property enables it, by a client certificate subject passed in
 * a request header. A successful login gives the session a new id, stores the user and a CSRF
 * token in it, and sets an HttpOnly cookie with a random 256-bit hex value. startService seeds the
 * index from a one-time users file, configure creates the SecureRandom for cookie tokens, and
 * restartService chains stop, configure and start.
 */
package com.adobe.pms.runtime;

import com.adobe.pms.bean.LoginDetails;
import com.adobe.pms.bean.User;
import com.adobe.pms.config.Constants;
import com.adobe.pms.config.PMTConfig;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.security.ClientCertAuthenticationMappingConfig;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.service.exception.UnauthorizedUserException;
import com.adobe.pms.utils.JSONReaderWriter;
import com.fasterxml.jackson.core.JsonProcessingException;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mindrot.jbcrypt.BCrypt;

public class AuthenticationServiceImpl implements AuthenticationService {
	
	@Context HttpServletRequest httpServletRequest;

	@Context
	HttpServletResponse httpServletResponse;

	final static Logger LOG = LogManager.getLogger(AuthenticationServiceImpl.class);

	/**
	 * XSRF header name
	 * */
	private final static String CSRF_HEADER_NAME = "X-XSRF-Header";

	/**
	 * cookie name of this PMT instance
	 */
	final String PMS_COOKIE_NAME = "PMS_COOKIE";

	/**
	 * Kept only so that restartService can pass it back to configure.
	 */
	String userAuthFilePath;
	/**
	 * Null before configure and after stopService; login uses it without a check.
	 */
	SecureRandom secureRandom;
	
	final String USER_INDEX = "users";
	final String USER_TYPE = "details";
	
	/**
	 * Boolean.getBoolean is true only when the system property equals "true", ignoring case. It is
	 * read once at class loading, so changing the property later has no effect.
	 */
	private static final boolean clientCertAuthEnabled = Boolean.getBoolean("pms.security.admin.clientcert.auth");
	/**
	 * match criteria value for cn
	 */
	private static final String ADMIN_CLIENT_CERT_SUBJECT_CNMATCH_CRITERIA = "cn";
	/**
	 * match criteria value to exact match
	 */
	private static final String ADMIN_CLIENT_CERT_SUBJECT_EXACT_CRITERIA = "exact";
	/**
	 * default theme
	 */
	final String THEME_DARK="dark";
	
	PMTConfig pmtConfig = ServiceFactory.getConfigService().getPMSConfig();
	/**
	 * Both fields are filled through ServiceFactory when the object is constructed, so the config
	 * service must be ready before this class is instantiated. A null ccaConfig turns client
	 * certificate login off.
	 */
	ClientCertAuthenticationMappingConfig ccaConfig = ServiceFactory.getConfigService().getCCAConfig();

	@Override
	public SecureRandom getSecureRandom() {
		return secureRandom;
	}

	public void setSecureRandom(SecureRandom secureRandom) {
		this.secureRandom = secureRandom;
	}

	public void stopService() {
		this.secureRandom = null;
	}

	public void configure(String userAuthFilePath) throws NoSuchAlgorithmException {
		this.userAuthFilePath = userAuthFilePath;
		// If the platform lacks SHA1PRNG, NoSuchAlgorithmException reaches the caller, and
		// secureRandom stays null after stopService.
		secureRandom = SecureRandom.getInstance("SHA1PRNG");
	}

	@Override
	public void startService() {
		File f = new File(Constants.USERS_FILE_PATH);
		// a users file, if present, defines the default admin user and is removed after being indexed
		if (f.exists() && !f.isDirectory()) {
			User defaultUser = new User();
			Properties props = new Properties();
			try {
				InputStream in = new FileInputStream(Constants.USERS_FILE_PATH);
				try {
										
					props.load(in);
					// The name is lowercased so it matches the lowercase lookups made by login and
					// isAuthorizedUser.
					defaultUser.setUsername(props.getProperty("username").toLowerCase());

					// The value is stored as read, and authenticate checks it with BCrypt.checkpw,
					// so it must already be a BCrypt hash for a later login to succeed.
					defaultUser.setPassword(props.getProperty("password").toCharArray());
					List<String> allowedRoles = new ArrayList<String>();
					allowedRoles.add("ADMIN");
					defaultUser.setRolesAllowed(allowedRoles);
					defaultUser.setEnabled(true);
					defaultUser.setTheme(THEME_DARK);
					in.close();
				} catch (IOException ex) {
					LOG.error("error while reading file ", ex);
				}
				
			} catch (FileNotFoundException ex) {
				LOG.error("error while opening file ", ex);
			}
			//check if user exists then pass existing roles to index, if not then create new
			String esResponse = ElasticSearchClient.INSTANCE.get(USER_INDEX,defaultUser.getUsername().toLowerCase() );
			User tempUser=null;
			// An existing record keeps its roles, enabled flag and, if set, its theme; only the
			// name and password from the file replace the stored ones.
			if (esResponse != null) {

				tempUser = JSONConverter.INSTANCE.toUserObject(esResponse);
				defaultUser.setRolesAllowed(tempUser.getRolesAllowed());
				if(tempUser.getTheme() != null) {
					defaultUser.setTheme(tempUser.getTheme());
				}
				defaultUser.setEnabled(tempUser.isEnabled());
				}
			// The document id is the lowercase username, the same key authenticate and
			// isAuthorizedUser look up.
			ElasticSearchClient.INSTANCE.index(JSONReaderWriter.serialize(defaultUser), USER_INDEX, defaultUser.getUsername());
			File file = new File(Constants.USERS_FILE_PATH);
			// Deleting the file after indexing keeps later starts from applying it again; the
			// result of delete is ignored.
			if(file.exists()) {
				file.delete();
			}
		}
	}

	public void restartService() {
		stopService();
		try {
			// A new SecureRandom is made before startService runs again; on failure the error is
			// only logged, and secureRandom stays null.
			configure(userAuthFilePath);
		} catch (NoSuchAlgorithmException ex) {
			LOG.error("error while creating secure random ", ex);
		}
		startService();
	}

	public User authenticate(String username, char[] password) throws PMTGenericException {
		// The name is looked up exactly as given; login lowercases it first.
		String response = ElasticSearchClient.INSTANCE.get(USER_INDEX,username);
		
		if (response == null) {
			// An unknown user gets the same message as a wrong password while Elasticsearch is up,
			// and a different one when it is unreachable.
			if(ElasticSearchClient.INSTANCE.isElasticSearchUp()) {
				throw new PMTGenericException(Messages.getString("AuthenticationServiceImpl.invalid_username_password"));
			}else {
				throw new PMTGenericException(com.adobe.pms.service.Messages.getString("UserServiceImpl.0"));
			}
		}
		User user = JSONConverter.INSTANCE.toUserObject(response);
		if( user.getTheme() == null) {
			user.setTheme(THEME_DARK);
		}
		if(!user.isEnabled()) {
			throw new PMTGenericException(Messages.getString("AuthenticationServiceImpl.user_disabled"));
		}
		String hash = String.valueOf(password);
		hash = BCrypt.hashpw(String.valueOf(password), BCrypt.gensalt(10));
		// checkpw hashes the given password with the salt and cost stored in the user's hash and
		// compares; a mismatch returns null rather than throwing.
		if(BCrypt.checkpw(String.valueOf(password), String.valueOf(user.getPassword()))) {
	    return user;
		}else {
			return null;
		}

		}
	
	@Override
	public boolean checkPMSCookie(HttpServletRequest httpServletRequest) {
		/**
		 * checking the cookie of this instance.
		 */
		Cookie[] cookies = httpServletRequest.getCookies();
		if (cookies == null) {
			return false;
		}
		for (Cookie cookie : cookies) {
			// Only the name is compared; the cookie value is not checked here.
			if (cookie.getName().equals(PMS_COOKIE_NAME)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void logout(HttpServletRequest httpServletRequest,
            HttpServletResponse httpServletResponse) {
		
		// getSession(false) avoids creating a session only to invalidate it.
		HttpSession httpSession = httpServletRequest.getSession(false);
		if (httpSession != null) {
			httpSession.invalidate();
		}
		// A cookie with the same name, path "/" and max age 0 tells the browser to delete the one
		// set by login; the path must match the login cookie for the browser to replace it.
		Cookie cookie = new Cookie(PMS_COOKIE_NAME, null);
		cookie.setPath("/");
		cookie.setDomain("");
		cookie.setMaxAge(0);
		httpServletResponse.addCookie(cookie);
	}
	
	/**
	 * 1. get user name from client certificate subject
	 * 2. check if he is enabled user in ES with this name
	 * 3. get roles from ES, if nothing return 
	 * 
	 * @return User if success else null
	 */
	private User authenticateUsingClientCert(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse){
		
		if (clientCertAuthEnabled==false || ccaConfig==null){
			return null;
		}
		String certSubjectHeader = ccaConfig.getSubjectHeader();
		String certSubject = httpServletRequest.getHeader(certSubjectHeader);
		// The header name comes from ccaConfig; a missing or blank header ends the attempt.
		if (certSubject==null || certSubject.trim().isEmpty()) return null;
		// "cn" reduces the subject to its common name, "exact" uses the whole subject string as
		// the username, and any other criterion rejects the login.
		if (ccaConfig.getMatchCriteria().equalsIgnoreCase(ADMIN_CLIENT_CERT_SUBJECT_CNMATCH_CRITERIA)){
			certSubject = getSubjectFromCN(certSubject);
		} else if (ccaConfig.getMatchCriteria().equalsIgnoreCase(ADMIN_CLIENT_CERT_SUBJECT_EXACT_CRITERIA)){
			//do nothing
		} else 
			certSubject = null;
		
		if (certSubject != null){
			// get user from es
			User authorizedUser = isAuthorizedUser(certSubject);
			if (authorizedUser==null) return null; // not authorized user
			// The user must have both the client certificate flag and the enabled flag;
			// isAuthorizedUser checks neither.
			if (authorizedUser.getIsClientCertAuthEnabled() && authorizedUser.isEnabled()){
				return authorizedUser;
			}
		}
		return null;
	}
	
	
	protected User isAuthorizedUser(String username) {
		// Returns the stored record with no enabled check; callers apply their own rules.
		String response = ElasticSearchClient.INSTANCE.get(USER_INDEX,username.toLowerCase());
		if (response == null) {
			return null;
		}
		
		User user = JSONConverter.INSTANCE.toUserObject(response);
		return user;
	}
	
	protected String getSubjectFromCN(String dn){
		try {
			LdapName ldapSubject = new LdapName(dn);
	        List<Rdn> listRdn = ldapSubject.getRdns();
	        // LdapName lists RDNs from the rightmost one, so the last entry is the leftmost in the
	        // string. For "CN=admin,OU=Ops,O=Org" the list is [O=Org, OU=Ops, CN=admin], and
	        // "admin" comes back; a subject whose leftmost RDN isn't CN gives null.
	        if (listRdn==null || listRdn.isEmpty() || listRdn.get(listRdn.size()-1).getType().equalsIgnoreCase("CN")==false) return null;
	        String cn = (String) ldapSubject.getRdns().get(listRdn.size()-1).getValue();
	        return cn;
		} catch (InvalidNameException ex){
			LOG.error("invalid name ", ex);
			return null;
		}
	}
	
	@Override
	public Response login(LoginDetails loginDetails, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse)
			throws JsonProcessingException, IOException, PMTGenericException, UnauthorizedUserException {
		// The configured sessionTimeout only sets the cookie lifetime; the session's own
		// inactivity limit is fixed further down.
		int sessionTimeout = ServiceFactory.getConfigService().getPMSConfig().getSessionTimeout();
		User user = null;
		// In client certificate mode the password is never checked, and the submitted credentials
		// serve only for the "user" session attribute.
		if (clientCertAuthEnabled && ccaConfig!=null){
			user = authenticateUsingClientCert(httpServletRequest, httpServletResponse);
		} else{
			user = authenticate(loginDetails.getUsername().toLowerCase(),loginDetails.getPassword().toCharArray());
		}
		if (user != null) {
			HttpSession httpSession = httpServletRequest.getSession();
			// The session gets a new id after authentication, so any id the client held before
			// login no longer refers to the logged-in session.
			httpServletRequest.changeSessionId();

			byte[] tokenBytes = new byte[32];

			// creates a 256-bit cookie value
			secureRandom.nextBytes(tokenBytes);
			// 32 random bytes give 64 lowercase hex characters.
			String cookieValue = bytesToHex(tokenBytes);

			// This stores the name as submitted, not lowercased and not taken from the matched
			// user record.
			httpSession.setAttribute("user", loginDetails.getUsername());
			httpSession.setAttribute("user_details", user);
			// 30 * 60 = 1800 seconds of inactivity, independent of sessionTimeout.
			httpSession.setMaxInactiveInterval(30 * 60);

			// UUID for csrf
			UUID uuid = UUID.randomUUID();
			// The CSRF UUID and the cookie value are both kept in the session so later requests
			// can be matched against them; the UUID is also returned in the response header.
			httpSession.setAttribute(CSRF_HEADER_NAME, uuid.toString());
			httpSession.setAttribute(PMS_COOKIE_NAME, cookieValue);
			httpServletResponse.setHeader(CSRF_HEADER_NAME, uuid.toString());

			Cookie cookie = new Cookie(PMS_COOKIE_NAME, cookieValue);
			cookie.setPath("/");
			cookie.setMaxAge(sessionTimeout);
			// HttpOnly keeps the token out of reach of page scripts.
			cookie.setHttpOnly(true);
			// adding cookie to response
			httpServletResponse.addCookie(cookie);
			
			// The user was stored just above, so the 401 branch is reached only if the session
			// attribute is gone. The password is cleared on the session's user_details object, and
			// the response body is the PMT id, not the user.
			User loggedinUser = (User) httpServletRequest.getSession().getAttribute("user_details");
			if(loggedinUser == null) {
				return Response.status(401).entity(loggedinUser).build();
			}else {
			//removing password from loggedInUser
			loggedinUser.setPassword(new char[0]);
			return Response.status(200).entity(ServiceFactory.getConfigService().getPmtId()).build();
			}
		
		} else {
			// The client certificate flag alone picks the message, even when ccaConfig is null and
			// the password path was taken.
			if (clientCertAuthEnabled){
				throw new UnauthorizedUserException(Messages.getString("AuthenticationServiceImpl.invalid_user"));
			} else 
				throw new UnauthorizedUserException(Messages.getString("AuthenticationServiceImpl.invalid_username_password"));			
		}
	}
	
	@Override
    public Response getLoginStatus(HttpServletRequest httpServletRequest,
            HttpServletResponse httpServletResponse) {
        // getSession() creates a session if none exists, so a fresh caller gets 401 with an empty
        // body.
        User loggedinUser = (User) httpServletRequest.getSession().getAttribute("user_details");
        if(loggedinUser == null) {
            return Response.status(401).entity(loggedinUser).build();
        }else {
        //removing password from loggedInUser
        loggedinUser.setPassword(new char[0]);
        return Response.status(200).entity(loggedinUser).build();
        }
    }

	/**
	 * Unlike Hex.bytesToHex this gives lowercase digits: %02x prints byte -1 as "ff".
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

}
