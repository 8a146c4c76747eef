/*
 * Shows a centred notice dialog, 300dp wide, that ignores back presses and outside taps and
 * otherwise closes from its close image. onCreate finds two 3-char markers in the message, wraps
 * the range from the first marker through the end of the second in a ClickableSpan, and shows the
 * spanned text in tvNotice. Tapping that range passes the substring through UrlUtils.normalizeUrl,
 * parses it as a Uri and launches an Intent for it. The constructor installs the layout first,
 * since onCreate looks up its views.
 */
package cn.jaldera.vod.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldera.vod.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;

import app.util2.UrlUtils;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoticeDialog extends Dialog {
  /**
   * Set once in the constructor and read both for the span indices and, through getMsg, when the
   * link is tapped.
   */
  @NotNull
  public final String msg;

  public NoticeDialog(@NotNull Context context, @NotNull String msg) {
    super(context, R.style.DefaultDialogStyle);
    this.msg = msg;
    // Installed in the constructor rather than in onCreate, so the findViewById calls there find
    // tvNotice and ivClose in this layout.
    setContentView(R.layout.dialog_notice_tip);
  }

  @NotNull
  public final String getMsg() {
    return this.msg;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();

    WindowManager.LayoutParams params = window.getAttributes();
    if (params != null) {
      // ConvertUtils scales by screen density; at a density of 3.0 the 300dp width becomes 900 px.
      params.width = ConvertUtils.dp2px(300.0F);
      // The width is 300dp converted to pixels.
      params.gravity = Gravity.CENTER;
    }

    setCanceledOnTouchOutside(false);
    // Together with the line above, back presses and outside taps leave the dialog open.
    setCancelable(false);
    // First case-sensitive occurrence, searching from index 0, of the 3-char start marker taken
    // from table slice 10..13; -1 if it is absent.
    final int startIndex = StringsKt.indexOf(this.msg, decodeString(10, 13, 21419), 0, false);
    // The +3 matches the 3-char length of the end marker (slice 13..16), so the exclusive end
    // falls just past it: a start marker at 5 and an end marker at 40 give the range 5..43. The
    // message must hold both markers, in that order, for setSpan to accept the range.
    final int endIndex = StringsKt.indexOf(this.msg, decodeString(13, 16, 21565), 0, false) + 3;
    final SpannableString spannableString = new SpannableString(this.msg);
    // SPAN_INCLUSIVE_EXCLUSIVE: text inserted at startIndex joins the link, text inserted at
    // endIndex does not.
    spannableString.setSpan(new ClickableSpan() {
      // A separate table from the static one; onClick reads its slice 56..82, 26 chars, under its
      // own key.
      private final short[] encodedChars = {-27436, -27446, -27449, -27452, -27450, -27433, -28002, -27966, -27938, -27937,
              -27963, -28010, -27945, -27963, -28010, -27940, -27945, -27968, -27945, -28008, -27942, -27945,
              -27944, -27951, -28008, -27931, -27966, -27964, -27937, -27944, -19824, -27937, -27944, -27951,
              -28002, -27963, -27966, -27945, -27964, -27966, -27905, -27944, -27950, -27949, -27954, -28006,
              -28010, -27949, -27944, -27950, -27905, -27944, -27950, -27949, -27954, -28001, -26640, -26625,
              -26635, -26653, -26626, -26632, -26635, -26689, -26632, -26625, -26651, -26636, -26625, -26651,
              -26689, -26640, -26638, -26651, -26632, -26626, -26625, -26689, -26681, -26664, -26668, -26682,
              -29937, -29932, -29939, -29939, -29887, -29950, -29952, -29937, -29937, -29938, -29931, -29887,
              -29949, -29948, -29887, -29950, -29952, -29934, -29931, -29887, -29931, -29938, -29887, -29937,
              -29938, -29937, -29876, -29937, -29932, -29939, -29939, -29887, -29931, -29928, -29935, -29948,
              -29887, -29941, -29952, -29929, -29952, -29873, -29939, -29952, -29937, -29946, -29873, -29902,
              -29931, -29933, -29944, -29937, -29946, 10559, 10536};

      @Override
      public void onClick(@NotNull View widget) {
        // Same indices over the same text the span was built from, so the clicked substring is
        // exactly the highlighted range, markers included.
        String url = NoticeDialog.this.getMsg().substring(startIndex, endIndex);
        Uri uri = Uri.parse(UrlUtils.normalizeUrl(url));
        // The decoded action and the parsed Uri make up the Intent that ActivityUtils launches.
        ActivityUtils.startActivity(new Intent(decodeString(56, 82, -26735), uri));
      }

      @Override
      public void updateDrawState(@NotNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setAntiAlias(true);
        // super applies the link colour; only the underline is switched off.
        ds.setUnderlineText(false);
      }

      // XOR-decodes a slice of this span's encoded table
      private String decodeString(int i, int j, int _key) {
        // The result has j - i chars; callers pass i < j within this table.
        char[] chars = new char[j - i];
        for (int k = 0; k < j - i; k++) {
          // The cast keeps the low 16 bits of the XOR as one char.
          chars[k] = (char) (encodedChars[i + k] ^ _key);
        }
        return new String(chars);
      }
    }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ((TextView)this.findViewById(R.id.tvNotice)).setMovementMethod(LinkMovementMethod.getInstance());
    ((TextView)this.findViewById(R.id.tvNotice)).append(this.msg);
    TextView noticeView = (TextView)this.findViewById(R.id.tvNotice);
    // The view ends up showing the spanned copy of msg.
    noticeView.setText(spannableString);
    ImageView closeView = (ImageView)this.findViewById(R.id.ivClose);
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        NoticeDialog.this.dismiss();
      }
    });
  }

  // XOR-decodes a slice of the encoded table
  private static String decodeString(int i, int j, int _key) {
    char[] chars = new char[j - i];
    for (int k = 0; k < j - i; k++) {
      chars[k] = (char) (encodedChars[i + k] ^ _key);
    }
    return new String(chars);
  }

  /**
   * Static table read by the outer decodeString; slices 10..13 and 13..16 yield the two markers
   * under different keys.
   */
  private static short[] encodedChars = {5340, 5328, 5329, 5323, 5338, 5319, 5323, 1651, 1645, 1657, 21468, 21468, 21468, 21598, 21586, 21584, 31147, 31145, 31121, 31152, 31147, 31158, 31164, 31162};
}
