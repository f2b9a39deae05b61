package com.adobe.pms.service.template;

import com.adobe.pms.service.exception.PMTGenericException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/**
 * Template service
 */
public interface TemplateService {

  /**
   * TemplateAnalytics
   * 
   * @param templateId
   * @param minTime
   * @param maxTime
   * @param timeStamp
   * @return analytics details for the template
   * @throws PMTGenericException
   */
  public List<JsonNode> getTemplateDetails(String templateId, String minTime, String maxTime,
      String timeStamp) throws PMTGenericException;

}
