/*
 * Serves the /user REST resource. Login, logout and login status are handed to the auth service
 * from ServiceFactory. The ADMIN-only listing, creation, modification and deletion of users read
 * and write documents in the Elasticsearch "users" index, keyed by the lowercased username.
 * Passwords are stored as BCrypt hashes with cost 10, and the HTTP status returned by
 * ElasticSearchClient.index decides the response code of each write. After a modification or
 * deletion, the code walks the Undertow session manager's active sessions and updates or
 * invalidates those whose "user" attribute matches, so logged-in users see the change without
 * logging in again.
 */
package com.adobe.pms.service;

import com.adobe.pms.bean.LoginDetails;
import com.adobe.pms.bean.ModifyUserBean;
import com.adobe.pms.bean.User;
import com.adobe.pms.es.client.ElasticSearchClient;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.runtime.ServiceFactory;
import com.adobe.pms.security.RolesAllowed;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.service.exception.UnauthorizedUserException;
import com.adobe.pms.utils.JSONReaderWriter;

import io.undertow.server.session.Session;
import io.undertow.servlet.spec.HttpSessionImpl;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.NewCookie;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.mindrot.jbcrypt.BCrypt;

@Path(value = "/user")
public class UserServiceImpl implements UserService {
	/**
	 * Injected by JAX-RS for each call; login, logout, status and the session helpers all reach
	 * the current session through it.
	 */
	@Context
	HttpServletRequest httpServletRequest;
	@Context
	HttpServletResponse httpServletResponse;
	/**
	 * Name of the cookie that logout overwrites and expires.
	 */
	final String PMS_COOKIE_NAME = "PMS_COOKIE";
	/**
	 * Elasticsearch index holding one document per user, whose document id is the lowercased
	 * username.
	 */
	final String USER_INDEX = "users";
	final String USER_TYPE = "details";
	/**
	 * Theme given to every newly created user.
	 */
	final String THEME_DARK = "dark";

	static final Logger LOG = LogManager.getLogger(UserServiceImpl.class);

	@Override
	public Response login(LoginDetails loginDetails)
			throws IOException, PMTGenericException, UnauthorizedUserException {
		// Logins are refused while the Elasticsearch client is not in the started state, because
		// user records are read from there.
		if (ElasticSearchClient.INSTANCE.getStatus() != ElasticSearchClient.STATUS_STARTED) {
			throw new PMTGenericException(Messages.getString("UserServiceImpl.0"));
		}
		if (loginDetails.getUsername() != null) {
			// Usernames are stored lowercased, so the name is normalised before the auth service
			// looks it up; a null name is passed on unchanged.
			loginDetails.setUsername(loginDetails.getUsername().toLowerCase());
		}

		return ServiceFactory.getAuthService().login(loginDetails, httpServletRequest, httpServletResponse);
	}

	@Override
	public Response logout() {
		ServiceFactory.getAuthService().logout(httpServletRequest, httpServletResponse);
		// Besides the auth service's own logout, the response replaces the PMS cookie with an
		// empty value, path "/" and max-age 0, which makes the browser drop it.
		return Response.status(Response.Status.OK)
				.cookie(new NewCookie(PMS_COOKIE_NAME, "", "/", "", 0, null, 0, false)).build();
	}

	@Override
	@RolesAllowed("ADMIN")
	public Response getUsers() {
		String responseJson = "";
		RestClient restClient = ElasticSearchClient.INSTANCE.getRestClient();
		org.elasticsearch.client.Response response = null;
		try {
			// A search returns only a small default number of hits, so the document count is
			// fetched first and used as the search size so that all users come back in one page.
			Request countRequest = new Request("GET", "/" + USER_INDEX + "/_count");
			String countJson = EntityUtils.toString(restClient.performRequest(countRequest).getEntity());
			Request request = new Request("GET", "/" + USER_INDEX + "/_search");
			request.addParameter("size", String.valueOf(new JSONObject(countJson).getLong("count")));
			response = restClient.performRequest(request);
			responseJson = EntityUtils.toString(response.getEntity());
		} catch (IOException ex) {
			LOG.error("error while getting users ", ex);
		}
		JSONObject jsonObject = new JSONObject(responseJson);
		// hits.hits is the array of matches, and each entry's _source holds the stored user
		// document.
		JSONArray array = jsonObject.getJSONObject("hits").getJSONArray("hits");
		List<User> users = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				JSONObject source = obj.getJSONObject("_source");
				JSONArray roles = source.getJSONArray("rolesAllowed");
				List<String> rolesAllowed = new ArrayList<>();
				for (int j = 0; j < roles.length(); j++) {
					rolesAllowed.add((String) roles.get(j));
				}
				// The password is replaced by an empty char array, so the listing carries no
				// password hashes.
				users.add(new User(obj.getJSONObject("_source").getString("username"), "".toCharArray(), rolesAllowed,
						obj.getJSONObject("_source").getBoolean("isClientCertAuthEnabled"),
						obj.getJSONObject("_source").getBoolean("enabled")));
			} catch (Exception e) {
				// The first hit that lacks one of the expected fields, or has a wrong type, ends
				// the loop, and only the users collected up to that point are returned.
				return Response.status(Response.Status.OK).entity(users).build();
			}
		}
		// The list is serialized to JSON text with JSONReaderWriter before it is sent.
		return Response.status(Response.Status.OK).entity(JSONReaderWriter.serialize(users)).build();
	}

	@Override
	@RolesAllowed("ADMIN")
	public Response addUser(User user) {
		// Existence is checked on the lowercased name, the same id used when indexing, so "Alice"
		// and "alice" clash; a clash yields 409 with a message.
		if (checkUserExists(user.getUsername().toLowerCase())) {
			return Response.status(409).entity(
					JSONConverter.INSTANCE.getNode("message", Messages.getString("UserServiceImpl.21"))).build();
		}
		// The plain password from the request is replaced by a BCrypt hash with cost factor 10
		// (2^10 rounds) before anything is stored.
		user.setPassword(BCrypt.hashpw(String.valueOf(user.getPassword()), BCrypt.gensalt(10)).toCharArray());
		user.setTheme(THEME_DARK);
		int status = ElasticSearchClient.INSTANCE.index(JSONReaderWriter.serialize(user), USER_INDEX,
				user.getUsername().toLowerCase());
		// Only 201, the Elasticsearch status for a newly created document, counts as success here;
		// any other status gives 500.
		if (status == 201) {
			return Response.status(200).build();
		} else {
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).build();
		}
	}

	/**
	 * True when a document with this id exists in the users index; callers pass the lowercased
	 * name.
	 */
	private boolean checkUserExists(String username) {
		return ElasticSearchClient.INSTANCE.checkDocumentExists(USER_INDEX, username);
	}

	/**
	 * Returns the SHA-256 digest of the input's UTF-8 bytes as 64 lowercase hex characters, or
	 * null if hashing throws.
	 */
	private static String createPasswordHash(String originalString) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] encodedhash = digest.digest(originalString.getBytes(StandardCharsets.UTF_8));
			return bytesToHex(encodedhash);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Each byte is masked with 0xff to get its unsigned value and padded to two digits; for
	 * example 0x0A gives "a", which becomes "0a", and byte -1 gives "ff".
	 */
	private static String bytesToHex(byte hash[]) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			String hex = Integer.toHexString(0xff & hash[i]);
			if (hex.length() == 1)
				hexString.append('0');
			hexString.append(hex);
		}
		return hexString.toString();
	}

	@Override
	@RolesAllowed("ADMIN")
	public Response modifyUser(String response) {
		// The body carries the user's current username together with the replacement User, which
		// may have a different username.
		ModifyUserBean user = JSONReaderWriter.deserialize(response, ModifyUserBean.class);
		User tempUser = null;
		// The stored record is loaded by the old lowercased name.
		tempUser = JSONConverter.INSTANCE
				.toUserObject(ElasticSearchClient.INSTANCE.get(USER_INDEX, user.getUsername().toLowerCase()));
		User newUser = user.getUser();
		// Theme and password hash are always copied from the stored record, so this endpoint
		// cannot change them even if the body contains them.
		newUser.setTheme(tempUser.getTheme());
		newUser.setPassword(tempUser.getPassword());
		boolean deleteSuccess;
		try {
			// The new record is written first, under the new lowercased name; index returns 201
			// when this creates a document and 200 when it replaces one, and both count as
			// success.
			int addSuccess = ElasticSearchClient.INSTANCE.index(JSONReaderWriter.serialize(newUser), USER_INDEX,
					newUser.getUsername().toLowerCase());
			if (addSuccess == 200 || addSuccess == 201) {
				// When the name is unchanged apart from case, the write replaced the same document
				// and nothing is deleted; otherwise the old document is removed, and a failed
				// delete gives 400 after the new document has already been written.
				deleteSuccess = newUser.getUsername().equalsIgnoreCase(user.getUsername())
						|| ElasticSearchClient.INSTANCE.deleteDocument(USER_INDEX, user.getUsername().toLowerCase());
				if (deleteSuccess) {
					// Sessions are matched on the old lowercased name, and their cached
					// user_details is replaced with the new User, so role changes apply without a
					// new login.
					updateSessionRoleOfUser(user.getUsername().toLowerCase(), newUser);
					return Response.status(200).build();
				} else {
					return Response.status(400).build();
				}
			} else {
				return Response.status(400).build();
			}
		} catch (PMTGenericException e) {
			LOG.warn("Error updating user");
			return Response.status(400).build();
		}
	}

	@Override
	@RolesAllowed("ADMIN")
	public Response deleteUser(String username) throws PMTGenericException {
		// An admin cannot delete the account of the current session: the names are compared
		// ignoring case, and a match throws with a message instead of deleting.
		HttpSession session = httpServletRequest.getSession();
		String user = (String) session.getAttribute("user");
		if (user != null && user.equalsIgnoreCase(username)) {
			throw new PMTGenericException(Messages.getString("UserServiceImpl.1"));
		} else {
			// The document id is the lowercased name, while deleteSessionOfUser receives the name
			// exactly as given.
			if (ElasticSearchClient.INSTANCE.deleteDocument(USER_INDEX, username.toLowerCase())) {
				deleteSessionOfUser(username);
				return Response.status(200).build();
			} else {
				return Response.status(400).build();
			}
		}
	}

	/**
	 * Invalidates every active session whose "user" attribute equals the given name exactly. All
	 * sessions are listed through the Undertow session manager behind the current request's
	 * session, which is why the servlet session is cast to HttpSessionImpl.
	 */
	private void deleteSessionOfUser(String user) {
		Set<String> activeSessions = ((HttpSessionImpl) httpServletRequest.getSession()).getSession()
				.getSessionManager().getActiveSessions();
		for (String sessionId : activeSessions) {
			Session session = ((HttpSessionImpl) httpServletRequest.getSession()).getSession().getSessionManager()
					.getSession(sessionId);
			// A session can end between listing its id and fetching it; getSession then returns
			// null and the id is skipped.
			if (session == null) {
				continue;
			}
			Object userAttr = session.getAttribute("user");
			if (userAttr != null && userAttr.equals(user)) {
				session.invalidate(null);
				LOG.debug("user session deleted" + user);
			}
		}
	}

	/**
	 * Replaces the user_details attribute of every active session whose "user" attribute equals
	 * username, and leaves the session itself alive.
	 */
	private void updateSessionRoleOfUser(String username, User updatedUser) {
		Set<String> activeSessions = ((HttpSessionImpl) httpServletRequest.getSession()).getSession()
				.getSessionManager().getActiveSessions();
		for (String sessionId : activeSessions) {
			Session session = ((HttpSessionImpl) httpServletRequest.getSession()).getSession().getSessionManager()
					.getSession(sessionId);
			if (session == null) {
				continue;
			}
			try {
				Object userAttr = session.getAttribute("user");
				if (userAttr != null && userAttr.equals(username)) {
					session.setAttribute("user_details", updatedUser);
					LOG.debug("user session role updated " + username);
				}
			} catch (IllegalStateException e) {
				// the session was invalidated in the meantime
				LOG.debug("session " + sessionId + " invalidated during role update for user " + username);
			}

		}
	}

	@Override
	public Response getLoginStatus() {
		// Delegates to the auth service with the current request and response.
		return ServiceFactory.getAuthService().getLoginStatus(httpServletRequest, httpServletResponse);
	}

	@Override
	public Response changePassword(String body) {
		// The body must be a JSON object with username, oldpassword and newpassword; getString
		// throws if any of these keys is missing.
		JSONObject object = new JSONObject(body);
		String username = object.getString("username");
		String password = object.getString("oldpassword");
		String newPassword = object.getString("newpassword");
		String response = ElasticSearchClient.INSTANCE.get(USER_INDEX, username.toLowerCase());
		// A missing user record gives 500 with a message.
		if (response == null) {
			return Response.status(500).entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("UserServiceImpl.2")))
					.build();
		}
		User user = JSONConverter.INSTANCE.toUserObject(response);
		// The old password must match the stored BCrypt hash, otherwise the result is 406; a new
		// password that matches the same hash is refused with 409, so a password cannot be changed
		// to itself.
		if (BCrypt.checkpw(password, String.valueOf(user.getPassword()))) {
			if (BCrypt.checkpw(newPassword, String.valueOf(user.getPassword()))) {
				return Response.status(409).entity(
						JSONConverter.INSTANCE.getNode("message", Messages.getString("UserServiceImpl.32"))).build();
			}
			// The new hash uses a fresh salt at cost 10, as in addUser.
			user.setPassword(BCrypt.hashpw(newPassword, BCrypt.gensalt(10)).toCharArray());
			int status = ElasticSearchClient.INSTANCE.index(JSONReaderWriter.serialize(user), USER_INDEX,
					user.getUsername().toLowerCase());
			// Re-indexing an existing document returns 200, the only status treated as success
			// here.
			if (status == 200) {
				return Response.status(200)
						.entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("UserServiceImpl.34")))
						.build();
			} else {
				return Response.status(400)
						.entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("UserServiceImpl.36")))
						.build();
			}
		} else {
			return Response.status(406)
					.entity(JSONConverter.INSTANCE.getNode("message", Messages.getString("UserServiceImpl.38"))).build();
		}
	}

	@Override
	public Response getTheme() {
		return null;
	}

	@Override
	public Response setTheme(String body) {
		// The session's user_details object is changed in place, so the current session sees the
		// new theme at once; the stored record is then read, changed and indexed again.
		User temp = (User)httpServletRequest.getSession().getAttribute("user_details");
		temp.setTheme(body);
		String response = ElasticSearchClient.INSTANCE.get(USER_INDEX, temp.getUsername().toLowerCase());
		User user =  JSONConverter.INSTANCE.toUserObject(response);
		user.setTheme(body);
		int status = ElasticSearchClient.INSTANCE.index(JSONReaderWriter.serialize(user), USER_INDEX,
				user.getUsername().toLowerCase());
		// update the user json entry in ES, so that the user's theme choice will be
		// reflected on a new login.
		if (status == 200 || status == 201) {
			return Response.status(200).build();
		}
		return Response.status(500).build();
	}
}
