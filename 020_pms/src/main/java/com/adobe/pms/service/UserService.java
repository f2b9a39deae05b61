/*
 * JAX-RS maps each method to an HTTP verb and subpath. Login takes a JSON body bound to
 * LoginDetails and returns JSON. Most other methods take the raw request body as a string and
 * leave parsing to the implementation. All results are returned as Response objects. Login may
 * throw IOException, PMTGenericException or UnauthorizedUserException, and deleteUser may throw
 * PMTGenericException.
 */
package com.adobe.pms.service;

import com.adobe.pms.bean.LoginDetails;
import com.adobe.pms.bean.User;
import com.adobe.pms.service.exception.PMTGenericException;
import com.adobe.pms.service.exception.UnauthorizedUserException;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.IOException;

/**
 * JAX-RS contract of /user: login and logout (public), the signed-in user's status, password and
 * theme, and the user administration that needs the ADMIN role.
 */
public interface UserService {

    @POST
    @Path("/login")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    Response login(LoginDetails loginDetails) throws IOException, PMTGenericException, UnauthorizedUserException;

    @GET
    @Path("/logout")
    Response logout();

    @GET
    @Path("/list")
    @Produces(MediaType.APPLICATION_JSON)
    Response getUsers();

    /**
     * PUT on /user creates a user from JSON bound to User, POST on the same path modifies one from
     * the raw body string, and DELETE takes the name from ?username=.
     */
    @PUT
    @Path("/user")
    @Consumes(MediaType.APPLICATION_JSON)
    Response addUser(User user);

    @POST
    @Path("/user")
    @Consumes(MediaType.APPLICATION_JSON)
    Response modifyUser(String body);

    @DELETE
    @Path("/user")
    Response deleteUser(@QueryParam("username") String username) throws PMTGenericException;

    @GET
    @Path("/status")
    @Produces(MediaType.APPLICATION_JSON)
    Response getLoginStatus();

    /**
     * The body is passed as an unparsed string, and the reply is JSON.
     */
    @POST
    @Path("/password")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    Response changePassword(String body);

    /**
     * The theme is read with GET and set with POST, on the same path, with a raw body.
     */
    @GET
    @Path("/theme")
    Response getTheme();

    @POST
    @Path("/theme")
    Response setTheme(String body);
}
