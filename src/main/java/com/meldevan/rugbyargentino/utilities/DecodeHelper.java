/*
 * Maps an id through two 64-character alphabets using an XOR key and returns the result reversed.
 */
package com.meldevan.rugbyargentino.utilities;

public class DecodeHelper {

	public static String idDecode (String id, char key) {
		String dict_base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
		String dict_rand = "XGu3KH2EdjiT1ASDqtR8kzxJUgYmCv7yha_OPwF0Q5eLc-prIW9nBfs4bNV6MZlo";
		String crypt = "00000000000";

		StringBuilder videoKey = new StringBuilder(crypt);	
		for (int i = 0; i < crypt.length ();i++) {
			// The loop reads only the first 11 characters of id, so a shorter id throws. Each
			// character's position in dict_rand is XORed with key to give an index into dict_base,
			// e.g. position 5 with key 3 gives 6.
			int indice = dict_rand.indexOf (id.charAt (i)) ^ key;
			char finalChar = dict_base.charAt (indice);
			videoKey.setCharAt (i, finalChar);
		}
		return reverse (videoKey.toString ());
	}
	
	public static String reverse(String text){
		return new StringBuffer(text).reverse().toString();
	}
}
