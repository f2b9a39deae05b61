package com.vk7000.installer.utilities;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class JsonObjectMappingUtility {
	private static JsonObjectMappingUtility instance = null;

	private static final ObjectMapper mapper = new ObjectMapper();

	private JsonObjectMappingUtility() {
		// The mapper is static, so this setting changes it for every caller. Null fields are left
		// out of all output only once the first instance exists.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
	}

	public static JsonObjectMappingUtility getInstance() {
		if (instance == null) {
			synchronized (JsonObjectMappingUtility.class) {
				if (instance == null) {
					// Only the first call creates the instance and so applies the mapper setting.
					instance = new JsonObjectMappingUtility();
				}
			}
		}

		return instance;
	}

	/**
	 * Marshall
	 * @param obj
	 * @param pretty flag for pretty printing
	 * @return String
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 */
	public <T> String toString(List<T> obj, boolean pretty) throws IOException, JsonParseException, JsonMappingException {
		// A List argument binds to this overload rather than the generic one; both write the same
		// JSON.
		if (pretty) {
			return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(obj);
		} else {
			return mapper.writeValueAsString(obj);
		}
	}

	/**
	 * generic UnMarshall
	 * @param argJson
	 * @param argClass
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> toObjectList(String argJson, Class<T> argClass)
			throws IOException, JsonParseException, JsonMappingException {
		// Building a collection type from argClass makes each element an argClass; with List.class
		// alone, JSON objects would come back as maps.
		List<T> obj = (List<T>) mapper.readValue(argJson,
				mapper.getTypeFactory().constructCollectionType(List.class, argClass));
		return obj;
	}

	/**
	 * generic Marshall
	 * @param obj
	 * @param pretty flag for pretty printing
	 * @return String
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 */
	public <T> String toString(T obj, boolean pretty) throws IOException, JsonParseException, JsonMappingException {
		if (pretty) {
			return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(obj);
		} else {
			return mapper.writeValueAsString(obj);
		}
	}

	/**
	 * generic UnMarshall
	 * @param argJson
	 * @param argClass
	 * @return
	 * @throws IOException
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 */
	public <T> T toObject(String argJson, Class<T> argClass)
			throws IOException, JsonParseException, JsonMappingException {
		return mapper.readValue(argJson, argClass);
	}

	/**
	 * writeObjectToFile
	 * @param anObject
	 * @param javaToJSONFile
	 */
	public <T> void writeObjectToFile(final T anObject, final File javaToJSONFile)
			throws JsonGenerationException, JsonMappingException, IOException {
		// File output is always pretty-printed, whatever the string methods are told.
		ObjectWriter writer = mapper.writerWithDefaultPrettyPrinter();
		writer.writeValue(javaToJSONFile, anObject);
	}
}
