/*
 * Shows and hides AdMob header and footer banners and loads and shows one interstitial for a Unity
 * Android app, with static methods that forward to one lazily created instance. initAd must be
 * called first: it keeps the activity and display metrics, then queues UI-thread setup that
 * overlays a full-screen RelativeLayout, adds both banners hidden and starts their loads along
 * with the interstitial's. The remaining calls post visibility changes or new requests to the UI
 * thread. A flag set by the interstitial listener and cleared on show gates display, and each
 * close requests the next ad.
 */
package jp.co.evvatec.ad.android.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobBannerAd {

	private static final String TAG = "UnityAndroid";
	private static AdMobBannerAd instance=null;
	
	/**
	 * Header バナーID
	 */
	private String HeaderBannerID = "ca-app-pub-0000000000000000/1111111111";
	
	/**
	 * Header バナー
	 */
	private AdView headerBannerView;
	
	/**
	 * Footer バナーID
	 */
	private String FooterBannerID = "ca-app-pub-0000000000000000/2222222222";
	
	/**
	 * Footer バナー
	 */
    private AdView footerBannerView;
  	
  	/**
  	 * Interstitial ID
  	 */
	private String InterstitialID = "ca-app-pub-0000000000000000/3333333333";
	
	/**
	 * Interstitial ad
	 */
	private InterstitialAd InterstitialView;
	
	/**
	 * Full-screen overlay container that holds the header and footer banner views.
	 */
	private RelativeLayout adViewLayout;

  	/**
  	 * True only between a finished load and the next show, which gates showAdmobInterstitialAd.
  	 */
  	private boolean isAdmobInterstitialLoaded;
	
	private DisplayMetrics display;
	/**
	 * Stays null until initAd; calling a show or hide method before then throws when it reaches
	 * runOnUiThread.
	 */
	private Activity activity;
	
	
	/**
	 *	広告コントロールクラスのインスタンスの取得
	 * @return this instance
	 */
	public static AdMobBannerAd getInstance()
	{
		if( instance == null )
		{
			instance = new AdMobBannerAd();
		}
		
		return instance;
	}
	
	/**
	 * ID情報の設定
	 * @param headerBanner Header バナーID
	 * @param footerBanner Footer バナーID
	 * @param interstitial Interstitial ID
	 */
	private void _setAdId (String headerBanner, String footerBanner, String interstitial)
	{
		// The IDs take effect only if set before initAd, because the UI task it queues reads them
		// when it builds the views.
		Log.e(TAG, "setAdId");
		HeaderBannerID = headerBanner;
		FooterBannerID = footerBanner;
		InterstitialID = interstitial;
	}
	
	/**
	 * 動作確認用のログ出力
	 */
	public static void test()
	{
		Log.e(TAG, "test Android");
	}
	
	/**
	 * 広告作成
	 */
	private void _initAd(Activity pActivity)
	{
		Log.e(TAG, "initAd Android");
		activity = pActivity;
		// Captured on the caller's thread; the layout helpers read it later inside the UI task.
		display = activity.getResources().getDisplayMetrics();
		
		// View creation and attaching the overlay must happen on the UI thread, so the whole setup
		// is posted there.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
				initAdLayout();
				
				headerBannerView = new AdView(activity);
				footerBannerView = new AdView(activity);
				
				headerBannerView.setAdUnitId(HeaderBannerID);
				footerBannerView.setAdUnitId(FooterBannerID);
				
				headerBannerView.setAdSize(AdSize.BANNER);
				footerBannerView.setAdSize(AdSize.BANNER);


				// The bottom banner's top margin places it at the bottom; the left margin is then
				// set to 0, so both banners sit flush left.
				RelativeLayout.LayoutParams _param = calcBannerLayoutParam();		
				_param.leftMargin = 0;
				RelativeLayout.LayoutParams _headerParam = calcHeaderBannerLayoutParam();	 
        		_headerParam.leftMargin = 0;	
				adViewLayout.addView(headerBannerView,_headerParam);
				adViewLayout.addView(footerBannerView,_param);
				// Added hidden but loaded straight away, so a later show call can reveal an ad
				// that is already fetched.
				headerBannerView.setVisibility(View.GONE);
				footerBannerView.setVisibility(View.GONE);
				
				// The same request is passed to both banner loads.
				AdRequest _adRequest = new AdRequest.Builder().build();	
				headerBannerView.loadAd(_adRequest);
				footerBannerView.loadAd(_adRequest);
		
				// Built within the same UI task, after the activity and layout are ready.
				initAdmobInterstitialAd();
			}
		});		
	}
	
	/**
	 * ヘッダーバナー表示
	 */
	private void _showTopBanner()
	{
		Log.e(TAG, "showTopBanner");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Only makes the view visible; no new request is made here.
				headerBannerView.setVisibility(View.VISIBLE);
			}
		});	
	}
	
	/**
	 * フッターバナー表示
	 */
	private void _showBottomBanner()
	{
		Log.e(TAG, "showBottomBanner");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				footerBannerView.setVisibility(View.VISIBLE);
			}
		});	
	}
	
	/**
	 * ヘッダーバナー非表示（非表示にして広告を再読み込みする）
	 */
	private void _hideTopBanner()
	{
		Log.e(TAG, "hideTopBanner");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Each hide requests a fresh ad, so the next show presents a different one.
				headerBannerView.setVisibility(View.GONE);
				AdRequest _adRequest = new AdRequest.Builder().build();
				headerBannerView.loadAd(_adRequest);
			}
		});	
	}
	
	/**
	 * フッターバナー非表示（非表示にして広告を再読み込みする）
	 */
	private void _hideBottomBanner()
	{
		Log.e(TAG, "hideBottomBanner");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				footerBannerView.setVisibility(View.GONE);
				AdRequest _adRequest = new AdRequest.Builder().build();
				footerBannerView.loadAd(_adRequest);
			}
		});	
	}

	/**
	 * Interstitial広告表示
	 */
	private void _showInterstitialAd()
	{
		Log.e(TAG, "showInterstitialAd");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Runs on the UI thread, in order with the listener callbacks that update the
				// loaded flag.
				showAdmobInterstitialAd();
			}
		});		
	}
	
	/**
	 * AdViewの作成
	 */
	private void initAdLayout() {
		// アドビューを格納するための親ビューの作成
		adViewLayout = new RelativeLayout(activity);
		int matchParent = RelativeLayout.LayoutParams.MATCH_PARENT;
		// 作成したアドビューを、一番上のビューのインスタンスに追加する
		activity.addContentView(adViewLayout,
				new RelativeLayout.LayoutParams(matchParent, matchParent));
		
	}
	
	/**
	 * Interstitial作成
	 */
	private void initAdmobInterstitialAd() {
		InterstitialView = new InterstitialAd(activity);
		InterstitialView.setAdUnitId(InterstitialID);
		InterstitialView.setAdListener(new AdListener() {

			// Records that an ad is ready rather than showing it; display waits for
			// showInterstitialAd.
			@Override
			public void onAdLoaded() {
				// Interstitial広告の表示は自発的に行うのでここで表示させない
				if (InterstitialView.isLoaded())
					isAdmobInterstitialLoaded = true;
			}

			// Loading again on close keeps an ad ready for the next show.
			@Override
			public void onAdClosed() {
				// Interstitial閉じたら次の広告のリクエストを行う
				loadAdmobInterstitialAd();
			}

		});

		// Interstitial初期化
		loadAdmobInterstitialAd();
	}

	/**
	 * Interstitialのリクエスト
	 */
	private void loadAdmobInterstitialAd() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Does nothing if the interstitial has not yet been created.
				if (InterstitialView != null) {
					AdRequest adRequest = new AdRequest.Builder().build();
					InterstitialView.loadAd(adRequest);
				}
			}
		});
	}

	/**
	 * Interstitialの表示
	 */
	private void showAdmobInterstitialAd() {
		if (isAdmobInterstitialLoaded && InterstitialView != null) {
			InterstitialView.show();
			// Reset after showing, so repeated calls show nothing until onAdLoaded fires again.
			isAdmobInterstitialLoaded = false;
		}
	}

	
	
	/****************************************************************************
	 * 以下外部からのアクセス用Static Method
	 * getInstanceから取得して実体のある Method を呼び出す
	 ***************************************************************************/
	/**
	 * ID情報の設定
	 * @param headerBanner Header バナーID
	 * @param footerBanner Footer バナーID
	 * @param interstitial Interstitial ID
	 */
	public static void setAdId (String headerBanner, String footerBanner, String interstitial) {
		// Every public static method forwards through getInstance(), so whichever is called first
		// creates the instance.
		getInstance()._setAdId(headerBanner, footerBanner, interstitial);
	}

	/**
	 * 広告作成
	 */	
	public static void initAd(Activity pActivity) {
		getInstance()._initAd(pActivity);
	}
	
	/**
	 * ヘッダーバナー表示
	 */
	public static void showTopBanner() {
		getInstance()._showTopBanner();
	}
	
	/**
	 * フッターバナー表示
	 */
	public static void showBottomBanner() {
		getInstance()._showBottomBanner();
	}
	
	/**
	 * ヘッダーバナー非表示
	 */
	public static void hideTopBanner() {
		getInstance()._hideTopBanner();
	}
	
	/**
	 * フッターバナー非表示
	 */
	public static void hideBottomBanner() {
		getInstance()._hideBottomBanner();
	}

	/**
	 * Interstitial広告表示
	 */
	public static void showInterstitialAd(){
		getInstance()._showInterstitialAd();
	}
	
	

	/**
	 * バナーのLayoutParamsを計算
	 */
	private RelativeLayout.LayoutParams calcBannerLayoutParam()
	{
		// Worked case at density 3.0 on a 1440 x 2560 screen: width 960, height 150, marginLeft
		// (1440 - 960) / 2 = 240, marginTop 2560 - 150 = 2410.
		float bannerWidth = 320 * display.density;
		float bannerHeight = 50 * display.density;
		float marginLeft = (display.widthPixels - bannerWidth) / 2f;
		float marginTop = (display.heightPixels - bannerHeight);
		
		int MP = RelativeLayout.LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams _param 
				= new RelativeLayout.LayoutParams( MP,MP );
		// With MATCH_PARENT in both directions, the 2410 top margin in that case leaves the view a
		// 150-pixel strip at the bottom.
		_param.setMargins((int)marginLeft,(int)marginTop,0,0);
		_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		
		return _param;
	}

	/**
	 * Same size and left margin as calcBannerLayoutParam, but banner-high with no top margin and
	 * aligned to the parent top, so it fills the strip at the top of the screen.
	 */
	private RelativeLayout.LayoutParams calcHeaderBannerLayoutParam()
	{
		float bannerWidth = 320 * display.density;
		float bannerHeight = 50 * display.density;
		float marginLeft = (display.widthPixels - bannerWidth) / 2f;
		
		int MP = RelativeLayout.LayoutParams.MATCH_PARENT;
		// The height is fixed at the banner height, 150 pixels at density 3.0, instead of filling
		// the parent.
		RelativeLayout.LayoutParams _param 
				= new RelativeLayout.LayoutParams( MP,(int)bannerHeight );
		// The 240 centring margin from that case is overwritten with 0 by initAd.
		_param.setMargins((int)marginLeft,0,0,0);
		_param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		
		return _param;
	}
}
