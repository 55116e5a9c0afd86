/*
 * Exercises the client that builds tokens from configuration files and from direct calls. Two
 * tests run main against the config folder and read the written file back from the token folder.
 * Three call generateToken directly to check that a Session payload yields a signed JWS, a Kc
 * payload yields an encrypted JWE with a kcIds header, and a key that is not Base64 yields an
 * error string.
 */
package com.dorsafen.ssp.tg.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorsafen.ssp.tg.message.Response;
import com.dorsafen.ssp.tg.request.model.TokenRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.MACVerifier;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TGClientTest {

	/**
	 * Base64 of a 32-byte array, long enough for both HMAC verification and direct decryption
	 * below.
	 */
	private static final String KEY = Base64.getEncoder().encodeToString(new byte[32]);

	@Test
	void mainWritesKcTokenFromShippedConfiguration() throws Exception {
		// Backdating the start by a second lets the check below accept a file whose recorded
		// modification time is rounded down.
		long start = System.currentTimeMillis() - 1000;
		TGClient.main(new String[0]);

		// Earlier runs can leave older Kc_ files in the same folder, so the newest one is taken;
		// orElseThrow fails the test when none exists.
		File newest = Arrays.stream(new File("token").listFiles((dir, name) -> name.startsWith("Kc_")))
				.max(Comparator.comparingLong(File::lastModified)).orElseThrow();
		assertTrue(newest.lastModified() >= start);
		Map<?, ?> keyFile = new ObjectMapper().readValue(new File("config/key.json"), Map.class);
		JWEObject jwe = JWEObject.parse(Files.readString(newest.toPath()));
		// Decrypting with the encryption key from the key file shows that main used that key.
		jwe.decrypt(new DirectDecrypter(Base64.getDecoder().decode((String) keyFile.get("encryptionKey"))));

		assertEquals(keyFile.get("credentialId"), jwe.getHeader().getKeyID());
		assertEquals(List.of("kc-id-1", "kc-id-2"), jwe.getHeader().getCustomParam("kcIds"));
		assertEquals("Kc", jwe.getPayload().toJSONObject().get("typ"));
	}

	@Test
	void mainWritesSignedTokenWhenKeyFileHoldsOnlySigningKey(@TempDir Path dir) throws Exception {
		Path config = Path.of("config/config.json");
		Path claims = Path.of("config/SignedTest.json");
		// The shipped configuration is kept so the finally block can restore it even if main
		// throws.
		String shipped = Files.readString(config);
		Path keyFile = dir.resolve("key.json");
		Files.writeString(keyFile, "{\"signingKey\":\"" + KEY + "\",\"credentialId\":\"cred-3\"}");
		// Backslashes become forward slashes so that a Windows temporary path stays a valid JSON
		// string.
		Files.writeString(config, "{\"app_config\":{\"key_path\":\"" + keyFile.toString().replace("\\", "/")
				+ "\",\"token_type\":\"SignedTest\"}}");
		Files.writeString(claims, "{\"typ\":\"SignedTest\",\"sub\":\"u3\"}");
		try {
			Method prepare = TGClient.class.getDeclaredMethod("prepareInputFromConfigurations");
			prepare.setAccessible(true);
			// Invoking the private preparation step first confirms that a key file holding only
			// signingKey and credentialId counts as valid input before main runs.
			assertTrue(((TokenRequest) prepare.invoke(new TGClient())).isValidInput());
			TGClient.main(new String[0]);
		} finally {
			Files.writeString(config, shipped);
			Files.delete(claims);
		}

		File written = new File("token").listFiles((d, name) -> name.startsWith("SignedTest_"))[0];
		JWSObject jws = JWSObject.parse(Files.readString(written.toPath()));
		// Deleting the file keeps a later run from picking up this one as the first SignedTest_
		// match.
		written.delete();
		assertTrue(jws.verify(new MACVerifier(Base64.getDecoder().decode(KEY))));
		assertEquals("cred-3", jws.getHeader().getKeyID());
	}

	@Test
	void sessionPayloadGivesSignedJws() throws Exception {
		String token = new TGClient().generateToken("{\"typ\":\"Session\",\"sub\":\"u1\"}", KEY, "cred-1");

		JWSObject jws = JWSObject.parse(token);
		assertTrue(jws.verify(new MACVerifier(Base64.getDecoder().decode(KEY))));
		assertEquals("cred-1", jws.getHeader().getKeyID());
		assertEquals("u1", jws.getPayload().toJSONObject().get("sub"));
	}

	@Test
	void kcPayloadGivesEncryptedJweWithKcIds() throws Exception {
		// The ids of the keys entries, A and B, are expected back as the kcIds header list.
		String token = new TGClient().generateToken("{\"typ\":\"Kc\",\"keys\":[{\"id\":\"A\"},{\"id\":\"B\"}]}", KEY,
				"cred-2");

		JWEObject jwe = JWEObject.parse(token);
		jwe.decrypt(new DirectDecrypter(Base64.getDecoder().decode(KEY)));
		assertEquals("cred-2", jwe.getHeader().getKeyID());
		assertEquals(List.of("A", "B"), jwe.getHeader().getCustomParam("kcIds"));
		assertNotNull(jwe.getPayload().toJSONObject().get("keys"));
	}

	@Test
	void keyThatIsNotBase64GivesBadConfigText() throws Exception {
		// An undecodable key makes generateToken return the code and description joined by a
		// colon, as in 400:Bad configuration, instead of throwing.
		String result = new TGClient().generateToken("{\"typ\":\"Session\"}", "not base64!", "cred-1");

		assertEquals(Response.BAD_CONFIG.getCode() + ":" + Response.BAD_CONFIG.getDescription(), result);
	}
}
