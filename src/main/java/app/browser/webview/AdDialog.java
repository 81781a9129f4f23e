/*
 * A custom dialog that shows an HTML block, a message and two buttons, with its width taken from a
 * dimension resource and its height wrapping the content. Callers set the public fields before the
 * first show; onCreate then inflates the layout and copies those fields into it. Each button gets
 * a DialogButtonListener holding this dialog and an index. If window setup fails, the error is
 * shown in a separate system alert instead of being thrown. Show does nothing once the owning
 * Activity is finishing or destroyed, and dismiss discards any exception.
 */
package app.browser.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.browser.R;

public final class AdDialog extends Dialog {
	public final Context context;
	
	/**
	 * Builds a dialog that Back and outside touches cannot dismiss; any exception during window
	 * setup goes to showErrorDialog instead of propagating.
	 */
	public AdDialog(final Context context) {
		super(context, R.style.ij);
		this.context = context;
		
		try {
			context.getResources();
			
			final Window w = getWindow();
			// Field initializers have already run at this point, so this width and the
			// WRAP_CONTENT height replace the defaults 0 and 300; onCreate reuses both for the
			// content view.
			width = context.getResources().getDimensionPixelSize(R.dimen.cc);
			height = WindowManager.LayoutParams.WRAP_CONTENT;
			final WindowManager.LayoutParams wm = w.getAttributes();
			wm.width = width;
			wm.height = height;
			w.setAttributes(wm);
			setCanceledOnTouchOutside(false);
			setCancelable(false);
		} catch (Exception e) {
			showErrorDialog(context, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Same setup as the other constructor, except that Back and outside touches do cancel this
	 * dialog.
	 */
	public AdDialog(final Context context, final int dialogMassageFlag) {
		super(context, R.style.ij);
		this.context = context;
		
		try {
			context.getResources();
			
			final Window w = getWindow();
			width = context.getResources().getDimensionPixelSize(R.dimen.cc);
			height = WindowManager.LayoutParams.WRAP_CONTENT;
			final WindowManager.LayoutParams wm = w.getAttributes();
			wm.width = width;
			wm.height = height;
			w.setAttributes(wm);
			setCanceledOnTouchOutside(true);
			setCancelable(true);
		} catch (Exception e) {
			showErrorDialog(context, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Shows an alert whose heading comes from a string resource and whose body is the title
	 * argument; a null context shows nothing.
	 */
	public static void showErrorDialog(Context context, String title) {
		if (context == null) {
			return;
		}
		
		String lanCode = context.getString(R.string.au);
		String msg = context.getString(R.string.ak);
		
		AlertDialog alertDialog = new AlertDialog.Builder(context)
		.setTitle(lanCode)
		.setMessage(title)
		.setIcon(R.drawable.bd)
		.setPositiveButton(msg, new ErrorDialogCloseListener())
		.create();
		
		// The window type is set before show because it must be in place when the window is added.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.setCanceledOnTouchOutside(true);
		
		alertDialog.show();
	}
	
	@Override
	public final void dismiss() {
		// Any exception from the framework dismiss is discarded, so callers never see it.
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// Reads htmlContent, message and both button texts at creation time, so they must be set
		// before the first show; the negative button gets index 0 and the positive index 1.
		final View v = View.inflate(context, R.layout.ad, null);
		final TextView negativeButton = v.findViewById(R.id.d1);
		final TextView message = v.findViewById(R.id.e8);
		final TextView positiveButton = v.findViewById(R.id.e0);
		final TextView html = v.findViewById(R.id.d2);
		
		final String ht = htmlContent;
		html.setText(Html.fromHtml(ht));
		
		message.setText(this.message);
		negativeButton.setOnClickListener(new DialogButtonListener(this, 0));
		positiveButton.setOnClickListener(new DialogButtonListener(this, 1));
		
		negativeButton.setText(negativeText);
		positiveButton.setText(positiveText);
		
		addContentView(v, new ViewGroup.LayoutParams(width, height));
	}
	
	@Override
	public final void show() {
		// A non-null context is cast to Activity, so it must be one, or the cast throws.
		if (context != null) {
			if (((Activity) context).isFinishing()) {
				return;
			}
			if (((Activity) context).isDestroyed()) {
				return;
			}
		}
		
		super.show();
	}
	
	public int width = 0;
	public int height = 300;
	public CharSequence message = null;
	public String htmlContent = null;
	public String positiveText = null;
	public String negativeText = null;
	public DialogInterface.OnClickListener listener = null;
	public DialogInterface.OnClickListener dismissListener = null;
	
}
