// Stand-in for a renamed library class: an alert dialog's parameters (context a, title d, message f, positive text i and listener j, negative text k and listener l).
package e;

import android.content.Context;
import android.content.DialogInterface;

public class f_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    public CharSequence k;
    public DialogInterface.OnClickListener l;

    public f_2(Context a) {
        this.a = a;
    }
}
