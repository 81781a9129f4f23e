// Stand-in for a renamed library class: an alert dialog builder over its parameters b.
package e;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class j_2 {
    public final f_2 b;

    public j_2(Context context) {
        b = new f_2(context);
    }

    public j_2 d(DialogInterface.OnClickListener listener) {
        b.k = b.a.getText(android.R.string.cancel);
        b.l = listener;
        return this;
    }

    public Dialog a() {
        return new AlertDialog.Builder(b.a).setTitle(b.d).setMessage(b.f)
                .setPositiveButton(b.i, b.j).setNegativeButton(b.k, b.l).create();
    }
}
