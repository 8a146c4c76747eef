/*
 * Runs SdkClient's identifier request on the worker thread started by SdkClient.start. It copies
 * the client's context package name into the client's token and stores that token as DeviceInfo's
 * cached id. It then starts the request. When no context is set, the listener gets failure code
 * -3.
 */
package app.core2;

import app.device3.DeviceInfo;

public final class InitTask implements Runnable {

    public SdkClient owner;

    public InitTask(SdkClient selfRef) {
        this.owner = selfRef;
    }

    @Override
    public final void run() {
        try {
            if (SdkClient.getContext(owner) != null) {
                // 保存包名信息到token
                SdkClient.setToken(owner, SdkClient.getContext(owner).getPackageName());
                // The token has to be set before this line, because getToken only reads back the
                // value that setToken just wrote.
                DeviceInfo.getInstance().setCachedId(SdkClient.getToken(owner));
                // 开始请求
                SdkClient.startRequest(owner, SdkClient.getListener(owner));
            }
            else {
                // 回调信息
                SdkClient.getListener(owner).onFailed(-3,
                        decode(0, 15, -24902));
            }
        } catch (Throwable t) {
            // Any Throwable is only printed, so the worker thread ends without reporting anything
            // further. That includes a null listener in the failure branch.
            t.printStackTrace();
        }
    }

    private static short[] encodedChars = { -24886,-24869,-24888,-24869,-24873,-24865,-24882,-24865,-24888,-24934,-24865,-24888,-24888,-24875,-24888 };
    private static String decode(int start, int end, int secretKey) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (secretKey ^ encodedChars[start + index]);
        }
        return new String(chars);
    }
}
