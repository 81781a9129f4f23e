/*
 * Wires the three controls to ShareClickHandler kinds 0, 1 and 2. refreshState keeps the light
 * button's look in step with toggled.
 */
package app.browser.bootstrap.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import app.browser.R;
import app.share.ShareClickHandler;

/** Camera controls: close, the light switch and the album, whose pick goes back to the caller. */
public class CameraActivity extends Activity {
    /**
     * Light state. It starts false and is shown only after refreshState runs.
     */
    public boolean toggled;
    public Button lightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        findViewById(R.id.close).setOnClickListener(new ShareClickHandler(this, 0));
        lightButton = findViewById(R.id.light);
        lightButton.setOnClickListener(new ShareClickHandler(this, 1));
        findViewById(R.id.album).setOnClickListener(new ShareClickHandler(this, 2));
        // Called once here so the button starts unselected, with its light_off text.
        refreshState();
    }

    public void refreshState() {
        lightButton.setSelected(toggled);
        lightButton.setText(toggled ? R.string.light_on : R.string.light_off);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK passes the data on and closes the screen. A
        // cancelled pick leaves the camera open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
