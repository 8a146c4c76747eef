/*
 * Attaches a plugin callback to a task by asking the current listener for the callback registered
 * under the task's plugin name. When no listener is set, it logs an error and leaves the task's
 * callback as it was.
 */
package com.kwai.sodler.lib;

import com.kwai.sodler.lib.ext.PluginCallback;
import com.kwai.sodler.lib.kwai.ListenerHost;
import com.kwai.sodler.lib.kwai.PluginTask;

public class CallbackDelegate implements ListenerHost {
    /**
     * Table sliced by decodeString for the log tag and message.
     */
    private static short[] encodedChars = {4209,4173,4166,4174,4167,4176,4108,4210,4174,4183,4165,4171,4172,4193,4173,4172,4164,4171,4165,4215,4178,4166,4163,4182,4167,4176,8771,8783,8782,8774,8777,8775,8704,8786,8773,8785,8773,8787,8788,8773,8786,8704,8782,8783,8788,8704,8787,8773,8788};
    /**
     * Public and mutable; attachCallback reads it once per call.
     */
    public Listener listener;

    private static String decodeString(int a, int b, int c) {
        char[] tmp = new char[b - a];
        for (int i = 0; i < b - a; i++) {
            tmp[i] = (char) (encodedChars[a + i] ^ c);
        }
        return new String(tmp);
    }

    @Override
    public void attachCallback(PluginTask task) {
        // Reading the field once into a local means the null check and the lookup use the same
        // listener, even if the field is reassigned meanwhile.
        Listener current = listener;
        if (current != null) {
            PluginCallback callback = current.getCallback(task.getPluginName());
            task.setCallback(callback);
        } else {
            Logger2.e(decodeString(0,26,4130),decodeString(26,49,8736));
        }
    }
}
