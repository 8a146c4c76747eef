/*
 * A dialog using CastScreenDialogStyle that stores the int position it was built with and returns
 * it from getPosition.
 */
package app.play.panel;

import android.app.Dialog;
import android.content.Context;

import cn.jaldera.vod.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CastScreenDialog extends Dialog {
    public final int position;

    public CastScreenDialog(@NotNull Context context, int position) {
        super(context, R.style.CastScreenDialogStyle);
        // Throws if context is null, after the superclass constructor has already run; the message
        // comes from the seven-entry table at the end.
        Intrinsics.checkParameterIsNotNull(context, decodeString(0, 7, 6018));
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    private static short[] encodedStrings = {6113, 6125, 6124, 6134, 6119, 6138, 6134};
}
