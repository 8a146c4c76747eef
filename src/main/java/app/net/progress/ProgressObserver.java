/*
 * ApiObserver subclass that ties an optional ProgressDialog to the lifetime of a subscription. The
 * constructor builds the dialog from a weakly held context, cast to BaseActivity, when
 * showProgress is set. onSubscribe shows the dialog and wraps the upstream Disposable so that
 * disposal also dismisses it. onNext, onError and onComplete dismiss it before delegating to
 * ApiObserver. Dismissal clears the context reference, so the dialog has to be created in the
 * constructor, before any event arrives.
 */
package app.net.progress;

import android.app.ProgressDialog;
import android.content.Context;

import app.vod.api.observer.ApiObserver;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import kotlin.TypeCastException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * Shows an optional dialog from subscription until the first onNext, onError, onComplete or
 * disposal. The context is
 * held weakly so it can be collected.
 */
public abstract class ProgressObserver<E>  extends ApiObserver<E> {
    private static short[] ENCODED = {7574, 7578, 7579, 7553, 7568, 7565, 7553, 8459, 8464, 8457, 8457, 8517, 8454, 8452,
            8459, 8459, 8458, 8465, 8517, 8455, 8448, 8517, 8454, 8452, 8470, 8465, 8517, 8465, 8458, 8517, 8459, 8458,
            8459, 8520, 8459, 8464, 8457, 8457, 8517, 8465, 8476, 8469, 8448, 8517, 8454, 8459, 8523, 8457, 8467, 8449,
            8458, 8464, 8523, 8467, 8458, 8449, 8523, 8455, 8452, 8470, 8448, 8523, 8487, 8452, 8470, 8448, 8484, 8454,
            8465, 8460, 8467, 8460, 8465, 8476, -23341, 7243};

    /**
     * Cleared on the first dismissal, after which get returns null.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Null when showProgress was false, and then both showProgress and dismissProgress do nothing.
     */
    public ProgressDialog progressDialog;
    /**
     * String resource for the dialog text; it is assigned before createProgressDialog runs in the
     * constructor.
     */
    public final int messageResId;

    private final void showProgress() {
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.show();
        }

    }

    private final void dismissProgress() {
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // Because the context is released here, any later createProgressDialog call would find
        // null and throw.
        this.contextRef.clear();
    }


    /**
     * Reads the context twice, once to build the dialog and once to load its text from
     * messageResId. A null context throws TypeCastException with a fixed message, and a context
     * that is not a BaseActivity fails the cast.
     */
    private final ProgressDialog createProgressDialog() {
        Object context = this.contextRef.get();
        String errorMessage = decode(7, 74, 8549);
        if (context == null) {
            throw new TypeCastException(errorMessage);
        } else {
            ProgressDialog progressDialog = new ProgressDialog((BaseActivity)context);
            Object activity = this.contextRef.get();
            if (activity == null) {
                throw new TypeCastException(errorMessage);
            } else {
                progressDialog.setMessage(((BaseActivity)activity).getString(this.messageResId));
                return progressDialog;
            }
        }
    }

    @Override
    public void onSubscribe( @NotNull Disposable d) {
        // A null Disposable is rejected before the dialog is shown.
        Intrinsics.checkParameterIsNotNull(d, decode(75, 76, 7215));
        this.showProgress();
        // ApiObserver receives this wrapper, so disposing through it dismisses the dialog first
        // and then disposes the real upstream; isDisposed simply forwards.
        super.onSubscribe(new Disposable() {
            @Override
            public void dispose() {
                dismissProgress();
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        });
    }

    @Override
    public void onComplete() {
        this.dismissProgress();
        super.onComplete();
    }

    @Override
    public void onNext( E response) {
        // Dismissal happens here as well, so with several emissions the dialog goes away on the
        // first one.
        this.dismissProgress();
        super.onNext(response);
    }

    @Override
    public void onError( @NotNull Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, decode(74, 75, -23370));
        this.dismissProgress();
        super.onError(e);
    }

    /**
     * showError goes to ApiObserver, and the dialog is built only when showProgress is true.
     */
    public ProgressObserver(@NotNull Context context, int messageResId, boolean showProgress, boolean showError) {
        super(showError);
        Intrinsics.checkParameterIsNotNull(context, decode(0, 7, 7669));
        this.messageResId = messageResId;
        this.contextRef = new WeakReference<>(context);
        if (showProgress) {
            this.progressDialog = this.createProgressDialog();
        }
    }

    // Uses defaults for the arguments whose bits are set in mask.
    public ProgressObserver(Context context, int messageResId, boolean showProgress, boolean showError, int mask, DefaultConstructorMarker marker) {
        // This is the Kotlin default-argument bridge: bit 2 substitutes R.string.loading_msg, bit
        // 4 forces showProgress to true and bit 8 forces showError to true, while context is taken
        // as passed. For example, mask 14 gives loading_msg, true and true.
        this(context, (mask & 2) != 0 ? R.string.loading_msg : messageResId, (mask & 4) != 0 ? true : showProgress,
                (mask & 8) != 0 ? true : showError);
    }

    // XOR-decodes ENCODED[start, end) with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

}
