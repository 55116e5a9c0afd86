package com.dorsafen.ssp.tg.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsafen.ssp.tg.message.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * The Class JsonUtil helps in converting JSON objects into maps of key name and value pairs.
 */
public class JsonUtil {

	/** The logger. */
	private static final Logger LOGGER = LogManager.getLogger(JsonUtil.class.getName());

	/**
	 * Gets the credentials map.
	 *
	 * @param jsonFileObject the json file object
	 * @param mapper the mapper
	 * @return the credentials map
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws JsonParseException the json parse exception
	 * @throws JsonMappingException the json mapping exception
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> getCredentialsMap(JSONObject jsonFileObject, ObjectMapper mapper)
			throws IOException, JsonParseException, JsonMappingException {
		// The unchecked cast keeps whatever types Jackson produced, so a number or nested object
		// value fails only when read as a String.
		Map<String, String> credentialsMap = (Map) mapper.readValue(jsonFileObject.toJSONString(),
				new TypeReference<HashMap<String, Object>>() {
				});
		// Unlike the other methods here, parse failures and a null argument propagate to the
		// caller.
		return credentialsMap;
	}

	/**
	 * Gets the app configuration.
	 *
	 * @param configJson the config json
	 * @param jsonFileObject the json file object
	 * @return the app configuration
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> getAppConfiguration(ObjectMapper configJson, JSONObject jsonFileObject) {
		Map<String, String> additionalConfiguration = null;
		try {
			// A missing "app_config" key makes get return null, and the resulting exception is
			// caught below, giving a null result.
			additionalConfiguration = (Map) configJson.readValue(jsonFileObject.get("app_config").toString(),
					new TypeReference<Map<String, Object>>() {
					});
		} catch (Exception e) {
			LOGGER.error(Response.INVALD_APP_CONFIGURATION.getCode() + ":"
					+ Response.INVALD_APP_CONFIGURATION.getDescription());
		}
		// Null whenever parsing failed; the error code is only logged.
		return additionalConfiguration;
	}

	/**
	 * Gets the claims.
	 *
	 * @param configJson the config json
	 * @param jsonFileObject the json file object
	 * @return the claims
	 */
	public static Map<String, Object> getClaims(ObjectMapper configJson, JSONObject jsonFileObject) {
		Map<String, Object> claims = null;
		try {
			claims = configJson.readValue(jsonFileObject.toJSONString(), new TypeReference<Map<String, Object>>() {
			});
		} catch (Exception e) {
			LOGGER.error(Response.INVALD_CLAIMS.getCode() + ":" + Response.INVALD_CLAIMS.getDescription());
		}
		// Null on any failure, so callers must check before use.
		return claims;
	}

}
