/*
 * Guards JAX-RS resource calls with a fixed chain of checks, and any of them can end the request
 * with a 401 reply. Preflight requests and public paths pass untouched. Every other request needs
 * a PMS_COOKIE whose value matches the one stored in the HTTP session. It then needs an
 * X-XSRF-Header that matches its session copy, unless the request is a GET to a CSRF-exempt path.
 * Last, if the matched resource method carries RolesAllowed, the session user must hold every role
 * it lists.
 */
package com.adobe.pms.filter;

import com.adobe.pms.bean.User;
import com.adobe.pms.es.client.JSONConverter;
import com.adobe.pms.security.RolesAllowed;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ResourceInfo;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.Provider;

import java.util.List;
import java.util.Objects;

import org.glassfish.jersey.server.model.AnnotatedMethod;

@Provider
public class SecurityFilter implements ContainerRequestFilter {

    final String PMS_COOKIE_NAME = "PMS_COOKIE";

    private final RequestAccessPolicy accessPolicy = new RequestAccessPolicy();

    /**
     * The context of the resource to be accessed.
     */
    @Context
    private ResourceInfo resourceInfo;

    @Context
    HttpServletRequest httpServletRequest;

    @Context
    HttpServletResponse httpServletResponse;

    private final static String CSRF_HEADER_NAME = "X-XSRF-Header";

     /**
      * Returns true when any cookie named PMS_COOKIE equals the session attribute of the same
      * name. A request without cookies, or a session without that attribute, gives false.
      * getSession() creates a session if none exists, and that new session lacks the attribute.
      */
     public boolean checkPMSCookie(HttpServletRequest httpServletRequest){
      
         Cookie[] cookies = httpServletRequest.getCookies();
         if (cookies == null) {
            return false;
        }
            
            for (Cookie cookie : cookies) {
                    if (cookie.getName().equals(PMS_COOKIE_NAME)){
                        String pmsCookieValue = (String) httpServletRequest.getSession().getAttribute(PMS_COOKIE_NAME);
                        if(pmsCookieValue != null && Objects.equals(cookie.getValue(), new String(pmsCookieValue))){
                            return true;
                        }
                        
                    }
            }
            return false;
    }

    @Override
    public void filter(ContainerRequestContext requestContext) {
        // Handle browser preflight requests.
        if ("OPTIONS".equalsIgnoreCase(httpServletRequest.getMethod())) {
            return;
        }

        String resourcePath = accessPolicy.canonicalPath(requestContext.getUriInfo().getPathSegments());
        if (accessPolicy.isPublic(resourcePath)) {
            return;
        }

        // The cookie is checked before the CSRF header, so a request without a valid cookie fails
        // here even on a CSRF-exempt path.
        if (!checkPMSCookie(httpServletRequest)) {
            abortUnauthorized(requestContext, "SecurityFilter.unauthorized");
            return;
        }

        if (!accessPolicy.isCsrfExempt(httpServletRequest.getMethod(), resourcePath)
                && !checkCSRFHeader(httpServletRequest)) {
            abortUnauthorized(requestContext, "SecurityFilter.unauthorized");
            return;
        }

        AnnotatedMethod annotatedMethod = new AnnotatedMethod(resourceInfo.getResourceMethod());
        if (annotatedMethod.isAnnotationPresent(RolesAllowed.class)) {
            String[] rolesAllowedForMethod = annotatedMethod.getAnnotation(RolesAllowed.class).value();
            // The user record is read only for annotated methods. A missing user_details attribute
            // ends the request with the general unauthorized message.
            User userDetails = (User) httpServletRequest.getSession().getAttribute("user_details");
            if (userDetails == null) {
                abortUnauthorized(requestContext, "SecurityFilter.unauthorized");
                return;
            }
            List<String> rolesAllowedForUser = userDetails.getRolesAllowed();
            // The user must hold every role the method lists. If the method lists ["admin",
            // "viewer"] and the user holds only ["viewer"], "admin" is missing and the request
            // fails with the action-specific message.
            for (String role : rolesAllowedForMethod) {
                if (!rolesAllowedForUser.contains(role)) {
                    abortUnauthorized(requestContext, "SecurityFilter.UnauthorziedForAction");
                    return;
                }
            }
        }

    }

    private void abortUnauthorized(ContainerRequestContext requestContext, String messageKey) {
        requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED)
            .entity(JSONConverter.INSTANCE.getNode("message", Messages.getString(messageKey)))
            .build());
    }

    /**
     * The header must be present and must equal, case-sensitively, the value stored in the session
     * under the same name. A missing header or a missing session value gives false.
     */
    public boolean checkCSRFHeader(HttpServletRequest httpServletRequest){
        HttpSession session = httpServletRequest.getSession();
        String CSRF_HEADER =  httpServletRequest.getHeader(CSRF_HEADER_NAME);
        if(CSRF_HEADER == null){
            return false;
        }
        String headerValue =  (String)session.getAttribute(CSRF_HEADER_NAME);
        if(headerValue == null){
            return false;
        }
        if(headerValue.equals(CSRF_HEADER))
            return true;
        return false;
    }
}
