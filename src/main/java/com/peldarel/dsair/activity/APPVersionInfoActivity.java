/*
 * Shows the installed version name and lets the user start a version check through
 * AppUpdateManager, which is built with this screen. The public methods below receive the
 * outcomes. checkNetWork handles a check that got no version file, showDialog handles the check's
 * answer, and downloadFinish or downloadFail handle the download. The "new" marker starts from the
 * shared Configs.isNeedUpdate flag and is reset by every showDialog call. A download starts only
 * when external storage is mounted, and the finished APK is opened with an ACTION_VIEW intent so
 * the system installer takes it.
 */
package com.peldarel.dsair.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.AppUpdateManager;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.util.NetUtils;
import com.peldarel.dsair.view.OnSingleClickListener;

import java.io.File;

/**
 * Installed version and the update check: a newer version is offered for download and the
 * downloaded APK is handed to the installer.
 */
public class APPVersionInfoActivity extends BaseActivity {

    private AppUpdateManager mUpdateManager;

    private ImageView newImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_info_layout);

        mUpdateManager = new AppUpdateManager(this);
        ((TextView) findViewById(R.id.versionName)).setText(getString(R.string.vername_now) + mUpdateManager.getVerName());
        newImg = (ImageView) findViewById(R.id.new_img);
        // Boolean.TRUE.equals treats a null flag as false instead of unboxing it.
        newImg.setVisibility(Boolean.TRUE.equals(Configs.isNeedUpdate) ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.check_ver_layout).setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mUpdateManager.checkAppVersion();
            }
        });
    }

    /**
     * The check got no version file: tells a missing network from a failed check.
     */
    public void checkNetWork() {
        // With a connection present the check itself is reported as failed; without one the
        // network error text is shown instead.
        Toast.makeText(this, new NetUtils().isNetworkConnected(this) ? R.string.err_check_ver_fail
                : R.string.err_check_network_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * needUpdate is unboxed, so it must not be null. With an update, the message joins the version
     * name, the APK size in parentheses and the manager's history text on the next line.
     */
    public void showDialog(Boolean needUpdate, String verName, String apkSize) {
        newImg.setVisibility(needUpdate ? View.VISIBLE : View.INVISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.version_info);
        if (!needUpdate) {
            builder.setMessage(R.string.no_need_update).setPositiveButton(R.string.confirm, null).show();
            return;
        }
        builder.setMessage(getString(R.string.need_update) + verName + " (" + apkSize + ")\n"
                + mUpdateManager.getHistoryfromSer())
                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Downloading needs mounted external storage; otherwise only a toast is
                        // shown and nothing is fetched.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            mUpdateManager.downloadNewVer();
                        } else {
                            Toast.makeText(APPVersionInfoActivity.this, R.string.warn_sdcard_miss, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(R.string.later, null).show();
    }

    /**
     * The file is dirPath joined with apkFileName, opened with the APK MIME type so the package
     * installer handles it.
     */
    public void downloadFinish(String dirPath, String apkFileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(dirPath, apkFileName)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * A failed download reuses the network-failure text.
     */
    public void downloadFail() {
        Toast.makeText(this, R.string.err_check_network_fail, Toast.LENGTH_SHORT).show();
    }
}
