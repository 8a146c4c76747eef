/*
 * Builds the network request that uploads a batch of PlayerStatItem records to the URL from
 * ScreenUtil.getPlayerStatUrl. The constructor stores the list under one body key. buildBody adds
 * fixed values, the SDK version name and code, and freshly created request-parameter, device,
 * runtime and app info objects. buildHeader adds nothing. BaseRequest decides when the build
 * methods run.
 */
package com.kwad.sdk.core.video.kwai.kwai;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.request.model.AppInfo;
import com.kwad.sdk.core.request.model.DeviceInfo;
import com.kwad.sdk.core.request.model.RequestParams;
import com.kwad.sdk.core.request.model.SdkRuntimeInfo;

import java.util.List;

import org.json.JSONObject;

public class PlayerStatRequest extends BaseRequest {

    private static short[] encodedChars = {592, 594, 581, 600, 606, 607, 637, 600, 578, 581, 2361, 2363, 2342, 2365,
            2342, 2346, 2342, 2341, 2335, 2348, 2363, 2362, 2336, 2342, 2343, 3123, 3119, 3121, 7566, 7577, 7574, 7563,
            7608, 7599, 7598, 7604, 7602, 7603, 4318, 4291, 4318, 4291, 4319, 4318, 6012, 5995, 5988, 6009, 5962, 5981,
            5980, 5958, 5952, 5953, 5996, 5952, 5963, 5962, 8764, 8747, 8740, 8718, 8767, 8742, 8729, 8746, 8765, 8764,
            8742, 8736, 8737, 146, 133, 138, 160, 145, 136, 183, 132, 147, 146, 136, 142, 143, 162, 142, 133, 132, 828,
            811, 804, 795, 822, 831, 810, 7999, 7982, 7982, 7959, 7984, 7992, 7985, 3243, 3242, 3257, 3238, 3244, 3242,
            3206, 3233, 3241, 3232, 7078, 7085, 7100, 7103, 7079, 7098, 7075, 7041, 7078, 7086, 7079, 9610, 9608, 9602,
            9636, 9603, 9611, 9602};

    // Rebuilds a string by XOR-ing the chars in [start, end) with key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public PlayerStatRequest(List<PlayerStatItem> list) {
        // The list is passed to putBody as given, with no check for empty or null.
        putBody(decode(0, 10, 561), list);
    }

    @Override
    public String getUrl() {
        return ScreenUtil.getPlayerStatUrl();
    }

    @Override
    public void buildBody() {
        // Two fixed key/value string pairs, each decoded from the table.
        putBodyString(decode(10, 25, 2377), decode(25, 28, 3073));
        putBodyString(decode(28, 38, 7645), decode(38, 44, 4333));
        // A fixed integer constant, written as-is.
        putBody(decode(44, 58, 5935), 3032300);
        // Version name and code both come from KsAdSDKImpl at build time, so they follow the
        // running SDK instance.
        String sdkVersion = KsAdSDKImpl.get().getApiVersion();
        putBodyString(decode(58, 71, 8783), sdkVersion);
        int sdkVersionCode = KsAdSDKImpl.get().getApiVersionCode();
        putBody(decode(71, 88, 225), sdkVersionCode);
        putBody(decode(88, 95, 847), 2);
        // Each info object is created anew on every build, so values reflect the device and app
        // state at that moment.
        JSONObject baseParams = RequestParams.create();
        putBody(decode(95, 102, 8030), baseParams);
        DeviceInfo deviceInfo = DeviceInfo.create(false);
        putBody(decode(102, 112, 3279), deviceInfo);
        SdkRuntimeInfo sdkRuntimeInfo = SdkRuntimeInfo.create();
        putBody(decode(112, 123, 7112), sdkRuntimeInfo);
        AppInfo appInfo = AppInfo.create();
        putBody(decode(123, 130, 9709), appInfo);
    }

    @Override
    public void buildHeader() {

    }
}
