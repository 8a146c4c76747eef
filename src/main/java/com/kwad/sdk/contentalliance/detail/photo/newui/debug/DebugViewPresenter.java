/*
 * Shows a debug view on the detail page and counts touch-down events on it. On the eleventh
 * touch-down since the last reset, it builds a text from the device id, the photo id (only when an
 * ad template exists) and app info. It copies that text to the clipboard, shows a toast and sets
 * the count back to zero. The count is shared between the touch listener and a page listener that
 * clears it when the page hides. onCreate must find the view before onBind attaches the listener,
 * and onUnbind removes the page listener that onBind added.
 */
package com.kwad.sdk.contentalliance.detail.photo.newui.debug;

import android.view.MotionEvent;
import android.view.View;

import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.DetailCallerContext;
import com.kwad.sdk.contentalliance.kwai.PageListener;
import com.kwad.sdk.contentalliance.kwai.PageListenerAdapter;
import com.kwad.sdk.core.request.model.AppInfo;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

public class DebugViewPresenter extends DetailBasePresenter {
    public View debugView;
    /**
     * Touch-downs since the last copy or page hide; written by both the touch listener and
     * pageListener.
     */
    public int clickCount;

    public PageListener pageListener = new PageListenerAdapter() {
        @Override
        public void onPageHide() {
            super.onPageHide();
            // Resetting on hide means all taps must land within one showing of the page; leaving
            // and coming back starts over.
            DebugViewPresenter.this.clickCount = 0;
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // Adding the listener is what lets onPageHide reach this presenter; onUnbind removes this
        // same instance, so the rebinds don't pile up listeners.
        callerContext.pageListeners.add(this.pageListener);
        // More than 10 taps copy the debug info to the clipboard
        this.debugView.setOnTouchListener(new View.OnTouchListener() {
            // Read only through decode below; each call takes a fixed slice and key to build the
            // fixed text placed around the collected values.
            private static short[] encoded = {-18042, -18037, -18042, -17960, -17597, -17596, -17602, -17626, -17631,
                    -17606, -17631, -17657, -17622, -17548, -27150, -27147, -27238, -27240, -27242, -27237, -27195,
                    -18270, -18246, -18264, -18259, -18282, -18259, -18260, -18261, -18244, -18258, -18282, -18259,
                    -18260, -18241, -18272, -18262, -18260, -18304, -18259, -18282, -18264, -18265, -18259, -18282,
                    -18258, -18272, -18259, -17704, -17707, -17700, -17700, -17697};

            // XOR-decodes the slice [start, end) of the encoded table
            private static String decode(int start, int end, int key) {
                StringBuilder builder = new StringBuilder();
                // The slice length is end minus start, so decode(0, 4, key) gives four chars, each
                // the short XORed with key and cast to char.
                for (int index = 0; index < end - start; index++) {
                    builder.append((char) (encoded[start + index] ^ key));
                }
                return builder.toString();
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Each tap counts once whatever move or up events follow it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickCount++;
                    // Counts 1 to 10 do nothing; the eleventh down event copies and resets to 0,
                    // so the next copy takes another eleven taps.
                    if (clickCount > 10) {
                        String info = decode(0, 4, -17950) + DeviceUtil.getDeviceId(getContext());
                        DetailCallerContext params = DebugViewPresenter.this.callerContext;
                        // Without an ad template the photo id part is left out, and the text holds
                        // only device and app info.
                        if (params.adTemplate != null) {
                            long id = AdCacheConfig.getPhotoId(
                                    AdInfoHelper2.getPhotoInfo(DebugViewPresenter.this.callerContext.adTemplate));
                            info = info + decode(4, 14, -17586) + id;
                        }
                        String info2 = info + decode(14, 21, -27137) + AppInfo.getInfo();
                        ClipboardUtils.copyText(DebugViewPresenter.this.getContext(), decode(21, 48, -18231), info2);
                        ToastUtils2.showToast(DebugViewPresenter.this.getContext(), decode(48, 53, -17744));
                        DebugViewPresenter.this.clickCount = 0;
                    }
                }
                // Returning false leaves the event to the view's own touch handling; only down
                // events affect the count.
                return false;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This lookup has to run before onBind, which sets the touch listener on this view and
        // would fail on null.
        this.debugView = findViewById(R.id.ksad_photo_debug_view);
        this.debugView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
        callerContext.pageListeners.remove(this.pageListener);
    }
}
