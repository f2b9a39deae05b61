/*
 * Wraps one static Jackson ObjectMapper, shared by all callers, to turn objects into JSON strings
 * and back. Failures are logged and returned as null, so a null from deserialize can mean a
 * failure or the JSON text "null".
 */
package com.adobe.pms.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JSONReaderWriter {

    private static ObjectMapper objectMapper = new ObjectMapper();

    static final Logger LOG = LogManager.getLogger(JSONReaderWriter.class);

    public static String serialize(final Object o) {

        try {
            return objectMapper.writeValueAsString(o);
        } catch (final JsonProcessingException ex) {
            LOG.error("error while serializing " , ex);
        }
        return null;
    }

    public static <T> T deserialize(final String json, final Class<T> classType) {

        try {
            return objectMapper.readValue(json, classType);
        } catch (final IOException ex) {
            LOG.error("error while deserializing " , ex);
        }

        return null;

    }

    /**
     * Returns the shared instance, so settings a caller changes on it also affect serialize and
     * deserialize.
     */
    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

}
