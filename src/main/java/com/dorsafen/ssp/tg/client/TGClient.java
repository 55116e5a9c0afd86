/*
 * TGClient turns inputs into a token request and hands it to DorsafenTokenGenerator. main goes
 * through prepareInputFromConfigurations, which reads config.json, then the key file named by
 * "key_path", then the claims payload for the configured "token_type". It marks the request valid
 * only when every step succeeds. The public generateToken skips the files: it parses a JSON
 * payload and builds credentials and a one-entry configuration from its "typ" claim. Both paths
 * end in the private generateToken, which runs the generator and passes a successful token to
 * FileHandler.writeTokenInFile.
 */
package com.dorsafen.ssp.tg.client;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorsafen.ssp.tg.jwt.token.TokenGenerator;
import com.dorsafen.ssp.tg.jwt.token.impl.DorsafenTokenGenerator;
import com.dorsafen.ssp.tg.message.Response;
import com.dorsafen.ssp.tg.request.model.TokenRequest;
import com.dorsafen.ssp.tg.response.model.TokenResponse;
import com.dorsafen.ssp.tg.util.FileHandler;
import com.dorsafen.ssp.tg.util.JsonUtil;
import com.dorsafen.ssp.tg.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * Client that reads the configuration, key and claims and generates a token.
 *
 * The result of TGClient execution will be the token written in a file.
 */
public class TGClient {

    private final static Logger LOGGER = LogManager.getLogger(TGClient.class.getName());


    public static void main(String[] args) {
        TGClient tgClient = new TGClient();
        TokenRequest tokenRequest = tgClient.prepareInputFromConfigurations();
        // Any invalid request exits with -1. The token returned by generateToken is not used here;
        // the file write inside it is the only output.
        if (tokenRequest.isValidInput())
            tgClient.generateToken(tokenRequest.getClaims(), tokenRequest.getAppConfiguration(), tokenRequest.getCredentialsMap());
        else {
            System.exit(-1); //If input parameters are not valid then exit abruptly
        }
    }

    /**
     * To prepare the input for token generation, Following needs to be performed :-
     * (1) Parse the configuration file.
     * (2) Read the credentials from the configured key file.
     * (3) Get Claims from the payload file of the configured token type.
     *
     * @return {@link TokenRequest}, marked valid only if all inputs were read successfully.
     */

    private TokenRequest prepareInputFromConfigurations() {
        TokenRequest tokenRequest = new TokenRequest();
        ObjectMapper configJson = new ObjectMapper();
        // One variable holds the config, then the key file, then the payload object in turn.
        // configJson maps the config and the claims, and mapper maps the credentials.
        JSONObject jsonFileObject = null;
        Map<String, Object> claims = null;
        Map<String, String> appConfiguration = null;
        Map<String, String> credentialsMap = null;
        ObjectMapper mapper = new ObjectMapper();

        LOGGER.info("fetching configuration details");
        try {
            jsonFileObject = FileHandler.readConfigFile("config.json");
            appConfiguration = JsonUtil.getAppConfiguration(configJson, jsonFileObject);
            // Returning here happens before setValidInput(true), so main takes the exit branch.
            if (appConfiguration == null)
                return tokenRequest;
            jsonFileObject = FileHandler.readFile(appConfiguration.get("key_path"));
            credentialsMap = JsonUtil.getCredentialsMap(jsonFileObject, mapper);

            // The checks run in order: token_type must be set, Kc or ECMAuthZ (in any case) needs
            // an encryptionKey, and every other type needs a signingKey.
            if (StringUtil.isNullOrEmpty(appConfiguration.get("token_type"))) {
                LOGGER.error(Response.INVALD_TOKEN_TYPE_CONFIG.getCode() + ":" + Response.INVALD_TOKEN_TYPE_CONFIG.getDescription());
                return tokenRequest;
            } else if (("Kc".equalsIgnoreCase(appConfiguration.get("token_type")) || "ECMAuthZ".equalsIgnoreCase(appConfiguration.get("token_type"))) && StringUtil.isNullOrEmpty(credentialsMap.get("encryptionKey"))) {
                LOGGER.error(Response.INVALID_ENC_KEY.getCode() + ":" + Response.INVALID_ENC_KEY.getDescription());
                return tokenRequest;
            } else if ("Kc".equalsIgnoreCase(appConfiguration.get("token_type")) || "ECMAuthZ".equalsIgnoreCase(appConfiguration.get("token_type")) || !StringUtil.isNullOrEmpty(credentialsMap.get("signingKey"))) {
                jsonFileObject = FileHandler.readPayloadFile(appConfiguration.get("token_type"));
                claims = JsonUtil.getClaims(configJson, jsonFileObject);
                if (claims != null) {
                    tokenRequest.setCredentialsMap(credentialsMap);
                    tokenRequest.setAppConfiguration(appConfiguration);
                    tokenRequest.setClaims(claims);
                    tokenRequest.setValidInput(true);
                } else {
                    LOGGER.error(Response.INVALD_CLAIMS.getCode() + ":" + Response.INVALD_CLAIMS.getDescription());
                    return tokenRequest;
                }
            } else {
                LOGGER.error(Response.INVALID_SIGNING_KEY.getCode() + ":" + Response.INVALID_SIGNING_KEY.getDescription());
                return tokenRequest;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.error(Response.BAD_CONFIG.getCode() + ":" + Response.BAD_CONFIG.getDescription() + e.getMessage());
            return tokenRequest;
        }
        return tokenRequest;
    }

    /**
     * Only a SUCCESS status leads to the file write. Any exception returns the string
     * "code:description" for BAD_CONFIG in place of a token, so a caller gets a String either way.
     */
    private String generateToken(Map<String, Object> claims, Map<String, String> appConfiguration, Map<String, String> credentialsMap) {
        TokenGenerator dorsafenTokenGenerator = new DorsafenTokenGenerator();
        TokenResponse tokenResponse = null;
        try {
            tokenResponse = dorsafenTokenGenerator.generateToken(claims, appConfiguration, credentialsMap);
            LOGGER.info(tokenResponse.getStatusDetail().getStatusCode() + ":" + tokenResponse.getStatusDetail().getStatusDesc());
            if (tokenResponse.getStatusDetail().getStatusCode() == Response.SUCCESS.getCode())
                LOGGER.info(FileHandler.writeTokenInFile(tokenResponse.getToken(), appConfiguration.get("token_type")));
            LOGGER.info("END: DorsafenTokenGen stops.");
        } catch (Exception e) {
            LOGGER.error(Response.BAD_CONFIG.getCode() + ":" + Response.BAD_CONFIG.getDescription() + e.getMessage());
            return Response.BAD_CONFIG.getCode() + ":" + Response.BAD_CONFIG.getDescription();
        }
        return tokenResponse.getToken();
    }
    
    /**
     * GenerateTokens.main calls this once per token with the payload text, key and key ID. The key
     * is stored as given, and the generator base64-decodes it.
     */
    public String generateToken (String payload, String key, String credentialId) throws JsonParseException, JsonMappingException, IOException
    {
        Map<String, String> credentialsMap = new HashMap<>();
        ObjectMapper objectMapper = new ObjectMapper();
        JSONObject claimJson = objectMapper.readValue(payload, JSONObject.class);
		// Re-reading the claims as Map<String, Object> makes nested arrays lists and nested
		// objects maps. This is the shape setKCIdsFromClaims casts "keys" to.
		Map<String, Object> claims = objectMapper.readValue(JSONObject.toJSONString(claimJson), new TypeReference<Map<String, Object>>(){});
		
		// Case-insensitive, like the check in DorsafenTokenGenerator. The payload must contain
		// "typ", or this throws a NullPointerException.
		if(claims.get("typ").toString().equalsIgnoreCase("Kc") || claims.get("typ").toString().equalsIgnoreCase("ECMAuthZ"))
		{
			// getJWEToken reads this slot for direct encryption.
			credentialsMap.put("encryptionKey", key);
		}
		else
		{
			// This slot is base64-decoded into the HS256 MACSigner key.
			credentialsMap.put("signingKey", key);
		}
		credentialsMap.put("credentialId", credentialId);
		
		Map<String, String> config = new HashMap<>();
		// The generator branches on token_type, so taking it from "typ" keeps its choice the same
		// as the key slot chosen above. For example, typ "kc" selects encryption in both places.
		config.put("token_type", claims.get("typ").toString());
		
		// The private overload returns the serialized token, or the BAD_CONFIG string if an
		// exception occurs.
		return generateToken(claims, config, credentialsMap);    		
    }
}
