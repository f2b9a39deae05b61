/*
 * Keeps one id per process for the service. The first call reads it from the PMT_ID document in
 * MISC_DATA. When that document or field is absent, it makes a random UUID and stores it there.
 * The value is then cached in the synchronized singleton, so later reads come from memory.
 */
package com.adobe.pms.dao;

import com.adobe.pms.CommonConstants;
import com.adobe.pms.es.client.JSONConverter;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.UUID;

/**
 * Service-wide values kept in "misc_data": the id this service gives itself on first start.
 */
public class SettingsDao extends AbstractDao {

    private static SettingsDao instance;
    private String pmtId;

    private SettingsDao() {
    }

    public static synchronized SettingsDao getInstance() {
        if (instance == null) {
            instance = new SettingsDao();
        }
        return instance;
    }

    /** Reads the stored id, writing a new one when there is none yet. */
    public String checkAndSetPMTID() {
        JsonNode id = JSONConverter.INSTANCE.getJsonNode(_getRequest(CommonConstants.MISC_DATA, CommonConstants.PMT_ID),
                Arrays.asList("_source", CommonConstants.PMT_ID));
        // The path is _source then PMT_ID, so a missing document and a document without the field
        // both lead to a new UUID.
        if (id != null) {
            pmtId = id.asText();
        } else {
            pmtId = UUID.randomUUID().toString();
            client().index(JSONConverter.INSTANCE.getNode(CommonConstants.PMT_ID, pmtId).toString(),
                    CommonConstants.MISC_DATA, CommonConstants.PMT_ID);
        }
        return pmtId;
    }

    public String getPmtId() {
        // The datastore is touched only while pmtId is still unset; after that the cached id is
        // returned.
        return pmtId != null ? pmtId : checkAndSetPMTID();
    }
}
