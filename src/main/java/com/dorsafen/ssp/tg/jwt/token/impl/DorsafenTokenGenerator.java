package com.dorsafen.ssp.tg.jwt.token.impl;

import com.dorsafen.ssp.tg.jwt.token.TokenGenerator;
import com.dorsafen.ssp.tg.message.Response;
import com.dorsafen.ssp.tg.response.model.StatusDetail;
import com.dorsafen.ssp.tg.response.model.TokenResponse;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.KeyLengthException;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.MACSigner;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This implementation class is used to generate token with given claims using
 * key
 *
 */

public class DorsafenTokenGenerator implements TokenGenerator {
	/**
	 * The custom JWE header parameters of the current call; setKCIdsFromClaims starts it afresh.
	 */
	private Map<String, Object> customParamsMap = new HashMap<String, Object>();

	/**
	 * This API is used to initiate token generation, currently has
	 * signing and token encryption logic implemented.
	 * 
	 * Algorithm for Signing JWT token: HMAC SHA-256 simple key signing
	 * 
	 */
	@Override
	public TokenResponse generateToken(Map<String, Object> claims, Map<String, String> additionalConfiguration,
			Map<String, String> credentials) {
		TokenResponse tokenResponse = new TokenResponse();
		StatusDetail statusDetail = new StatusDetail();
		/* Return if bad config information */
		if (additionalConfiguration == null) {
			statusDetail.setStatusCode(Response.BAD_CONFIG.getCode());
			statusDetail.setStatusDesc(Response.BAD_CONFIG.getDescription());
			tokenResponse.setStatusDetail(statusDetail);
			return tokenResponse;
		}
		String token = "";
		// Kc and ECMAuthZ, in any case, become encrypted JWE tokens. Every other type becomes an
		// HMAC-signed JWS.
		if (("Kc".equalsIgnoreCase(additionalConfiguration.get("token_type"))
				|| "ECMAuthZ".equalsIgnoreCase(additionalConfiguration.get("token_type")))) {
			token = getJWEToken(claims, credentials, tokenResponse, statusDetail);
			if (tokenResponse.getStatusDetail() != null)
				return tokenResponse;
		} else {

			// Invalid Base64 throws an IllegalArgumentException, which is not caught here.
			byte[] decodedKey = Base64.getDecoder().decode(credentials.get("signingKey"));
			try {
				/*
				 * Define the JWS signer
				 */
				JWSSigner signer = new MACSigner(decodedKey);
				// MACSigner accepts only a decoded key of at least 256 bits (32 bytes) for HS256;
				// a shorter key goes to the KeyLengthException branch.
				token = getJWSToken(claims, credentials, tokenResponse, statusDetail, signer);
			} catch (KeyLengthException e) {
				statusDetail.setStatusCode(Response.INVALID_SIGNING_KEY.getCode());
				statusDetail.setStatusDesc(e.getMessage());
				tokenResponse.setStatusDetail(statusDetail);
				return tokenResponse;
			}
		}
		statusDetail.setStatusCode(Response.SUCCESS.getCode());
		statusDetail.setStatusDesc(Response.SUCCESS.getDescription());
		tokenResponse.setStatusDetail(statusDetail);
		tokenResponse.setToken(token);
		return tokenResponse;
	}

	/**
	 * This API is used to generate the Kc/AuthZ Token based on the input parameters
	 * 
	 * Algorithm for encrypting token : DIR & A128CBC-HS256
	 * 
	 * @param claims
	 * @param credentials
	 * @param tokenResponse
	 * @param statusDetail
	 * @return the serialized JWE token
	 */
	private String getJWEToken(Map<String, Object> claims, Map<String, String> credentials, TokenResponse tokenResponse,
			StatusDetail statusDetail) {
		// With dir and A128CBC-HS256, the decoded key must be 32 bytes (256 bits). Any other
		// length makes encryption throw a JOSEException, which is returned as the status.
		byte[] decodedKey = Base64.getDecoder().decode(credentials.get("encryptionKey"));
		// This must run before the header is built, because the header takes customParamsMap as
		// its custom parameters.
		setKCIdsFromClaims(claims);
		// credentialId goes into the kid header. The custom parameters add kcIds next to it.
		JWEHeader jweHeader = new JWEHeader(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256,
				new JOSEObjectType("JWT"), null, null, null, null, null, null, null, null,
				credentials.get("credentialId"), null, null, null, null, null, 0, null, null, customParamsMap, null);

		JSONObject jsonClaims = new JSONObject(claims);
		Payload payload = new Payload(jsonClaims.toJSONString());
		/*
		 * Create a JWE object with the desired header and claims,
		 * encrypted directly with the shared key
		 */
		JWEObject jweObject = new JWEObject(jweHeader, payload);

		try {
			jweObject.encrypt(new DirectEncrypter(decodedKey));
		} catch (JOSEException e) {
			statusDetail.setStatusCode(Response.INVALID_SIGNING_KEY.getCode());
			statusDetail.setStatusDesc(e.getMessage());
			tokenResponse.setStatusDetail(statusDetail);
			return null;
		}
		return jweObject.serialize();
	}

	/* Collects the value of the first entry of each element in "keys" into the "kcIds" header parameter */
	private void setKCIdsFromClaims(Map<String, Object> claims) {
		JSONArray kcIds = null;
		customParamsMap = new HashMap<String, Object>();
		JSONObject claimsJson = new JSONObject(claims);
		// "keys" must be a list of maps, or this cast fails. A missing "keys" leaves no kcIds.
		ArrayList<Map<String, String>> keys = (ArrayList<Map<String, String>>) claimsJson.get("keys");
		if (keys != null) {
			kcIds = new JSONArray();
			for (Iterator<Map<String, String>> iterator = keys.iterator(); iterator.hasNext();) {
				Map<String, String> keyValuePair = iterator.next();
				// Takes the first entry of each map in iteration order. For example, keys
				// [{"id":"A"},{"id":"B"}] gives kcIds ["A","B"]. An empty map throws a
				// NoSuchElementException.
				kcIds.add(keyValuePair.entrySet().iterator().next().getValue());
			}
			customParamsMap.put("kcIds", kcIds);
		}

	}

	/**
	 * This API is used to generate the JWS Token based on the input parameters.
	 * 
	 * Algorithm for Signing JWT token: HMAC SHA-256 simple key signing
	 * 
	 * @param claims
	 * @param credentials
	 * @param tokenResponse
	 * @param statusDetail
	 * @param signer
	 * @return the serialized JWS token
	 */
	private String getJWSToken(Map<String, Object> claims, Map<String, String> credentials,
			TokenResponse tokenResponse, StatusDetail statusDetail, JWSSigner signer) {
		// credentialId goes into the kid header. Unlike the JWE header, no custom parameters or
		// kcIds are added.
		JWSHeader jwsHeader = new JWSHeader(JWSAlgorithm.HS256, new JOSEObjectType("JWT"), null, null, null, null, null,
				null, null, null, credentials.get("credentialId"), null, null);
		Payload payload = new Payload(new net.minidev.json.JSONObject(claims));
		/*
		 * Create an HMAC-protected JWS object with the desired header and claims
		 */
		JWSObject jwsObject = new JWSObject(jwsHeader, payload);

		try {
			jwsObject.sign(signer);
		} catch (JOSEException e) {
			statusDetail.setStatusCode(Response.INVALID_SIGNING_KEY.getCode());
			statusDetail.setStatusDesc(e.getMessage());
			tokenResponse.setStatusDetail(statusDetail);
		}

		/* Serialize JWS object to compact JWS header.payload.signature form */

		return jwsObject.serialize();
	}

}
