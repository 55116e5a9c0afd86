/*
 * Defines the outcomes a token generation can report. Each constant pairs a numeric code with a
 * readable description, which callers read through the two getters; the error codes run from 400
 * to 405 in declaration order.
 */
package com.dorsafen.ssp.tg.message;

import com.dorsafen.ssp.tg.util.StringConstants;

/** Status codes and descriptions reported by the token generator. */
public enum Response {

	/**
	 * Only the success code comes from a shared constant; every other code is written inline.
	 */
	SUCCESS(StringConstants.SUCCESS_CODE, "Token generated successfully"),
	BAD_CONFIG(400, "Bad configuration"),
	INVALD_TOKEN_TYPE_CONFIG(401, "Invalid token type configuration"),
	INVALID_ENC_KEY(402, "Invalid encryption key"),
	INVALD_CLAIMS(403, "Invalid claims"),
	INVALID_SIGNING_KEY(404, "Invalid signing key"),
	INVALD_APP_CONFIGURATION(405, "Invalid app configuration");

	/** The code. */
	private final int code;

	/** The description. */
	private final String description;

	Response(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

}
