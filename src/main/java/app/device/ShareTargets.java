/*
 * Builds a fixed, ordered list of share targets for messaging and social apps. Each entry pairs an
 * app package name with the activity class to launch inside it and the drawable shown for it. The
 * constructor fills the list, so every new instance starts with the same entries in the same
 * order.
 */
package app.device;

import cn.mk.booster.pro.R;

import com.ss.booster.model.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ShareTargets {
    /**
     * Final only fixes the reference: the list is a public mutable ArrayList, so callers can add
     * or remove entries, but they cannot replace the list itself.
     */
    public final List<AppInfoBean>  shareApps         = new ArrayList<>();
    public ShareTargets() {
        // The order of these add calls is the order of the list, so this first entry sits at index
        // 0.
        shareApps.add(new AppInfoBean("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity",
                R.drawable.icon_share_tencent_qq));
        shareApps.add(new AppInfoBean("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI",
                R.drawable.icon_share_tecnet_wx));
        // This package name already appears in the entry above with a different activity, so
        // entries are not unique by package and matching by package alone gives two hits.
        shareApps.add(new AppInfoBean("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI",
                R.drawable.icon_share_wx_friend));
        shareApps.add(new AppInfoBean("com.facebook.katana",
                "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                R.drawable.icon_share_facebook));
        shareApps.add(new AppInfoBean("com.twitter.android",
                "com.twitter.composer.ComposerActivity",
                R.drawable.icon_share_twitter));
        shareApps.add(new AppInfoBean("org.telegram.messenger",
                "org.telegram.ui.LaunchActivity",
                R.drawable.icon_share_telegram));
        shareApps.add(new AppInfoBean("com.sina.weibo",
                "com.sina.weibo.composerinde.ComposerDispatchActivity",
                R.drawable.icon_share_sina));
        shareApps.add(new AppInfoBean("jp.naver.line.android",
                "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity",
                R.drawable.icon_share_line));
        shareApps.add(new AppInfoBean("com.whatsapp",
                "com.whatsapp.ContactPicker",
                R.drawable.icon_share_whatsapp));
        shareApps.add(new AppInfoBean("com.instagram.android",
                "com.instagram.share.handleractivity.ShareHandlerActivity",
                R.drawable.icon_share_instagram));
    }



}
