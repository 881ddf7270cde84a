// Stand-in for Simple Facebook's Permission (com.sromku.simple.fb), which no registry serves: the permissions
// the app asks for.
package com.sromku.simple.fb;

public enum Permission {
	USER_PHOTOS, EMAIL, PUBLISH_ACTION;

	public enum Type {
		READ, PUBLISH
	}
}
