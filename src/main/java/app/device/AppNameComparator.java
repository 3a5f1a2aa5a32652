/*
 * Orders SpeedAppInfoBean objects by app name with Chinese-locale collation, through one shared
 * stateless instance.
 */
package app.device;

import com.ss.booster.model.SpeedAppInfoBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final
class AppNameComparator implements Comparator {

    public static final AppNameComparator INSTANCE = new AppNameComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        SpeedAppInfoBean info1 = (SpeedAppInfoBean) o1;
        SpeedAppInfoBean info2 = (SpeedAppInfoBean) o2;
        // A Collator is fetched on every comparison, and arguments that are not SpeedAppInfoBean
        // throw ClassCastException.
        return Collator.getInstance(Locale.CHINA).compare(info1.getAppName(), info2.getAppName());
    }
}
