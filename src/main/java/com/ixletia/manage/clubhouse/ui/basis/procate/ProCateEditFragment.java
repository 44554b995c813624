/*
 * Edit screen for one product category. It adds a new category when no id argument is given and
 * edits an existing one when newInstance passes an id. BaseFragment hooks read the argument and
 * find the views, then initViewCreateData asks ProCateEditViewModel to load by id. The view model
 * answers through LiveData: it fills the form, supplies a new key, shows progress and messages,
 * and signals when to close. On save or back, the form is rebuilt into a ProCateInfo, which is
 * either sent for saving or compared with mOldProCateInfo to decide whether to confirm before
 * leaving.
 */
package com.ixletia.manage.clubhouse.ui.basis.procate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.interfaces.impl.PickListenImpl;
import com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment;
import com.ixletia.manage.clubhouse.ui.main.MainViewModel;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.PickViewUtil;

import java.util.ArrayList;

/**
 * 产品分类编辑
 */
public class ProCateEditFragment extends BaseFragment {
    private static final String TAG = "ProCateEditFragment";

    public static ProCateEditFragment newInstance() {
        return new ProCateEditFragment();
    }

    public static ProCateEditFragment newInstance(String id){
        Bundle bundle=new Bundle();
        bundle.putString(Constants.PRO_CATE_ID,id);
        ProCateEditFragment fragment=new ProCateEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private MainViewModel mMainViewModel;

    private ProCateEditViewModel mProCateEditViewModel;

    private EditText etCateName;
    private EditText etNo;
    private EditText etBrandName;
    private TextView tvParentCateValue;
    private TextView tvLbflValue;
    private ImageView ivPicture;
    private ToggleButton toggleIsShowInSale;
    private ToggleButton toggleDisable;
    private TextView tvSave;

    /**
     * True when no id argument was given. It is decided once in initArgument and passed to
     * saveProCateData unchanged, even after a new key has arrived.
     */
    private boolean isAddMode;

    /**
     * Baseline for the unsaved-changes check: a blank ProCateInfo in add mode, the loaded category
     * in edit mode. In edit mode it stays null until the detail arrives, and back then leaves
     * without asking.
     */
    private ProCateInfo mOldProCateInfo;
    /**
     * Loaded detail, kept to carry its xl value into the saved object; it is null in add mode, so
     * xl becomes 0.
     */
    private ProCateInfo mProCateInfo;

    /**
     * Category key: first the argument, then a key from tableKeyLiveData or the loaded lbbm.
     * Saving is refused while it is empty.
     */
    private String id;
    private String pictureUrl;
    /**
     * Positions 0 and 1 of this list are the lblx values. The picker stores the chosen index as
     * the tag, and setProCateDetail parses lblx back into an index.
     */
    private ArrayList<String> lblxList=new ArrayList<>();

    private ConfirmDialog mExitConfirmDialog;

    @Override
    protected void initArgument() {
        if (getArguments()!=null){
            // A missing key gives an empty string, which the next step treats as add mode.
            id=getArguments().getString(Constants.PRO_CATE_ID,"");
        }

        isAddMode=TextUtils.isEmpty(id);


        if (isAddMode){
            // In add mode the baseline is a default ProCateInfo, compared by equals with the
            // rebuilt form when the user presses back.
            mOldProCateInfo=new ProCateInfo();
        }
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        etCateName=findViewById(R.id.etCateName);
        etNo=findViewById(R.id.etNo);
        etBrandName=findViewById(R.id.etBrandName);
        ivPicture=findViewById(R.id.ivPicture);
        toggleIsShowInSale=findViewById(R.id.toggleIsShowInSale);
        toggleDisable=findViewById(R.id.toggleDisable);
        tvSave=findViewById(R.id.tvSave);
        tvParentCateValue=findViewById(R.id.tvParentCateValue);
        tvLbflValue=findViewById(R.id.tvLbflValue);
    }

    @Override
    protected void initDialog() {
        mExitConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                popBack();
            }
        });
    }

    @Override
    protected void initViewModel() {
        mProCateEditViewModel = new ViewModelProvider(requireActivity()).get(ProCateEditViewModel.class);
        mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initViewCreateData() {
        // Filled before init starts the load, so the list is ready when setProCateDetail indexes
        // into it.
        lblxList.add("POS类别");
        lblxList.add("线上类别");
        mProCateEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {
        mProCateEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> {
            ActivityUtils.displayDialog(waitDialog,aBoolean);
        });

        mProCateEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvTitle,titleInfo);
        });

        mProCateEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvLeftTitle,titleInfo);
        });

        mProCateEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> {
            setTitleInfo(tvRightTitle,titleInfo);
        });

        mProCateEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> {
            tipMsg(msg);
        });

        mProCateEditViewModel.isShowInSaleLiveData.observe(getViewLifecycleOwner(), is -> {
            toggleIsShowInSale.setChecked(is);
        });

        mProCateEditViewModel.isDisableLiveData.observe(getViewLifecycleOwner(), is -> {
            toggleDisable.setChecked(is);
        });

        mProCateEditViewModel.selectParentLiveData.observe(getViewLifecycleOwner(), new Observer<ProCateInfo>() {
            @Override
            public void onChanged(ProCateInfo parentInfo) {
                // The name is shown, and the lbbm kept in the tag is what getProCateInfo saves as
                // flbbm.
                tvParentCateValue.setText(parentInfo.getLbmc());
                tvParentCateValue.setTag(parentInfo.getLbbm());
            }
        });

        mProCateEditViewModel.proCateInfoLiveData.observe(getViewLifecycleOwner(), proCateInfo -> {
            setProCateDetail(proCateInfo);
        });

        //观察数据库主键
        mProCateEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), no -> {
            // The new key becomes id and fills the number field, so the id check in
            // saveProCateData can pass in add mode.
            id=String.valueOf(no);
            etNo.setText(id);
        });

        mProCateEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), finish -> {
            // Closes the screen only when the view model posts true.
            goBack(finish);
        });

        mMainViewModel.picturePathLiveData.observe(getViewLifecycleOwner(), path -> {
            onLoadPictureSuccess(path);
        });
    }

    private void goBack(Boolean finish){
        if (finish){
            popBack();
        }
    }

    private void onLoadPictureSuccess(String url){
        // A value starting with "image/" is treated as a relative path and prefixed with the image
        // host; anything else is passed to Glide as it is. Either way ic_default_image is shown on
        // failure.
        if (url != null && url.startsWith("image/")) {
            Glide.with(getContext())
                    .load("http://img.picture-host.example/" + url)
                    .error(R.drawable.ic_default_image)
                    .into(ivPicture);
        } else {
            Glide.with(getContext())
                    .load(url)
                    .error(R.drawable.ic_default_image)
                    .into(ivPicture);
        }

        // The raw value, not the prefixed one, is kept and later saved as qnurl.
        pictureUrl=url;
    }

    /**
     * 显示产品分类详情
     */
    private void setProCateDetail(ProCateInfo proCateInfo){

        mProCateInfo=proCateInfo;

        // id and the baseline are both replaced by the loaded detail, so back compares the form
        // with what was loaded. The number field is then locked, so the key cannot be edited
        // afterwards.
        id=proCateInfo.getLbbm();
        mOldProCateInfo=proCateInfo;
        etCateName.setText(proCateInfo.getLbmc());
        etNo.setText(proCateInfo.getLbbm());
        etBrandName.setText(proCateInfo.getPpmc());
        etNo.setEnabled(false);

        tvParentCateValue.setText(proCateInfo.getFlbmc());
        tvParentCateValue.setTag(proCateInfo.getFlbbm());
        // lblx is parsed as an index into lblxList, so it must be "0" or "1"; a non-numeric value
        // makes parseInt throw. An empty lblx leaves the field untouched.
        if (!TextUtils.isEmpty(proCateInfo.getLblx())) {
            tvLbflValue.setText(lblxList.get(Integer.parseInt(proCateInfo.getLblx())));
            tvLbflValue.setTag(proCateInfo.getLblx());
        }

        toggleIsShowInSale.setChecked(Helper.stringToBoolean(proCateInfo.getSfxs()));
        toggleDisable.setChecked(Helper.stringToBoolean(proCateInfo.getSfty()));

        onLoadPictureSuccess(proCateInfo.getQnurl());
    }

    @Override
    protected void initListener() {
        DoubleClickHelper.click(tvLeftTitle,new MyClick(tvLeftTitle));
        DoubleClickHelper.click(ivPicture,new MyClick(ivPicture));
        DoubleClickHelper.click(tvSave,new MyClick(tvSave));
        DoubleClickHelper.click(tvParentCateValue,new MyClick(tvParentCateValue));
        DoubleClickHelper.click(tvLbflValue,new MyClick(tvLbflValue));
    }

    @Override
    protected void removeListener() {
        // Clears the handlers that initListener set on these same five views.
        tvLeftTitle.setOnClickListener(null);
        ivPicture.setOnClickListener(null);
        tvSave.setOnClickListener(null);
        tvParentCateValue.setOnClickListener(null);
        tvLbflValue.setOnClickListener(null);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_pro_cate_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Dispatches on the id of the view this instance was built for; there is one instance
            // per clickable view.
            switch (view.getId()){
                case R.id.left_title:
                    // Leaves directly when there is no baseline or the rebuilt form equals it;
                    // otherwise the dialog's sure button does the pop back.
                    if (mOldProCateInfo == null || mOldProCateInfo.equals(getProCateInfo())){
                        popBack();
                    }else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;

                case R.id.tvSave:
                    saveProCateData();
                    break;

                case R.id.tvParentCateValue://选择分类
                    addFragment(R.id.contentFrame, ProCateFragment.newInstance(Constants.CATE_FOR_PRO_CATE_EDIT_SELECT_PARENT, false), true);
                    break;

                case R.id.ivPicture://上传图片
                    // The path later observed on picturePathLiveData is what updates the image and
                    // pictureUrl.
                    mMainViewModel.showPictureDialog();
                    break;

                case R.id.tvLbflValue:
                    PickViewUtil.showStatePicker(tvLbflValue, lblxList, new PickListenImpl(){
                        @Override
                        public void onStateSure(int stateIndex, int cityIndex, int countryIndex) {
                            super.onStateSure(stateIndex, cityIndex, countryIndex);
                            tvLbflValue.setText(lblxList.get(stateIndex));
                            // The tag holds an Integer index here, while setProCateDetail stores a
                            // String. getProCateInfo calls toString on either, giving the same
                            // text, such as "1".
                            tvLbflValue.setTag(stateIndex);
                        }
                    });
                    break;

                default:break;
            }
        }
    }

    private void saveProCateData(){
        //验证数据
        if (TextUtils.isEmpty(id)){
            tipMsg("无效的编号，请关闭页面重试");
            return;
        }else if (TextUtils.isEmpty(etCateName.getText().toString())) {
            tipMsg("类别名称不能为空");
            return;
        }else if (TextUtils.isEmpty(etNo.getText().toString())) {
            tipMsg("类别编号不能为空");
            return;
        }else if (TextUtils.isEmpty(tvParentCateValue.getText().toString())) {
            tipMsg("父级类别不能为空");
            return;
        }

        // Built from the form in the same way the back-button check builds it.
        ProCateInfo proCateInfo = getProCateInfo();

        mProCateEditViewModel.saveProCateData(proCateInfo,isAddMode);
    }

    private ProCateInfo getProCateInfo(){
        ProCateInfo proCateInfo = new ProCateInfo();
        proCateInfo.setLbbm(etNo.getText().toString());
        proCateInfo.setLbmc(etCateName.getText().toString());
        proCateInfo.setPpmc(etBrandName.getText().toString());
        proCateInfo.setQnurl(pictureUrl);
        proCateInfo.setSfxs(Helper.booleanToString(toggleIsShowInSale.isChecked()));
        proCateInfo.setSfty(Helper.booleanToString(toggleDisable.isChecked()));
        // Tags that were never set become empty strings rather than null.
        proCateInfo.setFlbbm(tvParentCateValue.getTag()==null?"":tvParentCateValue.getTag().toString());
        proCateInfo.setLblx(tvLbflValue.getTag()==null?"":tvLbflValue.getTag().toString());

        // xl cannot be edited on this screen; it is copied from the loaded detail, or set to 0
        // when there is none.
        proCateInfo.setXl(mProCateInfo!=null?mProCateInfo.getXl():0);

        return proCateInfo;
    }
}
