package com.peldarel.dsair.activity;

/**
 * Registration (CLICK_FLAG 1) or password (CLICK_FLAG 0) page of the cloud service.
 */
public class RegisterActivity extends BaseActivity {
}
