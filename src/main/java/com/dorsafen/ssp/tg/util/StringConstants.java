package com.dorsafen.ssp.tg.util;

/** Common string constants. */
public class StringConstants {

	/** The Constant KC_TOKEN. */
	public static final String KC_TOKEN = "Kc";

	/** The Constant ECM_AUTHZ_TOKEN. */
	public static final String ECM_AUTHZ_TOKEN = "ECMAuthZ";

	/** The Constant TOKEN_TYPE. */
	public static final String TOKEN_TYPE = "token_type";

	/** The Constant KC_IDS. */
	public static final String KC_IDS = "kcIds";

	/** The Constant KEYS. */
	public static final String KEYS = "keys";

	/** The Constant CREDENTIALID. */
	public static final String CREDENTIALID = "credentialId";

	/** The Constant JWT. */
	public static final String JWT = "JWT";

	/** The Constant CONFIG_FILE. */
	public static final String CONFIG_FILE = "config.json";

	/** The Constant APP_CONFIG. */
	public static final String APP_CONFIG = "app_config";

	/** The Constant KEY_PATH. */
	public static final String KEY_PATH = "key_path";

	/** The Constant SIGNING_KEY. */
	public static final String SIGNING_KEY = "signingKey";

	/** The Constant ENCRYPTION_KEY. */
	public static final String ENCRYPTION_KEY = "encryptionKey";

	/** The Constant SUCCESS_CODE. */
	public static final int SUCCESS_CODE = 200;

	/** The Constant TYP. */
	public static final String TYP = "typ";

}
