/*
 * Edits one product record across four tabs (base info, limited-time sale, parameters and stores)
 * and sends it to ProductEditViewModel for saving. With no id argument the screen runs in add
 * mode. Otherwise the view model loads the record, and setProductDetail copies it into the
 * widgets. Clicks go through MyClick, which does one of three things: switches tabs, opens a child
 * fragment, or asks the view model for picker data whose LiveData emission then opens a picker or
 * dialog. Store rows live in the view model's list, and each store add, edit or delete is also
 * recorded in one of three maps keyed by bmbh that travel with the save. getProductInfo rebuilds a
 * ProductInfo from widget state both for saving and for the unsaved-changes check on back.
 */
package com.ixletia.manage.clubhouse.ui.basis.pro;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.LimitSaleInfo;
import com.ixletia.manage.clubhouse.data.bean.ProAttrInfo;
import com.ixletia.manage.clubhouse.data.bean.ProCateInfo;
import com.ixletia.manage.clubhouse.data.bean.ProDetailInfo;
import com.ixletia.manage.clubhouse.data.bean.ProGroupInfo;
import com.ixletia.manage.clubhouse.data.bean.ProStoreInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.dialog.LimitSaleDialog;
import com.ixletia.manage.clubhouse.dialog.ProAttrDialog;
import com.ixletia.manage.clubhouse.interfaces.impl.PickListenImpl;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.procate.ProCateFragment;
import com.ixletia.manage.clubhouse.ui.main.MainViewModel;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.AppLog;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DeviceUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.GlideRoundTransform;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.PickViewUtil;
import com.ixletia.manage.clubhouse.utils.PinYinUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.ixletia.manage.clubhouse.widget.AutoLinearLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 功    能：商品信息编辑
 */

public class ProductEditFragment extends BaseFragment {
    /**
     * Used both as the log tag in saveProduct and as the value returned by setTag.
     */
    private static final String TAG = "ProductEditFragment";

    /**
     * No arguments are set, so id stays null and initArgument switches the screen into add mode.
     */
    public static ProductEditFragment newInstance() {
        return new ProductEditFragment();
    }

    /**
     * The id goes under Constants.PRODUCT_ID. A non-empty id gives edit mode, while an empty
     * string still gives add mode because initArgument tests it with TextUtils.isEmpty.
     */
    public static ProductEditFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PRODUCT_ID, id);
        ProductEditFragment fragment = new ProductEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ImageView ivProductCover;
    private EditText etTm;
    private EditText etProductName;
    private AutoCompleteTextView actvProductAlias;
    private TextView tvCateNameValue;
    private EditText actvUnit;
    private EditText etZjf;
    private TextView tvProGroupValue;
    private TextView tvProAttrValue;
    private TextView tvProCateNameOnlineValue;
    private EditText etStandardProductionTime;
    private TextView tvLimitedTimeSaleValue;
    private AutoLinearLayout llMouth;
    private RadioGroup rgSaleTime;
    private TextView tvCycleSelectionValue;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private ToggleButton toggleTs;
    private ToggleButton toggleJb;
    private ToggleButton toggleYx;
    private ToggleButton toggleTczx;
    private ToggleButton toggleBxkw;
    private ToggleButton toggleCzcp;
    private ToggleButton toggleCkxf;
    private ToggleButton toggleBcylbzk;
    private ToggleButton toggleBnsydyq;
    private ToggleButton toggleJwlks;
    private TextView tvBaseSetting;
    private TextView tvLimitedTimeSale;
    private TextView tvParameterSettings;
    private TextView tvStoreSettings;
    private View baseTab;
    private View limitedTimeSaleTab;
    private View parameterSettingsTab;
    private View storeSettingsTab;

    private View clBaseContent;
    private View clLimitedTimeSaleContent;
    private View clParameterSettingContent;
    private RecyclerView rvStore;
    private View addBtn;
    private ImageView ivNoData;
    private View clStore;
    private LimitSaleDialog mLimitSaleDialog;
    private ProAttrDialog mProAttrDialog;
    private ConfirmDialog mConfirmDialog;
    private ConfirmDialog mExitConfirmDialog;

    private ArrayList<String> allCateList = new ArrayList<>();
    /**
     * Display names built in the same order as the list passed to setAllProGroup, so the picker
     * index option1 selects both the name here and the matching item's bm.
     */
    private ArrayList<String> allProGroupList = new ArrayList<>();
    private ArrayList<String> allProAttrList = new ArrayList<>();
    private ArrayList<String> allOnlineCateList = new ArrayList<>();
    /**
     * The current attribute selection. It is handed back to ProAttrDialog each time it opens so
     * earlier choices can be shown, and the dialog's onSure replaces it.
     */
    private List<ProAttrInfo> mSelectProAttrList = new ArrayList<>();
    /**
     * The current limited-sale selection, passed to LimitSaleDialog on open and replaced in its
     * onSure.
     */
    private List<LimitSaleInfo> mSelectLimitSaleList = new ArrayList<>();
    /**
     * The product number (xmbh). It comes from the arguments, from tableKeyLiveData via setId in
     * add mode, or from the loaded detail, and it must be non-empty before saving or adding a
     * store.
     */
    private String id;
    /**
     * The last value passed to onLoadPictureSuccess, saved unchanged as qnurl.
     */
    private String pictureUrl;
    /**
     * Decided once in initArgument and passed to saveProduct so the view model can tell a new
     * record from an update.
     */
    private boolean isAddMode;
    private TextView tvCycleSelection;
    private Group everyGroup;
    private View line3;
    private RadioButton rbUnlimitedTime;
    private RadioButton rbCustomTime;
    private AutoLinearLayout llWeek;


    private ProductEditViewModel mProductEditViewModel;
    private MainViewModel mMainViewModel;
    private StoreAdapter mStoreAdapter;

    /**
     * Cycle options. Index 0 is the default when custom time is chosen, and the literal texts are
     * compared in displayCycle and checkParams, so renaming an entry changes which panel shows and
     * which check runs.
     */
    private ArrayList<String> cycleSelectList = new ArrayList<>(Arrays.asList("每天", "每周", "每月"));
    /**
     * Adapter position remembered when a row's delete is tapped, then read by mConfirmDialog's
     * onSure.
     */
    private int mDelProStorePosition;
    /**
     * Pending store changes keyed by bmbh, all three sent with the save. A confirmed delete
     * removes the same key from the insert and update maps.
     */
    private HashMap<String, ProStoreInfo> mProStoreDeleteMap = new HashMap<>();
    private HashMap<String, ProStoreInfo> mProStoreInsertMap = new HashMap<>();
    private HashMap<String, ProStoreInfo> mProStoreUpdateMap = new HashMap<>();
    private ProStoreViewModel mProStoreViewModel;
    /**
     * The baseline for the back-button check. It is an empty ProductInfo in add mode, and in edit
     * mode it is the same instance as mProductInfo.
     */
    private ProductInfo mOldProductInfo;
    /**
     * The loaded record, still null in add mode. Its xl is carried over unchanged when saving.
     */
    ProductInfo mProductInfo;

    @Override
    protected void initArgument() {
        // Without arguments id stays null, which TextUtils.isEmpty treats as add mode.
        if (getArguments() != null) {
            id = getArguments().getString(Constants.PRODUCT_ID, "");
        }
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            // In add mode the back check compares the form against this empty record.
            mOldProductInfo =new ProductInfo();
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_product_edit;
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        ivProductCover = findViewById(R.id.ivProductCover);
        etTm = findViewById(R.id.etTm);
        etProductName = findViewById(R.id.etProductName);
        tvBaseSetting = findViewById(R.id.tvBaseSetting);
        baseTab = findViewById(R.id.baseTab);
        actvProductAlias = findViewById(R.id.actvProductAlias);
        tvCateNameValue = findViewById(R.id.tvCateNameValue);
        actvUnit = findViewById(R.id.actvUnit);
        etZjf = findViewById(R.id.etZjf);
        etStandardProductionTime = findViewById(R.id.etStandardProductionTime);
        tvProGroupValue = findViewById(R.id.tvProGroupValue);
        tvProAttrValue = findViewById(R.id.tvProAttrValue);
        tvProCateNameOnlineValue = findViewById(R.id.tvProCateNameOnlineValue);
        clBaseContent = findViewById(R.id.clBaseContent);

        tvLimitedTimeSale = findViewById(R.id.tvLimitedTimeSale);
        limitedTimeSaleTab = findViewById(R.id.limitedTimeSaleTab);
        clLimitedTimeSaleContent = findViewById(R.id.clLimitedTimeSaleContent);
        llMouth = findViewById(R.id.llMouth);
        tvLimitedTimeSaleValue = findViewById(R.id.tvLimitedTimeSaleValue);
        rgSaleTime = findViewById(R.id.rgSaleTime);
        tvCycleSelectionValue = findViewById(R.id.tvCycleSelectionValue);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        everyGroup = findViewById(R.id.everyGroup);
        llWeek = findViewById(R.id.llWeek);
        tvCycleSelection = findViewById(R.id.tvCycleSelection);
        line3 = findViewById(R.id.line3);
        rbUnlimitedTime = findViewById(R.id.rbUnlimitedTime);
        rbCustomTime = findViewById(R.id.rbCustomTime);

        tvParameterSettings = findViewById(R.id.tvParameterSettings);
        parameterSettingsTab = findViewById(R.id.parameterSettingsTab);
        clParameterSettingContent = findViewById(R.id.clParameterSettingContent);
        toggleTs = findViewById(R.id.toggleTs);
        toggleJb = findViewById(R.id.toggleJb);
        toggleYx = findViewById(R.id.toggleYx);
        toggleTczx = findViewById(R.id.toggleTczx);
        toggleBxkw = findViewById(R.id.toggleBxkw);
        toggleCzcp = findViewById(R.id.toggleCzcp);
        toggleCkxf = findViewById(R.id.toggleCkxf);
        toggleBcylbzk = findViewById(R.id.toggleBcylbzk);
        toggleBnsydyq = findViewById(R.id.toggleBnsydyq);
        toggleJwlks = findViewById(R.id.toggleJwlks);
        tvStoreSettings = findViewById(R.id.tvStoreSettings);
        storeSettingsTab = findViewById(R.id.storeSettingsTab);
        rvStore = findViewById(R.id.rvStore);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
        clStore = findViewById(R.id.clStore);
    }

    @Override
    protected void initDialog() {
        // Confirming replaces the stored selection and rewrites the attribute text and tag from
        // the new list.
        mProAttrDialog = new ProAttrDialog(getContext(), new ProAttrDialog.OnListener() {

            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mProAttrDialog, false);
            }

            @Override
            public void onSure(List<ProAttrInfo> list) {
                ActivityUtils.displayDialog(mProAttrDialog, false);
                mSelectProAttrList = list;
                setAllProAttr(list);
            }
        });
        // Confirming replaces the stored selection and rewrites the limited-sale text and tag from
        // the new list.
        mLimitSaleDialog = new LimitSaleDialog(getContext(), new LimitSaleDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mLimitSaleDialog, false);
            }

            @Override
            public void onSure(List<LimitSaleInfo> list) {
                ActivityUtils.displayDialog(mLimitSaleDialog, false);
                mSelectLimitSaleList = list;
                setAllLimitSale(list);
            }
        });
        // Deletes the store row whose position was saved in onItemDeleteClicked once the user
        // confirms.
        mConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
                // The item is read before removal so its bmbh can be recorded. It is also dropped
                // from the insert and update maps so the save does not add or update a store it
                // also deletes.
                ProStoreInfo item = mStoreAdapter.getItems().get(mDelProStorePosition);
                mProStoreDeleteMap.put(item.getBmbh(), item);
                mProStoreInsertMap.remove(item.getBmbh());
                mProStoreUpdateMap.remove(item.getBmbh());
                // Removing from the view model's list and then calling refreshProStore keeps the
                // adapter and the empty-state image in step.
                mProductEditViewModel.getProStoreList().remove(mDelProStorePosition);
                refreshProStore();
            }
        });

        // Confirming leaves the screen and discards pending edits and store changes.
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
    protected void initAdapter() {
        // Tapping a row opens ProStoreFragment with the row serialized by Gson, and the edited row
        // comes back through updateProStoreLiveData. Tapping delete only stores the position and
        // asks for confirmation.
        mStoreAdapter = new StoreAdapter(new ArrayList<>(), new StoreAdapter.MenuItemClickListener() {

            @Override
            public void onItemClicked(ProStoreInfo item, int position) {
                addFragment(R.id.contentFrame, ProStoreFragment.newInstance(new Gson().toJson(item), false), true);
            }

            @Override
            public void onItemDeleteClicked(ProStoreInfo item, int position) {
                mDelProStorePosition = position;
                mConfirmDialog.show("确定删除对应门店？");
            }
        });
        rvStore.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvStore.setAdapter(mStoreAdapter);
    }

    @Override
    protected void initViewModel() {
        // All three view models are scoped to the activity, so other fragments in the same
        // activity obtain the same instances. That is how picked categories and edited stores
        // reach this screen.
        mProductEditViewModel = new ViewModelProvider(requireActivity()).get(ProductEditViewModel.class);
        mMainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        mProStoreViewModel = new ViewModelProvider(requireActivity()).get(ProStoreViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // The unit filter is installed before any data arrives. TextView.setText also runs input
        // filters, so a loaded unit passes through it too.
        actvUnit.setFilters(new InputFilter[]{filter});
        // Starts loading for this id. Results come back through the LiveData fields observed in
        // initObserve.
        mProductEditViewModel.init(id);
        // Users without product audit permission get a read-only form. checkParams repeats the
        // same permission test at save time.
        setViewEnable(UserAuthorityHelper.hasProductAudit(UserConstants.USER_INFO));
    }

    /**
     * Builds the product number from the key with Helper.getTmId(key, 5) and shows the same value
     * in etTm.
     */
    private void setId(Integer key) {
        id = Helper.getTmId(key, 5);
        etTm.setText(id);
    }

    @Override
    protected void initObserve() {
        mProductEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));
        mProductEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mProductEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));
        mProductEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), s -> tipMsg(s));
        mProductEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), b -> ActivityUtils.displayDialog(waitDialog, b));
        mProductEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        // In add mode this is where id gets its value, which both saving and adding stores need.
        mProductEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), this::setId);
        mProductEditViewModel.allProGroupListLiveData.observe(getViewLifecycleOwner(), this::setAllProGroup);
        // Each emission opens the attribute dialog with the full list and the current selection.
        mProductEditViewModel.allProAttrListLiveData.observe(getViewLifecycleOwner(), list -> mProAttrDialog.show(list, mSelectProAttrList));
        mProductEditViewModel.allOnlineCateListLiveData.observe(getViewLifecycleOwner(), this::setAllOnlineCate);
        // Each emission opens the limited-sale dialog with the full list and the current
        // selection.
        mProductEditViewModel.allLimitSaleListLiveData.observe(getViewLifecycleOwner(), list -> mLimitSaleDialog.show(list, mSelectLimitSaleList));
        mProductEditViewModel.proDetailInfoLiveData.observe(getViewLifecycleOwner(), this::setProductDetail);
        // Any emitted value closes the screen, which happens after a completed save.
        mProductEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), b -> popBack());
        // The category picked in ProCateFragment arrives here. The name goes into the text, and
        // the code lbbm goes into the tag that getProductInfo reads back.
        mProductEditViewModel.selectProCateLiveData.observe(getViewLifecycleOwner(), info -> {
            tvCateNameValue.setText(info.getLbmc());
            tvCateNameValue.setTag(info.getLbbm());
        });

        mProductEditViewModel.proStoreListLiveData.observe(getViewLifecycleOwner(), list -> refreshProStore());

        mMainViewModel.picturePathLiveData.observe(getViewLifecycleOwner(), this::onLoadPictureSuccess);
        // A store row returned from ProStoreFragment counts as the same row only when both xmbh
        // and bmbh match an existing entry.
        mProStoreViewModel.updateProStoreLiveData.observe(getViewLifecycleOwner(), new Observer<ProStoreInfo>() {
            @Override
            public void onChanged(ProStoreInfo bean) {
                int index=-1;
                for (int i = 0; i < mProductEditViewModel.getProStoreList().size(); i++) {
                    ProStoreInfo proStoreInfo = mProductEditViewModel.getProStoreList().get(i);
                    if(proStoreInfo.getXmbh().equals(bean.getXmbh())&&proStoreInfo.getBmbh().equals(bean.getBmbh())){
                        index=i;
                        break;
                    }
                }
                // Not found means the row is appended and recorded as an insert; found means it
                // replaces the entry at that index and is recorded as an update. For example, a
                // row whose bmbh matches entry 2 replaces position 2 and goes into
                // mProStoreUpdateMap.
                if(index<0){
                    mProductEditViewModel.getProStoreList().add(bean);
                    mProStoreInsertMap.put(bean.getBmbh(), bean);
                }else{
                    mProductEditViewModel.getProStoreList().set(index,bean);
                    mProStoreUpdateMap.put(bean.getBmbh(), bean);
                }

                refreshProStore();
            }
        });
    }

    /**
     * The adapter and the empty-state check both take the view model's list, so there is one
     * source for store rows.
     */
    private void refreshProStore() {
        mStoreAdapter.setItems(mProductEditViewModel.getProStoreList());
        displayStore(mProductEditViewModel.getProStoreList());
    }

    private void setProductDetail(ProDetailInfo info) {
        // Only the first element of data1 is used. data2 supplies the store rows at the end of
        // this method.
        mProductInfo = info.getData1().get(0);
        // getProductInfo always builds a new object, so editing the widgets never changes this
        // baseline.
        mOldProductInfo=info.getData1().get(0);
        id = mProductInfo.getXmbh();
        // If the name watcher is already attached, this line regenerates etZjf, but the stored py
        // written a few lines below overwrites that value.
        etProductName.setText(mProductInfo.getXmmc());
        etTm.setText(mProductInfo.getTm());

        onLoadPictureSuccess(mProductInfo.getQnurl());
        // Each picker field pairs a display name in the text with a code in the tag, and
        // getProductInfo reads both back.
        tvCateNameValue.setTag(mProductInfo.getLbbm());
        tvCateNameValue.setText(mProductInfo.getLbmc());
        etZjf.setText(mProductInfo.getPy());
        actvProductAlias.setText(mProductInfo.getXmmcbm());
        actvUnit.setText(mProductInfo.getDw());

        tvProGroupValue.setText(mProductInfo.getProgroup());
        tvProGroupValue.setTag(mProductInfo.getBy1());
        tvProAttrValue.setText(mProductInfo.getBy11());
        tvProCateNameOnlineValue.setText(mProductInfo.getXslbmc());
        tvProCateNameOnlineValue.setTag(mProductInfo.getXslbbm());
        etStandardProductionTime.setText(mProductInfo.getBy9());

        tvLimitedTimeSaleValue.setText(mProductInfo.getBy19());
        tvLimitedTimeSaleValue.setTag(mProductInfo.getBy20());

        // sfxsxs "2" selects custom time. Any other value, null included, selects unlimited,
        // matching the "1"/"2" written in getProductInfo.
        rgSaleTime.check(mProductInfo.getSfxsxs() != null && mProductInfo.getSfxsxs().equals("2") ? R.id.rbCustomTime : R.id.rbUnlimitedTime);

        tvCycleSelectionValue.setText(mProductInfo.getZqxz());
        // UTC dates are shown as YYYYMMDD text, and getProductInfo saves that text back as ksrq
        // and jsrq.
        tvStartDate.setText(DateUtils.utcToString(mProductInfo.getKsrq(), DateUtils.YYYYMMDD));
        tvEndDate.setText(DateUtils.utcToString(mProductInfo.getJsrq(), DateUtils.YYYYMMDD));

        // Week and month boxes are filled before displayCycle so the panel made visible already
        // shows the loaded values.
        fillWeek(mProductInfo.getZj());
        fillMouth(mProductInfo.getNt());
        displayCycle();

        toggleTs.setChecked(Helper.stringToBoolean(mProductInfo.getSfqx()));
        toggleJb.setChecked(Helper.stringToBoolean(mProductInfo.getCollectcups()));
        toggleYx.setChecked(Helper.stringToBoolean(mProductInfo.getBy10()));
        toggleTczx.setChecked(Helper.stringToBoolean(mProductInfo.getSftc()));
        toggleBxkw.setChecked(Helper.stringToBoolean(mProductInfo.getSfty()));
        toggleCzcp.setChecked(Helper.stringToBoolean(mProductInfo.getBy5()));
        toggleCkxf.setChecked(Helper.stringToBoolean(mProductInfo.getBy18()));
        toggleBcylbzk.setChecked(Helper.stringToBoolean(mProductInfo.getBcyzddz()));
        toggleBnsydyq.setChecked(Helper.stringToBoolean(mProductInfo.getZdbdz()));
        toggleJwlks.setChecked(Helper.stringToBoolean(mProductInfo.getBy2()));

        // Handing the stores to the view model triggers proStoreListLiveData, which calls
        // refreshProStore.
        mProductEditViewModel.setProStoreList(info.getData2());
    }

    private void onLoadPictureSuccess(String url) {
        // Values starting with "image/" are relative paths and are loaded after a fixed media host
        // prefix. Any other value, null included, is loaded as is with pic_add shown on error.
        // Both branches round the corners to 3dp.
        if (url != null && url.startsWith("image/")) {
            Glide.with(getContext()).load("http://media.example/" + url).transform(new GlideRoundTransform(getContext(), DeviceUtils.dip2px(getContext(), 3))).into(ivProductCover);
        } else {
            Glide.with(getContext())
                    .load(url)
                    .error(R.drawable.pic_add)
                    .transform(new GlideRoundTransform(getContext(), DeviceUtils.dip2px(getContext(), 3))).into(ivProductCover);
        }
        // The raw value is kept, without the prefix, so the save sends back the same form that was
        // received.
        pictureUrl = url;
    }


    /**
     * Joins each nr into the text and each bm into the tag, each followed by a comma. For example,
     * items (A,1) and (B,2) give text "A,B," and tag "1,2,", while an empty list gives "" for
     * both. getProductInfo saves them as by19 and by20.
     */
    private void setAllLimitSale(List<LimitSaleInfo> list) {
        StringBuilder nr = new StringBuilder();
        StringBuilder bm = new StringBuilder();
        for (LimitSaleInfo item : list) {
            nr.append(item.getNr()).append(",");
            bm.append(item.getBm()).append(",");
        }
        tvLimitedTimeSaleValue.setText(nr.toString());
        tvLimitedTimeSaleValue.setTag(bm.toString());
    }

    /**
     * Rebuilds the names in list order before opening the picker, so option1 indexes
     * allOnlineCateList and list alike, giving the name for the text and lbbm for the tag.
     */
    private void setAllOnlineCate(List<ProCateInfo> list) {
        allOnlineCateList.clear();
        for (ProCateInfo item : list) {
            allOnlineCateList.add(item.getLbmc());
        }
        PickViewUtil.showStatePicker(tvProCateNameOnlineValue, allOnlineCateList, new PickListenImpl() {
            @Override
            public void onStateSure(int option1, int option2, int option3) {
                super.onStateSure(option1, option2, option3);
                tvProCateNameOnlineValue.setText(allOnlineCateList.get(option1));
                tvProCateNameOnlineValue.setTag(list.get(option1).getLbbm());
            }
        });
    }

    /**
     * Same joining as setAllLimitSale. getProductInfo saves only the text as by11 and does not
     * read this tag.
     */
    private void setAllProAttr(List<ProAttrInfo> list) {
        StringBuilder nr = new StringBuilder();
        StringBuilder bm = new StringBuilder();
        for (ProAttrInfo item : list) {
            nr.append(item.getNr()).append(",");
            bm.append(item.getBm()).append(",");
        }
        tvProAttrValue.setText(nr.toString());
        tvProAttrValue.setTag(bm.toString());
    }

    /**
     * Rebuilds the group names in list order and opens the picker. The chosen index gives the text
     * and the item's bm as the tag, which is saved as by1.
     */
    private void setAllProGroup(List<ProGroupInfo> list) {
        allProGroupList.clear();
        for (ProGroupInfo item : list) {
            allProGroupList.add(item.getNr());
        }
        PickViewUtil.showStatePicker(tvProGroupValue, allProGroupList, new PickListenImpl() {
            @Override
            public void onStateSure(int option1, int option2, int option3) {
                super.onStateSure(option1, option2, option3);
                tvProGroupValue.setText(allProGroupList.get(option1));
                tvProGroupValue.setTag(list.get(option1).getBm());
            }
        });
    }

    /**
     * Every tab header and content area is reset to the unchecked, hidden state first, then only
     * the one matching index is shown. An index matching no case leaves every tab hidden.
     */
    private void showTabByIndex(Integer index) {
        tvBaseSetting.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(View.GONE);
        tvLimitedTimeSale.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        limitedTimeSaleTab.setVisibility(View.GONE);
        tvParameterSettings.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        parameterSettingsTab.setVisibility(View.GONE);
        tvStoreSettings.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        storeSettingsTab.setVisibility(View.GONE);

        clBaseContent.setVisibility(View.GONE);
        clLimitedTimeSaleContent.setVisibility(View.GONE);
        clParameterSettingContent.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        clStore.setVisibility(View.GONE);

        switch (index) {
            case Constants.PRODUCT_EDIT_TAB_TYPE_BASE:
                tvBaseSetting.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                baseTab.setVisibility(View.VISIBLE);
                clBaseContent.setVisibility(View.VISIBLE);
                break;
            case Constants.PRODUCT_EDIT_TAB_TYPE_LIMIT_TIME_SALE:
                tvLimitedTimeSale.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                limitedTimeSaleTab.setVisibility(View.VISIBLE);
                clLimitedTimeSaleContent.setVisibility(View.VISIBLE);
                break;
            case Constants.PRODUCT_EDIT_TAB_TYPE_PARAM:
                tvParameterSettings.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                parameterSettingsTab.setVisibility(View.VISIBLE);
                clParameterSettingContent.setVisibility(View.VISIBLE);
                break;
            case Constants.PRODUCT_EDIT_TAB_TYPE_STORE:
                tvStoreSettings.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                storeSettingsTab.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                clStore.setVisibility(View.VISIBLE);
                // Entering the store tab re-evaluates the empty-state image against the rows the
                // adapter currently holds.
                displayStore(mStoreAdapter.getItems());
                break;
        }
    }

    /**
     * Shows either the list or the no-data image, never both.
     */
    private void displayStore(List<ProStoreInfo> list) {
        if (ListUtil.isNull(list)) {
            ivNoData.setVisibility(View.VISIBLE);
            rvStore.setVisibility(View.GONE);
        } else {
            rvStore.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // Each clickable view gets a MyClick bound to it through DoubleClickHelper, and MyClick
        // picks its action from the view's id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(ivProductCover, new MyClick(ivProductCover));
        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the name rewrites etZjf with PinYinUtil.getPinYinHeadChar of the
                // new name, replacing anything typed there by hand.
                etZjf.setText(PinYinUtil.getPinYinHeadChar(s.toString()));
            }
        });
        DoubleClickHelper.click(tvBaseSetting, new MyClick(tvBaseSetting));
        DoubleClickHelper.click(tvCateNameValue, new MyClick(tvCateNameValue));
        DoubleClickHelper.click(tvProGroupValue, new MyClick(tvProGroupValue));
        DoubleClickHelper.click(tvProAttrValue, new MyClick(tvProAttrValue));
        DoubleClickHelper.click(tvProCateNameOnlineValue, new MyClick(tvProCateNameOnlineValue));
        DoubleClickHelper.click(tvLimitedTimeSale, new MyClick(tvLimitedTimeSale));
        DoubleClickHelper.click(tvLimitedTimeSaleValue, new MyClick(tvLimitedTimeSaleValue));
        rgSaleTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Unlimited hides all cycle controls. Custom shows the cycle selector, fills in
                // the first option when the selector is empty, and lets displayCycle pick the
                // detail panel.
                switch (i) {
                    case R.id.rbUnlimitedTime:
                        tvCycleSelection.setVisibility(View.GONE);
                        tvCycleSelectionValue.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        everyGroup.setVisibility(View.GONE);
                        llWeek.setVisibility(View.GONE);
                        llMouth.setVisibility(View.GONE);
                        break;
                    case R.id.rbCustomTime:
                        tvCycleSelection.setVisibility(View.VISIBLE);
                        tvCycleSelectionValue.setVisibility(View.VISIBLE);
                        line3.setVisibility(View.VISIBLE);
                        if (StringUtil.isNull(tvCycleSelectionValue.getText().toString())) {
                            tvCycleSelectionValue.setText(cycleSelectList.get(0));
                        }
                        displayCycle();
                        break;

                }
            }
        });
        DoubleClickHelper.click(tvCycleSelectionValue, new MyClick(tvCycleSelectionValue));
        DoubleClickHelper.click(tvStartDate, new MyClick(tvStartDate));
        DoubleClickHelper.click(tvEndDate, new MyClick(tvEndDate));
        DoubleClickHelper.click(tvParameterSettings, new MyClick(tvParameterSettings));
        DoubleClickHelper.click(tvStoreSettings, new MyClick(tvStoreSettings));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    /**
     * Hides all three cycle panels, then shows at most one. Weekly shows the week boxes, monthly
     * shows the month boxes, and any other text, including daily or empty, shows everyGroup. Under
     * unlimited time it stops with all three hidden.
     */
    private void displayCycle() {
        everyGroup.setVisibility(View.GONE);
        llWeek.setVisibility(View.GONE);
        llMouth.setVisibility(View.GONE);
        if (rgSaleTime.getCheckedRadioButtonId() == R.id.rbUnlimitedTime) {
            return;
        }
        if (tvCycleSelectionValue.getText().equals("每周")) {
            llWeek.setVisibility(View.VISIBLE);
        } else if (tvCycleSelectionValue.getText().equals("每月")) {
            llMouth.setVisibility(View.VISIBLE);
        } else {
            everyGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvBaseSetting.setOnClickListener(null);
        tvLimitedTimeSale.setOnClickListener(null);
        tvParameterSettings.setOnClickListener(null);
        tvStoreSettings.setOnClickListener(null);
        ivProductCover.setOnClickListener(null);
        tvCateNameValue.setOnClickListener(null);
        tvProGroupValue.setOnClickListener(null);
        tvProAttrValue.setOnClickListener(null);
        tvProCateNameOnlineValue.setOnClickListener(null);
        tvLimitedTimeSaleValue.setOnClickListener(null);
        rgSaleTime.setOnCheckedChangeListener(null);
        tvCycleSelectionValue.setOnClickListener(null);
        tvStartDate.setOnClickListener(null);
        tvEndDate.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * Stops at the first failed check. Otherwise it builds the record from the form and sends it
     * with isAddMode so the view model can choose insert or update.
     */
    private void saveProduct() {
        if (!checkParams()) {
            return;
        }
        ProductInfo productInfo = getProductInfo();
        AppLog.debug(TAG, productInfo.toString());
        mProductEditViewModel.saveProduct(productInfo, isAddMode);
    }

    /**
     * Builds a new ProductInfo from the current widget state on each call. Picker fields with no
     * tag give "" instead of null.
     */
    private ProductInfo getProductInfo() {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setXmbh(id);
        productInfo.setQnurl(pictureUrl);
        // All space characters are removed from the name, the same way checkParams tests it.
        productInfo.setXmmc(etProductName.getText().toString().replace(" ", ""));
        productInfo.setTm(etTm.getText().toString());
        productInfo.setLbbm(tvCateNameValue.getTag() == null ? "" : tvCateNameValue.getTag().toString());
        productInfo.setLbmc(tvCateNameValue.getText().toString());
        productInfo.setPy(etZjf.getText().toString());
        productInfo.setXmmcbm(actvProductAlias.getText().toString());
        productInfo.setDw(actvUnit.getText().toString());

        productInfo.setBy1(tvProGroupValue.getTag() == null ? "" : tvProGroupValue.getTag().toString());
        productInfo.setProgroup(tvProGroupValue.getText().toString());
        productInfo.setBy11(tvProAttrValue.getText().toString());
        productInfo.setXslbbm(tvProCateNameOnlineValue.getTag() == null ? "" : tvProCateNameOnlineValue.getTag().toString());
        productInfo.setXslbmc(tvProCateNameOnlineValue.getText().toString());
        productInfo.setBy9(etStandardProductionTime.getText().toString());

        productInfo.setBy19(tvLimitedTimeSaleValue.getText().toString());
        productInfo.setBy20(tvLimitedTimeSaleValue.getTag() != null ? tvLimitedTimeSaleValue.getTag().toString() : "");

        // Encodes the radio choice as "1" for unlimited and "2" for custom, the values
        // setProductDetail reads.
        productInfo.setSfxsxs(rgSaleTime.getCheckedRadioButtonId() == R.id.rbUnlimitedTime ? "1" : "2");
        productInfo.setZqxz(tvCycleSelectionValue.getText().toString());
        productInfo.setKsrq(tvStartDate.getText().toString());
        productInfo.setJsrq(tvEndDate.getText().toString());

        productInfo.setZj(getWeekStatus());
        productInfo.setNt(getMouthStatus());
        productInfo.setSfqx(Helper.booleanToString(toggleTs.isChecked()));
        productInfo.setCollectcups(Helper.booleanToString(toggleJb.isChecked()));
        productInfo.setBy10(Helper.booleanToString(toggleYx.isChecked()));
        productInfo.setSftc(Helper.booleanToString(toggleTczx.isChecked()));
        productInfo.setSfty(Helper.booleanToString(toggleBxkw.isChecked()));
        productInfo.setBy5(Helper.booleanToString(toggleCzcp.isChecked()));
        productInfo.setBy18(Helper.booleanToString(toggleCkxf.isChecked()));
        productInfo.setBcyzddz(Helper.booleanToString(toggleBcylbzk.isChecked()));
        productInfo.setZdbdz(Helper.booleanToString(toggleBnsydyq.isChecked()));
        productInfo.setBy2(Helper.booleanToString(toggleJwlks.isChecked()));

        // The three pending store change maps travel with the record.
        productInfo.setDeleteProStore(mProStoreDeleteMap);
        productInfo.setInsertProStore(mProStoreInsertMap);
        productInfo.setUpdateProStore(mProStoreUpdateMap);
        productInfo.setXgsj(DateUtils.getCurrentDateFormat());
        // In add mode, when mProductInfo is null, xl comes from the id times
        // Constants.XL_MULTIPLE. For example, an id that parses as 12 gives 12 × XL_MULTIPLE. In
        // edit mode the loaded xl is kept.
        productInfo.setXl(mProductInfo == null ? (StringUtil.returnIntValueOrZero(id) * Constants.XL_MULTIPLE) : mProductInfo.getXl());
        return productInfo;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false. A
     * weekly cycle needs at least one week box checked, and a monthly cycle needs at least one day
     * box.
     */
    private boolean checkParams() {
        if (!UserAuthorityHelper.hasProductAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        } else if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        } else if (StringUtil.isNull(etProductName.getText().toString().replace(" ", ""))) {
            tipMsg("单品名称不能为空");
            etProductName.requestFocus();
            return false;
        } else if (StringUtil.isNull(tvCateNameValue.getText().toString())) {
            tipMsg("类别名称不能为空");
            return false;
        } else if (!StringUtil.isNull(tvCycleSelectionValue.getText().toString()) && tvCycleSelectionValue.getText().toString().equals("每周") && !checkWeekSelect()) {
            tipMsg("请选择周几销售");
            return false;
        } else if (!StringUtil.isNull(tvCycleSelectionValue.getText().toString()) && tvCycleSelectionValue.getText().toString().equals("每月") && !checkMouthSelect()) {
            tipMsg("请选择月份中的哪一天进行销售");
            return false;
        }
        return true;
    }

    /**
     * Writes one entry per child by position, as "W<n>=<0|1>;". For example, three boxes with only
     * the first checked give "W1=1;W2=0;W3=0;". Every child of llWeek must be a CheckBox, or the
     * cast fails.
     */
    private String getWeekStatus() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < llWeek.getChildCount(); i++) {
            CheckBox childAt = (CheckBox) llWeek.getChildAt(i);
            stringBuilder.append("W" + (i + 1)).append("=").append(childAt.isChecked() ? "1" : "0").append(";");
        }
        return stringBuilder.toString();
    }

    /**
     * Java's split drops the trailing empty piece, so "W1=1;W2=0;" gives two entries. If the entry
     * count differs from the number of boxes, nothing is filled. Entries are matched by position,
     * and the text after the last "=" is passed to Helper.stringToBoolean.
     */
    private void fillWeek(String str) {
        if (StringUtil.isNull(str)) {
            return;
        }
        String[] arr = str.split(";");
        int childCount = llWeek.getChildCount();
        if (arr.length != childCount) {
            return;
        }
        for (int i = 0; i < llWeek.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) llWeek.getChildAt(i);
            checkBox.setChecked(Helper.stringToBoolean(arr[i].substring(arr[i].lastIndexOf("=") + 1)));
        }
    }

    /**
     * Same parsing as fillWeek, for the "D<n>=" entries of the month boxes.
     */
    private void fillMouth(String str) {
        if (StringUtil.isNull(str)) {
            return;
        }
        String[] arr = str.split(";");
        int childCount = llMouth.getChildCount();
        if (arr.length != childCount) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = (CheckBox) llMouth.getChildAt(i);
            checkBox.setChecked(Helper.stringToBoolean(arr[i].substring(arr[i].lastIndexOf("=") + 1)));
        }
    }

    /**
     * True as soon as one week box is checked. It returns false when no box is checked or llWeek
     * has no children.
     */
    private boolean checkWeekSelect() {
        boolean check = false;
        for (int i = 0; i < llWeek.getChildCount(); i++) {
            CheckBox childAt = (CheckBox) llWeek.getChildAt(i);
            if (childAt.isChecked()) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * Same layout as getWeekStatus with a "D" prefix, for example "D1=0;D2=1;" when only the
     * second of two boxes is checked.
     */
    private String getMouthStatus() {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < llMouth.getChildCount(); i++) {
            CheckBox childAt = (CheckBox) llMouth.getChildAt(i);
            stringBuilder.append("D" + (i + 1)).append("=").append(childAt.isChecked() ? "1" : "0").append(";");
        }

        return stringBuilder.toString();

    }

    /**
     * True as soon as one month box is checked, and false for none or no children.
     */
    private boolean checkMouthSelect() {
        boolean check = false;
        for (int i = 0; i < llMouth.getChildCount(); i++) {
            CheckBox childAt = (CheckBox) llMouth.getChildAt(i);
            if (childAt.isChecked()) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * One switch covers every editable control, including each week and month box and the store
     * adapter. Tab headers and the title buttons stay enabled, so a read-only user can still
     * browse, and saving is blocked by checkParams instead.
     */
    private void setViewEnable(boolean enable) {
        ivProductCover.setEnabled(enable);
        etProductName.setEnabled(enable);
        etTm.setEnabled(enable);
        tvCateNameValue.setEnabled(enable);
        actvProductAlias.setEnabled(enable);
        etZjf.setEnabled(enable);
        actvUnit.setEnabled(enable);

        tvProGroupValue.setEnabled(enable);
        tvProAttrValue.setEnabled(enable);
        tvProCateNameOnlineValue.setEnabled(enable);
        etStandardProductionTime.setEnabled(enable);

        tvLimitedTimeSaleValue.setEnabled(enable);
        rbUnlimitedTime.setEnabled(enable);
        rbCustomTime.setEnabled(enable);
        tvCycleSelectionValue.setEnabled(enable);
        tvStartDate.setEnabled(enable);
        tvEndDate.setEnabled(enable);
        for (int i = 0; i < llWeek.getChildCount(); i++) {
            llWeek.getChildAt(i).setEnabled(enable);
        }
        for (int i = 0; i < llMouth.getChildCount(); i++) {
            llMouth.getChildAt(i).setEnabled(enable);
        }

        toggleTs.setEnabled(enable);
        toggleJb.setEnabled(enable);
        toggleYx.setEnabled(enable);
        toggleTczx.setEnabled(enable);
        toggleBxkw.setEnabled(enable);
        toggleCzcp.setEnabled(enable);
        toggleCkxf.setEnabled(enable);
        toggleBcylbzk.setEnabled(enable);
        toggleBnsydyq.setEnabled(enable);
        toggleJwlks.setEnabled(enable);
        addBtn.setEnabled(enable);
        mStoreAdapter.setIsEnable(enable);
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * A click action bound to one view. run dispatches on that view's id, and ids with no case do
     * nothing.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {

                case R.id.tvBaseSetting:
                    mProductEditViewModel.setTab(Constants.PRODUCT_EDIT_TAB_TYPE_BASE);
                    break;
                case R.id.tvLimitedTimeSale:
                    mProductEditViewModel.setTab(Constants.PRODUCT_EDIT_TAB_TYPE_LIMIT_TIME_SALE);
                    break;
                case R.id.tvStoreSettings:
                    mProductEditViewModel.setTab(Constants.PRODUCT_EDIT_TAB_TYPE_STORE);
                    break;
                case R.id.addBtn:
                    // A store can only be added once the product has a number, which in add mode
                    // means after tableKeyLiveData has set id.
                    if (StringUtil.isNull(id)) {
                        tipMsg("无效的商品编号");
                        return;
                    }
                    addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_PRO_STORE, id), true);
                    break;
                case R.id.left_title:
                    // Back leaves at once only when the rebuilt form equals the baseline (or the
                    // baseline is null) and no store changes are pending. Otherwise the user must
                    // confirm discarding. The result depends on ProductInfo.equals.
                    if ((mOldProductInfo == null || mOldProductInfo.equals(getProductInfo()))&&mProStoreInsertMap.isEmpty()&&mProStoreDeleteMap.isEmpty()&&mProStoreUpdateMap.isEmpty()) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    saveProduct();
                    break;
                case R.id.tvParameterSettings:
                    mProductEditViewModel.setTab(Constants.PRODUCT_EDIT_TAB_TYPE_PARAM);
                    break;
                case R.id.ivProductCover:
                    mMainViewModel.showPictureDialog();
                    break;
                // These four cases only ask the view model for data. The picker or dialog opens
                // later, when the matching LiveData observed in initObserve emits.
                case R.id.tvProGroupValue:
                    mProductEditViewModel.getAllProGroup();
                    break;
                case R.id.tvProAttrValue:
                    mProductEditViewModel.getAllProAttr();
                    break;
                case R.id.tvProCateNameOnlineValue:
                    mProductEditViewModel.getAllOnlineCate();
                    break;
                case R.id.tvLimitedTimeSaleValue:
                    mProductEditViewModel.getLimitSale();
                    break;
                case R.id.tvCateNameValue:
                    // The chosen category comes back through selectProCateLiveData.
                    addFragment(R.id.contentFrame, ProCateFragment.newInstance(Constants.CATE_FOR_PRODUCT_EDIT,false), true);
                    break;
                case R.id.tvCycleSelectionValue:
                    // After a new cycle is chosen, displayCycle switches to the matching detail
                    // panel.
                    PickViewUtil.showStatePicker(tvCycleSelectionValue, cycleSelectList, new PickListenImpl() {
                        @Override
                        public void onStateSure(int option1, int option2, int option3) {
                            super.onStateSure(option1, option2, option3);
                            tvCycleSelectionValue.setText(cycleSelectList.get(option1));
                            displayCycle();
                        }
                    });
                    break;

                case R.id.tvStartDate:
                    // The picker starts on the date already shown, or on today when the field is
                    // empty. It is parsed with the same YYYYMMDD format that setProductDetail
                    // displays.
                    PickViewUtil.showDatePicker(tvStartDate, new PickListenImpl(), "选择开始售卖日期", StringUtil.isNull(tvStartDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvStartDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;
                case R.id.tvEndDate:
                    PickViewUtil.showDatePicker(tvEndDate, new PickListenImpl(), "选择结束售卖日期", StringUtil.isNull(tvEndDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvEndDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;
            }
        }
    }

    /**
     * Six width units: for example, six ASCII characters, three non-ASCII ones, or four ASCII plus
     * one non-ASCII.
     */
    private final int maxDwLen = 6;
    // Limits the unit text to maxDwLen width units; non-ASCII chars count as two
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The width of the existing text is measured over all of dest, not only the part
            // outside dstart..dend, so a replaced selection still counts against the limit.
            int destCount = 0;
            int sourceCount = 0;
            int destI = 0;
            int sourceI = 0;
            while (destCount <= maxDwLen && destI < dest.length()) {
                char c = dest.charAt(destI++);
                if (c < 128)
                    destCount++;
                else
                    destCount += 2;
            }
            if (destCount > maxDwLen)
                return dest.subSequence(0, destI - 1);
            // Takes source characters until their width passes the room left. For example, with
            // dest "ab中" (width 4) and source "cd中", the widths run 1, 2, 4, and the loop stops
            // after 中 with sourceI at 3.
            while (sourceCount <= maxDwLen - destCount && sourceI < source.length()) {
                char c = source.charAt(sourceI++);
                if (c < 128)
                    sourceCount++;
                else
                    sourceCount += 2;
            }
            // The last character taken pushed the width over the limit, so it is dropped. In the
            // example sourceI falls back to 2 and only "cd" is inserted.
            if (sourceCount > maxDwLen - destCount)
                sourceI--;
            return source.subSequence(0, sourceI);
        }
    };
}
