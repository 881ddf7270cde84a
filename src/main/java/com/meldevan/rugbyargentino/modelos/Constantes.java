package com.meldevan.rugbyargentino.modelos;

/**
 * Social network settings. Placeholder values only: put the app's own ids and keys here.
 */
public class Constantes {

	public static final String FACEBOOK_APP_ID = "000000000000000";
	public static final String FACEBOOK_NAME_SPACE = "rugbyargentino";
	public static final String FACEBOOK_CAPTION_SHARE = "Rugby Argentino";
	/**
	 * TWClass reads both to build the twitter4j configuration for sign-in.
	 */
	public static final String TWITTER_CONSUMER_KEY = "placeholder-consumer-key";
	public static final String TWITTER_CONSUMER_SECRET = "placeholder-consumer-secret";
}
