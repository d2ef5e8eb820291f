/*
 * Replacement for the tweet composer (not served): shares the text, and the image when given, with
 * the Twitter app when it is installed, else opens the web composer.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class TweetComposer {
	static final String TWITTER_PACKAGE = "com.twitter.android";

	public static class Builder {
		private final Context context;
		private String text = "";
		private Uri image;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder image(Uri image) {
			this.image = image;
			return this;
		}

		public void show() {
			Intent intent;
			try {
				context.getPackageManager().getPackageInfo(TWITTER_PACKAGE, 0);
				intent = new Intent(Intent.ACTION_SEND).setPackage(TWITTER_PACKAGE).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, text);
				if (image != null) {
					intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image)
							.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			} catch (PackageManager.NameNotFoundException e) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text)));
			}
			context.startActivity(intent);
		}
	}
}
