/*
 * Runs a native game library inside an Android activity and links it to platform services.
 * Lifecycle events and back presses go to native callbacks. Other methods drive Google Play Games
 * sign-in and achievements, an embedded WebView, the clipboard, tweets, screenshot saving, and
 * launching the store or other apps. Work on views is posted to the main thread through the
 * Handler created in onCreate, so onCreate must run before any of those methods. Sign-in progress
 * is shared through mSignInState, mIsOpenAchive, mIntentInProgress and connectionResultSaved,
 * which the connection callbacks, onActivityResult and TryToGameCenterLogin update together.
 */
package com.valvirio.bdfejpn;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.nifcloud.mbaas.core.NCMBException;
import com.nifcloud.mbaas.core.TokenCallback;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Activity extends android.app.Activity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	// MULTI PERMISSION CODE
	public static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 101;

	// ACTIVITY
	private Activity pActivity = null;

	// PUSH
	private NiftyNotification mNiftyNotification = null;

	/**
	 * Replaced by the registration ID only when the push token callback reports no error;
	 * otherwise it keeps its initial value.
	 */
	static private String deviceToken = "invalid_";

	// WEB VIEW
	private WebView pWebView = null;

	// SPLASH
	private ImageView pSplashView = null;

	// HANDLER
	private Handler mHandler = null;

	// GAME CENTER
	private GoogleApiClient mGoogleApiClient;
	// GAME CENTER STATE
	private boolean mSignInState = false;
	// ACHIEVEMENT
	private boolean mIsOpenAchive = false;
	//連打対策用のコネクション接続成功/失敗済みフラグ
	private boolean mIntentInProgress;
	//接続リトライ用のコネクションリザルトオブジェクト
	ConnectionResult connectionResultSaved = null;

	//スプラッシュの自動非表示フラグ制御用
	private boolean mNextResume = false;

	//ID
	static private String advId = "0";
	/**
	 * Set to 1 by AdIdTask when the user has not limited ad tracking; left at 0 when tracking is
	 * limited or the lookup throws.
	 */
	static private int advEnable = 0;

	// Twitter
	private final static String TWITTER_KEY = "YOUR_TWITTER_KEY";
	private final static String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

	// AD ID
	class AdIdTask extends AsyncTask<Void, Void, String> {

		/**
		 * Supplies the application context for the advertising ID lookup.
		 */
		private Activity mActivity;

		AdIdTask(Activity activity) {
			super();
			mActivity = activity;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The lookup blocks, so it runs in doInBackground. If any of the three caught Play
			// services exceptions occurs, the result stays "0", the same value advId starts with.
			String ad_id = "0";
			try {
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity.getApplicationContext());
				if (!adInfo.isLimitAdTrackingEnabled()) {
					advEnable = 1;
				}
				ad_id = adInfo.getId();
			} catch (IOException e) {
				// Unrecoverable error connecting to Google Play services (e.g.,
				// the old version of the service doesn't support getting AdvertisingId).
			} catch (GooglePlayServicesNotAvailableException e) {
				// Google Play services is not available entirely.
			} catch (GooglePlayServicesRepairableException e) {
				// Google Play Services is not available entirely.
			}
			return ad_id;
		}

		@Override
		protected void onPostExecute(String rst) {
			// advId is written before SetAdvertiseID runs, because the native call takes no
			// argument. This runs on the main thread once the background lookup finishes.
			advId = rst;
			SetAdvertiseID();
		}
	}

	/**
	 * onCreate.
	 * @param savedInstanceState	セーブデータ
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The native library must be loaded before CreateCallback or any other native method is
		// called; otherwise those calls fail with UnsatisfiedLinkError.
		super.onCreate(savedInstanceState);
		// ライブラリ読み込み
		System.loadLibrary("Journey");
		// クリエイトコールバック
		CreateCallback();
		// スプラッシュ表示
		pSplashView = new ImageView(this);
		pSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pSplashView.setImageResource(R.mipmap.splash_screen);
		// The splash fills the window until DeleteSplashScreen removes it. NiftyPushRegister must
		// run before SendPushOpened, because it creates mNiftyNotification.
		addContentView( pSplashView, new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ) );
		// アクティビティをセット
		pActivity = this;
		// Push通知登録
		NiftyPushRegister();
		// Push通知をステータスへ反映
		mNiftyNotification.SendPushOpened(pActivity);
		// ゲームサービス初期化
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.build();
		// ハンドラ作成
		mHandler = new Handler();
		// WEBビュー生成
		pWebView = new WebView(this);
		pWebView.getSettings().setJavaScriptEnabled(true);
		pWebView.setWebViewClient(new ViewClient(this, pWebView));
		// Added after the splash, so it draws above it. It starts GONE; InitializeWebView sizes it
		// and shows it.
		addContentView( pWebView, new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT ) );
		// 初期表示では非表示
		pWebView.setVisibility(View.GONE);

		// AD ID 非同期取得
		AdIdTask task = new AdIdTask(this);
		// advId stays "0" until onPostExecute delivers the result.
		task.execute();
	}

	/**
	 * Back.
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so the default finish does not happen and back handling is left to
		// the native side.
		BackCallback();
	}

	/**
	 * ネイティヴコールバック.
	 */
	native void CreateCallback();
	native void BackCallback();
	native void DestroyCallback();
	native void PauseCallback();
	native void ResumeCallback();
	native void SetAdvertiseID();
	/**
	 * retry is 1 after the splash is removed or the connection is suspended while signed in. It is
	 * 2 after a sign-in-required failure outside the achievements flow.
	 */
	native void GameCenterLoginCheck( int retry );
	/**
	 * Every call shown passes 1: a declined resolution, a resolution intent that could not be
	 * sent, or a result code from 10001 to 10009.
	 */
	native void SaveGameCenterState( int isConnect );
	/**
	 * Receives activity results for request codes other than 100 whose result code is outside
	 * 10001 to 10009.
	 */
	native void ActivityResultCallback( int requestCode, int resultCode, Intent data );

	/**
	 * キーボードを隠します.
	 */
	public void HideKeyboard () {
		// With no focused view there is no window token, so there is nothing to hide.
		if(getCurrentFocus() != null){
			InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * スプラッシュを削除します.
	 */
	public void DeleteSplashScreen() {
		if ( pSplashView == null ) { return; }


		//IMAGEVIEW削除
		mHandler.post(new Runnable(){
			public void run() {
				pSplashView.setImageDrawable(null);
				pSplashView.setVisibility(View.GONE);
				ViewGroup parent = (ViewGroup)pSplashView.getParent();
				parent.removeView(pSplashView);
				// After this posted removal has run, later calls return early at the null check
				// above.
				pSplashView = null;
			}
		});

		GameCenterLoginCheck(1);
	}

	/**
	 * Permissionズ
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS: {

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				}
			}
		}
	}

	/*
	 * 
	 * Game Center
	 * 
	 */
	/**
	 * 各種イベントでゲームセンターを操作する.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onRestart() {
		super.onRestart();
	}
	@Override
	public void onStop() {
		super.onStop();
		// ゲーム終了時に切断
		if( mSignInState ) {
			// Clearing the flag makes OpenGameService connect again instead of opening
			// achievements on a disconnected client.
			mGoogleApiClient.disconnect();
			mSignInState = false;
		}
	}
	/**
	 * ゲームセンター接続
	 */
	@Override
	public void onConnected( Bundle connectionHint ) {
		Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
		if (p != null) {
			String displayName = p.getDisplayName();
		}
		// Set before the achievements check, so that OpenGameService takes its signed-in branch
		// and posts the achievements screen rather than connecting again.
		mSignInState = true;
		if( mIsOpenAchive ) {
			// 実績を開けるコール
			mIsOpenAchive = false;
			OpenGameService();
		}
	}
	/**
	 * ゲームセンター切断.
	 */
	@Override
	public void onConnectionSuspended( int errorCode ) {
		// The native side is asked only when a sign-in had completed. mSignInState stays true, so
		// IsGameCenterLogin and mSignInState can disagree until onStop.
		if( mSignInState ) {
			GameCenterLoginCheck(1);
		}
	}
	/**
	 * ゲームセンター接続失敗.
	 */
	@Override
	public void onConnectionFailed( ConnectionResult connectionResult ) {
		int err = connectionResult.getErrorCode();
		// Saved for TryToGameCenterLogin whatever the error, so a later retry can start its
		// resolution.
		connectionResultSaved = connectionResult;

		// Only a sign-in-required failure that has a resolution, with no resolution already in
		// flight, goes further. For example, a failure after OpenGameService set mIsOpenAchive
		// starts the resolution at once, while a failure at startup asks the native side with
		// retry 2.
		if( err == ConnectionResult.SIGN_IN_REQUIRED && !mIntentInProgress && connectionResult.hasResolution() ) {
			//ゲーム起動時のログイン・ログアウト・再操作時
			if( !mIsOpenAchive ) {
				//リトライする場合はユーザーにダイアログを出させる
				GameCenterLoginCheck(2);
			}
			else {
				//実績開く場合は即リトライ
				TryToGameCenterLogin();
			}
		}
	}

	/**
	 * 各種イベント
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Native teardown runs before the WebView is destroyed. Clearing pWebView makes the later
		// WebView methods return early.
		DestroyCallback();
		pWebView.stopLoading();
		pWebView.setVisibility(View.GONE);
		pWebView.setWebChromeClient(null);
		pWebView.setWebViewClient(null);
		pWebView.destroy();
		pWebView = null;
	}

	/**
	 * onPause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		PauseCallback();
	}
	/**
	 * onResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ResumeCallback();
	}

	/**
	 * onActivityResult.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// 100 is the request code TryToGameCenterLogin passes to startResolutionForResult.
			case 100: {
				//ループ対策用
				mIntentInProgress = false;	//コネクション確立・確立失敗でFALSEにする
				// Any result other than OK records the state through SaveGameCenterState(1). An OK
				// result on a client that is still unconnected triggers reconnect, which ends in
				// onConnected or onConnectionFailed again.
				if (resultCode != Activity.RESULT_OK) {
					//ゲームセンター不許可
					SaveGameCenterState(1);
				} else if (!mGoogleApiClient.isConnected()) {
					//resultOKでも未接続なら再接続する
					mGoogleApiClient.reconnect();
				}
				break;
			}
			default: {
				// For example, request 1 from OpenGameService returning 10005 is recorded through
				// SaveGameCenterState(1) and never reaches ActivityResultCallback.
				if( resultCode > 10000 && resultCode < 10010 ) {
					SaveGameCenterState(1);
				}else{
					ActivityResultCallback( requestCode, resultCode, data );
				}
				break;
			}
		}
	}
	//ゲームセンターのログインにリトライする
	//すでに接続済みの状態でリトライした場合何もしない
	/**
	 * ゲームセンターログイン
	 */
	public void GameCenterLogin() {
		// The outcome arrives through onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}
	/**
	 * ゲームセンター再ログイン
	 */
	public void TryToGameCenterLogin() {
		// Uses the last failure saved by onConnectionFailed.
		if(connectionResultSaved == null) {
			return;// 未接続状態・失敗回数ゼロの状態で呼ばれた場合拒否
		}
		try {
			// While true, onConnectionFailed starts no second resolution. It is cleared here on a
			// send failure or in onActivityResult case 100.
			mIntentInProgress = true;
			connectionResultSaved.startResolutionForResult(this, 100);
		} catch (IntentSender.SendIntentException e) {
			mIntentInProgress = false;
			//Intentに失敗
			SaveGameCenterState(1);
		}
	}
	/**
	 * ゲームセンターの実績(アチーブベント)を開く
	 */
	void OpenGameService() {
		// When not signed in, onConnected reopens the achievements after connecting. A
		// sign-in-required failure with the flag set retries the resolution immediately. The
		// screen uses request code 1, so its result takes the default branch of onActivityResult.
		if (!mSignInState) {
			mGoogleApiClient.connect(); // onConnectedまで進むはず
			mIsOpenAchive = true;
		}else{
			mHandler.post(new Runnable(){
				public void run(){
					startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1);
				}
			});
		}
	}
	/**
	 * ゲームセンターにログイン済みか.
	 * @return	接続済みならtrue
	 */
	boolean IsGameCenterLogin() {
		// Reads the client itself rather than mSignInState.
		return mGoogleApiClient.isConnected();
	}

	/**
	 * GChatAchivement.
	 * @param achivementId ID
	 */
	void SendAchievement( final String achivementId ) {
		// Unlocks requested while disconnected are dropped, not queued.
		if( !mGoogleApiClient.isConnected() ) {
			return;
		}
		mHandler.post(new Runnable(){
			@Override
			public void run(){
				Games.Achievements.unlock( mGoogleApiClient, achivementId );
			}
		});
	}

	/*
	 *
	 * Game Center
	 */

	void SmartBeatEnable(boolean enable){
	}

	void SmartBeatSetUserHash(String userHash){
	}

	void SmartBeatBreadCrumb(String breadCrumb){
	}

	void AdjustTrackPayment(String ref, String pp, int yen) {
	}

	void AdjustTrackEvent(String ref) {
	}

	/**
	 * NIFTY PUSHの初期化
	 */
	public void NiftyPushRegister() {
		// The helper is created only once. deviceToken changes only on a token callback without an
		// exception.
		if (mNiftyNotification == null) {
			mNiftyNotification = new NiftyNotification(this, new TokenCallback() {
				@Override
				public void done(String registrationId, NCMBException e) {
					if (e == null) {
						deviceToken = registrationId;
					}
				}
			});
		}
	}

	/**
	 * WEBビューの初期化
	 */
	private int[] param = new int[4];
	/**
	 * Floats are cast toward zero, so 10.9 becomes 10 and -0.5 becomes 0. The posted task reads
	 * param when it runs, so a later call made before then changes what an earlier call applies.
	 */
	public void InitializeWebView( float x, float y, float w, float h ) {
		if (pWebView == null) {
			return;
		}
		isEndOfWebView = false;
		param[0] = (int)x; param[1] = (int)y; param[2] = (int)w; param[3] = (int) h;

		mHandler.post(new Runnable() {
			public void run() {
				ViewGroup.LayoutParams lp = pWebView.getLayoutParams();
				// Translation shifts the view from its layout origin without changing its margins.
				pWebView.setTranslationX(param[0]);
				pWebView.setTranslationY(param[1]);
				lp.width = param[2];
				lp.height = param[3];
				// Changing lp alone does not re-measure the view; requestLayout applies the new
				// size.
				pWebView.requestLayout();
				pWebView.setVisibility(View.VISIBLE);
				pWebView.loadUrl("about:blank");
			}
		});
	}

	public void SendGetRequestWebView(final String url) {
		if (pWebView == null) {return;}
		mHandler.post(new Runnable() {
			public void run() {
				pWebView.loadUrl(url);
			}
		});
	}

	public void SendPostRequestWebView(final String url, final String post) {
		if (pWebView == null) {return;}
		mHandler.post(new Runnable() {
			public void run() {
				// A null or empty body sends nothing. getBytes uses the platform default charset.
				if (post != null && !post.isEmpty()) {
					pWebView.postUrl(url, post.getBytes());
				}
			}
		});
	}

	public void FinalizeWebView() {
		if (pWebView == null) {return;}
		mHandler.post(new Runnable() {
			public void run() {
				// Checked again because onDestroy may clear pWebView between posting and running.
				// The view is only hidden, and InitializeWebView can show it again.
				if (pWebView == null) {return;}
				pWebView.stopLoading();
				pWebView.setVisibility(View.GONE);
			}
		});
	}

	boolean isEndOfWebView = false;
	/**
	 * Reset by InitializeWebView and set by WebViewCallback.
	 */
	boolean IsEndOfWebView() {
		return isEndOfWebView;
	}
	public void WebViewCallback() {
		FinalizeWebView();
		// Set right away, while the hiding is posted, so a caller can see true before the view
		// disappears.
		isEndOfWebView = true;
	}

	private String clipBoardString = null;
	void GameStringCopy(String str) {
		// The field is read when the task runs, so two calls before then both copy the later
		// string.
		clipBoardString = str;
		mHandler.post(new Runnable() {
			@Override
			public void run(){
				ClipboardManager clipboard = (ClipboardManager) Activity.this.getSystemService(Activity.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("BDFE_USER_ID", clipBoardString));
			}
		});
	}

	/**
	 * ストアを開く
	 */
	void LaunchStore() {
		// Tries the market scheme first and falls back to the web store page when no activity
		// handles it.
		String appPackageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
    }

	/**
	 * TWITTERでツイート.
	 * @param message	送付する文字列.
	 * @param url		URL
	 * @param ImgFlag	SS
	 */
	private Uri myImageUri = null;
	void TweetWithScreenShot(final String message, String url, int ImgFlag, int a, int b, int c, int d) {
		myImageUri = null;

		if( ImgFlag == 1 ) {
			// Same path SaveBitmap writes; whether the file exists is not checked.
			File w = new File( this.getExternalCacheDir() + "/screenshot.png" );

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				myImageUri = FileProvider.getUriForFile(this, "com.valvirio.bdfejpn.fileprovider", w);
			}else{
				myImageUri = Uri.fromFile( w );
			}
		}

		// A local copy, so a later call that resets myImageUri does not change what this posted
		// task attaches.
		final Uri image = myImageUri;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Twitter
				TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
				// Fabric is initialized with Twitter on every tweet.
				Fabric.with(pActivity, new Twitter(authConfig));
				TweetComposer.Builder builder = new TweetComposer.Builder(pActivity)
						.text(message);

				if( image!=null )
					builder.image(image);

				builder.show();
			}
		});
	}

	/**
	 * SS保存.
	 * @param bmp	スクショのビットマップ
	 */
	void SaveBitmap(Bitmap bmp) {
		File w = null;

		try {
			w = new File(this.getExternalCacheDir() + "/screenshot.png");
			// Returns false when the file already exists; FileOutputStream still truncates it, so
			// every save overwrites the same screenshot.
			w.createNewFile();

			FileOutputStream fos = new FileOutputStream(w);

			// PNG is lossless, so the quality value 100 has no effect. Failures are only printed.
			bmp.compress( Bitmap.CompressFormat.PNG, 100, fos ) ;

			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * アプリ起動.
	 * @param name		文字列
	 * @param pkg		文字
	 */
	boolean LaunchApp ( String name, String pkg ) {
		// インストールされていることが判明すればtrue、出来なければfalseを返す。
		ApkLauncher appLauncher = new ApkLauncher(getApplicationContext());
		// name is used for the install check and pkg to build the launch intent. The result is
		// false without launching when the check fails.
		if(appLauncher.isInstall(name)) {
			startActivity(appLauncher.getIntent(pkg));
			return true;
		}
		return false;
	}

}
