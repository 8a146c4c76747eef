/*
 * Stand-in for com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension (Tencent
 * X5, not served by the registry): the X5-only calls on a web view.
 */
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle bundle);

    void setHorizontalScrollBarEnabled(boolean enabled);

    void setVerticalScrollBarEnabled(boolean enabled);
}
