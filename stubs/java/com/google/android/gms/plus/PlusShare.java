// Stand-in for Google+ PlusShare (com.google.android.gms.plus), which no registry serves: its Builder makes a
// plain ACTION_SEND intent with the type, and the text followed by the content URL when one is set.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		private String type;
		private CharSequence text;
		private Uri contentUrl;

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Intent getIntent() {
			// No package; the real intent targets the Google+ app.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(type);
			intent.putExtra(Intent.EXTRA_TEXT, contentUrl == null ? text : text + " " + contentUrl);
			return intent;
		}
	}
}
