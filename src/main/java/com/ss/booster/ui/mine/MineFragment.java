/*
 * Shows the "mine" screen as a RecyclerView whose MineAdapter gets one inflated header (avatar,
 * nickname, VIP expiry, user id and a VIP image) followed by the configured partitions and any
 * banners. initData reads the partition config from a JSON string stored in BoosterPrefs, or from
 * a bundled asset when that gives no bean. The first event 3044 loads the user into the header and
 * asks the presenter's model for banners and the mine config. Events 10001 and 10002 refresh only
 * the header texts, and 3065 shows or hides an icon held by the adapter. headerView, its child
 * views and configs are shared by these paths.
 */
package com.ss.booster.ui.mine;

import app.boost.prefs.BoosterPrefs;
import app.vpn2.VpnController;
import app.event.EventMessage;
import app.ui.activity.MainHandler;
import app.booster.core.mvp.BasePresenter;
import app.mine.api.BannerCallback;
import app.mine.api.MineApi;
import app.mine.api.MineApiFactory;
import app.mine.api.MineClickListener;
import app.mine.api.MineConfigCallback;
import app.mine.api.MineView;
import app.ui.activity.AppStateUtils;
import app.ui.activity.ContextHolder;
import app.ui.activity.Logger;
import app.analytics.AnalyticsHelper;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.mk.booster.pro.R;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.ss.booster.base.BaseLazyFragment;
import com.ss.booster.model.BannerBean;
import com.ss.booster.model.BannerListBean;
import com.ss.booster.model.MineConfigBean;
import com.ss.booster.model.MineListBean;
import com.ss.booster.model.UserInfoBean;
import com.ss.booster.ui.adapter.mine.MineAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseLazyFragment implements MineView, View.OnClickListener {

    public RecyclerView recyclerView;
    public MineAdapter adapter;
    public CircleImageView avatarView;
    public LoaderTextView nickText, expireText;
    public TextView idText;

    /**
     * Partition list last set by initData; showBanners passes it to setNewData again, so banners
     * arriving before initData has run hand the adapter null data.
     */
    public List<MineConfigBean> configs;
    public ImageView vipIcon;
    public View headerView;
    public UserInfoBean userInfo;
    /**
     * Set after the first 3044 is handled, so the sticky copy and the live copy of that event load
     * data only once.
     */
    public boolean initialized = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    public void initImmersionBar() {
        View mTitleBar = rootView.findViewById(R.id.view_titleBar);
        ImmersionBar.with(activity).titleBar(mTitleBar)
                .statusBarColor(R.color.color_1b2134)
                .statusBarDarkFont(false, 0.2f)
                .init();
        userInfo = VpnController.getUserInfo();

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        //读取配置
        BoosterPrefs prefs = BoosterPrefs.getInstance();
        String mineConfigs = prefs.kv.getString("SP_MINE_CONFIG");
        MineListBean mineListBean = AppStateUtils.parseJson(mineConfigs,
                MineListBean.class);

        // Falls back to the bundled config/config_mine.json when the stored string parses to no
        // bean.
        if (mineListBean == null) {
            mineConfigs = ContextHolder.readAsset("config/config_mine.json");
            mineListBean = AppStateUtils.parseJson(mineConfigs,
                    MineListBean.class);
        }
        // The header is normally already inflated by initView, so loadUserInfo runs here only when
        // it is missing.
        if (headerView == null) {
            initHeaderView();
            loadUserInfo();
        }
        // With no VIP picture URL the bundled drawable is used; otherwise the URL is loaded and
        // the same drawable is passed for both fallback image arguments.
        if (TextUtils.isEmpty(mineListBean.getVipPicUrl())) {
            AnalyticsHelper.loadResImage(activity, R.drawable.bg_main_mine_pay, vipIcon);
        } else {
            AnalyticsHelper.loadUrlImage(activity, mineListBean.getVipPicUrl(), vipIcon, R.drawable.bg_main_mine_pay, R.drawable.bg_main_mine_pay);
        }
        configs = mineListBean.getPartitions();
        // With no partitions the method returns before the header is attached, so the list stays
        // without a header.
        if (configs == null || configs.size() == 0) {
            return;
        }
        // Removing any existing header first keeps exactly one header when initData runs more than
        // once.
        if (adapter.hasHeaderLayout()) {
            adapter.removeAllHeaderView();
        }
        adapter.addHeaderView(headerView);
        adapter.setNewData(configs);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.mine_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        initHeaderView();
        adapter = new MineAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onVisible() {
    }

    @Override
    public void showBanners(BannerListBean bannerListBean) {
        // Keeps only banners whose isUrlTypeValid is true; for example, three adverts with one
        // invalid leave two.
        List<BannerBean> adverts = bannerListBean.getListAdverts();
        if (adverts != null) {
            List<BannerBean> tmp = new ArrayList<>();
            for (BannerBean bannerBean : adverts) {
                if (bannerBean.isUrlTypeValid()) {
                    tmp.add(bannerBean);
                }
            }
            adverts = tmp;
        }
        // When none remain, the adapter keeps its previous banners untouched.
        if (adverts == null || adverts.size() == 0) {
            return;
        }
        // The old list is emptied and replaced, then the same configs are set again so the adapter
        // rebinds its rows with the new banners.
        List<BannerBean> oldBanners = adapter.banners;
        if (oldBanners != null) {
            oldBanners.clear();
        }
        adapter.banners = adverts;
        adapter.setNewData(configs);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public BasePresenter createPresenter() {
        // onReceiveEvent casts presenter to MineApiFactory, which holds only because of this
        // return.
        return new MineApiFactory();
    }

    /**
     * Fills the header from VpnController's current user; with no user it returns and leaves the
     * header as it was. An empty avatar shows the bundled avatar drawable, and an empty expiry
     * shows the expired string, while a non-empty one is put into the main_tv_vip_expire format.
     */
    public final void loadUserInfo() {
        this.userInfo = VpnController.getUserInfo();
        if (userInfo == null) return;
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            AnalyticsHelper.loadResImage(activity, R.drawable.icon_main_mine_avatar, avatarView);
        } else {
            AnalyticsHelper.loadUrlImage(activity, userInfo.getAvatar(), avatarView, R.drawable.icon_main_mine_avatar, R.drawable.icon_main_mine_avatar);
        }
        nickText.setText(userInfo.getNickName());
        String expireTime = userInfo.getVipExpire();
        if (TextUtils.isEmpty(expireTime)) {
            expireText.setText(R.string.vip_alread_expire);
        } else {
            expireText.setText(String.format(getResources().getString(R.string.main_tv_vip_expire), expireTime));
        }
        idText.setText(String.format(getResources().getString(R.string.main_tv_user_id),
                userInfo.getUid()));
    }

    public final void initHeaderView() {
        // Inflated with no parent, so the view stays detached until initData adds it to the
        // adapter as a header.
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_main_mine_head, null);
        nickText = headerView.findViewById(R.id.mine_tv_nick);
        idText = headerView.findViewById(R.id.mine_tv_id);
        expireText = headerView.findViewById(R.id.mine_tv_expire);
        vipIcon = headerView.findViewById(R.id.mine_iv_vip);
        avatarView = headerView.findViewById(R.id.mine_civ_photo);
        // Taps on the VIP image go to MineClickListener, not to this fragment's empty onClick.
        vipIcon.setOnClickListener(new MineClickListener(this));
    }

    @Override
    public void onReceiveStickyEvent(EventMessage event) {
        super.onReceiveStickyEvent(event);
        // 3044 is posted sticky. A fragment made after the post gets it only here, in onCreate
        // before its views: it is handled once they are up (initialized keeps it to one run).
        if (event.code == 3044) {
            MainHandler.handler.post(() -> onReceiveEvent(event));
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        switch (event.code) {
            // service initialized: load user info, banners and mine config once
            case 3044:
                Logger.debug("[MineFragment]收到Service初始化成功的消息");
                if (!initialized) {
                    userInfo = BoosterPrefs.getInstance().getCurUserInfo();
                    loadUserInfo();
                    MineApiFactory bannerPresenter = (MineApiFactory) presenter;
                    // Each request is made only while the presenter's view is attached, yet
                    // initialized becomes true either way, so a skipped request is not retried on
                    // a later 3044.
                    if (bannerPresenter.isViewAttached()) {
                        ((MineApi) bannerPresenter.getModel()).getBanners(new BannerCallback(bannerPresenter));
                    }
                    MineApiFactory configPresenter = (MineApiFactory) presenter;
                    if (configPresenter.isViewAttached()) {
                        ((MineApi) configPresenter.getModel()).getMineConfig(new MineConfigCallback(configPresenter));
                    }
                    initialized = true;
                }
                break;
            // toggles the adapter's icon visibility
            case 3065:
                if (adapter == null) return;
                // event.data must be a non-null Boolean for the unboxing to succeed; the flag is
                // kept on the adapter and applied at once to the adapter's icon view when it has
                // one.
                boolean iconVisible = adapter.noticeVisible = (Boolean) event.data;
                ImageView iconView = adapter.iconView;
                if (iconView != null) {
                    iconView.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
                }
                break;
            // user info changed: refresh the header texts
            case 10001:
            case 10002:
                // Same text refresh as loadUserInfo, but the avatar is left unchanged;
                // UpdateUserNameActivity posts 10002 after saving a new nickname.
                userInfo = VpnController.getUserInfo();
                // As in loadUserInfo, a null user leaves the header as it was.
                if (userInfo == null) return;
                nickText.setText(userInfo.getNickName());
                String expireTime = userInfo.getVipExpire();
                if (TextUtils.isEmpty(expireTime)) {
                    expireText.setText(R.string.vip_alread_expire);
                } else {
                    expireText.setText(String.format(getResources().getString(R.string.main_tv_vip_expire), expireTime));
                }
                idText.setText(String.format(getResources().getString(R.string.main_tv_user_id),
                        userInfo.getUid()));
                break;
        }


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

}
