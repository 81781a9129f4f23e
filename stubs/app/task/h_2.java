// Stand-in for a renamed library class: a popup helper that shows its PopupWindow a as a drop-down at anchor f.
package app.task;

import android.view.View;
import android.widget.PopupWindow;

public class h_2 {
    public final PopupWindow a;
    public View f;

    public h_2(PopupWindow a, View f) {
        this.a = a;
        this.f = f;
    }

    public boolean b() {
        return a.isShowing();
    }

    public void d(int x, int y, boolean useOffsets, boolean showTitle) {
        a.showAsDropDown(f, x, y);
    }
}
