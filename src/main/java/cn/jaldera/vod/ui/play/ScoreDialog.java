/*
 * Collects a star rating in a wrap-content dialog and reports it when submit is tapped. The rating
 * bar listener keeps the latest value in score. The submit button passes the dialog and that value
 * to the registered OnScoreSubmitClickListener. The shown code never dismisses the dialog; that is
 * left to the listener.
 */
package cn.jaldera.vod.ui.play;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jaldera.vod.R;

import com.hedgehog.ratingbar.RatingBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 评分弹窗
 */
public final class ScoreDialog extends Dialog {
    public OnScoreSubmitClickListener onScoreSubmitClickListener;
    /**
     * Starts at 0 and keeps the last reported rating, so submitting without touching the bar sends
     * 0.
     */
    public float score;

    public ScoreDialog(@NotNull Context context) {
        super(context, R.style.DefaultDialogStyle);
        // The content is set in the constructor, so the findViewById calls in onCreate find the
        // rating bar and the submit button.
        setContentView(R.layout.layout_score);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (attributes != null) {
            // The window is sized to its content rather than the theme's default size.
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            attributes = null;
        }
        window.setAttributes(attributes);
        ((RatingBar) findViewById(R.id.ratingbar)).setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public final void onRatingChange(float rating) {
                score = rating;
            }
        });
        ((TextView) findViewById(R.id.tvSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Read at click time, so a listener set any time before the tap is used; with none
                // set, the tap does nothing.
                OnScoreSubmitClickListener listener = onScoreSubmitClickListener;
                if (listener != null) {
                    listener.onScoreSubmit(ScoreDialog.this, score);
                }
            }
        });
    }

    @NotNull
    public final ScoreDialog setOnScoreSubmitClickListener(@NotNull OnScoreSubmitClickListener onScoreSubmitClickListener) {
        // Returns the dialog for chaining, for example new
        // ScoreDialog(ctx).setOnScoreSubmitClickListener(l).show().
        this.onScoreSubmitClickListener = onScoreSubmitClickListener;
        return this;
    }

    public interface OnScoreSubmitClickListener {
        void onScoreSubmit(@NotNull ScoreDialog dialog, float score);
    }
}
