package com.qq.e.comm.pi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin's factory for the qq.e example and tests. A plugin's dex cannot be built here, so
 * this class stands on the test class path, which the plugin's class loader reaches through its
 * parent. It records what it is asked.
 */
public class POFactoryImpl implements POFactory {
    public static final List<String> calls = new ArrayList<>();

    @Override
    public ACTD getActivityDelegate(String name, Activity activity) {
        calls.add("delegate " + name);
        return new ACTD() {
            public void onBeforeCreate(Bundle savedInstanceState) {
                calls.add("before create");
            }

            public void onAfterCreate(Bundle savedInstanceState) {
                calls.add("after create");
            }

            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }

            public void onBackPressed() {
                calls.add("back");
            }

            public void onConfigurationChanged(Configuration newConfig) {
            }

            public void onResume() {
            }

            public void onPause() {
            }

            public void onStop() {
            }

            public void onDestroy() {
            }
        };
    }

    @Override
    public void config(int type, String settings) {
        calls.add("config " + type);
    }
}
