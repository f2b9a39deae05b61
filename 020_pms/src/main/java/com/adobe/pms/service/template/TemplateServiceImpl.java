/*
 * Serves GET /template/detail as JSON, returning the analytics list the template DAO builds for
 * one template ID. Only the template ID is required; the time window and time stamp are forwarded
 * unchecked and may be null.
 */
package com.adobe.pms.service.template;

import com.adobe.pms.dao.DaoFactory;
import com.adobe.pms.dao.TemplateDao;
import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;

import java.util.List;

@Path(value = "/template")
@Api(value = "template", description = "service for template")
public class TemplateServiceImpl implements TemplateService {

  /**
   * Fetched from DaoFactory under the key "template" when each resource instance is created.
   */
  TemplateDao templateDao = (TemplateDao) DaoFactory.getDao("template");

  @Override
  @Path("/detail")
  @GET
  @ApiOperation(value = "detail", notes = "get detail for template")
  @Produces("application/json")
  public List<JsonNode> getTemplateDetails(@QueryParam("template_id") String templateId,
      @QueryParam("min_time") String minTime, @QueryParam("max_time") String maxTime,
      @QueryParam("time_stamp") String timeStamp) throws PMTGenericException {
    // A missing template_id fails before any DAO call, using the message keyed
    // TemplateServiceImpl.0.
    if (templateId == null)
      throw new PMTGenericException(Messages.getString("TemplateServiceImpl.0"));
    return templateDao.getTemplateAnalytics(templateId, minTime, maxTime, timeStamp);


  }

}
