// Stand-in for the icon-ad SDK, which no reachable registry serves: an icon cell that shows a
// plain solid placeholder.
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class IconCell extends View {

    public IconCell(Context context) {
        this(context, null);
    }

    public IconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0x88, 0x22));
    }

    public void addToIconLoader(IconLoader<?> loader) {
        loader.getCells().add(this);
    }

    public void setTitleColor(int color) {
    }

    public void setIconBounds(Rect bounds) {
    }
}
