package com.kwad.sdk.contentalliance.profile.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.contentalliance.profile.home.base.ProfileParams;
import com.kwad.sdk.contentalliance.profile.home.header.ProfileAuthorPresenter;
import com.kwad.sdk.contentalliance.profile.home.header.ProfileTabPresenter;
import com.kwad.sdk.contentalliance.profile.home.kwai.BlacklistListener;
import com.kwad.sdk.contentalliance.profile.home.kwai.ProfileListener;
import com.kwad.sdk.contentalliance.profile.home.model.UserProfile;
import com.kwad.sdk.contentalliance.widget.KSPageLoadingView;
import com.kwad.sdk.core.network.ApiRequest;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwad.sdk.lib.widget.viewpager.tabstrip.TabPage;
import com.kwad.sdk.mvp.Presenter;
import com.youxiao.ssp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * An author's profile page: its header (ProfileAuthorPresenter) and its video tabs
 * (ProfileTabPresenter), bound to the page's ProfileParams; the page asks the content host for
 * the author's profile and tells its listeners when it comes, or shows why it failed (with a
 * retry) on its loading view.
 */
public class ProfilePageHost extends FragmentActivity {
    public static final String KEY_PARAM = "profileHomeParam";
    private final Handler handler = new Handler(Looper.getMainLooper());
    public ProfileParams params;
    private Presenter presenter;
    private PagerSlidingTabStrip tabStrip;
    private KSPageLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileHomeParam homeParam = (ProfileHomeParam) getIntent().getSerializableExtra(KEY_PARAM);
        if (homeParam == null || homeParam.mAdTemplate == null) {
            finish();
            return;
        }
        setContentView(R.layout.ksad_profile_home_page);
        tabStrip = findViewById(R.id.ksad_tab_strip);
        loadingView = findViewById(R.id.ksad_page_loading);
        loadingView.setRetryClickListener(() -> {
            loadingView.showLoading();
            loadProfile(AdCacheConfig.getAuthorId(homeParam.mAdTemplate.photoInfo));
        });
        params = new ProfileParams();
        params.homeParam = homeParam;
        params.pageHost = this;
        params.viewPager = findViewById(R.id.ksad_profile_view_pager);
        params.scene = homeParam.mAdTemplate.mAdScene;
        presenter = new Presenter();
        presenter.addPresenter(new ProfileAuthorPresenter());
        presenter.addPresenter(new ProfileTabPresenter());
        presenter.create(findViewById(android.R.id.content));
        presenter.bind(params);
        loadProfile(AdCacheConfig.getAuthorId(homeParam.mAdTemplate.photoInfo));
    }

    /** Shows the pages of the tabs (each page's fragment made with its arguments). */
    public void setTabs(final List<TabPage> pages) {
        tabStrip.setTabs(pages);
        params.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                TabPage page = pages.get(position);
                Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), page.fragmentClass.getName());
                fragment.setArguments(page.args);
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    private void loadProfile(final long authorId) {
        new ApiRequest<BaseRequest, ProfileResult>() {
            @NonNull
            @Override
            public BaseRequest createBaseRequest() {
                return new ProfileInfoRequest(authorId);
            }

            @NonNull
            @Override
            public ProfileResult parseBaseResponse(String response) throws JSONException {
                ProfileResult result = new ProfileResult();
                result.parseJson(new JSONObject(response));
                return result;
            }
        }.execute(new RequestCallback<BaseRequest, ProfileResult>() {
            @Override
            public void onError(@NonNull BaseRequest request, int code, String msg) {
                handler.post(() -> {
                    if (ErrorCode.NETWORK_ERROR.errorCode == code) {
                        loadingView.showNoNetwork();
                    } else {
                        loadingView.showError();
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull BaseRequest request, @NonNull final ProfileResult response) {
                handler.post(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    loadingView.hide();
                    for (ProfileListener listener : params.profileListeners) {
                        listener.onProfileLoaded(response.profile);
                    }
                    for (BlacklistListener listener : params.blacklistListeners) {
                        listener.onBlacklistChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    /** Asks the content host for an author's profile. */
    static class ProfileInfoRequest extends BaseRequest {
        ProfileInfoRequest(long authorId) {
            putBody("authorId", authorId);
        }

        @Override
        public String getUrl() {
            return ScreenUtil.baseUrl + "/rest/content/profile/info";
        }

        @Override
        public void buildHeader() {
        }

        @Override
        public void buildBody() {
        }
    }

    static class ProfileResult extends BaseResultData {
        final UserProfile profile = new UserProfile();

        @Override
        public void parseJson(JSONObject json) {
            super.parseJson(json);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                profile.parseJson(data);
            }
        }
    }
}
