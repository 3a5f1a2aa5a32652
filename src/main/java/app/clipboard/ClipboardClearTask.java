/*
 * Reads the first clipboard item as text and checks it for a fixed marker and at least two "$"
 * signs. On a match, it takes the text between the first and last "$" as an exchange code. It then
 * shows a two-button dialog whose listener receives that code, and empties the clipboard.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;
import app.ui.popup.action.DialogManager;

import cn.mk.booster.pro.R;

import com.ss.booster.App;

/**
 * 描述：读取剪贴板中的兑换码，匹配成功后弹窗提示并清空剪贴板
 */
public final class ClipboardClearTask implements Runnable {

    // 兑换码监听
    public final ExchangeHolder holder;

    // 挂载的上下文对象
    public final Context context;

    /**
     * The context loads the dialog strings and hosts the dialog, while the clipboard is read
     * through ContextHolder and cleared through App.instance.
     */
    public ClipboardClearTask(ExchangeHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void run() {
        ClipData primaryClip = ((ClipboardManager) ContextHolder.getContext().getSystemService("clipboard")).getPrimaryClip();
        CharSequence text;
        // An absent clip, a clip with no items, or a first item that cannot be turned into text
        // all fall back to an empty string, so the checks below see no match instead of a null.
        if (primaryClip == null || primaryClip.getItemCount() <= 0
                || (text = primaryClip.getItemAt(0).coerceToText(ContextHolder.getContext())) == null) {
            text = "";
        }
        String content = text.toString();
        Logger.info("读取到剪贴板的内容: " + content);
        // Without two $ around a code the text counts as no match.
        if (!content.contains("[秒看CN]") || content.indexOf("$") == content.lastIndexOf("$")) {
            Logger.error("主关键字不匹配");
        } else {
            // 取两个 $ 之间的兑换码
            String code = content.substring(content.indexOf("$") + 1, content.lastIndexOf("$"));
            // For "marker $AB12$ end" the first and last "$" differ and the code is "AB12". With
            // three "$" signs, everything between the outer two, inner "$" included, becomes the
            // code.
            Logger.info("分割剪贴板文本内容为: " + code);
            DialogManager.getInstance()
                    .showChooseDialogWithButtons(context, context.getString(R.string.str_sample_inform),
                    context.getString(R.string.str_sample_invite_content),
                    context.getString(R.string.str_sample_cancel), context.getString(R.string.str_sample_confirm),
                    new ClipboardDialogListener(holder, context, code));
            // Any exception while clearing is caught and logged, so run does not throw after the
            // dialog has been requested.
            ClipboardManager clipboardManager = (ClipboardManager) App.instance.getSystemService("clipboard");
            if (clipboardManager != null) {
                try {
                    clipboardManager.setPrimaryClip(clipboardManager.getPrimaryClip());
                    clipboardManager.setText(null);
                    Logger.info("剪贴板内容已清空");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("清空剪贴板异常: " + e.getMessage());
                }
            }
        }
    }
}
