package cn.jaldera.vod.ui.pay;

import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;

/**
 * Recharge and VIP exchange. The int extra "type" picks the page: 0 (or none) recharge with
 * PayFragment, 1 exchanging points for VIP with VipFragment.
 */
public class PayActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_RECHARGE = 0;
    public static final int TYPE_VIP = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        boolean vip = getIntent().getIntExtra(EXTRA_TYPE, TYPE_RECHARGE) == TYPE_VIP;
        ((TextView) findViewById(R.id.tv_pay_title)).setText(vip ? R.string.pay_title_vip : R.string.pay_title_recharge);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_pay_container) == null) {
            loadRootFragment(R.id.fl_pay_container, vip ? new VipFragment() : new PayFragment());
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
    }
}
