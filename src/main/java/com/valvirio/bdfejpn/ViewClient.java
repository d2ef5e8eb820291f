/*
 * Blocks WebView navigation to one custom URL scheme. Such URLs are never loaded, and one
 * containing "udidupdate" tells the activity the web flow has ended.
 */
package com.valvirio.bdfejpn;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// WEBビューがURLロードした際に呼び出されるメソド これでJUDGEする

public class ViewClient extends WebViewClient {

	private Activity pActivity;

	// コンストラクタ
	public ViewClient(Activity a, WebView v){ pActivity = a; }

	@Override
	public boolean shouldOverrideUrlLoading( final WebView view, final String url ) {
		if ( url.startsWith( "com.square-enix.bravely-bdfe://" ) ){
			/// URLスキーママッチング時処理
			if ( url.indexOf( "udidupdate" ) > 0 ) {
				pActivity.WebViewCallback();
			}
			return true;
		}

		// URLスキーママッチングすら失敗
		return false;
	}
}
