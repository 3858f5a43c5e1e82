/*
 * Fills a given layout with one view inflated from the icon_view layout and registers it with a
 * shared loader. The work runs inside the constructor, so creating an IconAd is enough to populate
 * the layout.
 */
package jp.renverix.AstaWall_plugin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class IconAd {

	private Activity mActivity;
	private LinearLayout mLayout;
	private IconLoader<Integer> mIconLoader;

	public IconAd(Activity act, LinearLayout layout, IconLoader<Integer> iconLoader) {

		this.mActivity = act;
		this.mLayout = layout;
		this.mIconLoader = iconLoader;
		adInit();
	}

	private void adInit() {

		try {
			View view = mActivity.getLayoutInflater().inflate(R.layout.icon_view, null);
			// A root view that is not an IconCell is still added to the layout but is never
			// registered with the loader.
			if (view instanceof IconCell) {
				((IconCell) view).addToIconLoader(mIconLoader);
			}

			mLayout.addView(view);
			
			Log.e("AstaWall_plugin adInit", "OK ------------------- 5");
		} catch (Exception e) {
			Log.e("AstaWall_plugin adInit", "Error ------------------- 5");
			
			e.printStackTrace();
		}
	}
}
