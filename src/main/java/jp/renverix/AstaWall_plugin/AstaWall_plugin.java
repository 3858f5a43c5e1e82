/*
 * Places a row of ad icons over a host activity's content, with all state kept in static fields
 * shared across calls. init stores the activity and media code, and it must run first:
 * setVisibility returns early while no activity is stored. setVisibility moves to the UI thread,
 * builds the row through view_icon on the first call with true, and afterwards only shows or hides
 * that stored row. startLoading and stopLoading act on whichever loader was built last, and do
 * nothing before one exists.
 */
package jp.renverix.AstaWall_plugin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class AstaWall_plugin extends Activity {

	/**
	 * Set by both the constructor and onCreate, so getInstance returns the most recently
	 * constructed object, or null if none has been created.
	 */
	private static AstaWall_plugin instance;
	static Activity activity_;
	private static String _MEDIA_CODE;
	private static LinearLayout iconAdView;
	private static boolean iconViewCreatedFlg = false;
	private static IconLoader<Integer> iconLoader = null;

	public static void init(Activity activity, String MEDIA_CODE) {
		activity_ = activity;
		_MEDIA_CODE = MEDIA_CODE;
		Log.e("AstaWall_plugin","init-------------------");
	}
	public AstaWall_plugin() {

		instance = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
	}

	public static AstaWall_plugin getInstance() {
		return instance;
	}

	private static final int WC = FrameLayout.LayoutParams.WRAP_CONTENT;
	private static final int FP = FrameLayout.LayoutParams.FILL_PARENT;
	private static final int ICON_MARGIN_SIZE = 114;
	/**
	 * Used as the pixel width and height of each icon cell and its icon bounds.
	 */
	private static final int ICON_SIZE = 114;
	/**
	 * viewIcon表示 
	 */
	public static void setVisibility(boolean visibility) {
		if(activity_ == null){

			Log.e("AstaWall_plugin","setVisibility false ");
			return;
		}
		
		// View changes are posted to the UI thread because Android views may only be touched
		// there; the captured visibility argument is effectively final, which the anonymous
		// Runnable requires.
		activity_.runOnUiThread(new Runnable() {
			
			public void run() {

				// The first call with true builds the row once; later calls show or hide that row.
				if (!iconViewCreatedFlg) {
					if (visibility) {
    					view_icon(visibility);	
						iconViewCreatedFlg = true;
					}
				} else {
					iconAdView.setVisibility(visibility ? View.VISIBLE : View.GONE);
				}
			}
		});
		
	}

	/**
	 * view_icon 
	 */
	
	public static void view_icon(boolean visibility){

		// Each call builds a new loader and replaces the static one, so startLoading and
		// stopLoading reach this loader.
		iconLoader = new IconLoader<Integer>(_MEDIA_CODE, activity_);
		iconLoader.setRefreshInterval(120);

		LinearLayout adMain = new LinearLayout(activity_);

		// Four 114-pixel cells give a row 456 pixels wide, placed at the top centre by frame_param
		// below.
		for (int i=0; i < 4; i++) {

			// 広告表示
			LinearLayout iconAdSubView = new LinearLayout(activity_);
			LinearLayout.LayoutParams layoutSubParams = new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE);
			iconAdSubView.setLayoutParams(layoutSubParams);

	        IconCell icon_view = new IconCell(activity_);
			icon_view.addToIconLoader(iconLoader);
			icon_view.setTitleColor(Color.WHITE);

			Rect bounds = new Rect(0, 0, ICON_SIZE, ICON_SIZE);
			icon_view.setIconBounds(bounds);
			iconAdSubView.addView(icon_view);

			iconAdSubView.setId(i);
			// Inserting at index i, when i equals the current child count, also appends, so the
			// cells keep the order 0 to 3 either way.
			if (i == 0) {
	  			adMain.addView(iconAdSubView,new LinearLayout.LayoutParams(ICON_SIZE,ICON_SIZE));
			}else{
	  			adMain.addView(iconAdSubView,i,new LinearLayout.LayoutParams(ICON_SIZE,ICON_SIZE));
			}

			Log.e("AstaWall_plugin","AddView : " + i);
		}
		

		FrameLayout.LayoutParams frame_param =
				new FrameLayout.LayoutParams(WC, WC);
		frame_param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		
		// addContentView layers the row over the existing content instead of replacing it.
		activity_.addContentView(adMain,frame_param);
		iconAdView = adMain;

		Log.e("AstaWall_plugin","view_icon ------------------- 4");

		Log.e("AstaWall_plugin","view_icon ------------------- 6");
		// Loading starts only after all four cells have registered with the loader.
		iconLoader.startLoading();
	}
	
	private static void initIconAd() {
		// アイコン領域表示
		iconAdView = new LinearLayout(activity_);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FP, 80);
		iconAdView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		iconAdView.setLayoutParams(layoutParams);

		Log.e("AstaWall_plugin","view_icon initIconAd------------------- 2__ " + _MEDIA_CODE + ":::" + activity_);

		iconLoader = new IconLoader<Integer>(_MEDIA_CODE, activity_);
		Log.e("AstaWall_plugin","_iconLoader: " + iconLoader);
		iconLoader.setRefreshInterval(30);

		for (int ii=0; ii < 3; ii++) {

			// 広告表示
			LinearLayout iconAdSubView = new LinearLayout(activity_);
			// A width of 1 with weight 1.0 lets the three cells share the full row width equally.
			LinearLayout.LayoutParams layoutSubParams = new LinearLayout.LayoutParams(1, 80, 1.0f);
			iconAdSubView.setLayoutParams(layoutSubParams);

			new IconAd(activity_, iconAdSubView, iconLoader);
			
			
			iconAdView.addView(iconAdSubView);
		}
	}

	/**
	 * The hidden flag is not read; the null check makes calls before any loader exists do nothing.
	 */
	public static void startLoading(boolean hidden) {
		if (iconLoader != null) {

			iconLoader.startLoading();
		}
	}

	public static void stopLoading(boolean hidden) {
		if (iconLoader != null) {
			iconLoader.stopLoading();
		}
	}
}
