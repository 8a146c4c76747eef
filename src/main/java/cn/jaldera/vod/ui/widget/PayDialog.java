package cn.jaldera.vod.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.PointPurchseBean;

/**
 * Lists the ways to pay for an order the backend has opened; picking one hands its code to the
 * listener, which opens the pay page for it.
 */
public class PayDialog extends Dialog {
    /** The pay type codes the backend's pay page takes, with their labels. */
    public static final String[] PAY_TYPES = {"alipay", "wxpay", "qqpay"};
    private static final int[] PAY_TYPE_LABELS = {R.string.pay_type_alipay, R.string.pay_type_wxpay, R.string.pay_type_qqpay};

    private final PointPurchseBean order;
    private OnPayDialogClickListener listener = new OnPayDialogClickListener();

    public PayDialog(Context context, PointPurchseBean order) {
        super(context, R.style.PayDialogStyle);
        this.order = order;
    }

    public PayDialog setOnPayDialogClickListener(OnPayDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        ((TextView) findViewById(R.id.tv_pay_order)).setText(getContext().getString(R.string.pay_order, order.getOrderCode()));
        LinearLayout types = findViewById(R.id.ll_pay_types);
        for (int i = 0; i < PAY_TYPES.length; i++) {
            TextView type = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pay_type, types, false);
            String code = PAY_TYPES[i];
            type.setText(PAY_TYPE_LABELS[i]);
            type.setTag(code);
            type.setOnClickListener(v -> listener.onPayTypeClick(this, code));
            types.addView(type);
        }
        findViewById(R.id.tv_pay_cancel).setOnClickListener(v -> dismiss());
    }

    /** What picking a pay type does; overrides call super to close the dialog. */
    public static class OnPayDialogClickListener {
        public void onPayTypeClick(PayDialog dialog, String payType) {
            dialog.dismiss();
        }
    }
}
