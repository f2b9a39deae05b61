/*
 * Serves index.html for every GET path matched by the catch-all template. It reads the file from
 * the wwwroot folder under PMS_HOME on each request and returns it as HTML with status 200.
 */
package com.adobe.pms.indexHtml;

import com.adobe.pms.config.Constants;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("{var:.*}")
public class IndexHtmlServer {

    static final Logger LOG = LogManager.getLogger(IndexHtmlServer.class);

    @GET
    @Produces({MediaType.TEXT_HTML})
    public Response getIndexHtml(){
        File file = new File(Constants.PMS_HOME + File.separator + "wwwroot" + File.separator + "index.html");
        StringBuilder response = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
        }
        catch (FileNotFoundException ex){
            LOG.error("error while opening file ", ex);
        }

        try {
            String st;
            // readLine drops line breaks, so the lines are joined without them. If the file could
            // not be opened, br is null and the reply is an empty body, still with status 200.
            while (br != null && (st = br.readLine()) != null)
                response.append(st);
            if (br != null)
                br.close();
        }
        catch (IOException ex){
            LOG.error("error while reading file ", ex);
        }

        return Response.status(200).entity(response.toString()).type(MediaType.TEXT_HTML).build();
    }
}
