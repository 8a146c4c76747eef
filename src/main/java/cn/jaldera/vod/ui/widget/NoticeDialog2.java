/*
 * Shows a centred notice dialog, 300dp wide, that ignores back presses and outside taps and closes
 * from its tv_close text. When the message contains a 1-char marker, onCreate locates the first
 * and last '$', shifts the end index by the '$' count before it, and builds a spannable copy of a
 * derived string, newMsg. The range between those indices becomes a ClickableSpan; a tap passes
 * that text through UrlUtils.normalizeUrl, parses it as a Uri and launches an Intent for it.
 * Messages without the marker are shown as plain text.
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
import android.widget.TextView;

import cn.jaldera.vod.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;

import app.util2.UrlUtils;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoticeDialog2 extends Dialog {
  /**
   * Kept as given; the linked text is built from the derived copy, newMsg.
   */
  @NotNull
  public final String msg;

  public NoticeDialog2(@NotNull Context context, @NotNull String msg) {
    super(context, R.style.DefaultDialogStyle);
    this.msg = msg;
    // Installed in the constructor so the lookups in onCreate find tvNotice and tv_close.
    setContentView(R.layout.dialog_notice_tip2);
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
      // At a density of 2.0 this is 600 px.
      params.width = ConvertUtils.dp2px(300.0F);
      // The width is a fixed 300dp converted to pixels.
      params.gravity = Gravity.CENTER;
    }

    setCanceledOnTouchOutside(false);
    // Back and outside taps are ignored, so tv_close or an outside call to dismiss closes it.
    setCancelable(false);
    // Case-sensitive test for the 1-char string at slice 10..11 of the static table; it chooses
    // between the spanned path and the plain one.
    boolean hasLink = StringsKt.contains(this.msg, decodeString(10, 11, 28914), false);
    if (hasLink) {
      // the link is enclosed between the first and the last '$'
      int first = -1;
      // startIndex needs no shift, since no '$' lies before the first one.
      for (int i = 0; i < this.msg.length(); i++) {
        if (this.msg.charAt(i) == '$') {
          first = i;
          break;
        }
      }
      final int startIndex = first;
      int last = -1;
      for (int i = this.msg.length() - 1; i >= 0; i--) {
        if (this.msg.charAt(i) == '$') {
          last = i;
          break;
        }
      }
      // Counts every '$' before the last one, the first included.
      int dollarsBefore = 0;
      for (int i = 0; i < last; i++) {
        if (this.msg.charAt(i) == '$') {
          dollarsBefore++;
        }
      }
      // Index of the last '$' once the counted ones are taken out: for "ab$url$cd", first is 2,
      // last is 6 and one '$' precedes it, so the span is 2..5. With a single '$', first equals
      // last and the range is empty.
      final int endIndex = last - dollarsBefore;
      // Removes each occurrence of the 1-char string at slice 19..20; the span indices are applied
      // to this string, not to msg.
      final String newMsg = StringsKt.replace(this.msg, decodeString(19, 20, 27959), "", false);
      // Both indices are -1 only when msg holds no '$'; onCreate then stops here, and the text and
      // the close listener stay unset.
      if (startIndex < 0 || endIndex < 0) {
        return;
      }
      final SpannableString ss = new SpannableString(newMsg);
      // SPAN_INCLUSIVE_EXCLUSIVE, so the char at endIndex stays outside the link.
      ss.setSpan(new ClickableSpan() {
        // This span's own table; onClick reads its slice 56..82, 26 chars, under its own key.
        private final short[] encodedChars = {-28886, -28876, -28871, -28870, -28872, -28887, -29221, -29305, -29285, -29286, -29312,
                -29229, -29294, -29312, -29229, -29287, -29294, -29307, -29294, -29219, -29281, -29294, -29283, -29292,
                -29219, -29280, -29305, -29311, -29286, -29283, -21035, -29286, -29283, -29292, -29221, -29312, -29305,
                -29294, -29311, -29305, -29254, -29283, -29289, -29290, -29301, -29217, -29229, -29290, -29283, -29289,
                -29254, -29283, -29289, -29290, -29301, -29222, -29262, -29251, -29257, -29279, -29252, -29254, -29257,
                -29187, -29254, -29251, -29273, -29258, -29251, -29273, -29187, -29262, -29264, -29273, -29254, -29252,
                -29251, -29187, -29307, -29286, -29290, -29308, -29692, -29665, -29690, -29690, -29622, -29687, -29685,
                -29692, -29692, -29691, -29666, -29622, -29688, -29681, -29622, -29687, -29685, -29671, -29666, -29622,
                -29666, -29691, -29622, -29692, -29691, -29692, -29625, -29692, -29665, -29690, -29690, -29622, -29666,
                -29677, -29670, -29681, -29622, -29696, -29685, -29668, -29685, -29628, -29690, -29685, -29692, -29683,
                -29628, -29639, -29666, -29672, -29693, -29692, -29683, 6058, 6077};

        @Override
        public void onClick(@NotNull View widget) {
          // Reads newMsg with the span's own indices, so the URL is exactly the highlighted text.
          String url = newMsg.substring(startIndex, endIndex);
          Uri uri = Uri.parse(UrlUtils.normalizeUrl(url));
          // The decoded action and the parsed Uri make up the Intent that ActivityUtils launches.
          ActivityUtils.startActivity(new Intent(decodeString(56, 82, -29229), uri));
        }

        @Override
        public void updateDrawState(@NotNull TextPaint ds) {
          super.updateDrawState(ds);
          ds.setAntiAlias(true);
          ds.setUnderlineText(false);
        }

        // XOR-decodes a slice of this span's encoded table
        private String decodeString(int i, int j, int _key) {
          char[] chars = new char[j - i];
          for (int k = 0; k < j - i; k++) {
            chars[k] = (char) (encodedChars[i + k] ^ _key);
          }
          return new String(chars);
        }
      }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      TextView noticeView = (TextView)this.findViewById(R.id.tvNotice);
      // Needed for the ClickableSpan to receive taps.
      noticeView.setMovementMethod(LinkMovementMethod.getInstance());
      ((TextView)this.findViewById(R.id.tvNotice)).append(newMsg);
      TextView spannedView = (TextView)this.findViewById(R.id.tvNotice);
      // The spanned copy of newMsg is what the view finally shows.
      spannedView.setText(ss);
    } else {
      TextView noticeView = (TextView)this.findViewById(R.id.tvNotice);
      // Without the marker, msg is shown as it is, with no span and no movement method.
      noticeView.setText(this.msg);
    }

    // Here the close control is a TextView, unlike the image used by NoticeDialog.
    TextView closeView = (TextView)this.findViewById(R.id.tv_close);
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        NoticeDialog2.this.dismiss();
      }
    });
  }

  // XOR-decodes a slice of the encoded table
  private static String decodeString(int i, int j, int _key) {
    char[] chars = new char[j - i];
    for (int k = 0; k < j - i; k++) {
      // Each output char is the low 16 bits of the entry XOR the key; j - i chars in all.
      chars[k] = (char) (encodedChars[i + k] ^ _key);
    }
    return new String(chars);
  }

  /**
   * Static table for the outer decodeString; slices 10..11 and 19..20 each give one char under
   * different keys.
   */
  private static short[] encodedChars = {8366, 8354, 8355, 8377, 8360, 8373, 8377, 7372, 7378, 7366, 28886, 26654, 26652, 26660, 26629, 26654, 26627, 26633, 26639, 27923};
}
