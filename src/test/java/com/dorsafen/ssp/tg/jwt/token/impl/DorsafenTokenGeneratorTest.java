/*
 * Calls the generator with claims, configuration and key maps, then checks the status detail and
 * token in the response. A Session type signs with signingKey, and a lower-case kc type still
 * encrypts with encryptionKey. A null configuration or a 16-byte signing key gives an error code
 * and no token.
 */
package com.dorsafen.ssp.tg.jwt.token.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dorsafen.ssp.tg.jwt.token.TokenGenerator;
import com.dorsafen.ssp.tg.message.Response;
import com.dorsafen.ssp.tg.response.model.TokenResponse;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSObject;

import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DorsafenTokenGeneratorTest {

	private final TokenGenerator generator = new DorsafenTokenGenerator();

	/**
	 * Returns Base64 of the given number of bytes, so the tests vary only the key length.
	 */
	private static String key(int bytes) {
		return Base64.getEncoder().encodeToString(new byte[bytes]);
	}

	@Test
	void signsTokenWithStatus200() throws Exception {
		TokenResponse response = generator.generateToken(Map.of("typ", "Session"), Map.of("token_type", "Session"),
				Map.of("signingKey", key(32), "credentialId", "c1"));

		assertEquals(200, response.getStatusDetail().getStatusCode());
		assertEquals("c1", JWSObject.parse(response.getToken()).getHeader().getKeyID());
	}

	@Test
	void nullConfigurationGivesBadConfig() {
		// An empty key map is enough here, since the null configuration alone must produce
		// BAD_CONFIG.
		TokenResponse response = generator.generateToken(Map.of("typ", "Session"), null, Map.of());

		assertEquals(Response.BAD_CONFIG.getCode(), response.getStatusDetail().getStatusCode());
		assertNull(response.getToken());
	}

	@Test
	void shortSigningKeyGivesInvalidSigningKeyWithLibraryMessage() {
		// Sixteen bytes is 128 bits, below the 256-bit minimum that Nimbus sets for HMAC secrets,
		// so INVALID_SIGNING_KEY is expected with a description present.
		TokenResponse response = generator.generateToken(Map.of("typ", "Session"), Map.of("token_type", "Session"),
				Map.of("signingKey", key(16), "credentialId", "c1"));

		assertEquals(Response.INVALID_SIGNING_KEY.getCode(), response.getStatusDetail().getStatusCode());
		assertNotNull(response.getStatusDetail().getStatusDesc());
		assertNull(response.getToken());
	}

	@Test
	void lowerCaseKcStillGivesJwe() throws Exception {
		// The token type is matched without regard to case, so kc with an encryption key still
		// yields a JWE.
		TokenResponse response = generator.generateToken(Map.of("typ", "kc"), Map.of("token_type", "kc"),
				Map.of("encryptionKey", key(32), "credentialId", "c2"));

		assertEquals(200, response.getStatusDetail().getStatusCode());
		assertEquals("c2", JWEObject.parse(response.getToken()).getHeader().getKeyID());
	}
}
