package com.peldarel.dsair.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.FSMStatus;
import com.peldarel.dsair.comm.FSMWorker;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.UnsupportedEncodingException;

/**
 * Base of every screen: start-up duties, the shared database helper, the progress dialog, the
 * connection check and the back key.
 */
public class BaseActivity extends Activity {

    /** Never released: the helper stays open while the process runs (onOpen wipes the tables). */
    private DatabaseHelper mHelper;

    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every screen before the subclass builds its views, so Preferences is ready for
        // them.
        Preferences.init(getApplicationContext());
        // Creating any screen clears the exit flag that back() sets when the user confirms
        // leaving.
        Configs.isAppFinish = false;
        // Read again on every screen creation, so the size follows the current orientation.
        Configs.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
        Configs.DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;
    }

    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            // Uses the application context, so the helper does not hold this screen.
            mHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
        }
        return mHelper;
    }

    public void showProgress() {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            // The user cannot cancel it. Only dismissProgress or onDestroy closes it.
            mProgress.setCancelable(false);
        }
        // Showing a dialog on a finishing screen would fail. A second call while it is showing
        // does nothing.
        if (!mProgress.isShowing() && !isFinishing()) {
            mProgress.show();
        }
    }

    public void showWaiting() {
        // Has an effect only after showProgress has built the dialog.
        if (mProgress != null) {
            mProgress.setMessage(getText(R.string.progress_waiting));
        }
    }

    public void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * False, with the reason shown, while no command can reach the gateway or the server.
     */
    public boolean checkFSMStatus() {
        int msg;
        // The socket state is checked before the version answer, so its more specific message
        // wins.
        if (FSMWorker.status == FSMStatus.NO_INTERNET) {
            msg = R.string.err_no_network;
        } else if (FSMWorker.status == FSMStatus.FAILED_CONNECTED_WITH_SVR) {
            msg = R.string.err_connect_with_ser_fail;
        } else if (Configs.isNewVersion == null) {
            // nothing has answered yet
            msg = R.string.err_no_internet;
        } else {
            return true;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Keeps the characters while the GBK length stays within 8 bytes and marks a cut with "...".
     */
    public String getAlias(String alias) {
        try {
            int end = 0;
            // GBK takes 1 byte for ASCII and 2 for a Chinese character. "ABCDEFGHIJ" becomes
            // "ABCDEFGH...", and five Chinese characters keep four. A null alias throws.
            while (end < alias.length() && alias.substring(0, end + 1).getBytes("gbk").length <= 8) {
                end++;
            }
            return end == alias.length() ? alias : alias.substring(0, end) + "...";
        } catch (UnsupportedEncodingException e) {
            // Without GBK support the alias is shown uncut.
            return alias;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Leaves the screen; the first screen of the app asks before the app exits.
     */
    protected void back() {
        // Only the root screen asks; any other screen just closes.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.dialog_exit_msg)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Configs.isAppFinish = true;
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    protected void onDestroy() {
        // Closed before the window goes away, so the dialog's window does not outlive the screen.
        dismissProgress();
        super.onDestroy();
    }
}
