/*
 * Holds the app's shared string constants: intent extra and event keys, ad and analytics settings,
 * sharing text and links, YouTube URL prefixes, and a few UI labels and keys.
 */
package com.meldevan.rugbyargentino.utilities;

/**
 * All fields are public static but not final, so any code can reassign them at run time, and every
 * reader then sees the new value.
 */
public class Extras {
	
	//--- EXTRAS ---//
	public static String VIDEO_URL = "video_url";
	/**
	 * These strings are keys rather than content, so the sender and the receiver of an event must
	 * use the same constant.
	 */
	public static String VIDEO_EVENT = "video_event";
	public static String MAIN_ACTIVITY_EVENT = "main_activity_event";
	public static String VIDEOS_FRAGMENT_EVENT = "videos_fragment_event";
	public static String FIXTURE_FRAGMENT_EVENT = "fixture_fragment_event";
	public static String POSICIONES_FRAGMENT_EVENT = "posiciones_fragment_event";
	public static String MENU_EVENT = "menu_event";
	
	//--- FLURRY ---//
	public static String FLURRY_API_KEY = "";
	
	//--- ADS ---//
	public static String FLURRY_ADD_SPACE = "Banner Bottom Home";
	public static String MY_AD_UNIT_ID = "";
	public static String INTERSITIAL_AD_ID = "";
	public static String Todas_las_categorias = "";
	public static String Bottom_Fixture_Banner = "";
	public static String Bottom_Tabla = "";
	
	//--- COMPARTIR ---//
	public static String SHARE_LINK = "https://play.google.com/store/apps/details?id=com.example.app&hl=en";
	
	//--- YOUTUBE ---//
	public static String YOUTUBE_BASE = "https://www.youtube.com/watch?v=";
	/**
	 * Either base followed by a video id makes a playable link, e.g. YOUTUBE_BASE_CORTA + id for
	 * the short form.
	 */
	public static String YOUTUBE_BASE_CORTA = "https://youtu.be/";
	
	//--- SHARE TEXT	
	public static String SHARE_TEXT = " - \ufffdVamos Boca! Lleg\ufffd la app para los hinchas del m\ufffds grande. Descarg\ufffd LaMitadMas1 ac\ufffd: http://share.example/app";
	
	//--- OTROS ---//
	public static String EN_VIVO = "[EN VIVO]";
	/**
	 * These keys carry the image list and the selected index between screens, so both sides must
	 * use these exact constants.
	 */
	public static String IMAGENES = "imagenes";
	public static String POSITION_IMAGE = "position";
}
