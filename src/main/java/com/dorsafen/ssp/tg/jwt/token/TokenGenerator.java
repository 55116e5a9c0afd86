package com.dorsafen.ssp.tg.jwt.token;

import com.dorsafen.ssp.tg.response.model.TokenResponse;

import java.util.Map;

/**
 * This interface is used to generate token, will be implemented by Dorsafen Token generator.
 *
 */
public interface TokenGenerator {

	/**
	 * 
	 * @param claims
	 * @param additionalConfiguration
	 * @param credentials
	 * @return {@link TokenResponse}
	 */
	public TokenResponse generateToken(Map<String, Object> claims, Map<String, String> additionalConfiguration,
			Map<String, String> credentials);

}
