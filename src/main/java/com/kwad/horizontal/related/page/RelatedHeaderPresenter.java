/*
 * Adds one header row to the related-video list, showing the current template's description and
 * publish date, and redraws it whenever the PageEventDispatcher reports a new template. onBind
 * subscribes templateListener and draws the header from the page model's template; onUnbind
 * unsubscribes. The header views are inflated once and reused, and they are re-added to the
 * HeaderRecyclerAdapter only when missing. When photo debugging is enabled in config, repeated
 * taps on a debug view copy device, photo and app details to the clipboard.
 */
package com.kwad.horizontal.related.page;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.horizontal.detail.PageEventDispatcher;
import com.kwad.horizontal.detail.TemplateListener;
import com.kwad.horizontal.detail.related.base.BaseRelatedPresenter;
import com.kwad.horizontal.detail.related.base.RelatedPageModel;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.request.model.AppInfo;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.lib.widget.recycler.HeaderRecyclerAdapter;
import com.kwad.sdk.utils.ClipboardUtils;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.StringUtils2;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

public class RelatedHeaderPresenter extends BaseRelatedPresenter {
    /**
     * Used only by the static decrypt, which builds the two-character suffix appended to the date.
     */
    private static short[] DECRYPT_KEYS = {23012, 21558} ;
    /**
     * Taken from the page model in onBind. updateHeader calls methods on it without a null check,
     * so the model must supply an adapter before binding.
     */
    public HeaderRecyclerAdapter headerAdapter;
    public View headerView;
    public TextView descView;
    public View descLayout;
    public TextView dateView;
    public ImageView arrowView;

    @Override
    public void onBind() {
        super.onBind();
        RelatedPageModel relatedPageModel = (RelatedPageModel) pageModel;
        headerAdapter = relatedPageModel.headerAdapter;
        // 首先设置Listener
        PageEventDispatcher eventDispatcher = relatedPageModel.eventDispatcher;
        // Once templateListener is added, each later onAdTemplateChanged call redraws the header
        // through updateHeader.
        if (eventDispatcher != null) {
            eventDispatcher.addListener(templateListener);
        }
        // 然后开始绑定View
        updateHeader(relatedPageModel.adTemplate);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        RelatedPageModel relatedPageModel = (RelatedPageModel) pageModel;
        PageEventDispatcher eventDispatcher = relatedPageModel.eventDispatcher;
        if (eventDispatcher != null) {
            // Removes the same instance added in onBind, so the dispatcher stops calling into this
            // presenter after unbind.
            eventDispatcher.removeListener(templateListener);
        }
    }

    private void updateHeader(AdTemplate adTemplate) {
        // The views are inflated once, with a null parent, and cached in fields, so every later
        // update rewrites the same header row.
        if(headerView == null){
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.ksad_horizontal_detail_related_header_layout,null);
            descView = (TextView) headerView.findViewById(R.id.ksad_horizontal_detail_video_related_header_desc);
            descLayout = headerView.findViewById(R.id.ksad_horizontal_detail_video_related_header_desc_layout);
            dateView = (TextView) headerView.findViewById(R.id.ksad_horizontal_detail_video_related_header_date);
            arrowView = (ImageView) headerView.findViewById(R.id.ksad_horizontal_detail_video_related_header_arrow);
        }
        // The containsHeaderView check stops repeated updates from stacking several copies of the
        // header in the adapter.
        if(!headerAdapter.containsHeaderView(headerView)){
            headerAdapter.addHeaderView(headerView);
        }
        // A null template still leaves the header in the list but skips filling its text and debug
        // touch.
        if (adTemplate == null) {
            return;
        }
        updateDescription(adTemplate);
        setupDebugTouch(headerView,adTemplate);
    }


    private void updateDescription(AdTemplate adTemplate) {
        // The limit is raised before the new text is set, so the layout measures every line and
        // the posted check below can count them.
        descView.setMaxLines(100);
        String desc = AdInfoHelper2.getPhotoDescription(adTemplate);
        // TextUtils.isEmpty treats null and "" alike, so the whole description block is hidden
        // when there is no description.
        descLayout.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        descView.setText(AdInfoHelper2.getPhotoDescription(adTemplate));
        // post defers the check until after the pending layout pass, when getLayout can report the
        // line count for the new text.
        descView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = descView.getLayout();
                // With no layout available, the text is collapsed to one line and the arrow stays
                // hidden.
                if (layout == null) {
                    descView.setMaxLines(1);
                    arrowView.setVisibility(View.GONE);
                    return;
                }
                int lines = layout.getLineCount();
                // For example, a description that wraps to 3 lines is cut to 1 line and the arrow
                // is shown; a one-line description keeps the limit of 100 and hides the arrow.
                if (lines > 1) {
                    descView.setMaxLines(1);
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.GONE);
                }
            }
        });
        // The publish time comes from photoInfo and is formatted by StringUtils2.formatDate. The
        // suffix built from DECRYPT_KEYS entries 0–1 is then appended.
        String date = StringUtils2.formatDate(AdCacheConfig.getPublishTime(adTemplate.photoInfo));
        dateView.setText(date + decrypt(0,2,2613));
    }

    private void setupDebugTouch(View rootView, AdTemplate adTemplate) {
        // When photo debugging is off, the debug view is left at whatever visibility the layout
        // gives it, with no touch listener.
        if (!ConfigManager2.isPhotoDebugEnabled()) {
            return;
        }
        View debugView = rootView.findViewById(R.id.ksad_photo_debug_view);
        debugView.setVisibility(View.VISIBLE);
        debugView.setOnTouchListener(new View.OnTouchListener() {
            // The inner decrypt reads this array to build the text labels, the clipboard label and
            // the toast text.
            private short[] decryptKeys = {-27512, -27515, -27512, -27434, -19038, -19035, -18977, -19001, -19008, -18981,
                    -19008, -18970, -18997, -19051, -21279, -21274, -21367, -21365, -21371, -21368, -21290, -27117,
                    -27125, -27111, -27108, -27097, -27108, -27107, -27110, -27123, -27105, -27097, -27108, -27107,
                    -27122, -27119, -27109, -27107, -27087, -27108, -27097, -27111, -27114, -27108, -27097, -27105,
                    -27119, -27108, -27967, -27956, -27963, -27963, -27962};

            // Counts ACTION_DOWN events. Each updateHeader installs a new listener, so a template
            // change starts the count again at 0.
            public int touchCount = 0;

            private String decrypt(int start, int end, int key) {
                char[] data = new char[(end - start)];
                for (int i = 0; i < (end - start); i++) {
                    data[i] = (char) (decryptKeys[i + start] ^ key);
                }
                return new String(data);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The copy runs once touchCount is above 10, and the count goes back to 0
                        // afterwards, so the next copy needs the same number of presses again.
                        touchCount++;
                        // Ten taps in a row copy the debug info to the clipboard
                        if (touchCount > 10) {
                            final String deviceId = decrypt(0,4,-27412) + DeviceUtil.getDeviceId(getContext());
                            String str = deviceId;
                            // adTemplate is the one captured when this listener was installed, so
                            // the photo id matches the template shown at that time.
                            if (adTemplate != null) {
                                long photoId = AdCacheConfig.getPhotoId(AdInfoHelper2.getPhotoInfo(adTemplate));
                                str = str + decrypt(4,14,-19025) + photoId;
                            }
                            str = str + decrypt(14,21,-21268) + AppInfo.getInfo();
                            // The clipboard label and the toast text are built from DECRYPT_KEYS
                            // slices 21–47 and 48–52.
                            ClipboardUtils.copyText(getContext(), decrypt(21,48,-27016), str);
                            ToastUtils2.showToast(getContext(), decrypt(48,53,-27991));
                            touchCount = 0;
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * The dispatcher passes the new template, and updateHeader then rewrites the cached header
     * views in place.
     */
    public TemplateListener templateListener = new TemplateListener() {

        @Override
        public void onAdTemplateChanged(AdTemplate adTemplate) {
            updateHeader(adTemplate);
        }
    };
    /**
     * Character i of the result is DECRYPT_KEYS[start + i] XOR key; the only call uses entries 0
     * and 1.
     */
    private static  String decrypt(int start, int end, int key){
        char[] data = new char[(end-start)] ;
        for (int i=0; i < (end - start); i++) {
            data[i] = (char) (RelatedHeaderPresenter.DECRYPT_KEYS[i+start] ^ key);
        }
        return new String(data);
    }
}
