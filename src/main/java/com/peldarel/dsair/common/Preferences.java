/*
 * Caches the user name, password, gateway address and MAC address in memory, loaded once from a
 * private SharedPreferences file when init runs. init must be called before getInstance, which
 * otherwise returns null; later init calls keep the first context. Each setter commits to storage
 * before updating the cached field, so the getters never read storage.
 */
package com.peldarel.dsair.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static final String PREFS_NAME = "PrefsFile";
    private static final String PREF_KEY_USERNAME = "PREF_KEY_USERNAME";
    private static final String PREF_KEY_PASSWORD = "PREF_KEY_PASSWORD";
    private static final String PREF_KEY_GATEWAY_IP = "PREF_KEY_GATEWAY_IP";
    private static final String PREF_KEY_MAC_ADDRESS = "PREF_KEY_MAC_ADDRESS";

    /**
     * The single shared instance, created by the first init call.
     */
    private static Preferences instance;

    public static void init(Context context) {
        if (Preferences.instance == null) {
            Preferences.instance = new Preferences(context);
        }
    }

    public static Preferences getInstance() {
        return Preferences.instance;
    }

    private Context context;
    private String username;
    private String password;
    private String gatewayIP;
    private String macAddress;

    private Preferences(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE. Missing keys fall back to empty strings, and the gateway
        // address falls back to the default in Configs.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        this.username = settings.getString(PREF_KEY_USERNAME, "");
        this.password = settings.getString(PREF_KEY_PASSWORD, "");
        this.gatewayIP = settings.getString(PREF_KEY_GATEWAY_IP,Configs.DEFAULT_GATEWAY_IP);
        this.macAddress = settings.getString(PREF_KEY_MAC_ADDRESS, "");
    }

    public void setUsername(String username) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_USERNAME, username);
        // commit writes synchronously, so the value is in storage when the setter returns.
        editor.commit();
        this.username = username;
    }

    public void setPassword(String password) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_PASSWORD, password);
        editor.commit();
        this.password = password;
    }


    /**
     * Removes the stored key but sets the cached password to null, while a fresh load after
     * restart gives an empty string, so callers must handle both.
     */
    public void clearPassword(){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(PREF_KEY_PASSWORD);
        editor.commit();
        this.password = null;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getGatewayIP() {
        return gatewayIP;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setGatewayIP(String gatewayIP) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_GATEWAY_IP, gatewayIP);
        editor.commit();
        this.gatewayIP = gatewayIP;
    }

    public void setMacAddress(String macAddress) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_MAC_ADDRESS, macAddress);
        editor.commit();
        this.macAddress = macAddress;
    }

}
