/*
 * Report job for the home presenter. When run, it first uploads a signature string unless the
 * SP_UPLOAD_SIGN flag is already true. It then checks which of seven fixed package names are
 * installed and uploads that list. Both uploads go through the presenter's MainApi model, and each
 * is skipped if the view is not attached at the moment it is reached.
 */
package app.home;

import app.analytics.AnalyticsHelper;
import app.boost.prefs.BoosterPrefs;

import com.ss.booster.model.PkgInstallBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class UploadPkgTask implements Runnable {
    public final ApiHost apiHost;

    public UploadPkgTask(ApiHost apiHost) {
        this.apiHost = apiHost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Objects.requireNonNull(apiHost);
        Objects.requireNonNull(BoosterPrefs.getInstance());
        if (!BoosterPrefs.kv.getBoolean("SP_UPLOAD_SIGN")) {
            String sign = AnalyticsHelper.sign(apiHost.getContext());
            // The signature is computed before the attached check, so it is computed even when the
            // upload is then skipped.
            if (apiHost.isViewAttached()) {
                ((MainApi) apiHost.getModel()).uploadSign(sign, new SignUploadCallBack(apiHost));
            }
        }
        // Packages whose install state is reported
        ArrayList arrayList = new ArrayList();
        arrayList.add("hk.alipay.wallet");
        arrayList.add("com.facebook.katana");
        arrayList.add("com.eg.android.AlipayGphone");
        arrayList.add("com.tencent.mobileqq");
        arrayList.add("com.tencent.mm");
        arrayList.add("org.telegram.messenger");
        arrayList.add("com.whatsapp");
        // The install check runs whether or not the sign branch ran.
        List<PkgInstallBean> checkInstalled = AnalyticsHelper.checkInstalled(arrayList);
        if (apiHost.isViewAttached()) {
            ((MainApi) apiHost.getModel()).uploadPkgInstall(checkInstalled, new PkgUploadCallback(apiHost));
        }
    }
}
