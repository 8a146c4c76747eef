/*
 * Casts a video's play-list entries and shows a control screen for them. initData reads the video,
 * its sources and the start position from the launching intent, sets the title and hands the first
 * address to the object returned by i.g.a.a.e_2.d(). Later entries go through playNext, which
 * moves urlIndex along the chosen source's list and calls parseData. parseData either casts an
 * address at once or sends it to ParseResolver, whose results come back through
 * onJiexiResultListener into startPlay. mControlListener is passed to that same object in initData
 * and turns each report into toasts, debug logs and tvMsg and ivAvPlay changes; its start reports
 * set isStartPlay, which gates the play/pause and next buttons.
 */
package cn.jaldera.vod.ui.play;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.PlayFromBean;
import cn.jaldera.vod.bean.PlayerInfoBean;
import cn.jaldera.vod.bean.UrlBean;
import cn.jaldera.vod.bean.VodBean;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;

import app.lib.base.callback.PlayCallback;

import i.g.a.a.g.f_2;
import i.g.a.a.g.k_2;
import i.g.a.a.h.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

import s.c.a.o.g.d0;
import s.c.a.o.g.f0;
import s.c.a.o.g.l_2;
import s.c.a.o.g.q_2;

/**
 * Fills BaseActivity's layout, init and view-cache hooks; initData must run before any button can
 * be clicked, because it sets mVodBean, playFrom and playList, which the handlers read.
 */
public final class CastScreenActivity2 extends BaseActivity {
    // XOR-encoded string table, read through decode(start, end, key)
    private static short[] encoded = {516, 575, 518, 525, 555, 524, 520, 519, 8657, 8653, 8640, 8664, 8685, 8648, 8658, 8661,
            1649, 1610, 1651, 1656, 1630, 1657, 1661, 1650, 4113, 4112, 4113, 7414, 7402, 7399, 7423, 7360, 7412, 7401,
            7403, 1488, 1484, 1473, 1497, 1510, 1490, 1487, 1485, 1422, 1488, 1484, 1473, 1497, 1477, 1490, 1535, 1481,
            1486, 1478, 1487, 4997, 5017, 5012, 5004, 5049, 5020, 4998, 4993, 6846, 6841, 6823, 290, 353, 380, 312,
            4621, 4686, 4624, 4694, 4635, 9431, 9368, 9365, 9360, 9344, 9356, 9367, 9370, 9354, 9431, 9370, 9366, 9364,
            6417, 6413, 6400, 6424, 6439, 6419, 6414, 6412, 30902, 23435, 17259, 16964, 29002, 27460, -19582, -8766,
            -8741, -8752, -10592, -10564, -10575, -10583, -10621, -10561, -10587, -10590, -10573, -10571, -10599,
            -10562, -10572, -10571, -10584, -11195, -11198, -11172, -11143, -11170, -11180, -11179, -11192, -13956,
            -13979, -13970, -13953, -13960, -13978, -11614, -11611, -11585, -11602, -11611, -11585, -11547, -11604,
            -11602, -11585, -11624, -11585, -11591, -11614, -11611, -11604, -11634, -11597, -11585, -11591, -11606,
            -11549, -11543, -11587, -11612, -11601, -11586, -11591, -11609, -11543, -11550, -11727, -11736, -11741,
            -11765, -11736, -11735, -11744, -10874, -10854, -10857, -10865, -10832, -10855, -10876, -10853, -10822,
            -10849, -10875, -10878, -6574, -6571, -6577, -6562, -6571, -6577, -6635, -6564, -6562, -6577, -6549, -6566,
            -6583, -6568, -6562, -6569, -6566, -6567, -6569, -6562, -6534, -6583, -6583, -6566, -14819, -6572, -6570,
            -6535, -6562, -6566, -6571, -6651, -6637, -6637, -6631, -6581, -6569, -6566, -6590, -6531, -6572, -6583,
            -6570, -6537, -6574, -6584, -6577, -6631, -6638, -6638, -10374, -10394, -10389, -10381, -10420, -10395,
            -10376, -10393, -10426, -10397, -10375, -10370, -10415, -10374, -10394, -10389, -10381, -10407, -10395,
            -10369, -10376, -10391, -10385, -10429, -10396, -10386, -10385, -10382, -10409, -12190, -12162, -12173,
            -12181, -12204, -12192, -12163, -12161, -16141, -16145, -16158, -16134, -16187, -16143, -16148, -16146,
            -16211, -16138, -16143, -16145, -16144, 26962, -32143, -9506, -9499, -9508, -9513, -9487, -9514, -9518,
            -9507, 20224, -23517, 19744, 23671, 20889, -26048, -14465, -14466, -14465, -8913, -8908, -8915, -8915,
            -8863, -8926, -8928, -8913, -8913, -8914, -8907, -8863, -8925, -8924, -8863, -8926, -8928, -8910, -8907,
            -8863, -8907, -8914, -8863, -8913, -8914, -8913, -8852, -8913, -8908, -8915, -8915, -8863, -8907, -8904,
            -8911, -8924, -8863, -8926, -8913, -8849, -8915, -8905, -8923, -8914, -8908, -8849, -8905, -8914, -8923,
            -8849, -8925, -8924, -8928, -8913, -8849, -8937, -8914, -8923, -8957, -8924, -8928, -8913};
    /**
     * Map from view id to found view, filled lazily by _$_findCachedViewById; it stays null until
     * the first lookup.
     */
    public HashMap _$_findViewCache;
    public VodBean mVodBean;
    public a device;
    /**
     * Index into playFormList that picks playFrom; it is read once in initData and defaults to 0.
     */
    public int playSourceIndex;
    /**
     * Position in playList of the entry being cast; playNext raises it and changeTitle and
     * parseData read it.
     */
    public int urlIndex;
    /**
     * Address from the intent; it is used only for the first cast in initData.
     */
    public String vodurl = "";
    /**
     * Duration handed with every cast by both initData and startPlay; it is 1 unless the intent
     * carries one.
     */
    public long vodLong = 1L;
    public PlayFromBean playFrom;
    /**
     * The urls of playFrom, assigned in initData from playFrom.getUrls(), so it is the same list
     * playNext measures.
     */
    public List<? extends UrlBean> playList;
    public ArrayList<PlayFromBean> playFormList;
    /**
     * Index passed to ParseResolver. playNext resets it to 0, chengeNextLine adds 1, and onSuccess
     * overwrites it with the reported index.
     */
    public int curParseIndex;
    /**
     * Guards the play/pause and next buttons; onStart and the four-argument a set it to true, and
     * this class never clears it.
     */
    public boolean isStartPlay;
    /**
     * Callbacks for resolving a play-list entry into a playable address. It writes to tvMsg
     * and curParseIndex and casts the address found.
     */
    public final PlayCallback onJiexiResultListener = new PlayCallback() {
        @Override
        public void onError() {
            // View changes are posted with ThreadUtils.runOnUiThread, so tvMsg is written on the
            // main thread whichever thread reports the error.
            ThreadUtils.runOnUiThread(new Runnable() {
                // This runnable's own table shadows the activity's static one, so decode(5, 25,
                // -26518) reads entries 5 to 24 of these 25 shorts and yields a 20-char message.
                private final short[] encoded = {-24820, -24818, -24779, -24821, -24801, -12881, -1080, 5422, -2310,
                        -16037, 5455, -26554, 5021, -1272, -241, -2310, -1412, 6255, 6206, -7023, -15416, -153, 4489,
                        -13863, 26475};

                @Override
                public final void run() {
                    TextView tvMsg = (TextView) CastScreenActivity2.this._$_findCachedViewById(R.id.tvMsg);
                    tvMsg.setText(decode(5, 25, -26518));
                }

                // Same XOR loop as the class-level decode, but over this runnable's table.
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        }

        @Override
        public void onSuccess(String videoUrl, int index) {
            // The index is kept so that chengeNextLine continues from the last one reported rather
            // than from zero.
            curParseIndex = index;
            // The resolved address goes straight to startPlay and is not run through parseData's
            // suffix checks again.
            startPlay(videoUrl);
        }

        @Override
        public void onProgress(String url) {
            // Each intermediate url is shown in tvMsg exactly as received, so the user sees
            // resolution progress.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TextView tvMsg = (TextView) CastScreenActivity2.this._$_findCachedViewById(R.id.tvMsg);
                    tvMsg.setText(url);
                }
            });
        }
    };
    /**
     * initData passes this listener to i.g.a.a.e_2.d().a and onDestroy passes it to b. Its methods
     * answer with toasts, debug logs and view changes, and only onStart and the four-argument a
     * set isStartPlay.
     */
    public final k_2 mControlListener = new k_2() {
        // Shared by every decode call in this listener's own methods; indices here refer to this
        // array, not to the activity's table.
        private final short[] encoded = {30971, 16982, -28024, 32499, 32746, 32377, 27121, 31558, 7037, 7015, 6940,
                7010, 6964, 6938, 8934, 8941, 8954, 8941, 8866, 8928, 8941, 8930, 8939, 8866, 8927, 8952, 8958, 8933,
                8930, 8939, 8866, 8938, 8931, 8958, 8929, 8941, 8952, 8868, 8938, 8931, 8958, 8929, 8941, 8952, 8864,
                8876, 8870, 8941, 8958, 8939, 8959, 8869, 6247, 6229, 6233, 6212, 6232, 6225, 6263, 6235, 6234, 6208,
                6214, 6235, 6232, 6242, 6237, 6224, 6225, 6235, -18806, -20298, -8605, 3330, 3376, 3388, 3361, 3389,
                3380, 3346, 3390, 3391, 3365, 3363, 3390, 3389, 3335, 3384, 3381, 3380, 3390, 27381, 27494, 31982,
                28249, 3682, 3704, 6045, 6047, 6029, 6026, 6065, 6044, 6036, 6043, 6045, 6026, 4139, 4137, 4155, 4156,
                4108, 4141, 4158, 4129, 4139, 4141, 28259, 21032, -29986, 26277, 5205, 5207, 5189, 5186, 5234, 5203,
                5184, 5215, 5205, 5203, 6313, 6319, 6332, 6323, 6318, 6317, 6322, 6319, 6313, 6292, 6323, 6331, 6322,
                31051, -21657, 18204, 16837, 16470, 22494, 17769, 9554, 9544, 9523, 9549, 9499, 9525, 5795, 5800, 5823,
                5800, 5863, 5797, 5800, 5799, 5806, 5863, 5786, 5821, 5819, 5792, 5799, 5806, 5863, 5807, 5798, 5819,
                5796, 5800, 5821, 5857, 5807, 5798, 5819, 5796, 5800, 5821, 5861, 5865, 5859, 5800, 5819, 5806, 5818,
                5856, 3292, 3310, 3298, 3327, 3299, 3306, 3276, 3296, 3297, 3323, 3325, 3296, 3299, 3289, 3302, 3307,
                3306, 3296, 6797, 6795, 6808, 6807, 6794, 6793, 6806, 6795, 6797, 6832, 6807, 6815, 6806, 6871, 6810,
                6796, 6795, 6795, 6812, 6807, 6797, 6829, 6795, 6808, 6807, 6794, 6793, 6806, 6795, 6797, 6826, 6797,
                6808, 6797, 6812, 6137, 6114, 6139, 6139, -25030, -28819, 22557, 30611, 6086, 6108, 6055, 6105, 6031,
                6049, 6481, 6478, 6482, 6472, 6485, 6472, 6478, 6479, 6504, 6479, 6471, 6478, 17050, 21138, -3282,
                -22026, -22047, -22047, -22020, -22047, -22050, -22048, -22028, 12329, 11999, 23082, -29317, -17499,
                -28844, -28985, -26100, -25697, -29673, -24928, -357, -383, -262, -380, -302, -260, -394, -387, -406,
                -387, -462, -400, -387, -398, -389, -462, -433, -408, -402, -395, -398, -389, -462, -390, -397, -402,
                -399, -387, -408, -460, -390, -397, -402, -399, -387, -408, -464, -452, -458, -387, -402, -389, -401,
                -459, -8327, -8373, -8377, -8358, -8378, -8369, -8343, -8379, -8380, -8354, -8360, -8379, -8378, -8324,
                -8381, -8370, -8369, -8379, -19537, 25503, -5020, -16029, -14424, -1330, -1187, -4232, -4373, -1693,
                -5164, -29713, -29707, -29810, -29712, -29786, -29816, -32100, -32105, -32128, -32105, -32040, -32102,
                -32105, -32104, -32111, -32040, -32091, -32126, -32124, -32097, -32104, -32111, -32040, -32112, -32103,
                -32124, -32101, -32105, -32126, -32034, -32112, -32103, -32124, -32101, -32105, -32126, -32038, -32042,
                -32036, -32105, -32124, -32111, -32123, -32033, -31064, -31078, -31082, -31093, -31081, -31074, -31048,
                -31084, -31083, -31089, -31095, -31084, -31081, -31059, -31086, -31073, -31074, -31084, -8676, -6878,
                -4907, -11708, -1744, -1885, -4309, -612, -25177, -25155, -26335, -26349, -26337, -26366, -26338,
                -26345, -26319, -26339, -26340, -26362, -26368, -26339, -26338, -26332, -26341, -26346, -26345, -26339,
                10507, 14428, -4308, -16222, -24329, -24339};

        @Override
        public void a(a castDevice) {
            // castDevice is not read. A 4-char toast shows right away, and tvMsg gets the 9 chars
            // that the runnable's table yields for range 5 to 14.
            Toast.makeText(CastScreenActivity2.this, decode(117, 121, 1280), Toast.LENGTH_SHORT).show();
            ThreadUtils.runOnUiThread(new Runnable() {
                private final short[] encoded = {-23366, -23368, -23421, -23363, -23383, -9188, -8105, -6689, 14338,
                        -1710, -18607, -18607, -18607, -18607};

                @Override
                public final void run() {
                    TextView tvMsg = (TextView) CastScreenActivity2.this._$_findCachedViewById(R.id.tvMsg);
                    tvMsg.setText(decode(5, 14, -18561));
                }

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        }

        @Override
        public void b(int volume) {
            // The volume is appended after a 3-char prefix, so a volume of 40 shows that prefix
            // followed by "40".
            Toast.makeText(CastScreenActivity2.this, decode(274, 277, 3124) + volume, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(String error) {
            // Appended by string concatenation, so a null error shows as the text "null" after the
            // prefix.
            Toast.makeText(CastScreenActivity2.this, decode(285, 288, -23248) + error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPause() {
            String message = decode(288, 292, -5127);
            Toast.makeText(CastScreenActivity2.this, message, Toast.LENGTH_SHORT).show();
            // Arrays.copyOf with length 1 only produces the one-element Object array for
            // String.format's varargs; the decoded format gets the same message the toast showed.
            Object[] args = Arrays.copyOf(new Object[]{message}, 1);
            String logText = String.format(decode(292, 302, -351), args);
            Log.d(decode(340, 358, -8406), logText);
            ThreadUtils.runOnUiThread(new Runnable() {
                private final short[] encoded = {-16845, -16847, -16886, -16844, -16864, -2972, -12524, -1590, -12997,
                        -13144, -22088, -22088, -22088, -22088, -21202, -21199, -21242, -21199, -21225, -21205, -21210,
                        -21186};

                @Override
                public final void run() {
                    TextView tvMsg = (TextView) CastScreenActivity2.this._$_findCachedViewById(R.id.tvMsg);
                    // tvMsg gets a 9-char status from this runnable's table, range 5 to 14.
                    tvMsg.setText(decode(5, 14, -22122));
                    // Clearing the selection makes the next ivAvPlay click take the start()
                    // branch.
                    ImageView ivAvPlay = (ImageView) CastScreenActivity2.this._$_findCachedViewById(R.id.ivAvPlay);
                    ivAvPlay.setSelected(false);
                }

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        }

        @Override
        public void onSeekTo(long millis) {
            // The prefix is followed by the String form of whatever i.g.a.a.i.a.a returns for
            // millis.
            Toast.makeText(CastScreenActivity2.this, decode(358, 361, -5052) + i.g.a.a.i.a.a(millis), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart() {
            // Same toast-then-log pattern as onPause, with a different message, format and tag.
            String message = decode(361, 365, -24989);
            Toast.makeText(CastScreenActivity2.this, message, Toast.LENGTH_SHORT).show();
            Object[] args = Arrays.copyOf(new Object[]{message}, 1);
            String logText = String.format(decode(365, 375, -29739), args);
            Log.d(decode(413, 431, -30981), logText);
            ThreadUtils.runOnUiThread(new Runnable() {
                private final short[] encoded = {-24206, -24208, -24245, -24203, -24223, -11475, -4250, -9509, -7167,
                        -2461, -18336, -18336, -18336, -18336, -23499, -23510, -23523, -23510, -23540, -23504, -23491,
                        -23515};

                @Override
                public final void run() {
                    TextView tvMsg = (TextView) CastScreenActivity2.this._$_findCachedViewById(R.id.tvMsg);
                    tvMsg.setText(decode(5, 14, -18354));
                    ImageView ivAvPlay = (ImageView) CastScreenActivity2.this._$_findCachedViewById(R.id.ivAvPlay);
                    // Marking ivAvPlay selected makes the next click take the pause() branch.
                    ivAvPlay.setSelected(true);
                }

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
            // The flag is set on the calling thread at once, while the view changes above may
            // still be waiting on the main thread.
            CastScreenActivity2.this.isStartPlay = true;
        }

        @Override
        public void onStop() {
            // Only the selection is cleared; isStartPlay stays true, so both buttons remain active
            // after a stop.
            Toast.makeText(CastScreenActivity2.this, decode(431, 435, -29120), Toast.LENGTH_SHORT).show();
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ImageView ivAvPlay = (ImageView) CastScreenActivity2.this._$_findCachedViewById(R.id.ivAvPlay);
                    ivAvPlay.setSelected(false);
                }
            });
            // The 6-char message is logged four times around one other 6-char line, all under the
            // same 18-char tag.
            String message = decode(435, 441, -25187);
            String tag = decode(441, 459, -26254);
            Log.d(tag, message);
            Log.d(tag, decode(459, 465, -24371));
            Log.d(tag, message);
            Log.d(tag, message);
            Log.d(tag, message);
        }

        @Override
        public void a(a castDevice, d0 info, l_2 detail, int code) {
            // Logs three formatted lines under one tag: the message, the value reached through
            // info.b().a(), and detail's value.
            String message = decode(144, 147, 9401);
            Object[] args = Arrays.copyOf(new Object[]{message}, 1);
            String format = decode(147, 157, 9576);
            String firstText = String.format(format, args);
            String tag = decode(195, 213, 3215);
            Log.d(tag, firstText);
            // info is used without a null check, so this method needs a non-null info.
            f0 infoDetail = info.b();
            String secondText = String.format(format, Arrays.copyOf(new Object[]{infoDetail.a()}, 1));
            Log.d(tag, secondText);
            // detail may be null; in that case a fixed 4-char text is logged in its place.
            Object[] detailArgs = Arrays.copyOf(new Object[]{detail != null ? detail.a() : decode(248, 252, 6071)}, 1);
            String thirdText = String.format(decode(252, 262, 6140), detailArgs);
            Log.d(tag, thirdText);
            Toast.makeText(CastScreenActivity2.this, message, Toast.LENGTH_SHORT).show();
            ThreadUtils.runOnUiThread(new Runnable() {
                private final short[] encoded = {-23133, -23135, -23142, -23132, -23120, -10735, -5542, -8217, -7875,
                        -3233, -17060, -17060, -17060, -17060, -17253, -17276, -17229, -17276, -17246, -17250, -17261,
                        -17269};

                @Override
                public final void run() {
                    TextView tvMsg = (TextView) CastScreenActivity2.this._$_findCachedViewById(R.id.tvMsg);
                    // As in onStart, the selection and isStartPlay are both set, so either report
                    // unlocks the buttons.
                    tvMsg.setText(decode(5, 14, -17038));
                    ImageView ivAvPlay = (ImageView) CastScreenActivity2.this._$_findCachedViewById(R.id.ivAvPlay);
                    ivAvPlay.setSelected(true);
                }

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
            CastScreenActivity2.this.isStartPlay = true;
        }

        @Override
        public void a() {
            // Formats the 4-char message into one debug line and toasts it; no view or flag is
            // touched.
            String message = decode(0, 4, 7510);
            Object[] args = Arrays.copyOf(new Object[]{message}, 1);
            String logText = String.format(decode(4, 14, 6983), args);
            Log.d(decode(52, 70, 6196), logText);
            Toast.makeText(CastScreenActivity2.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void a(int errorCode) {
            // The error code is appended to a 3-char prefix for the toast, and a fixed 6-char line
            // is logged.
            Toast.makeText(CastScreenActivity2.this, decode(70, 73, 8569) + errorCode, Toast.LENGTH_SHORT).show();
            Log.d(decode(73, 91, 3409), decode(91, 97, 3672));
        }

        // Decodes from this listener's table by XORing each short in [start, end) with key.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void a(f_2 media) {
        }

        @Override
        public void a(q_2 state) {
        }
    };

    /**
     * An int id is boxed as the map key. A stored null counts as a miss, so an id missing from the
     * layout is searched with findViewById again on every call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Does nothing before the first lookup has created the map; after it is emptied, later lookups
     * fill it again.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Runs on the main thread and reads mVodBean, playList and urlIndex when the runnable
     * executes, so it shows the urlIndex current at that moment. initData must already have set
     * mVodBean and playList.
     */
    private final void changeTitle() {
        ThreadUtils.runOnUiThread(new Runnable() {
            private final short[] encoded = {-23799, -10235, -16999, -16997, -16967, -17020, -16999, -17023, -17016};

            @Override
            public final void run() {
                String vodName = CastScreenActivity2.access$getMVodBean$p(CastScreenActivity2.this).getVodName();
                // For typeId 2 the title is the name, a 2-char separator, the current entry's name
                // and a fixed trailing character; with entries A and B and urlIndex 1 it uses B's
                // name. Any other typeId shows only the name. urlIndex must lie within playList.
                String title = CastScreenActivity2.access$getMVodBean$p(CastScreenActivity2.this).getTypeId() == 2
                        ? vodName + decode(0, 2, -23767) + ((UrlBean) CastScreenActivity2.access$getPlayList$p(CastScreenActivity2.this)
                        .get(CastScreenActivity2.access$getUrlIndex$p(CastScreenActivity2.this))).getName() + "\u96c6" : vodName;
                TextView tvTitle = (TextView) CastScreenActivity2.this._$_findCachedViewById(R.id.tvTitle);
                tvTitle.setText(title);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Retries the same entry with the next parse index: curParseIndex goes from 2 to 3, say, and
     * parseData resolves playList[urlIndex] again. A url that parseData casts directly ignores the
     * index.
     */
    private final void chengeNextLine() {
        ++this.curParseIndex;
        this.parseData();
    }

    private final void parseData() {
        // parse comes from playFrom's player info and url from playList, which initData took from
        // the same playFrom, so both describe one source.
        PlayerInfoBean playerInfo = playFrom.getPlayerInfo();
        String parse = playerInfo.getParse();
        String url = this.playList.get(this.urlIndex).getUrl();
        // The last argument false makes each match case-sensitive. Urls ending with either of two
        // fixed suffixes, or containing a fixed substring, are cast as they are; all others go to
        // ParseResolver with curParseIndex, and the outcome arrives through onJiexiResultListener.
        if (!StringsKt.endsWith(url, decode(66, 70, 268), false) && !StringsKt.endsWith(url, decode(70, 75, 4643), false)
                && !StringsKt.contains(url, decode(75, 88, 9465), false)) {
            h.a.b.o.ParseResolver.INSTANCE.resolve(parse, url, this.curParseIndex, this.onJiexiResultListener);
        } else {
            this.startPlay(url);
        }

    }

    private final void playNext() {
        // urlIndex is raised before the bounds check and stays raised when the check fails. With 3
        // urls and urlIndex 2, it becomes 3, 3 >= 3 shows the toast, and another press makes it 4
        // and shows the toast again.
        ++this.urlIndex;
        if (this.urlIndex >= playFrom.getUrls().size()) {
            Object[] args = new Object[0];
            ToastUtils.showShort(decode(96, 103, 9540), args);
        } else {
            // A new entry starts resolving from index 0, and changeTitle runs before parseData so
            // the title names the entry being resolved.
            this.curParseIndex = 0;
            this.changeTitle();
            this.parseData();
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        ((ImageView) _$_findCachedViewById(R.id.ivAvPlay)).setOnClickListener(new View.OnClickListener() {
            // This listener's table; decode(8, 18, -18403) reads its last 10 entries for the
            // not-started toast.
            private final short[] encoded = {-25556, -25549, -25596, -25549, -25579, -25559, -25564, -25540, 14277,
                    -8393, -5443, 14176, -7279, -9715, 18193, 13290, -15856, -15532};

            @Override
            public final void onClick(View view) {
                // Before any start report, a click only shows a toast. After one, the current
                // selection picks pause() or start(); the click does not change the selection
                // itself, which waits for the next report to mControlListener.
                if (CastScreenActivity2.this.isStartPlay) {
                    ImageView ivAvPlay = (ImageView) CastScreenActivity2.this._$_findCachedViewById(R.id.ivAvPlay);
                    if (ivAvPlay.isSelected()) {
                        i.g.a.a.e_2.d().pause();
                    } else {
                        i.g.a.a.e_2.d().start();
                    }
                } else {
                    Object[] args = new Object[0];
                    ToastUtils.showShort(decode(8, 18, -18403), args);
                }

            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.ivAvNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Next is ignored until a start report has arrived, so playNext never runs before
                // the first cast has begun.
                if (CastScreenActivity2.this.isStartPlay) {
                    CastScreenActivity2.this.playNext();
                }

            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvExit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // stop is called before finish; onDestroy calls stop again as the activity goes
                // away.
                i.g.a.a.e_2.d().stop();
                CastScreenActivity2.this.finish();
            }
        });
        ((ImageView) _$_findCachedViewById(R.id.iv_av_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Here onBackPressedSupport runs first and stop second, the reverse of the exit
                // button's order.
                CastScreenActivity2.this.onBackPressedSupport();
                i.g.a.a.e_2.d().stop();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The extra keys come from the same decode ranges and keys that start() uses to write
        // them, so writer and reader agree.
        Parcelable vodExtra = this.getIntent().getParcelableExtra(decode(103, 106, -8780));
        this.mVodBean = (VodBean) vodExtra;
        // Missing index extras default to 0, which picks the first source and its first entry.
        this.playSourceIndex = this.getIntent().getIntExtra(decode(106, 121, -10544), 0);
        this.urlIndex = this.getIntent().getIntExtra(decode(121, 129, -11216), 0);
        String urlExtra = this.getIntent().getStringExtra(decode(129, 135, -14070));
        this.vodurl = urlExtra;
        // A missing duration falls back to 1, the same value the field starts with.
        this.vodLong = this.getIntent().getLongExtra(decode(166, 173, -11705), 1L);
        Intent intent = this.getIntent();
        ArrayList playFromExtra = intent.getParcelableArrayListExtra(decode(173, 185, -10762));
        this.playFormList = playFromExtra;
        // The play-from list extra must be present and playSourceIndex must lie within it;
        // playFrom and playList both come from this one entry.
        this.playFrom = this.playFormList.get(this.playSourceIndex);
        List<UrlBean> urls = playFrom.getUrls();
        this.playList = urls;
        // The video bean and duration are printed to standard output with short fixed prefixes.
        String vodText = (new StringBuilder()).append(decode(285, 287, -7500)).append(this.mVodBean).toString();
        System.out.println(vodText);
        String longText = decode(295, 301, -15130) + this.vodLong;
        System.out.println(longText);
        i.g.a.a.e_2 castManager = i.g.a.a.e_2.d();
        // Builds a value with f_2.a(vodurl, a fixed 3-char text, the video name), applies
        // .a(vodLong) and hands it to e_2.d().a; startPlay(vodurl) at the end repeats the same
        // kind of call with the same url.
        castManager.a(f_2.a(this.vodurl, decode(301, 304, -14514), this.mVodBean.getVodName()).a(this.vodLong));
        this.changeTitle();
        // The listener is passed only after the title is set and the first value has been handed
        // over.
        i.g.a.a.e_2.d().a(this.mControlListener);
        this.startPlay(this.vodurl);
    }

    @Override
    @TargetApi(19)
    public void onDestroy() {
        // Order on teardown: stop, disconnect, then pass the listener to b, all before
        // super.onDestroy.
        i.g.a.a.e_2.d().stop();
        i.g.a.a.e_2.d().disconnect();
        i.g.a.a.e_2.d().b(this.mControlListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The activity itself is passed to b when paused and to a in onResume, so it is handed to
        // a again each time it returns to the foreground.
        i.g.a.a.e_2.d().b(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        i.g.a.a.e_2.d().a(this);
    }

    private final void startPlay(String videoUrl) {
        i.g.a.a.e_2 castManager = i.g.a.a.e_2.d();
        // Every entry, whether resolved or cast directly, gets the same vodLong from the intent,
        // whatever its real length.
        castManager.a(f_2.a(videoUrl, decode(24, 27, 4128), this.mVodBean.getVodName()).a(this.vodLong));
    }

    @Override
    public int getLayoutResID() {
        // Asking for the layout also hides the status bar as a side effect.
        BarUtils.setStatusBarVisibility(this, false);
        return R.layout.activity_cast_screen;
    }

    /**
     * Static accessors over the fields; the runnable in changeTitle reads mVodBean, playList and
     * urlIndex through these getters.
     */
    public static final VodBean access$getMVodBean$p(CastScreenActivity2 $this) {
        return $this.mVodBean;
    }

    public static final void access$setMVodBean$p(CastScreenActivity2 $this, VodBean vodBean) {
        $this.mVodBean = vodBean;
    }

    public static final List access$getPlayList$p(CastScreenActivity2 $this) {
        return $this.playList;
    }

    public static final void access$setPlayList$p(CastScreenActivity2 $this, List list) {
        $this.playList = list;
    }

    public static final int access$getUrlIndex$p(CastScreenActivity2 $this) {
        return $this.urlIndex;
    }

    public static final void access$setUrlIndex$p(CastScreenActivity2 $this, int index) {
        $this.urlIndex = index;
    }

    public static final int access$getCurParseIndex$p(CastScreenActivity2 $this) {
        return $this.curParseIndex;
    }

    public static final void access$setCurParseIndex$p(CastScreenActivity2 $this, int index) {
        $this.curParseIndex = index;
    }

    public static final boolean access$isStartPlay$p(CastScreenActivity2 $this) {
        return $this.isStartPlay;
    }

    public static final void access$setStartPlay$p(CastScreenActivity2 $this, boolean startPlay) {
        $this.isStartPlay = startPlay;
    }

    /**
     * Lets code that holds only an instance reference call the private playNext.
     */
    public static final void access$playNext(CastScreenActivity2 $this) {
        $this.playNext();
    }

    /**
     * Opens the cast screen for an episode of a video, casting url (the address it plays at),
     * lasting duration ms; the extras go under the names that initData reads them by.
     */
    public static void start(Context context, VodBean vod, int playSourceIndex, int urlIndex, String url, long duration) {
        // The play-from list is stored as a new ArrayList copied from vod.getPlayFromList(), the
        // type putParcelableArrayListExtra takes. initData later picks entry playSourceIndex from
        // it.
        context.startActivity(new Intent(context, CastScreenActivity2.class)
                .putExtra(decode(103, 106, -8780), vod)
                .putExtra(decode(106, 121, -10544), playSourceIndex)
                .putExtra(decode(121, 129, -11216), urlIndex)
                .putExtra(decode(129, 135, -14070), url)
                .putExtra(decode(166, 173, -11705), duration)
                .putParcelableArrayListExtra(decode(173, 185, -10762), new ArrayList<>(vod.getPlayFromList())));
    }

    /**
     * Builds a string of end - start chars. Each char is the table entry at start + i XORed with
     * key and cast to char, which keeps the low 16 bits. For example, decode(24, 27, 4128) reads
     * entries 24, 25 and 26 and returns three chars. end must be at least start and no larger than
     * the table length.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
