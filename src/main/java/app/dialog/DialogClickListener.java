/*
 * Reads its data from the TaskRunner. second must be a Context and first the saved File, or kind 1
 * throws ClassCastException.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.task.TaskRunner;

/** The "file saved" dialog of TaskRunner kind 12: 1 opens the file, 0 closes the dialog. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final TaskRunner runner;
    public final int kind;

    public DialogClickListener(TaskRunner runner, int kind) {
        this.runner = runner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            ((Context) runner.second).startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile((File) runner.first)));
        } else {
            dialog.dismiss();
        }
    }
}
