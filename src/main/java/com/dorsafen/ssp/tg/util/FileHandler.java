package com.dorsafen.ssp.tg.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * The Class FileHandler helps in reading and writing files into local system.
 */
public class FileHandler {

	/** Check if directory, is exists? if not then create directory in local system. */
	static {
		// Runs once when the class is first used; the status message returned is discarded.
		resourceIntialization();
	}

	/**
	 * Check folder exists and create if not exist in local system.
	 *
	 * @return the status message of resource and directory.
	 */
	private static String resourceIntialization() {
		String msg = "Resource initialization started.\n";
		// Resolved against the working directory; mkdir creates only this one level, and failure
		// lands in the message rather than throwing.
		File directory = new File("logs/");
		try {
			if (directory.exists()) {
				msg += "\"logs\"" + " directory already exists!\n";
			} else if (directory.mkdir()) {
				msg += "\"logs\"" + " directory is created!\n";
			} else {
				msg += "\"logs\"" + " directory is not created!\n";
			}
			directory = new File("token/");
			if (directory.exists()) {
				msg += "\"token\"" + " directory already exists!\n";
			} else if (directory.mkdir()) {
				msg += "\"token\"" + " directory is created!\n";
			} else {
				msg += "\"token\"" + " directory is not created!\n";
			}
		} catch (Exception ex) {
			msg += ex.getMessage();
		}
		return msg;
	}

	/**
	 * Write token string into file.
	 *
	 * @param token the token string
	 * @param tokenType the token type
	 * @return the message string
	 */
	public static String writeTokenInFile(String token, String tokenType) {
		// Calls within the same formatted timestamp with the same token type produce the same
		// name.
		String filename = tokenType + "_" + DateHelper.getDateStrDDMMYYYYHHMMSSFormat() + ".tkn";
		String msg = null;
		try {

			File file = new File("." + File.separatorChar + "token" + File.separatorChar + filename);
			if (!file.exists()) {
				// If the token directory is missing, this throws and the IOException message is
				// returned instead.
				file.createNewFile();
			}
			// FileWriter without append truncates, so an existing file of the same name is
			// overwritten.
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			try (BufferedWriter bw = new BufferedWriter(fw)) {
				bw.write(token);
			}
			msg = "Token Written Successfully";
		} catch (IOException e) {
			msg = e.getMessage();
		}
		return msg;
	}

	/**
	 * Read configuration file from config folder.
	 *
	 * @param fileName the file name
	 * @return the JSONObject if file is readable else null.
	 */
	public static JSONObject readConfigFile(String fileName) {
		fileName = "config" + File.separatorChar + fileName;
		return readFile(fileName);
	}

	/**
	 * Read payload file from config folder.
	 *
	 * @param fileName the file name
	 * @return the JSONObject if file is readable else null
	 */
	public static JSONObject readPayloadFile(String fileName) {
		// Unlike readConfigFile, the ".json" extension is appended here.
		fileName = "config" + File.separatorChar + fileName + ".json";
		return readFile(fileName);
	}

	/**
	 * Take the file name and return the JSONObject if file is readable else null.
	 *
	 * @param fileName the file name
	 * @return the JSONObject if file is readable else null
	 */
	public static JSONObject readFile(String fileName) {
		JSONParser parser = new JSONParser();
		JSONObject jsonObject = null;
		// A missing file, invalid JSON, or a top-level array (failed cast) all end here as null.
		try (FileReader reader = new FileReader(fileName)) {
			jsonObject = (JSONObject) parser.parse(reader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
