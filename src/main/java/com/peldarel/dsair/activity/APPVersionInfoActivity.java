package com.peldarel.dsair.activity;

/**
 * Installed version and the update check.
 */
public class APPVersionInfoActivity extends BaseActivity {

    public void checkNetWork() {
    }

    public void showDialog(Boolean needUpdate, String verName, String apkSize) {
    }

    public void downloadFinish(String dirPath, String apkFileName) {
    }

    public void downloadFail() {
    }
}
