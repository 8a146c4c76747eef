package cn.jaldera.vod.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.jaldera.vod.R;

/**
 * A question with Cancel and OK. The click listener decides what each button does; by default
 * both close the dialog.
 */
public class HitDialog extends Dialog {
    private String title;
    private String message;
    private OnHitDialogClickListener listener = new OnHitDialogClickListener();

    public HitDialog(Context context) {
        super(context, R.style.PayDialogStyle);
    }

    public HitDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public HitDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public HitDialog setOnHitDialogClickListener(OnHitDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hit);
        if (title != null) {
            ((TextView) findViewById(R.id.tv_hit_title)).setText(title);
        }
        ((TextView) findViewById(R.id.tv_hit_message)).setText(message);
        findViewById(R.id.tv_hit_ok).setOnClickListener(v -> listener.onOkClick(this));
        findViewById(R.id.tv_hit_cancel).setOnClickListener(v -> listener.onCancelClick(this));
    }

    /** What the buttons do; overrides call super to close the dialog. */
    public static class OnHitDialogClickListener {
        public void onOkClick(HitDialog dialog) {
            dialog.dismiss();
        }

        public void onCancelClick(HitDialog dialog) {
            dialog.dismiss();
        }
    }
}
