package com.dorsafen.ssp.tg.request.model;

import java.util.Map;

/**
 * The Class TokenRequest holds the request parameters to be used in token generation.
 */
public class TokenRequest {

	/** The claims. */
	private Map<String, Object> claims = null;

	/** The app configuration. */
	private Map<String, String> appConfiguration = null;

	/** The credentials map. */
	private Map<String, String> credentialsMap = null;

	/** The valid input. */
	private boolean validInput = false;

	/**
	 * Checks if is valid input.
	 *
	 * @return true, if is valid input
	 */
	public boolean isValidInput() {
		// Stays false until setValidInput(true) is called, so a freshly built request always
		// reports invalid input.
		return validInput;
	}

	/**
	 * Sets the valid input.
	 *
	 * @param validInput the new valid input
	 */
	public void setValidInput(boolean validInput) {
		this.validInput = validInput;
	}

	/**
	 * Gets the claims.
	 *
	 * @return the claims
	 */
	public Map<String, Object> getClaims() {
		return claims;
	}

	/**
	 * Sets the claims.
	 *
	 * @param claims the claims
	 */
	public void setClaims(Map<String, Object> claims) {
		// Stores the caller's map reference; changes the caller makes later show through the
		// getters.
		this.claims = claims;
	}

	/**
	 * Gets the app configuration.
	 *
	 * @return the app configuration
	 */
	public Map<String, String> getAppConfiguration() {
		return appConfiguration;
	}

	/**
	 * Sets the app configuration.
	 *
	 * @param appConfiguration the app configuration
	 */
	public void setAppConfiguration(Map<String, String> appConfiguration) {
		this.appConfiguration = appConfiguration;
	}

	/**
	 * Gets the credentials map.
	 *
	 * @return the credentials map
	 */
	public Map<String, String> getCredentialsMap() {
		return credentialsMap;
	}

	/**
	 * Sets the credentials map.
	 *
	 * @param credentialsMap the credentials map
	 */
	public void setCredentialsMap(Map<String, String> credentialsMap) {
		this.credentialsMap = credentialsMap;
	}

}
