package cn.jaldera.vod.ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The account screen's "change nickname" entry: opens ChangeNicknameActivity from the tapped
 * view's screen.
 */
final class AccountSettingActivity$c implements View.OnClickListener {
    static final AccountSettingActivity$c a = new AccountSettingActivity$c();

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        context.startActivity(new Intent(context, ChangeNicknameActivity.class));
    }
}
