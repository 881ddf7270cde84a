/*
 * Round-trips ids through the backend's encoder and DecodeHelper.idDecode for every key from 0 to
 * 59, the seconds range of pub_date.
 */
package com.meldevan.rugbyargentino.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import backend.BackendServer;

public class DecodeHelperTest {

	@Test
	public void idsTheBackendEncodesComeBackWholeForEverySecondsKey() {
		String[] ids = { "kT3vQ9xLm2A", "b7Yq-2NfLs0", "Lh2cV7nKyB_", "AAAAAAAAAAA", "___________" };
		for (String id : ids) {
			for (int key = 0; key < 60; key++) {
				assertEquals(id + " with key " + key, id, DecodeHelper.idDecode(BackendServer.encode(id, key), (char) key));
			}
		}
	}
}
