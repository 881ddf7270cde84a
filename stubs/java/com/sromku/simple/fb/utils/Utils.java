// Stand-in for Simple Facebook's Utils (com.sromku.simple.fb.utils), which no registry serves: the key hash
// Facebook asks developers to register.
package com.sromku.simple.fb.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class Utils {

	/** Base64 of the SHA digest of the app's signing certificates; empty when the app has none. */
	public static String getHashKey(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			MessageDigest md = MessageDigest.getInstance("SHA");
			for (Signature signature : signatures) {
				md.update(signature.toByteArray());
			}
			return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
		} catch (Exception e) {
			// The app's own package and SHA-1 always exist; anything else is a broken platform.
			throw new IllegalStateException(e);
		}
	}
}
