/*
 * Shows a share popup with a poster image, a close button and a horizontally scrolling list of
 * share targets backed by a ShareAppAdapter. initView creates the adapter, initData gives it a
 * Lottie loading view as its empty view, and initListener hands close and item clicks to listener
 * objects that receive this dialog. The public fields are state those listeners and other callers
 * read or fill in, and showEmptyView lets a caller replace the loading view with a text message.
 */
package com.ss.booster.ui.popup;

import app.ui.popup.action.ShareDialogCloseListener;
import app.ui.popup.action.ShareItemClickListener;
import app.device.ShareTargets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.mk.booster.pro.R;

import com.airbnb.lottie.LottieAnimationView;
import com.ss.booster.base.BaseDialog;
import com.ss.booster.model.AppInfoBean;
import com.ss.booster.model.ShareContentBean;
import com.ss.booster.ui.adapter.mine.ShareAppAdapter;

import java.util.List;

public class ShareDialog extends BaseDialog{

    @Override
    public int getLayoutId(){
        return R.layout.popup_share_app;
    } 
     
    public ImageView posterView, closeView;
    public ShareAppAdapter adapter;

    public ShareContentBean shareContent;
    public int shareType = 2;
    public ShareTargets shareTargets;
    public Bitmap poster = null;
    public List<AppInfoBean> appList;

    public ShareDialog(Context context){
        super(context);
    }

    /**
     * Static helper that swaps the adapter's empty view for an inflated message view. It reads
     * dialog.adapter, so it can only be called once initView has created the adapter.
     */
    public static void showEmptyView(ShareDialog dialog, String str) {
        View emptyView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.view_sample_empty,null);
        TextView emptyTV = emptyView.findViewById(R.id.load_tv_empty);
        emptyTV.setText(str);
        dialog.adapter.setEmptyView(emptyView);
    }

    @Override
    public void initData(){
        // 列表加载中视图
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_sample_loading, null);
        LottieAnimationView animView = loadingView.findViewById(R.id.load_lav_anim);
        animView.setAnimation("lottie/lottie_loading.json");
        adapter.setEmptyView(loadingView);
    }

    @Override
    public void initView(){
        posterView = findViewById(R.id.share_iv_poster);
        closeView = findViewById(R.id.share_iv_close);

        // 设置列表滑动方向
        RecyclerView recyclerView = findViewById(R.id.share_rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the share targets out in a single row that scrolls sideways.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ShareAppAdapter(R.layout.item_share_app);
        recyclerView.setAdapter(adapter); 
    } 
    
    @Override
    public void initListener(){
        closeView.setOnClickListener(new ShareDialogCloseListener(this));
        // The method reference binds one listener instance, tied to this dialog, and uses its
        // onItemChildClick as the item click handler.
        adapter.setOnItemClickListener(new ShareItemClickListener(this)::onItemChildClick);
    }     
}
