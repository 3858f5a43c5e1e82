// Stand-in for the icon-ad SDK, which no reachable registry serves: holds the cells registered
// with it and whether it is loading; it loads no ads.
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {

    private final String mediaCode;
    private final List<IconCell> cells = new ArrayList<IconCell>();
    private boolean loading;

    public IconLoader(String mediaCode, Context context) {
        this.mediaCode = mediaCode;
    }

    public void setRefreshInterval(int seconds) {
    }

    public void startLoading() {
        Log.i("IconLoader", mediaCode + " loading " + cells.size() + " cells");
        loading = true;
    }

    public void stopLoading() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public List<IconCell> getCells() {
        return cells;
    }
}
