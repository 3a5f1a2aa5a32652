/*
 * Runnable that uploads the UploadGpBean it was built with through
 * PurchaseUploader.uploadPurchase, passing null and false for the other two arguments.
 */
package app.home;

import app.billing.purchase.PurchaseUploader;

import com.ss.booster.model.UploadGpBean;

public final class UploadGpTask implements Runnable {
    public final UploadGpBean gpBean;

    public UploadGpTask(UploadGpBean uploadGpBean) {
        this.gpBean = uploadGpBean;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PurchaseUploader.uploadPurchase(null, this.gpBean, false);
    }
}
