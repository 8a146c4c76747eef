package com.kwad.sdk.contentalliance.detail.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.kwad.sdk.core.response.model.PhotoInfo;

/**
 * The view a detail page's video is drawn on (the player draws through its surface). A landscape
 * video keeps its own aspect: the view's height follows its width.
 */
public class DetailVideoView extends TextureView {
    public PhotoInfo.VideoInfo videoInfo;
    public boolean horizontalVideo;

    public DetailVideoView(Context context) {
        super(context);
    }

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoInfo(PhotoInfo.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        requestLayout();
    }

    public void setHorizontalVideo(boolean horizontalVideo) {
        this.horizontalVideo = horizontalVideo;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (horizontalVideo && videoInfo != null && videoInfo.width > 0 && videoInfo.height > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * videoInfo.height / videoInfo.width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
