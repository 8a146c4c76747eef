/*
 * Hosts a plugin-supplied activity delegate and forwards each lifecycle callback to it. In
 * onCreate, it asks the POFactory held by GDTADManager for an ACTD implementation named in the
 * launching intent. If no delegate is obtained, the activity finishes itself but still completes
 * onCreate. Every forwarding method checks delegate for null, so the activity does nothing further
 * when creation failed.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public class ADActivity extends Activity {
    public ACTD delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String delegateClassName = null;
        try {
            POFactory poFactory = GDTADManager.getInstance().getPM().getPOFactory();
            if (poFactory != null) {
                Intent intent = getIntent();
                // Extras are unparceled with the factory's class loader, so values whose classes
                // live in that loader can be read from the bundle.
                intent.setExtrasClassLoader(poFactory.getClass()
                        .getClassLoader());
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    delegateClassName = extras.getString(decode(0, 26, 28349));
                    String uuid = extras.getString(decode(26, 31, 26471));
                    // A delegate is requested only when both extras are non-empty and the manager
                    // reports that it is initialized; otherwise delegate stays null.
                    if (!TextUtils.isEmpty(delegateClassName)
                            && !TextUtils.isEmpty(uuid)
                            && GDTADManager.getInstance().isInitialized()) {
                        delegate = poFactory.getActivityDelegate(
                                delegateClassName, this);
                        if (delegate == null) {
                            // 初始化没返回，要立即销毁
                            GDTLogger.e(decode(31, 54, 24622) + delegateClassName +
                                    decode(54, 57, 26864));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while locating or building the delegate is caught and logged with the
            // requested class name, which may still be null at this point.
            GDTLogger.e(decode(57, 78, 30851) +
                    delegateClassName + decode(78, 82, 26222), e);
        }
        final String TAG = decode(82, 106, 25840);
        // onBeforeCreate runs before super.onCreate and onAfterCreate runs after it, giving the
        // delegate hooks on both sides of the framework's own creation.
        if (delegate != null) {
            delegate.onBeforeCreate(savedInstanceState);
        } else {
            try {
                finish();
            } catch (Exception e) {
                GDTLogger.e(TAG, e);
            }
        }
        try {
            // super.onCreate is still called after finish(), because the framework requires it;
            // any exception it throws is logged instead of propagating.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            GDTLogger.e(TAG, e);
        }
        if (delegate != null) {
            delegate.onAfterCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back handling rests entirely with the delegate;
        // without a delegate, pressing back has no effect here.
        if (delegate != null) {
            delegate.onBackPressed();
        }

        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onPause() {

        // Pause and stop reach the delegate before the framework, while resume and destroy reach
        // it after.
        if (delegate != null) {
            delegate.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onStop() {

        if (delegate != null) {
            delegate.onStop();
        }

        super.onStop();
    }
    private static String decode(int start, int end, int key) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < end - start; i++) {
            builder.append((char) (strings[start + i] ^ key));
        }
        return builder.toString();
    }
    private static short[] strings = {28378, 28377, 28361, 28386, 28380, 28382, 28361, 28372, 28363, 28372, 28361, 28356, 28386, 28377, 28376, 28369, 28376, 28378, 28380, 28361, 28376, 28386, 28371, 28380, 28368, 28376, 26374, 26391, 26391, 26382, 26371, 12853, 16084, 24590, 24687, 24682, 24687, 24653, 24666, 24647, 24664, 24647, 24666, 24663, 24590, 24682, 24651, 24642, 24651, 24649, 24655, 24666, 24651, 24590, 26832, 12737, -6699, 10904, 9849, 30914, 30919, 30914, 30944, 30967, 30954, 30965, 30954, 30967, 30970, 30883, 30919, 30950, 30959, 30950, 30948, 30946, 30967, 30950, 13759, 4977, 14700, 14422, 25777, 25780, 25777, 25747, 25732, 25753, 25734, 25753, 25732, 25737, 25808, 25759, 25758, 25779, 25730, 25749, 25745, 25732, 25749, 25808, 14113, 4591, 15346, 15048};
    
}
