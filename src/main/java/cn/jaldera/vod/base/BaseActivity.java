package cn.jaldera.vod.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens: sets the layout, then runs initView, initListener and initData;
 * registers on EventBus when isUseEventBus says so, and disposes the API calls it holds when it
 * is destroyed.
 */
public abstract class BaseActivity extends SupportActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @LayoutRes
    public abstract int getLayoutResID();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        BaseApplication.setContext(this);
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (isUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        disposables.clear();
        super.onDestroy();
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public boolean isUseEventBus() {
        return false;
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public BaseActivity getActivityContext() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getHostActivity() {
        return this;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public View findViewById2(int id) {
        return findViewById(id);
    }

    public View findCachedView(int id) {
        return findViewById(id);
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    public View findViewCached(int id) {
        return findViewById(id);
    }

    public void clearViewCache() {
    }

    public void clearViews() {
    }
}
