/*
 * Runs the batch token writer end to end. The test injects a key, a key id, a trailing token, an
 * output folder and a count into the writer's static fields by reflection, then writes a claims
 * file with a starting jti and calls main. Finally it checks the metadata list of token names and
 * each numbered token file.
 */
package com.dorsafen.ssp.tg.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.MACVerifier;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerateTokensTest {

	/** Where main reads its claims and writes its metadata; on this machine, files in the working directory. */
	private static final Path CLAIMS = Path.of("C:\\TG\\ContentAuthZ_oneTrack_oneKcId.json");
	private static final Path METADATA = Path.of("C:\\TG\\generatedTokens\\MetadataFile.txt");

	@TempDir
	Path out;

	/**
	 * A null target works only because each named field is static; a misspelled name throws
	 * NoSuchFieldException.
	 */
	private static void set(String name, Object value) throws Exception {
		Field field = GenerateTokens.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	void mainWritesVerifiableTokensWithRaisedJtiAndMetadata() throws Exception {
		// Thirty-two bytes gives a 256-bit HMAC secret that MACVerifier accepts.
		byte[] key = new byte[32];
		key[0] = 7;
		set("key", Base64.getEncoder().encodeToString(key));
		set("keyId", "kid-9");
		set("ecktToken", "KC.TOKEN");
		set("tokenGeneratedfilePath", out.toString() + java.io.File.separator);
		set("limit", 3);
		Files.writeString(CLAIMS, "{\"typ\":\"ContentAuthZ\",\"jti\":\"41\"}");
		try {
			GenerateTokens.main(new String[0]);

			assertEquals(List.of("ContentAuthZToken1", "ContentAuthZToken2", "ContentAuthZToken3"),
					Files.readAllLines(METADATA));
			for (int i = 1; i <= 3; i++) {
				// Each file holds the signed token, a comma, then the injected trailing token;
				// with a starting jti of 41 and a limit of 3, the files carry jti 42, 43 and 44.
				String[] parts = Files.readString(out.resolve("ContentAuthZToken" + i + ".txt")).split(",");
				assertEquals("KC.TOKEN", parts[1]);
				JWSObject jws = JWSObject.parse(parts[0]);
				assertTrue(jws.verify(new MACVerifier(key)));
				assertEquals("kid-9", jws.getHeader().getKeyID());
				assertEquals(String.valueOf(41 + i), jws.getPayload().toJSONObject().get("jti"));
			}
		} finally {
			// These two files lie outside the temporary folder, so they are removed here even when
			// an assertion fails.
			Files.deleteIfExists(CLAIMS);
			Files.deleteIfExists(METADATA);
		}
	}
}
