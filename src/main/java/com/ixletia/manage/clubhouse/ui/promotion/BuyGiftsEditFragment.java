/*
 * Edits one buy-and-gift promotion across four tabs: a base-info form, the hddp product list, the
 * zsdp product list and the xzmd store list. All data goes through the activity-scoped
 * BuyGiftsEditViewModel. init(id) loads a record, buyGiftsInfoLiveData fills the form and hands
 * the child lists back to the ViewModel, and each list LiveData then triggers refreshChildItem,
 * which copies the ViewModel lists into the adapter-backed lists. Added and removed child rows are
 * also recorded in six insert/delete maps. getPromotionInfo attaches these maps when saving, and
 * the back button uses them to detect unsaved work. An empty id means add mode, and the id is then
 * built from tableKeyLiveData before save can pass checkParams.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.AllBuyGiftInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftHddpInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftXzmdInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftZsdpInfo;
import com.ixletia.manage.clubhouse.data.bean.PromotionInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.interfaces.impl.PickListenImpl;
import com.ixletia.manage.clubhouse.ui.common.depart.DepartmentFragment;
import com.ixletia.manage.clubhouse.ui.common.product.ProSelectFragment;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DateUtils;
import com.ixletia.manage.clubhouse.utils.DeviceUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.GlideRoundTransform;
import com.ixletia.manage.clubhouse.utils.Helper;
import com.ixletia.manage.clubhouse.utils.ListUtil;
import com.ixletia.manage.clubhouse.utils.PickViewUtil;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.utils.UserAuthorityHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 买赠Fragment
 */
public class BuyGiftsEditFragment extends BaseFragment {

    private static final String TAG = "BuyGiftsEditFragment";

    /**
     * Obtained with requireActivity() in initViewModel, so any fragment in the same activity that
     * asks ViewModelProvider for this class gets this same instance.
     */
    private BuyGiftsEditViewModel mBuyGiftsEditViewModel;

    private View clBaseInfo;
    private EditText etName;
    private TextView tvSsrqStartDate;
    private TextView tvSsrqEndDate;
    private TextView tvSssjStartTime;
    private TextView tvSssjEndTime;
    private CheckBox cbMonday;
    private CheckBox cbTuesday;
    private CheckBox cbWednesday;
    private CheckBox cbThursday;
    private CheckBox cbFriday;
    private CheckBox cbSaturday;
    private CheckBox cbSunday;
    private RadioButton rbTyzdp;
    private RadioButton rbRyzh;
    private RadioGroup rgHddp;
    private EditText etGmsl;
    private EditText etZssl;
    private TextView tvSupportBusinessValue;
    private ToggleButton toggleJyhczxf;

    private View clHddp;
    private RecyclerView rvHddp;
    private View clZsdp;
    private RecyclerView rvZsdp;
    private View clZjmd;
    private RecyclerView rvZjmd;
    private ImageView ivNoData;

    private TextView tvBaseInfo;
    private View baseTab;
    private TextView tvActPro;
    private View actProTab;
    private TextView tvGiftPro;
    private View giftProTab;
    private TextView tvAddStore;
    private View addStoreTab;

    private View addBtn;

    /**
     * Picker options in display order, which is POS-only, online-only, then both. The stored codes
     * follow a different order (0 POS-only, 1 both, 2 online-only), so a picker index is never
     * used as a code; getSupportValue converts through the text instead.
     */
    private ArrayList<String> supportBusinessList = new ArrayList<>(Arrays.asList(Constants.ONLY_POS_ORDER, Constants.ONLY_ONLINE_ORDER, Constants.POS_AND_ONLINE_ORDER));

    //活动单品
    private List<BuyGiftHddpInfo> hddpList = new ArrayList<>();
    /**
     * Adapter position of the row whose delete icon was tapped. The confirm dialog reads it later
     * with hddpList.get, so it indexes the list as it was on screen.
     */
    private int mDelHddpPosition;
    /**
     * Keyed by getXh, so deleting the same item twice keeps one entry. The delete observer also
     * removes the key from mHddpInsertMap, so an item added and then deleted in the same session
     * ends up only in this map.
     */
    private HashMap<String, BuyGiftHddpInfo> mHddpDeleteMap = new HashMap<>();//删除活动单品Map(更新时自动带上)
    /**
     * Filled by the selectHddpLiveData observer. A second selection with the same xh replaces the
     * earlier entry instead of adding one.
     */
    private HashMap<String, BuyGiftHddpInfo> mHddpInsertMap = new HashMap<>();//新增活动单品Map(更新时自动带上)
    /**
     * Built over hddpList itself, so refreshChildItem must clear and refill that same list
     * instance rather than assign a new one.
     */
    private CommonAdapter<BuyGiftHddpInfo> mHddpAdapter;//活动单品列表适配器
    private ConfirmDialog mHddpDelDialog;//删除活动单品确认框

    //赠送单品
    private List<BuyGiftZsdpInfo> zsdpList = new ArrayList<>();
    /**
     * Same role as mDelHddpPosition, for zsdpList and mZsdpDelDialog.
     */
    private int mDelZsdpPosition;
    /**
     * Keyed by xh like the hddp maps, with the same rule that a delete also drops the key from the
     * insert map.
     */
    private HashMap<String, BuyGiftZsdpInfo> mZsdpDeleteMap = new HashMap<>();//删除赠送单品Map(更新时自动带上)
    private HashMap<String, BuyGiftZsdpInfo> mZsdpInsertMap = new HashMap<>();//新增赠送单品Map(更新时自动带上)
    private CommonAdapter<BuyGiftZsdpInfo> mZsdpAdapter;//赠送单品列表适配器
    private ConfirmDialog mZsdpDelDialog;//删除赠送单品确认框

    //作用门店
    private List<BuyGiftXzmdInfo> xzmdList = new ArrayList<>();
    /**
     * Same role as mDelHddpPosition, for xzmdList and mXzmdDelDialog.
     */
    private int mDelXzmdPosition;
    /**
     * Unlike the product maps, both store maps are keyed by getBmbh, so two store rows with the
     * same bmbh share one entry.
     */
    private HashMap<String, BuyGiftXzmdInfo> mXzmdDeleteMap = new HashMap<>();//删除作用门店Map(更新时自动带上)
    private HashMap<String, BuyGiftXzmdInfo> mXzmdInsertMap = new HashMap<>();//新增作用门店Map(更新时自动带上)
    private CommonAdapter<BuyGiftXzmdInfo> mXzmdAdapter;//作用门店列表适配器
    private ConfirmDialog mXzmdDelDialog;//删除作用门店确认框

    /**
     * Copy of the last index posted by tabIndexLiveData. The addBtn branch and displayChildItem
     * both decide their target list from it, and it starts on the base tab.
     */
    private int mCurTabIndex = Constants.BUY_GIFTS_DETAIL_TAB_TYPE_BASE;
    //退出确认框
    private ConfirmDialog mExitConfirmDialog;
    //是否为新增模式（true新增模式、false修改模式）
    private boolean isAddMode;
    //买赠信息
    private PromotionInfo mPromotionInfo;
    //买赠信息(原数据)
    private PromotionInfo mOldPromotionInfo;
    //活动编号
    private String id;

    /**
     * Sets no arguments, so initArgument leaves id null and the fragment opens in add mode.
     */
    public static BuyGiftsEditFragment newInstance() {
        return new BuyGiftsEditFragment();
    }

    /**
     * Edit-mode factory. An empty id still yields add mode, because initArgument tests it with
     * TextUtils.isEmpty.
     */
    public static BuyGiftsEditFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PROMOTION_BUY_GIFTS_ID, id);
        BuyGiftsEditFragment fragment = new BuyGiftsEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_buy_gifts_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            // Defaults to "" when the key is absent, which also counts as add mode below.
            id = getArguments().getString(Constants.PROMOTION_BUY_GIFTS_ID, "");
        }
        // Decided once here. Later assignments to id (from tableKeyLiveData or setBuyGiftsDetail)
        // do not change the mode that save passes on.
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            // In add mode a blank PromotionInfo becomes the baseline for the back-button change
            // check. In edit mode the baseline stays null until setBuyGiftsDetail runs.
            mOldPromotionInfo = new PromotionInfo();
        }
    }

    @Override
    protected void initView() {
        // These three title views are fields of BaseFragment; the title observers and the MyClick
        // left_title/right_title cases use them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);

        tvBaseInfo = findViewById(R.id.tvBaseInfo);
        baseTab = findViewById(R.id.baseTab);
        clBaseInfo = findViewById(R.id.clBaseInfo);
        etName = findViewById(R.id.etName);
        tvSsrqStartDate = findViewById(R.id.tvSsrqStartDate);
        tvSsrqEndDate = findViewById(R.id.tvSsrqEndDate);
        tvSssjStartTime = findViewById(R.id.tvSssjStartTime);
        tvSssjEndTime = findViewById(R.id.tvSssjEndTime);
        cbMonday = findViewById(R.id.cbMonday);
        cbTuesday = findViewById(R.id.cbTuesday);
        cbWednesday = findViewById(R.id.cbWednesday);
        cbThursday = findViewById(R.id.cbThursday);
        cbFriday = findViewById(R.id.cbFriday);
        cbSaturday = findViewById(R.id.cbSaturday);
        cbSunday = findViewById(R.id.cbSunday);
        rbTyzdp = findViewById(R.id.rbTyzdp);
        rbRyzh = findViewById(R.id.rbRyzh);
        rgHddp = findViewById(R.id.rgHddp);
        etGmsl = findViewById(R.id.etGmsl);
        etZssl = findViewById(R.id.etZssl);
        tvSupportBusinessValue = findViewById(R.id.tvSupportBusinessValue);
        toggleJyhczxf = findViewById(R.id.toggleJyhczxf);

        tvActPro = findViewById(R.id.tvActPro);
        actProTab = findViewById(R.id.actProTab);
        clHddp = findViewById(R.id.clHddp);
        rvHddp = findViewById(R.id.rvHddp);
        tvGiftPro = findViewById(R.id.tvGiftPro);
        giftProTab = findViewById(R.id.giftProTab);
        clZsdp = findViewById(R.id.clZsdp);
        rvZsdp = findViewById(R.id.rvZsdp);
        tvAddStore = findViewById(R.id.tvAddStore);
        addStoreTab = findViewById(R.id.addStoreTab);
        clZjmd = findViewById(R.id.clZjmd);
        rvZjmd = findViewById(R.id.rvZjmd);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        // Confirming does not remove the row here. It posts the row to the ViewModel, and the
        // delHddpLiveData observer in initObserve records it in the delete map and removes it from
        // the ViewModel list.
        mHddpDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mHddpDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mHddpDelDialog, false);
                // mDelHddpPosition was set by the tapped row's click listener just before the
                // dialog was shown.
                BuyGiftHddpInfo buyGiftHddpInfo = hddpList.get(mDelHddpPosition);
                mBuyGiftsEditViewModel.setDelHddp(buyGiftHddpInfo);
            }
        });
        mZsdpDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mZsdpDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mZsdpDelDialog, false);
                BuyGiftZsdpInfo buyGiftZsdpInfo = zsdpList.get(mDelZsdpPosition);
                mBuyGiftsEditViewModel.setDelZsdp(buyGiftZsdpInfo);
            }
        });
        // Store deletion follows the same two-step route, through setDelDymd and the
        // delDymdLiveData observer.
        mXzmdDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mXzmdDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mXzmdDelDialog, false);
                BuyGiftXzmdInfo buyGiftXzmdInfo = xzmdList.get(mDelXzmdPosition);
                mBuyGiftsEditViewModel.setDelDymd(buyGiftXzmdInfo);
            }
        });
        // Shown only by the left_title case when something differs from the baseline. Confirming
        // leaves through popBack without saving.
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
        mHddpAdapter = new CommonAdapter<BuyGiftHddpInfo>(getContext(), R.layout.item_taste_product, hddpList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftHddpInfo buyGiftHddpInfo, int position) {
                // Builds the cover URL by appending getQnurl to a fixed host, rounds the corners
                // by 3dp converted to pixels, and falls back to ic_default_image when loading
                // fails.
                Glide.with(holder.getConvertView().getContext())
                        .load("http://img.catering.example/" + buyGiftHddpInfo.getQnurl())
                        .transform(new GlideRoundTransform(holder.getConvertView().getContext(), DeviceUtils.dip2px(holder.getConvertView().getContext(), 3)))
                        .error(R.drawable.ic_default_image)
                        .into((ImageView) holder.getView(R.id.ivProductCover));
                holder.setText(R.id.tvProductName, buyGiftHddpInfo.getXmmc());
                // returnNotNull keeps the category and unit cells filled when the bean fields are
                // null.
                holder.setText(R.id.tvCateValue, StringUtil.returnNotNull(buyGiftHddpInfo.getLbmc()));
                holder.setText(R.id.tvUnitValue, StringUtil.returnNotNull(buyGiftHddpInfo.getDw()));
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击删除活动单品
                        mDelHddpPosition = position;
                        // The dialog only asks for confirmation; the position saved just above is
                        // consumed in mHddpDelDialog.onSure.
                        mHddpDelDialog.show("确定删除活动单品？");
                    }
                });
            }
        };
        rvHddp.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvHddp.setAdapter(mHddpAdapter);

        // Same row layout and binding as the hddp adapter, but over zsdpList and feeding
        // mZsdpDelDialog.
        mZsdpAdapter = new CommonAdapter<BuyGiftZsdpInfo>(getContext(), R.layout.item_taste_product, zsdpList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftZsdpInfo buyGiftZsdpInfo, int position) {
                Glide.with(holder.getConvertView().getContext())
                        .load("http://img.catering.example/" + buyGiftZsdpInfo.getQnurl())
                        .transform(new GlideRoundTransform(holder.getConvertView().getContext(), DeviceUtils.dip2px(holder.getConvertView().getContext(), 3)))
                        .error(R.drawable.ic_default_image)
                        .into((ImageView) holder.getView(R.id.ivProductCover));
                holder.setText(R.id.tvProductName, buyGiftZsdpInfo.getXmmc());
                holder.setText(R.id.tvCateValue, StringUtil.returnNotNull(buyGiftZsdpInfo.getLbmc()));
                holder.setText(R.id.tvUnitValue, StringUtil.returnNotNull(buyGiftZsdpInfo.getDw()));
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击删除赠送单品
                        mDelZsdpPosition = position;
                        mZsdpDelDialog.show("确定删除赠送单品？");
                    }
                });
            }
        };
        rvZsdp.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvZsdp.setAdapter(mZsdpAdapter);

        // Store rows use their own layout and show only the store name and its bmbh number.
        mXzmdAdapter = new CommonAdapter<BuyGiftXzmdInfo>(getContext(), R.layout.item_pay_way_store, xzmdList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftXzmdInfo buyGiftXzmdInfo, int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(buyGiftXzmdInfo.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(buyGiftXzmdInfo.getBmbh()));
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击删除作用门店
                        mDelXzmdPosition = position;
                        mXzmdDelDialog.show("确定删除门店？");
                    }
                });
            }
        };
        rvZjmd.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvZjmd.setAdapter(mXzmdAdapter);

    }

    @Override
    protected void initViewModel() {
        // Activity scope keeps the ViewModel, with its lists and LiveData, alive across this
        // fragment's view recreation.
        mBuyGiftsEditViewModel = new ViewModelProvider(requireActivity()).get(BuyGiftsEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Passes id as read in initArgument, which is null or empty in add mode.
        mBuyGiftsEditViewModel.init(id);
    }

    @Override
    protected void initObserve() {

        // 显示等待框
        mBuyGiftsEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), aBoolean -> ActivityUtils.displayDialog(waitDialog, aBoolean));
        // The three title LiveData values drive the inherited title views through setTitleInfo.
        mBuyGiftsEditViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mBuyGiftsEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mBuyGiftsEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));
        mBuyGiftsEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);
        // 新建表名对应的key结果返回
        mBuyGiftsEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // In add mode the project number is "9" followed by Helper.getTmId(integer, 5). It
                // is stored both here, so checkParams and getPromotionInfo see it, and in the
                // ViewModel via setXmbh.
                id = "9" + Helper.getTmId(integer, 5);
                mBuyGiftsEditViewModel.setXmbh(id);
            }
        });
        // 切换tab
        mBuyGiftsEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), this::showTabByIndex);
        // 买赠详情信息
        mBuyGiftsEditViewModel.buyGiftsInfoLiveData.observe(getViewLifecycleOwner(), this::setBuyGiftsDetail);
        //活动单品列表发生改变
        mBuyGiftsEditViewModel.hddpListLiveData.observe(getViewLifecycleOwner(), buyGiftHddpInfos -> refreshChildItem());
        //赠送单品列表发生改变
        mBuyGiftsEditViewModel.zsdpListLiveData.observe(getViewLifecycleOwner(), buyGiftZsdpInfos -> refreshChildItem());
        //作用门店列表发生改变
        mBuyGiftsEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), buyGiftXzmdInfos -> refreshChildItem());
        //页面退出
        mBuyGiftsEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), this::goBack);
        //选择活动单品
        mBuyGiftsEditViewModel.selectHddpLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftHddpInfo>() {
            @Override
            public void onChanged(BuyGiftHddpInfo buyGiftHddpInfo) {
                // The ViewModel list is updated first, and the insert map records the item under
                // its xh for the next save.
                mBuyGiftsEditViewModel.addHddp(buyGiftHddpInfo);
                mHddpInsertMap.put(buyGiftHddpInfo.getXh(), buyGiftHddpInfo);
            }
        });
        //删除活动单品
        mBuyGiftsEditViewModel.delHddpLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftHddpInfo>() {
            @Override
            public void onChanged(BuyGiftHddpInfo buyGiftHddpInfo) {
                // Records the deletion, cancels any pending insert of the same xh, then asks the
                // ViewModel to drop the row. The resulting list change refreshes the adapters.
                mHddpDeleteMap.put(buyGiftHddpInfo.getXh(), buyGiftHddpInfo);
                mHddpInsertMap.remove(buyGiftHddpInfo.getXh());
                mBuyGiftsEditViewModel.delHddp(buyGiftHddpInfo);
            }
        });
        //选择赠送单品
        mBuyGiftsEditViewModel.selectZsdpLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftZsdpInfo>() {
            @Override
            public void onChanged(BuyGiftZsdpInfo buyGiftZsdpInfo) {
                mBuyGiftsEditViewModel.addZsdp(buyGiftZsdpInfo);
                mZsdpInsertMap.put(buyGiftZsdpInfo.getXh(), buyGiftZsdpInfo);
            }
        });
        //删除赠送单品
        mBuyGiftsEditViewModel.delZsdpLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftZsdpInfo>() {
            @Override
            public void onChanged(BuyGiftZsdpInfo buyGiftZsdpInfo) {
                mZsdpDeleteMap.put(buyGiftZsdpInfo.getXh(), buyGiftZsdpInfo);
                mZsdpInsertMap.remove(buyGiftZsdpInfo.getXh());
                mBuyGiftsEditViewModel.delZsdp(buyGiftZsdpInfo);
            }
        });
        //选择作用门店
        mBuyGiftsEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftXzmdInfo>() {
            @Override
            public void onChanged(BuyGiftXzmdInfo buyGiftXzmdInfo) {
                mBuyGiftsEditViewModel.addDymd(buyGiftXzmdInfo);
                // Store selections are keyed by bmbh, matching the delete observer below.
                mXzmdInsertMap.put(buyGiftXzmdInfo.getBmbh(), buyGiftXzmdInfo);
            }
        });
        //删除作用门店
        mBuyGiftsEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftXzmdInfo>() {
            @Override
            public void onChanged(BuyGiftXzmdInfo buyGiftXzmdInfo) {
                mXzmdDeleteMap.put(buyGiftXzmdInfo.getBmbh(), buyGiftXzmdInfo);
                mXzmdInsertMap.remove(buyGiftXzmdInfo.getBmbh());
                mBuyGiftsEditViewModel.delDymd(buyGiftXzmdInfo);
            }
        });
    }

    private void setBuyGiftsDetail(AllBuyGiftInfo allBuyGiftInfo) {
        // Expects getData1 to hold at least one record; an empty list would make get(0) throw.
        mPromotionInfo = allBuyGiftInfo.getData1().get(0);
        // This loaded record becomes the baseline that left_title compares, via
        // PromotionInfo.equals, against a freshly built getPromotionInfo.
        mOldPromotionInfo = allBuyGiftInfo.getData1().get(0);
        // Adopts the loaded record's bm as the project number and passes it to the ViewModel, as
        // the tableKey observer does in add mode.
        id = mPromotionInfo.getBm();
        mBuyGiftsEditViewModel.setXmbh(id);
        //基本信息
        etName.setText(mPromotionInfo.getMc());
        // Stored dates and times are UTC strings. Empty ones show as "", and others are formatted
        // with DateUtils.YYYYMMDD or HHMM. getPromotionInfo later reads back these displayed
        // strings.
        tvSsrqStartDate.setText(StringUtil.isNull(mPromotionInfo.getKsrq()) ? "" : DateUtils.utcToString(mPromotionInfo.getKsrq(), DateUtils.YYYYMMDD));
        tvSsrqEndDate.setText(StringUtil.isNull(mPromotionInfo.getJsrq()) ? "" : DateUtils.utcToString(mPromotionInfo.getJsrq(), DateUtils.YYYYMMDD));
        tvSssjStartTime.setText(StringUtil.isNull(mPromotionInfo.getKssj()) ? "" : DateUtils.utcToString(mPromotionInfo.getKssj(), DateUtils.HHMM));
        tvSssjEndTime.setText(StringUtil.isNull(mPromotionInfo.getJssj()) ? "" : DateUtils.utcToString(mPromotionInfo.getJssj(), DateUtils.HHMM));
        // Flags z1 to z7 map to the Monday to Sunday boxes in order and are written back in the
        // same order.
        cbMonday.setChecked(Helper.stringToBoolean(mPromotionInfo.getZ1()));
        cbTuesday.setChecked(Helper.stringToBoolean(mPromotionInfo.getZ2()));
        cbWednesday.setChecked(Helper.stringToBoolean(mPromotionInfo.getZ3()));
        cbThursday.setChecked(Helper.stringToBoolean(mPromotionInfo.getZ4()));
        cbFriday.setChecked(Helper.stringToBoolean(mPromotionInfo.getZ5()));
        cbSaturday.setChecked(Helper.stringToBoolean(mPromotionInfo.getZ6()));
        cbSunday.setChecked(Helper.stringToBoolean(mPromotionInfo.getZ7()));
        // Only zhfs "1" selects rbTyzdp; null, empty or any other value selects rbRyzh.
        // getPromotionInfo writes back "1" or "2".
        if (StringUtil.isNotNull(mPromotionInfo.getZhfs()) && mPromotionInfo.getZhfs().equals("1")) {
            rbTyzdp.setChecked(true);
        } else {
            rbRyzh.setChecked(true);
        }
        // jbby3 round-trips through etGmsl, and zssl through etZssl.
        etGmsl.setText(StringUtil.returnNotNull(mPromotionInfo.getJbby3()));
        etZssl.setText(StringUtil.returnNotNull(mPromotionInfo.getZssl()));
        // Converts the sfwx code to picker text. Null or unknown codes show the POS-only option.
        tvSupportBusinessValue.setText(getSupportText(mPromotionInfo.getSfwx()));
        toggleJyhczxf.setChecked(Helper.stringToBoolean(mPromotionInfo.getJhycz()));

        // A child list is pushed to the ViewModel only when non-empty, so a null or empty list
        // leaves the ViewModel's current list untouched. The list observers then refresh the
        // adapters.
        if (!ListUtil.isNull(allBuyGiftInfo.getData2())) {
            mBuyGiftsEditViewModel.setHddpList(allBuyGiftInfo.getData2());
        }

        if (!ListUtil.isNull(allBuyGiftInfo.getData3())) {
            mBuyGiftsEditViewModel.setZsdpList(allBuyGiftInfo.getData3());
        }

        if (!ListUtil.isNull(allBuyGiftInfo.getData4())) {
            mBuyGiftsEditViewModel.setDymdList(allBuyGiftInfo.getData4());
        }
    }

    @Override
    protected void initListener() {
        // Each view gets its own MyClick, which run() identifies by view id. The click goes
        // through DoubleClickHelper rather than a direct listener.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvSsrqStartDate, new MyClick(tvSsrqStartDate));
        DoubleClickHelper.click(tvSsrqEndDate, new MyClick(tvSsrqEndDate));
        DoubleClickHelper.click(tvSssjStartTime, new MyClick(tvSssjStartTime));
        DoubleClickHelper.click(tvSssjEndTime, new MyClick(tvSssjEndTime));
        DoubleClickHelper.click(tvSupportBusinessValue, new MyClick(tvSupportBusinessValue));
        DoubleClickHelper.click(tvActPro, new MyClick(tvActPro));
        DoubleClickHelper.click(tvGiftPro, new MyClick(tvGiftPro));
        DoubleClickHelper.click(tvAddStore, new MyClick(tvAddStore));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        // Clears the listeners that initListener installed through DoubleClickHelper.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvActPro.setOnClickListener(null);
        tvSsrqStartDate.setOnClickListener(null);
        tvSsrqEndDate.setOnClickListener(null);
        tvSssjStartTime.setOnClickListener(null);
        tvSssjEndTime.setOnClickListener(null);
        tvSupportBusinessValue.setOnClickListener(null);
        tvGiftPro.setOnClickListener(null);
        tvAddStore.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * Runnable click handler keyed by the held view's id. One instance is created per view in
     * initListener.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.tvBaseInfo:
                    // The four tab cases only post an index; showTabByIndex applies it when
                    // tabIndexLiveData delivers.
                    mBuyGiftsEditViewModel.setTab(Constants.BUY_GIFTS_DETAIL_TAB_TYPE_BASE);
                    break;

                case R.id.tvActPro:
                    mBuyGiftsEditViewModel.setTab(Constants.BUY_GIFTS_DETAIL_TAB_TYPE_HDDP);
                    break;

                case R.id.tvGiftPro:
                    mBuyGiftsEditViewModel.setTab(Constants.BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP);
                    break;

                case R.id.tvAddStore:
                    mBuyGiftsEditViewModel.setTab(Constants.BUY_GIFTS_DETAIL_TAB_TYPE_XZMD);
                    break;

                case R.id.tvSsrqStartDate:
                    // Seeds the picker with the displayed date parsed as YYYYMMDD, or with now
                    // when the field is empty. The date and time pickers write their result into
                    // the TextView passed as the first argument.
                    PickViewUtil.showDatePicker(tvSsrqStartDate, new PickListenImpl(), "选择开始日期", StringUtil.isNull(tvSsrqStartDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSsrqStartDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;

                case R.id.tvSsrqEndDate:
                    PickViewUtil.showDatePicker(tvSsrqEndDate, new PickListenImpl(), "选择结束日期", StringUtil.isNull(tvSsrqEndDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSsrqEndDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;

                case R.id.tvSssjStartTime:
                    // Time fields use showTimePicker and parse with HHMM, but otherwise follow the
                    // date cases.
                    PickViewUtil.showTimePicker(tvSssjStartTime, new PickListenImpl(), "选择开始时间", StringUtil.isNull(tvSssjStartTime.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSssjStartTime.getText().toString(), DateUtils.HHMM));
                    break;

                case R.id.tvSssjEndTime:
                    PickViewUtil.showTimePicker(tvSssjEndTime, new PickListenImpl(), "选择结束时间", StringUtil.isNull(tvSssjEndTime.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSssjEndTime.getText().toString(), DateUtils.HHMM));
                    break;

                case R.id.tvSupportBusinessValue:
                    PickViewUtil.showStatePicker(tvSupportBusinessValue, supportBusinessList, new PickListenImpl() {
                        @Override
                        public void onStateSure(int optionOnePosition, int optionTwoPosition, int optionThreePosition) {
                            super.onStateSure(optionOnePosition, optionTwoPosition, optionThreePosition);
                            // optionOnePosition indexes supportBusinessList, so the view shows the
                            // option text, and getSupportValue turns that text back into a code.
                            tvSupportBusinessValue.setText(supportBusinessList.get(optionOnePosition));
                        }
                    });
                    break;

                case R.id.left_title:
                    // Leaves without asking only when the form matches the baseline and all six
                    // maps are empty. A null baseline, as in edit mode before the detail arrives,
                    // skips the form comparison, so only the maps decide.
                    if ((mOldPromotionInfo == null || mOldPromotionInfo.equals(getPromotionInfo())) &&
                            mHddpInsertMap.isEmpty() &&
                            mHddpDeleteMap.isEmpty() &&
                            mZsdpInsertMap.isEmpty() &&
                            mZsdpDeleteMap.isEmpty() &&
                            mXzmdInsertMap.isEmpty() &&
                            mXzmdDeleteMap.isEmpty()) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    save();
                    break;
                case R.id.addBtn:
                    // Opens a picker over contentFrame for the current tab. Chosen items reach
                    // this fragment only through the selectHddpLiveData, selectZsdpLiveData and
                    // selectDymdLiveData observers. addBtn is hidden on the base tab, so no branch
                    // covers it.
                    if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_HDDP) {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_BUY_GIFTS_HDDP, true), true);
                    } else if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP) {
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_BUY_GIFTS_ZSDP, true), true);
                    } else if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_XZMD) {
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_BUY_GIFTS, true), true);
                    }
                    break;
            }
        }
    }

    //保存
    private void save() {
        // Stops at the first failed rule; checkParams has already shown the reason with tipMsg.
        if (!checkParams()) {
            return;
        }

        PromotionInfo promotionInfo = getPromotionInfo();

        // isAddMode still reflects the id given at creation, even after id was filled from the
        // table key.
        mBuyGiftsEditViewModel.save(promotionInfo, isAddMode);
    }

    /**
     * Builds a new record from the widgets as they are now. The same method feeds both save and
     * the unsaved-change comparison in MyClick.
     */
    private PromotionInfo getPromotionInfo() {
        PromotionInfo promotionInfo = new PromotionInfo();
        promotionInfo.setBm(id);
        promotionInfo.setMc(etName.getText().toString());
        // Dates and times carry the displayed strings, such as the YYYYMMDD and HHMM forms, not
        // the UTC strings that were loaded.
        promotionInfo.setKsrq(tvSsrqStartDate.getText().toString());
        promotionInfo.setJsrq(tvSsrqEndDate.getText().toString());
        promotionInfo.setKssj(tvSssjStartTime.getText().toString());
        promotionInfo.setJssj(tvSssjEndTime.getText().toString());
        promotionInfo.setZ1(Helper.booleanToString(cbMonday.isChecked()));
        promotionInfo.setZ2(Helper.booleanToString(cbTuesday.isChecked()));
        promotionInfo.setZ3(Helper.booleanToString(cbWednesday.isChecked()));
        promotionInfo.setZ4(Helper.booleanToString(cbThursday.isChecked()));
        promotionInfo.setZ5(Helper.booleanToString(cbFriday.isChecked()));
        promotionInfo.setZ6(Helper.booleanToString(cbSaturday.isChecked()));
        promotionInfo.setZ7(Helper.booleanToString(cbSunday.isChecked()));
        // Maps the radio group to zhfs: rbTyzdp gives "1", and any other checked button, or none,
        // gives "2".
        promotionInfo.setZhfs(rgHddp.getCheckedRadioButtonId() == R.id.rbTyzdp ? "1" : "2");
        // jbby1 is always written as "1", whatever the loaded record held.
        promotionInfo.setJbby1("1");
        promotionInfo.setJbby3(etGmsl.getText().toString());
        promotionInfo.setZssl(etZssl.getText().toString());
        // Converts the displayed option text back to its sfwx code, with "0" as the fallback.
        promotionInfo.setSfwx(getSupportValue(tvSupportBusinessValue.getText().toString()));
        promotionInfo.setJhycz(Helper.booleanToString(toggleJyhczxf.isChecked()));

        // The six maps are attached as the fragment's own instances, so they keep accumulating
        // while the fragment lives.
        promotionInfo.setDeleteHddpMap(mHddpDeleteMap);
        promotionInfo.setInsertHddpMap(mHddpInsertMap);

        promotionInfo.setDeleteZsdpMap(mZsdpDeleteMap);
        promotionInfo.setInsertZsdpMap(mZsdpInsertMap);

        promotionInfo.setDeleteXzmdMap(mXzmdDeleteMap);
        promotionInfo.setInsertXzmdMap(mXzmdInsertMap);

        // Stamped with the current time at every call, including calls made only for the exit
        // comparison.
        promotionInfo.setXgsj(DateUtils.getCurrentDateFormat());

        return promotionInfo;
    }

    private boolean checkParams() {
        // Permission is checked first, so a user without buy-gift audit rights sees only that
        // message.
        if (!UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }

        // In add mode id is empty until tableKeyLiveData delivers, so saving before then is
        // refused.
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }

        // Only ASCII spaces are removed before the emptiness test, so "  a " passes and "   "
        // fails.
        if (StringUtil.isNull(etName.getText().toString().replace(" ", ""))) {
            tipMsg("名称不能为空");
            etName.requestFocus();
            return false;
        }

        // Checked only when both dates are filled; equal dates pass. The comparison uses the
        // parsed millisecond values.
        if (StringUtil.isNotNull(tvSsrqStartDate.getText().toString()) && StringUtil.isNotNull(tvSsrqEndDate.getText().toString())) {
            if (DateUtils.stringToDate(tvSsrqStartDate.getText().toString(), DateUtils.YYYYMMDD).getTime() > DateUtils.stringToDate(tvSsrqEndDate.getText().toString(), DateUtils.YYYYMMDD).getTime()) {
                tipMsg("开始日期不能小于结束日期");
                return false;
            }
        }

        // Same rule for times: for example 18:00 to 09:00 is refused, while 09:00 to 09:00 passes.
        if (StringUtil.isNotNull(tvSssjStartTime.getText().toString()) && StringUtil.isNotNull(tvSssjEndTime.getText().toString())) {
            if (DateUtils.stringToDate(tvSssjStartTime.getText().toString(), DateUtils.HHMM).getTime() > DateUtils.stringToDate(tvSssjEndTime.getText().toString(), DateUtils.HHMM).getTime()) {
                tipMsg("开始时间不能小于结束时间");
                return false;
            }
        }

        // All three lists must hold at least one row. These are the adapter copies that
        // refreshChildItem last filled from the ViewModel.
        if (ListUtil.isNull(hddpList)) {
            tipMsg("没有活动单品明细信息，不能保存");
            return false;
        }

        if (ListUtil.isNull(zsdpList)) {
            tipMsg("没有赠送单品明细信息，不能保存");
            return false;
        }

        if (ListUtil.isNull(xzmdList)) {
            tipMsg("没有作用门店信息，不能保存");
            return false;
        }

        return true;
    }

    //切换标签
    private void showTabByIndex(Integer index) {
        // Hides every tab marker, panel, addBtn and the empty image before showing the chosen one.
        // An index outside the four cases therefore leaves everything hidden.
        mCurTabIndex = index;
        tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(View.GONE);
        tvActPro.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        actProTab.setVisibility(View.GONE);
        tvGiftPro.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        giftProTab.setVisibility(View.GONE);
        tvAddStore.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        addStoreTab.setVisibility(View.GONE);
        clBaseInfo.setVisibility(View.GONE);
        clHddp.setVisibility(View.GONE);
        clZsdp.setVisibility(View.GONE);
        clZjmd.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        ivNoData.setVisibility(View.GONE);

        switch (index) {
            case Constants.BUY_GIFTS_DETAIL_TAB_TYPE_BASE:
                tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                baseTab.setVisibility(View.VISIBLE);
                clBaseInfo.setVisibility(View.VISIBLE);
                break;

            case Constants.BUY_GIFTS_DETAIL_TAB_TYPE_HDDP:
                tvActPro.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                actProTab.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                clHddp.setVisibility(View.VISIBLE);
                // Decides whether the list or the empty image shows. It reads mCurTabIndex, which
                // was set above, so the order of these statements matters.
                displayChildItem(hddpList, zsdpList, xzmdList);
                break;

            case Constants.BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP:
                tvGiftPro.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                giftProTab.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                clZsdp.setVisibility(View.VISIBLE);
                displayChildItem(hddpList, zsdpList, xzmdList);
                break;

            case Constants.BUY_GIFTS_DETAIL_TAB_TYPE_XZMD:
                tvAddStore.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                addStoreTab.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                clZjmd.setVisibility(View.VISIBLE);
                displayChildItem(hddpList, zsdpList, xzmdList);
                break;
        }
    }

    /**
     * Returns the POS-only text for null or empty input and for any code other than "0", "1" or
     * "2".
     */
    private String getSupportText(String supportValue) {
        String result = Constants.ONLY_POS_ORDER;
        if (StringUtil.isNull(supportValue)) {
            return result;
        }

        if (supportValue.equals("0")) {
            result = Constants.ONLY_POS_ORDER;
        } else if (supportValue.equals("1")) {
            result = Constants.POS_AND_ONLINE_ORDER;
        } else if (supportValue.equals("2")) {
            result = Constants.ONLY_ONLINE_ORDER;
        }

        return result;
    }

    /**
     * Inverse of getSupportText. Null, empty or unknown text gives "0", which matches the POS-only
     * default shown for unknown codes.
     */
    private String getSupportValue(String supportText) {
        String result = "0";
        if (StringUtil.isNull(supportText)) {
            return result;
        }

        if (supportText.equals(Constants.ONLY_POS_ORDER)) {
            result = "0";
        } else if (supportText.equals(Constants.POS_AND_ONLINE_ORDER)) {
            result = "1";
        } else if (supportText.equals(Constants.ONLY_ONLINE_ORDER)) {
            result = "2";
        }

        return result;
    }

    //更新子项
    private void refreshChildItem() {
        // Clears and refills each adapter list in place from the ViewModel, then notifies its
        // adapter. The list objects the adapters hold must stay the same instances.
        hddpList.clear();
        hddpList.addAll(mBuyGiftsEditViewModel.getHddpList());
        mHddpAdapter.notifyDataSetChanged();
        zsdpList.clear();
        zsdpList.addAll(mBuyGiftsEditViewModel.getZsdpList());
        mZsdpAdapter.notifyDataSetChanged();
        xzmdList.clear();
        xzmdList.addAll(mBuyGiftsEditViewModel.getDymdList());
        mXzmdAdapter.notifyDataSetChanged();
        // Applies the empty-state rule for whichever tab is current after the new data is in.
        displayChildItem(hddpList, zsdpList, xzmdList);
    }

    //按当前标签显示列表或空数据图
    private void displayChildItem(List<BuyGiftHddpInfo> hddpList, List<BuyGiftZsdpInfo> zsdpList, List<BuyGiftXzmdInfo> xzmdList) {
        // Only the current tab's list is toggled. On the base tab nothing changes, and ivNoData
        // stays hidden as showTabByIndex left it.
        if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_HDDP) {
            if (ListUtil.isNull(hddpList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvHddp.setVisibility(View.GONE);
            } else {
                rvHddp.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP) {
            if (ListUtil.isNull(zsdpList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvZsdp.setVisibility(View.GONE);
            } else {
                rvZsdp.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_XZMD) {
            if (ListUtil.isNull(xzmdList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvZjmd.setVisibility(View.GONE);
            } else {
                rvZjmd.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by finishLiveData. A false value keeps the fragment open.
     */
    private void goBack(Boolean flag) {
        if (flag)
            popBack();
    }
}
