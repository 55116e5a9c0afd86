package com.dorsafen.ssp.tg.client;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class GenerateTokens 
{	
	/**
	 * Each loop run sends this value as the key argument of TGClient.generateToken, along with
	 * keyId as the credential id.
	 */
	private static String key = "REPLACE_WITH_KEY"; //Change to your environment key
	private static String keyId = "REPLACE_WITH_KEY_ID"; //Change to your environment keyid
	/**
	 * Added after a comma to every session token to form the PRMLS token written to each file.
	 */
	private static String ecktToken = "REPLACE_WITH_KC_TOKEN"; //Change to your environment Kc Token 
	private static String prefix = "{\"tokens\":[\"";
	private static String suffix = "\"]}"; 
	private static String tokenGeneratedfilePath = "C:\\TG\\generatedTokens\\"; // Change to your environment to store generated tokens
	private static String tokenGeneratedfileName = "";
	private static int limit = 10000; // Change to generate the number of tokens
	
	
	public static void main( String[] args )
    {	
		JSONParser parser = new JSONParser();
		TGClient tgClient = new TGClient();
		File metadataFile = new File("C:\\TG\\generatedTokens\\MetadataFile.txt"); //Change to your environment <filepath> & <fileName> to store the metadata
		try (FileWriter metadataFilewriter = new FileWriter(metadataFile);
				FileReader reader = new FileReader("C:\\TG\\ContentAuthZ_oneTrack_oneKcId.json")) //Change to your environment <filepath> & <fileName> which has claims to generate tokens
		{
			JSONObject jsonObject = (JSONObject) parser.parse(reader);
			
			// Writes one file per token, named ContentAuthZToken1 to ContentAuthZToken<limit>, and
			// lists each name in the metadata file.
			for(int i=1; i<=limit; i++)
			{
				// For any typ other than Session, "jti" must hold an integer and is raised by one
				// before each token. For example, jti "41" gives tokens with 42, 43 and so on. A
				// missing "typ" throws a NullPointerException.
				if(!jsonObject.get("typ").toString().equals("Session")) 
				{
					Object jti = jsonObject.get("jti");
					Integer val = Integer.valueOf(jti.toString()) + 1;
					// Stored back as a string, so the next run parses it again.
					jsonObject.replace("jti", val.toString()); 
				}
				String payload = jsonObject.toString();
					
				// If generation throws, this returns the BAD_CONFIG "code:description" text
				// instead of a token.
				String token = tgClient.generateToken(payload, key, keyId);
				System.out.println("Session token : "+token);
				String prmlsToken = token+","+ecktToken;
				String atmToken = prefix + token +suffix;
					
				System.out.println("\n ATM Token"+i+" - "+atmToken);
				System.out.println("\n PRMLS Token"+i+" - "+prmlsToken);
					
				tokenGeneratedfileName = "ContentAuthZToken" + i;
				File tokenGeneratedfile = new File(tokenGeneratedfilePath + tokenGeneratedfileName +".txt");					
				FileWriter writer = new FileWriter(tokenGeneratedfile);
				writer.write(prmlsToken); //PRMLS Token(SessionToken,Ecktoken)
								
				metadataFilewriter.append(tokenGeneratedfileName +"\n"); 
				writer.close();
			}
		} 
		catch (IOException | ParseException e)
		{
			e.printStackTrace();
		}
    }
}
