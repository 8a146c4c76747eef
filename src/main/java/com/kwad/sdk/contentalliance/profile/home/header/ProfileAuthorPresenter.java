/*
 * Fills the author header of a profile page. At bind time it loads the author icon as a circle,
 * and a background image that falls back to a gradient if the load fails. The fans count, follow
 * count and name are set when a profile arrives through the shared listener list. The views are
 * looked up in onCreate, so onCreate must run before bindProfile; onUnbind removes the listener.
 */
package com.kwad.sdk.contentalliance.profile.home.header;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.base.ProfileBasePresenter;
import com.kwad.sdk.contentalliance.profile.home.kwai.ProfileListener;
import com.kwad.sdk.contentalliance.profile.home.model.UserProfile;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kwad.sdk.utils.StringUtils2;
import com.youxiao.ssp.R;

public class ProfileAuthorPresenter extends ProfileBasePresenter {
    /**
     * Character table: range 0 to 1 holds the fallback author name, and range 1 to 68 holds the
     * image address for the header background.
     */
    private static short[] encodedStrings = {6481, 806, 826, 826, 830, 829, 884, 865, 865, 804, 829, 867, 815, 810,
            864, 815, 864, 823, 822, 807, 803, 809, 829, 864, 813, 801, 803, 865, 805, 801, 829, 865, 800, 802, 815,
            824, 895, 894, 887, 893, 893, 865, 805, 829, 815, 810, 785, 830, 828, 801, 808, 807, 802, 811, 785, 806, 811,
            815, 810, 811, 828, 785, 812, 809, 864, 830, 800, 809};
    /**
     * The four views are looked up in onCreate.
     */
    public ImageView authorIcon;
    public TextView authorName;
    public TextView fansCountView;
    public TextView followCountView;
    /**
     * Registered in onBind and removed in onUnbind; each loaded profile rebinds the header.
     */
    public ProfileListener profileListener = new ProfileListener() {
        @Override
        public void onProfileLoaded(@NonNull UserProfile userProfile) {
            ProfileAuthorPresenter.this.bindProfile(userProfile);
        }
    };

    // Decodes the XOR-masked characters encodedStrings[start, end) with the given key.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    private void bindProfile(@NonNull UserProfile userProfile) {
        // Both counts are shown through StringUtils2.formatCount rather than as raw numbers.
        this.fansCountView.setText(StringUtils2.formatCount(userProfile.ownerCount.fansCount));
        this.followCountView.setText(StringUtils2.formatCount(userProfile.ownerCount.followCount));
        // A null or empty name falls back to a fixed one-character text.
        this.authorName.setText(TextUtils.isEmpty(userProfile.authorName) ? decodeString(0, 1, 6524) : userProfile.authorName);
    }

    @Override
    public void onBind() {
        super.onBind();
        this.params.profileListeners.add(this.profileListener);
        ProfileHomeParam profileHomeParam = this.params.homeParam;
        // The icon address comes from the ad template's author info, and the bundled author
        // drawable is passed along with it.
        KSImageLoader.loadCircleIcon(this.authorIcon, profileHomeParam.mAdTemplate.photoInfo.authorInfo.authorIcon, getContext().getResources().getDrawable(R.drawable.ksad_profile_author_icon));
        ImageView imageView = findViewById(R.id.ksad_profile_header_bg);
        // A top-to-bottom gradient of two fixed colours, shown if Glide fails to load the
        // background.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1081180, -2135706957});
        ((RequestBuilder) Glide.with(this.params.pageHost).load(decodeString(1, 68, 846)).error(gradientDrawable)).into(imageView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.authorIcon = findViewById(R.id.ksad_profile_author_icon);
        this.authorName = findViewById(R.id.ksad_profile_author_name);
        this.fansCountView = findViewById(R.id.ksad_profile_fans_count);
        this.followCountView = findViewById(R.id.ksad_profile_follow_count);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing the listener stops later profile loads from reaching this presenter.
        this.params.profileListeners.remove(this.profileListener);
    }
}
