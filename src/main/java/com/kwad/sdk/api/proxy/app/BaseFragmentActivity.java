package com.kwad.sdk.api.proxy.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kwad.sdk.KsAdSDKImpl;

/** The host's activities that stand in for the SDK's pages: each starts the page put in for it. */
public class BaseFragmentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> page = KsAdSDKImpl.getComponentProxy(getClass());
        if (page != null) {
            startActivity(new Intent(getIntent()).setClass(this, page));
        }
        finish();
    }

    public static class FragmentActivity6 extends BaseFragmentActivity {
    }
}
