/*
 * Builds the tab area of a profile page. When a profile loads, it takes the first tab from the
 * profile's tab list and wraps it in a TabPage for ProfileTabVideoFragment with a serialized
 * parameter bundle. It then hands that single page to the page host and reports the tab name. A
 * blacklist listener shows or hides both the tab strip and the pager according to the author's
 * blacklist flag, and bindTabs builds nothing while the flag is set. onBind caches the host, pager
 * and params from the shared ProfileParams and registers both listeners, and onUnbind removes
 * them.
 */
package com.kwad.sdk.contentalliance.profile.home.header;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.ProfilePageHost;
import com.kwad.sdk.contentalliance.profile.home.base.ProfileBasePresenter;
import com.kwad.sdk.contentalliance.profile.home.base.ProfileParams;
import com.kwad.sdk.contentalliance.profile.home.kwai.BlacklistListener;
import com.kwad.sdk.contentalliance.profile.home.kwai.ProfileListener;
import com.kwad.sdk.contentalliance.profile.home.model.UserProfile;
import com.kwad.sdk.contentalliance.profile.tabvideo.ProfileTabVideoFragment;
import com.kwad.sdk.contentalliance.profile.tabvideo.ProfileTabVideoParam;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.TabInfo;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.TabPage;
import com.youxiao.ssp.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileTabPresenter extends ProfileBasePresenter {
    /**
     * Character table holding the bundle key, read back over range 0 to 27.
     */
    private static short[] encodedStrings = {4025, 4023, 4011, 4013, 4002, 4000, 4029, 4020, 4027, 4030, 4023, 4013,
            4006, 4019, 4016, 4013, 4004, 4027, 4022, 4023, 4029, 4013, 4002, 4019, 4000, 4019, 4031};
    /**
     * Taken from the ad template in onBind; both listeners read its blacklist flag.
     */
    public PhotoInfo.AuthorInfo authorInfo;
    /**
     * Receives the built page list through setTabs.
     */
    public ProfilePageHost contentPresenter;
    public ProfileHomeParam profileParam;
    public ViewPager viewPager;
    public ProfileListener profileListener = new ProfileListener() {
        @Override
        public void onProfileLoaded(@NonNull UserProfile userProfile) {
            ProfileTabPresenter.this.bindTabs(userProfile);
        }
    };
    public BlacklistListener blacklistListener = new BlacklistListener() {
        @Override
        public void onBlacklistChanged() {
            // The tab strip is looked up on each change rather than cached.
            View tabStrip = ProfileTabPresenter.this.findViewById(R.id.ksad_tab_strip);
            if (!ProfileTabPresenter.this.authorInfo.isJoinedBlacklist) {
                // GONE below also gives up the layout space.
                tabStrip.setVisibility(View.VISIBLE);
                ProfileTabPresenter.this.viewPager.setVisibility(View.VISIBLE);
                return;
            }
            // A blacklisted author shows neither tabs nor pages.
            tabStrip.setVisibility(View.GONE);
            ProfileTabPresenter.this.viewPager.setVisibility(View.GONE);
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

    private PagerSlidingTabStrip.Tab createTab(String id, String title) {
        return new PagerSlidingTabStrip.Tab(id, title);
    }

    private void bindTabs(@NonNull UserProfile userProfile) {
        Context context = getContext();
        // Nothing is built without a context or for a blacklisted author; the blacklist listener
        // keeps the views hidden in that case.
        if (context == null || this.authorInfo.isJoinedBlacklist) {
            return;
        }
        List<TabInfo> list = userProfile.tabList;
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first entry is used, so a profile with three tabs still yields a single page.
        TabInfo tabInfo = list.get(0);
        if (tabInfo == null) {
            return;
        }
        List<TabPage> pages = new ArrayList<>();
        PagerSlidingTabStrip.Tab tab = createTab(String.valueOf(tabInfo.tabId), tabInfo.tabName);
        // Position 0 is passed because this is the only tab.
        tab.createView(context, 0, this.viewPager);
        Bundle bundle = new Bundle();
        ProfileTabVideoParam profileTabVideoParam = new ProfileTabVideoParam();
        profileTabVideoParam.mEntryScene = this.profileParam.mEntryScene;
        // The URL package comes from the scene, while the entry scene, photo id and author come
        // from the home param.
        profileTabVideoParam.mURLPackage = this.params.scene.urlPackage;
        ProfileHomeParam profileHomeParam = this.profileParam;
        profileTabVideoParam.mCurrentPhotoId = profileHomeParam.mCurrentPhotoId;
        // The author id is derived from the template's photo info by AdCacheConfig.
        profileTabVideoParam.mAuthorId = AdCacheConfig.getAuthorId(profileHomeParam.mAdTemplate.photoInfo);
        profileTabVideoParam.mTabId = tabInfo.tabId;
        profileTabVideoParam.mTabName = tabInfo.tabName;
        // The whole parameter object is stored as a Serializable under one fixed key.
        bundle.putSerializable(decodeString(0, 27, 4082), profileTabVideoParam);
        pages.add(new TabPage(tab, ProfileTabVideoFragment.class, bundle));
        this.contentPresenter.setTabs(pages);
        // Reported every time tabs are built, using the first tab's name.
        reportTabClick(tabInfo.tabName);
    }

    private void reportTabClick(String tabName) {
        AdReporter.reportProfileTab(this.params.scene, tabName);
    }

    @Override
    public void onBind() {
        super.onBind();
        ProfileParams profileParams = this.params;
        this.contentPresenter = profileParams.pageHost;
        this.viewPager = profileParams.viewPager;
        this.profileParam = profileParams.homeParam;
        // Assumes homeParam, its template and the photo info are all non-null at bind time.
        this.authorInfo = profileParams.homeParam.mAdTemplate.photoInfo.authorInfo;
        profileParams.profileListeners.add(this.profileListener);
        // Both listeners go into lists shared through params, and onUnbind must remove them again.
        this.params.blacklistListeners.add(this.blacklistListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.params.profileListeners.remove(this.profileListener);
        this.params.blacklistListeners.remove(this.blacklistListener);
    }
}
