/*
 * Edits one add-price promotion, starting a new one when no id argument is given or filling the
 * form from the AllAddPriceInfo that AddPriceEditViewModel delivers. The form is split across
 * three tabs: base info, gift items (Zsdp) and stores (Xzmd). The item and store lists live in the
 * view model, and each time its list LiveData fire they are copied into the lists the adapters
 * show. Adds, edits and deletes of list rows are also recorded in insert, update and delete maps,
 * and save packs the on-screen fields and those maps into a PromotionInfo for the view model. Both
 * view models are scoped to the activity rather than this fragment.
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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.UserConstants;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.AllAddPriceInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftXzmdInfo;
import com.ixletia.manage.clubhouse.data.bean.BuyGiftZsdpInfo;
import com.ixletia.manage.clubhouse.data.bean.ProductInfo;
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
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddPriceEditFragment extends BaseFragment {
    private static final String TAG = "AddPriceEditFragment";

    /**
     * Holds the promotion's lists, tab index and save logic; it comes from the activity's
     * ViewModelProvider in initViewModel, so its state survives this fragment's view being
     * recreated.
     */
    private AddPriceEditViewModel mAddPriceEditViewModel;
    /**
     * Only its updateZsdpLiveData is observed here; each emission is merged into the gift-item
     * list either as a new row or as a replacement.
     */
    private AddPriceProEditViewModel mAddPriceProEditViewModel;

    /**
     * Product used in by-item mode; it is rebuilt from the loaded promotion in setAddPriceDetail
     * or replaced when dycpValueData emits, and getPromotionInfo reads it field by field, writing
     * empty strings while it is null.
     */
    private ProductInfo mProduct;

    /**
     * Promotion code; empty or null means add mode. In add mode it is set from tableKeyLiveData,
     * in edit mode it is reset from the loaded record, and checkParams refuses to save while it is
     * still empty.
     */
    private String id;
    /**
     * Fixed once in initArgument and passed unchanged to the view model's save.
     */
    private boolean isAddMode;

    /**
     * Add-mode entry: with no arguments, initArgument leaves id null and sets isAddMode.
     */
    public static AddPriceEditFragment newInstance() {
        return new AddPriceEditFragment();
    }

    /**
     * Edit-mode entry: the id travels under PROMOTION_BUY_GIFTS_ID and initArgument reads it back;
     * passing an empty string here still yields add mode.
     */
    public static AddPriceEditFragment newInstance(String addPriceId) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PROMOTION_BUY_GIFTS_ID, addPriceId);
        AddPriceEditFragment fragment = new AddPriceEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView tvBaseInfo;
    private View baseTab;
    private TextView tvCxdp;
    private View cxdpTab;
    private TextView tvAddStore;
    private View addStoreTab;
    private View clBaseInfo;
    private View clZsdp;
    private View clZjmd;
    private View addBtn;
    private ImageView ivNoData;
    //基本信息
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
    private RadioButton rbAdp;
    private RadioButton rbAje;
    private RadioGroup rgHdfs;
    private TextView tvSupportBusinessValue;
    private TextView tvProduct;
    private TextView tvProductValue;
    private TextView tvRyxfm;
    private EditText etRyxfm;
    /**
     * Choices for the supported-business picker; the picker's index maps straight into this order,
     * so option 1 is ONLY_ONLINE_ORDER, which getSupportValue turns into "2".
     */
    private ArrayList<String> supportBusinessList = new ArrayList<>(Arrays.asList(Constants.ONLY_POS_ORDER, Constants.ONLY_ONLINE_ORDER, Constants.POS_AND_ONLINE_ORDER));
    //赠送单品
    private RecyclerView rvZsdp;
    /**
     * Built around zsdpList itself, which is why refreshChildItem refills that list in place
     * instead of assigning a new one.
     */
    private CommonAdapter<BuyGiftZsdpInfo> mZsdpAdapter;
    /**
     * Adapter-facing copy of the view model's gift-item list; checkParams tests it for emptiness
     * and delete positions index into it.
     */
    private List<BuyGiftZsdpInfo> zsdpList = new ArrayList<>();

    /**
     * Gift items removed this session, keyed by getXh(); when a key lands here it is also dropped
     * from the insert and update maps, so a row is not both written and deleted.
     */
    private HashMap<String, BuyGiftZsdpInfo> mZsdpDeleteMap = new HashMap<>();
    /**
     * Gift items added this session, meaning no row with the same getXmbh() was found, keyed by
     * getXh().
     */
    private HashMap<String, BuyGiftZsdpInfo> mZsdpInsertMap = new HashMap<>();
    /**
     * Existing gift items edited this session, keyed by getXh(); like the other four maps, it is
     * attached to the PromotionInfo built for save, and the back button asks before leaving while
     * it is non-empty.
     */
    private HashMap<String, BuyGiftZsdpInfo> mZsdpUpdateMap = new HashMap<>();

    //作用门店
    private RecyclerView rvZjmd;
    /**
     * Built around xzmdList itself; the same in-place refill rule applies as for the gift-item
     * adapter.
     */
    private CommonAdapter<BuyGiftXzmdInfo> mXzmdAdapter;
    /**
     * Store rows copied from the view model's getDymdList(); checkParams requires at least one.
     */
    private List<BuyGiftXzmdInfo> xzmdList = new ArrayList<>();

    /**
     * Stores removed this session, keyed by getBmbh(); a removal also cancels a pending insert
     * under the same key.
     */
    private HashMap<String, BuyGiftXzmdInfo> mXzmdDeleteMap = new HashMap<>();
    /**
     * Stores picked this session, keyed by getBmbh(); picking the same code twice overwrites the
     * entry.
     */
    private HashMap<String, BuyGiftXzmdInfo> mXzmdInsertMap = new HashMap<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_add_price_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * A missing arguments bundle leaves id null, and TextUtils.isEmpty treats null and "" alike,
     * so both start add mode. Only add mode gets a blank baseline here; in edit mode
     * mOldPromotionInfo stays null until setAddPriceDetail fills it.
     */
    @Override
    protected void initArgument() {
        if (getArguments() != null) {
            id = getArguments().getString(Constants.PROMOTION_BUY_GIFTS_ID, "");
        }
        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            mOldPromotionInfo = new PromotionInfo();
        }
    }

    /**
     * Binds each widget by id; tvTitle, tvLeftTitle and tvRightTitle are inherited from
     * BaseFragment.
     */
    @Override
    protected void initView() {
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
        rbAdp = findViewById(R.id.rbAdp);
        rbAje = findViewById(R.id.rbAje);
        rgHdfs = findViewById(R.id.rgHdfs);
        tvSupportBusinessValue = findViewById(R.id.tvSupportBusinessValue);
        tvProductValue = findViewById(R.id.tvProductValue);
        tvProduct = findViewById(R.id.tvProduct);
        tvRyxfm = findViewById(R.id.tvRyxfm);
        etRyxfm = findViewById(R.id.etRyxfm);
        tvCxdp = findViewById(R.id.tvCxdp);
        cxdpTab = findViewById(R.id.cxdpTab);
        clZsdp = findViewById(R.id.clZsdp);
        rvZsdp = findViewById(R.id.rvZsdp);
        tvAddStore = findViewById(R.id.tvAddStore);
        addStoreTab = findViewById(R.id.addStoreTab);
        clZjmd = findViewById(R.id.clZjmd);
        rvZjmd = findViewById(R.id.rvZjmd);
        addBtn = findViewById(R.id.addBtn);
        ivNoData = findViewById(R.id.ivNoData);
    }

    /**
     * Builds the three confirm dialogs once, and each one hides itself on either button. The two
     * delete dialogs read the row index stored by the adapters' delete clicks, so that index must
     * be set before show is called.
     */
    @Override
    protected void initDialog() {
        mZsdpDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mZsdpDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mZsdpDelDialog, false);
                // Looked up in the adapter-facing list at the stored position; the delete-map
                // bookkeeping happens in the delZsdpLiveData observer, not here.
                BuyGiftZsdpInfo buyGiftZsdpInfo = zsdpList.get(mDelZsdpPosition);
                mAddPriceEditViewModel.setDelZsdp(buyGiftZsdpInfo);
            }
        });

        mXzmdDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mXzmdDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mXzmdDelDialog, false);
                BuyGiftXzmdInfo buyGiftXzmdInfo = xzmdList.get(mDelXzmdPosition);
                mAddPriceEditViewModel.setDelDymd(buyGiftXzmdInfo);
            }
        });

        mExitConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mExitConfirmDialog, false);
                // Leaves without saving the pending changes.
                popBack();
            }
        });
    }

    @Override
    protected void initAdapter() {
        mZsdpAdapter = new CommonAdapter<BuyGiftZsdpInfo>(getContext(), R.layout.item_add_price_product, zsdpList) {
            @Override
            protected void convert(ViewHolder holder, final BuyGiftZsdpInfo item, final int position) {
                // The cover is loaded from a fixed host prefix plus getQnurl(), with 3dp rounded
                // corners converted to pixels for the device, and a default drawable is shown on
                // failure.
                Glide.with(holder.getConvertView().getContext())
                        .load("http://images.example/" + item.getQnurl())
                        .transform(new GlideRoundTransform(holder.getConvertView().getContext(), DeviceUtils.dip2px(holder.getConvertView().getContext(), 3.0F)))
                        .error(R.drawable.ic_default_image)
                        .into((ImageView) holder.getView(R.id.ivProductCover));
                holder.setText(R.id.tvProductName, item.getXmmc());
                holder.setText(R.id.tvCateValue, StringUtil.returnNotNull(item.getLbmc()));
                holder.setText(R.id.tvUnitValue, StringUtil.returnNotNull(item.getDw()));
                holder.setText(R.id.tvNumValue, StringUtil.returnNotNull(item.getSl()));
                holder.setText(R.id.tvPriceValue, StringUtil.returnNotNull(item.getXsjg()));
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembered for the dialog's onSure; the position captured when the row
                        // was bound is the one that gets deleted.
                        mDelZsdpPosition = position;
                        mZsdpDelDialog.show("确定删除赠送单品？");
                    }
                });
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the item editor with this row serialized to JSON by Gson and false
                        // as the second argument.
                        addFragment(R.id.contentFrame, AddPriceProEditFragment.newInstance(new Gson().toJson(item), false), true);
                    }
                });
            }
        };
        rvZsdp.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvZsdp.setAdapter(mZsdpAdapter);

        mXzmdAdapter = new CommonAdapter<BuyGiftXzmdInfo>(getContext(), R.layout.item_pay_way_store, xzmdList) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftXzmdInfo item, final int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(item.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(item.getBmbh()));
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembered for the store dialog's onSure, which reads xzmdList at this
                        // position.
                        mDelXzmdPosition = position;
                        mXzmdDelDialog.show("确定删除门店？");
                    }
                });
            }
        };
        rvZjmd.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvZjmd.setAdapter(mXzmdAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both come from the activity's store, so any fragment of the same activity that asks for
        // the same class gets the same instance.
        mAddPriceEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceEditViewModel.class);
        mAddPriceProEditViewModel = new ViewModelProvider(requireActivity()).get(AddPriceProEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // Passes id as read in initArgument, which is empty or null in add mode.
        mAddPriceEditViewModel.init(id);
    }

    /**
     * Each observer uses the view lifecycle owner, so it detaches when the view is destroyed while
     * the activity-scoped view models live on.
     */
    @Override
    protected void initObserve() {
        mAddPriceEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), isShow -> ActivityUtils.displayDialog(waitDialog, isShow));

        mAddPriceEditViewModel.tvTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvTitle, info));  //设置标题
        mAddPriceEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvLeftTitle, info));
        mAddPriceEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), info -> setTitleInfo(tvRightTitle, info));

        mAddPriceEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), msg -> tipMsg(msg));

        mAddPriceEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer tableKey) {
                // Builds the promotion code as "9" followed by Helper.getTmId(tableKey, 5) and
                // stores it in id, so checkParams passes and getPromotionInfo uses it; it is then
                // handed to the view model through setXmbh.
                id = "9" + Helper.getTmId(tableKey, 5);
                mAddPriceEditViewModel.setXmbh(id);
            }
        });

        mAddPriceEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), index -> showTabByIndex(index));
        mAddPriceEditViewModel.addPriceInfoLiveData.observe(getViewLifecycleOwner(), info -> setAddPriceDetail(info));

        // Both list observers refresh both lists, because refreshChildItem always copies the pair.
        mAddPriceEditViewModel.zsdpListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());

        mAddPriceEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), list -> refreshChildItem());

        mAddPriceEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), finish -> goBack(finish));

        mAddPriceEditViewModel.delZsdpLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftZsdpInfo>() {
            @Override
            public void onChanged(BuyGiftZsdpInfo buyGiftZsdpInfo) {
                // Bookkeeping for a confirmed gift-item delete: record it under its xh, cancel any
                // pending insert or update with the same xh, then remove it from the view model's
                // list.
                mZsdpDeleteMap.put(buyGiftZsdpInfo.getXh(), buyGiftZsdpInfo);
                mZsdpInsertMap.remove(buyGiftZsdpInfo.getXh());
                mZsdpUpdateMap.remove(buyGiftZsdpInfo.getXh());
                mAddPriceEditViewModel.delZsdp(buyGiftZsdpInfo);
            }
        });

        mAddPriceEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftXzmdInfo>() {
            @Override
            public void onChanged(BuyGiftXzmdInfo buyGiftXzmdInfo) {
                // A store picked elsewhere is appended to the view model's list and recorded as an
                // insert under its bmbh.
                mAddPriceEditViewModel.addDymd(buyGiftXzmdInfo);
                mXzmdInsertMap.put(buyGiftXzmdInfo.getBmbh(), buyGiftXzmdInfo);
            }
        });

        mAddPriceEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftXzmdInfo>() {
            @Override
            public void onChanged(BuyGiftXzmdInfo buyGiftXzmdInfo) {
                // Records the delete under its bmbh and cancels any pending insert for that code
                // before removing it from the view model's list.
                mXzmdDeleteMap.put(buyGiftXzmdInfo.getBmbh(), buyGiftXzmdInfo);
                mXzmdInsertMap.remove(buyGiftXzmdInfo.getBmbh());
                mAddPriceEditViewModel.delDymd(buyGiftXzmdInfo);
            }
        });

        mAddPriceEditViewModel.dycpValueData.observe(getViewLifecycleOwner(), new Observer<ProductInfo>() {
            @Override
            public void onChanged(ProductInfo productInfo) {
                // Replaces the by-item product; only its name is shown, and the other fields
                // travel in mProduct to getPromotionInfo.
                mProduct = productInfo;
                tvProductValue.setText(productInfo.getXmmc());
            }
        });

        mAddPriceProEditViewModel.updateZsdpLiveData.observe(getViewLifecycleOwner(), new Observer<BuyGiftZsdpInfo>() {
            @Override
            public void onChanged(BuyGiftZsdpInfo buyGiftZsdpInfo) {
                //判断是新增还是修改
                int temp = -1;
                // Finds the first row with the same getXmbh() in the view model's list. Example:
                // rows with xmbh A and B and an incoming B give temp 1, so index 1 is replaced and
                // the item goes into the update map under its xh.
                for (int i = 0; i < mAddPriceEditViewModel.getZsdpList().size(); i++) {
                    BuyGiftZsdpInfo zsdpInfo = mAddPriceEditViewModel.getZsdpList().get(i);
                    if (zsdpInfo.getXmbh().equals(buyGiftZsdpInfo.getXmbh())) {
                        temp = i;
                        break;
                    }
                }

                if (temp < 0) {
                    //新增
                    mAddPriceEditViewModel.addZsdp(buyGiftZsdpInfo);
                    mZsdpInsertMap.put(buyGiftZsdpInfo.getXh(), buyGiftZsdpInfo);
                } else {
                    //修改
                    mAddPriceEditViewModel.getZsdpList().set(temp, buyGiftZsdpInfo);
                    mZsdpUpdateMap.put(buyGiftZsdpInfo.getXh(), buyGiftZsdpInfo);
                    // The add branch goes through addZsdp, but this branch edits the list
                    // directly, so the adapter copies are refilled here by hand.
                    refreshChildItem();
                }
            }
        });
    }

    //设置详情数据
    private void setAddPriceDetail(AllAddPriceInfo info) {
        // Expects data1 to hold the promotion header at index 0; get(0) throws on an empty list.
        // mPromotionInfo and mOldPromotionInfo both refer to this same object, and the old one is
        // the baseline the back button compares the rebuilt form against.
        PromotionInfo promotionInfo = info.getData1().get(0);
        mPromotionInfo = promotionInfo;
        mOldPromotionInfo = info.getData1().get(0);
        id = promotionInfo.getBm();
        mAddPriceEditViewModel.setXmbh(id);
        etName.setText(promotionInfo.getMc());
        // Dates and times go through DateUtils.utcToString into the YYYYMMDD and HHMM display
        // formats; a null or empty value stays blank.
        tvSsrqStartDate.setText(StringUtil.isNull(promotionInfo.getKsrq()) ? "" : DateUtils.utcToString(promotionInfo.getKsrq(), DateUtils.YYYYMMDD));
        tvSsrqEndDate.setText(StringUtil.isNull(promotionInfo.getJsrq()) ? "" : DateUtils.utcToString(promotionInfo.getJsrq(), DateUtils.YYYYMMDD));
        tvSssjStartTime.setText(StringUtil.isNull(promotionInfo.getKssj()) ? "" : DateUtils.utcToString(promotionInfo.getKssj(), DateUtils.HHMM));
        tvSssjEndTime.setText(StringUtil.isNull(promotionInfo.getJssj()) ? "" : DateUtils.utcToString(promotionInfo.getJssj(), DateUtils.HHMM));
        // Each weekday flag string becomes a checkbox state through Helper.stringToBoolean;
        // getPromotionInfo uses booleanToString for the reverse.
        cbMonday.setChecked(Helper.stringToBoolean(promotionInfo.getZ1()));
        cbTuesday.setChecked(Helper.stringToBoolean(promotionInfo.getZ2()));
        cbWednesday.setChecked(Helper.stringToBoolean(promotionInfo.getZ3()));
        cbThursday.setChecked(Helper.stringToBoolean(promotionInfo.getZ4()));
        cbFriday.setChecked(Helper.stringToBoolean(promotionInfo.getZ5()));
        cbSaturday.setChecked(Helper.stringToBoolean(promotionInfo.getZ6()));
        cbSunday.setChecked(Helper.stringToBoolean(promotionInfo.getZ7()));
        // Only zhfs "3" selects by-amount; null, "0" or any other value falls back to by-item. If
        // the rgHdfs listener is already set, checking a button here also switches between the
        // product row and the amount row.
        if (StringUtil.isNotNull(promotionInfo.getZhfs()) && promotionInfo.getZhfs().equals("3")) {
            rbAje.setChecked(true);
        } else {
            rbAdp.setChecked(true);
        }
        tvSupportBusinessValue.setText(getSupportText(promotionInfo.getSfwx()));
        // Rebuilt from the promotion's own fields, so saving without reselecting keeps the same
        // product; nulls become empty strings.
        mProduct = new ProductInfo();
        mProduct.setXmbh(StringUtil.returnNotNull(promotionInfo.getXmbh()));
        mProduct.setXmmc(StringUtil.returnNotNull(promotionInfo.getXmmc()));
        mProduct.setDw(StringUtil.returnNotNull(promotionInfo.getDw()));
        mProduct.setLbbm(StringUtil.returnNotNull(promotionInfo.getLbbm()));
        mProduct.setLbmc(StringUtil.returnNotNull(promotionInfo.getLbmc()));
        tvProductValue.setText(StringUtil.returnNotNull(promotionInfo.getXmmc()));

        // jbby3 holds the amount used in by-amount mode; getPromotionInfo writes it back from the
        // same field.
        etRyxfm.setText(StringUtil.returnNotNull(promotionInfo.getJbby3()));

        // Empty or null child lists are skipped, leaving the view model's lists as they were.
        if (!ListUtil.isNull(info.getData2())) {
            mAddPriceEditViewModel.setZsdpList(info.getData2());
        }
        if (!ListUtil.isNull(info.getData3())) {
            mAddPriceEditViewModel.setDymdList(info.getData3());
        }
    }

    @Override
    protected void initListener() {
        // DoubleClickHelper wraps each MyClick, and all dispatch goes through MyClick's id switch,
        // so a new clickable view needs both a registration here and a case there.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvBaseInfo, new MyClick(tvBaseInfo));
        DoubleClickHelper.click(tvSsrqStartDate, new MyClick(tvSsrqStartDate));
        DoubleClickHelper.click(tvSsrqEndDate, new MyClick(tvSsrqEndDate));
        DoubleClickHelper.click(tvSssjStartTime, new MyClick(tvSssjStartTime));
        DoubleClickHelper.click(tvSssjEndTime, new MyClick(tvSssjEndTime));
        DoubleClickHelper.click(tvSupportBusinessValue, new MyClick(tvSupportBusinessValue));
        DoubleClickHelper.click(tvProductValue, new MyClick(tvProductValue));

        // Shows the product picker in by-item mode and the amount field otherwise; checkParams
        // validates the field belonging to the checked mode.
        rgHdfs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.rbAdp) {
                    tvProduct.setVisibility(View.VISIBLE);
                    tvProductValue.setVisibility(View.VISIBLE);
                    tvRyxfm.setVisibility(View.GONE);
                    etRyxfm.setVisibility(View.GONE);
                } else {
                    tvProduct.setVisibility(View.GONE);
                    tvProductValue.setVisibility(View.GONE);
                    tvRyxfm.setVisibility(View.VISIBLE);
                    etRyxfm.setVisibility(View.VISIBLE);
                }
            }
        });
        DoubleClickHelper.click(tvCxdp, new MyClick(tvCxdp));
        DoubleClickHelper.click(tvAddStore, new MyClick(tvAddStore));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvSsrqStartDate.setOnClickListener(null);
        tvSsrqEndDate.setOnClickListener(null);
        tvSssjStartTime.setOnClickListener(null);
        tvSssjEndTime.setOnClickListener(null);
        tvSupportBusinessValue.setOnClickListener(null);
        tvProductValue.setOnClickListener(null);
        rgHdfs.setOnCheckedChangeListener(null);
        tvCxdp.setOnClickListener(null);
        tvAddStore.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    private void save() {
        // Validation comes first; the record, including the current change maps, is built only
        // after checkParams passes.
        if (!checkParams()) {
            return;
        }

        PromotionInfo promotionInfo = getPromotionInfo();

        mAddPriceEditViewModel.save(promotionInfo, isAddMode);
    }

    /**
     * Baseline for the unsaved-changes check on back; it is a blank record in add mode, and null
     * in edit mode until details load.
     */
    private PromotionInfo mOldPromotionInfo;
    private PromotionInfo mPromotionInfo;
    /**
     * Row index captured by a delete icon click and read in the matching dialog's onSure.
     */
    private int mDelZsdpPosition;
    private int mDelXzmdPosition;

    private PromotionInfo getPromotionInfo() {
        // Builds a fresh record from what is on screen, not from mPromotionInfo. Dates and times
        // are sent as the displayed text, product fields come from mProduct, and the five change
        // maps are attached as they are. xgsj is stamped with the current date on each call,
        // including the call made by the back button's comparison.
        PromotionInfo info = new PromotionInfo();
        info.setBm(id);
        info.setMc(etName.getText().toString());
        info.setKsrq(tvSsrqStartDate.getText().toString());
        info.setJsrq(tvSsrqEndDate.getText().toString());
        info.setKssj(tvSssjStartTime.getText().toString());
        info.setJssj(tvSssjEndTime.getText().toString());
        info.setZ1(Helper.booleanToString(cbMonday.isChecked()));
        info.setZ2(Helper.booleanToString(cbTuesday.isChecked()));
        info.setZ3(Helper.booleanToString(cbWednesday.isChecked()));
        info.setZ4(Helper.booleanToString(cbThursday.isChecked()));
        info.setZ5(Helper.booleanToString(cbFriday.isChecked()));
        info.setZ6(Helper.booleanToString(cbSaturday.isChecked()));
        info.setZ7(Helper.booleanToString(cbSunday.isChecked()));
        info.setZhfs(rgHdfs.getCheckedRadioButtonId() == R.id.rbAdp ? "0" : "3"); //0为按单品,3为按金额
        // jbby1 is always written as "2".
        info.setJbby1("2");
        info.setJbby3(etRyxfm.getText().toString());
        // The stored code is mapped back from the displayed label; for example,
        // POS_AND_ONLINE_ORDER becomes "1".
        info.setSfwx(getSupportValue(tvSupportBusinessValue.getText().toString()));
        info.setXmbh(mProduct == null ? "" : StringUtil.returnNotNull(mProduct.getXmbh()));
        info.setXmmc(mProduct == null ? "" : StringUtil.returnNotNull(mProduct.getXmmc()));
        info.setLbbm(mProduct == null ? "" : StringUtil.returnNotNull(mProduct.getLbbm()));
        info.setLbmc(mProduct == null ? "" : StringUtil.returnNotNull(mProduct.getLbmc()));
        info.setDw(mProduct == null ? "" : StringUtil.returnNotNull(mProduct.getDw()));
        info.setDeleteZsdpMap(mZsdpDeleteMap);
        info.setInsertZsdpMap(mZsdpInsertMap);
        info.setUpdateZsdpMap(mZsdpUpdateMap);
        info.setDeleteXzmdMap(mXzmdDeleteMap);
        info.setInsertXzmdMap(mXzmdInsertMap);
        info.setXgsj(DateUtils.getCurrentDateFormat());
        return info;
    }

    private boolean checkParams() {
        // Checks run in this order and stop at the first failure, showing a tip: permission, a
        // non-empty id, a name that is not blank, date and time order, the field required by the
        // chosen mode, then at least one gift item and at least one store.
        if (!UserAuthorityHelper.hasBuyGiftsAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        }
        if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        }
        // Spaces are stripped first, so a name made only of spaces counts as empty.
        if (StringUtil.isNull(etName.getText().toString().replace(" ", ""))) {
            tipMsg("名称不能为空");
            etName.requestFocus();
            return false;
        }
        // Order is checked only when both ends are filled, and equal values pass because only
        // start greater than end fails. Example: times 10:00 and 09:30 parse with HHMM so that
        // start is later than end, and saving stops.
        if (StringUtil.isNotNull(tvSsrqStartDate.getText().toString()) && StringUtil.isNotNull(tvSsrqEndDate.getText().toString())) {
            long start = DateUtils.stringToDate(tvSsrqStartDate.getText().toString(), DateUtils.YYYYMMDD).getTime();
            long end = DateUtils.stringToDate(tvSsrqEndDate.getText().toString(), DateUtils.YYYYMMDD).getTime();
            if (start > end) {
                tipMsg("开始日期不能小于结束日期");
                return false;
            }
        }
        if (StringUtil.isNotNull(tvSssjStartTime.getText().toString()) && StringUtil.isNotNull(tvSssjEndTime.getText().toString())) {
            long start = DateUtils.stringToDate(tvSssjStartTime.getText().toString(), DateUtils.HHMM).getTime();
            long end = DateUtils.stringToDate(tvSssjEndTime.getText().toString(), DateUtils.HHMM).getTime();
            if (start > end) {
                tipMsg("开始时间不能小于结束时间");
                return false;
            }
        }
        if (rgHdfs.getCheckedRadioButtonId() == R.id.rbAdp) {
            if (StringUtil.isNull(tvProductValue.getText().toString())) {
                tipMsg("请选择单品");
                return false;
            }
        } else if (rgHdfs.getCheckedRadioButtonId() == R.id.rbAje) {
            if (StringUtil.isNull(etRyxfm.getText().toString())) {
                tipMsg("请输入消费金额");
                etRyxfm.requestFocus();
                return false;
            }
        }
        // Uses the adapter-facing copies, which match the view model as of the last
        // refreshChildItem.
        if (ListUtil.isNull(zsdpList)) {
            tipMsg("没有促销单品明细信息，不能保存");
            return false;
        }
        if (ListUtil.isNull(xzmdList)) {
            tipMsg("没有作用门店信息，不能保存");
            return false;
        }
        return true;
    }

    /**
     * Current tab, set by showTabByIndex; displayChildItem and the add button's click read it.
     */
    private int mCurTabIndex = Constants.BUY_GIFTS_DETAIL_TAB_TYPE_BASE;

    private void showTabByIndex(Integer index) {
        // Resets all three tabs, all panes, the add button and the empty-state image, then enables
        // only the chosen tab; an index matching no case leaves everything hidden. The base tab
        // keeps the add button hidden, so MyClick's addBtn case sees only the two list tabs.
        mCurTabIndex = index;
        tvBaseInfo.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        baseTab.setVisibility(View.GONE);
        tvCxdp.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        cxdpTab.setVisibility(View.GONE);
        tvAddStore.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        addStoreTab.setVisibility(View.GONE);
        clBaseInfo.setVisibility(View.GONE);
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
            case Constants.BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP:
                tvCxdp.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                cxdpTab.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                clZsdp.setVisibility(View.VISIBLE);
                displayChildItem(zsdpList, xzmdList);
                break;
            case Constants.BUY_GIFTS_DETAIL_TAB_TYPE_XZMD:
                tvAddStore.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                addStoreTab.setVisibility(View.VISIBLE);
                addBtn.setVisibility(View.VISIBLE);
                clZjmd.setVisibility(View.VISIBLE);
                displayChildItem(zsdpList, xzmdList);
                break;
        }
    }

    private String getSupportText(String sfwx) {
        // Maps a stored sfwx to its label: "1" gives POS_AND_ONLINE_ORDER, "2" gives
        // ONLY_ONLINE_ORDER, and "0", empty or any other value gives ONLY_POS_ORDER.
        if (StringUtil.isNull(sfwx)) {
            return Constants.ONLY_POS_ORDER;
        }
        if (sfwx.equals("0")) {
            return Constants.ONLY_POS_ORDER;
        }
        if (sfwx.equals("1")) {
            return Constants.POS_AND_ONLINE_ORDER;
        }
        if (sfwx.equals("2")) {
            return Constants.ONLY_ONLINE_ORDER;
        }
        return Constants.ONLY_POS_ORDER;
    }

    private String getSupportValue(String sfwx) {
        // Inverse of getSupportText on the label text; anything unrecognised, including empty, is
        // stored as "0", so "2" round-trips through ONLY_ONLINE_ORDER back to "2".
        if (StringUtil.isNull(sfwx)) {
            return "0";
        }
        if (sfwx.equals(Constants.ONLY_POS_ORDER)) {
            return "0";
        }
        if (sfwx.equals(Constants.POS_AND_ONLINE_ORDER)) {
            return "1";
        }
        if (sfwx.equals(Constants.ONLY_ONLINE_ORDER)) {
            return "2";
        }
        return "0";
    }

    private void refreshChildItem() {
        // Copies both lists from the view model into the adapter-backed lists in place, since the
        // adapters hold these list objects, then updates the empty-state view for the current tab.
        zsdpList.clear();
        zsdpList.addAll(mAddPriceEditViewModel.getZsdpList());
        mZsdpAdapter.notifyDataSetChanged();

        xzmdList.clear();
        xzmdList.addAll(mAddPriceEditViewModel.getDymdList());
        mXzmdAdapter.notifyDataSetChanged();
        displayChildItem(zsdpList, xzmdList);
    }

    private void displayChildItem(List<BuyGiftZsdpInfo> zsdpList, List<BuyGiftXzmdInfo> dymdList) {
        // Only the two list tabs are handled; on the base tab nothing changes here, and
        // showTabByIndex has already hidden ivNoData. The parameters shadow the fields of the same
        // names.
        if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP) {
            if (ListUtil.isNull(zsdpList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvZsdp.setVisibility(View.GONE);
            } else {
                rvZsdp.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_XZMD) {
            if (ListUtil.isNull(dymdList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvZjmd.setVisibility(View.GONE);
            } else {
                rvZjmd.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }

    private void goBack(Boolean finish) {
        // Leaves only when the view model reports true; false is ignored.
        if (finish) {
            popBack();
        }
    }

    private ConfirmDialog mZsdpDelDialog;
    private ConfirmDialog mXzmdDelDialog;
    /**
     * The three dialogs are created once in initDialog and reused for every delete or exit prompt.
     */
    private ConfirmDialog mExitConfirmDialog;

    /**
     * Runnable handed to DoubleClickHelper for each view; the view's id picks the action.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            switch (view.getId()) {
                case R.id.left_title:
                    // Leaves at once only when there is no baseline or the baseline equals the
                    // freshly built form, and none of the five change maps holds anything;
                    // otherwise it asks first.
                    if ((mOldPromotionInfo == null || mOldPromotionInfo.equals(getPromotionInfo())) && mZsdpInsertMap.isEmpty() && mZsdpUpdateMap.isEmpty() && mZsdpDeleteMap.isEmpty() && mXzmdInsertMap.isEmpty() && mXzmdDeleteMap.isEmpty()) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    save();
                    break;
                case R.id.tvBaseInfo:
                    mAddPriceEditViewModel.setTab(Constants.BUY_GIFTS_DETAIL_TAB_TYPE_BASE);
                    break;
                case R.id.tvCxdp:
                    mAddPriceEditViewModel.setTab(Constants.BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP);
                    break;
                case R.id.tvAddStore:
                    mAddPriceEditViewModel.setTab(Constants.BUY_GIFTS_DETAIL_TAB_TYPE_XZMD);
                    break;
                case R.id.tvSsrqStartDate:
                    // The picker opens on the shown date parsed as YYYYMMDD, or on today when the
                    // field is blank; the three pickers below follow the same pattern, using HHMM
                    // for times.
                    PickViewUtil.showDatePicker(tvSsrqStartDate, new PickListenImpl(), "选择开始日期", StringUtil.isNull(tvSsrqStartDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSsrqStartDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;
                case R.id.tvSsrqEndDate:
                    PickViewUtil.showDatePicker(tvSsrqEndDate, new PickListenImpl(), "选择结束日期", StringUtil.isNull(tvSsrqEndDate.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSsrqEndDate.getText().toString(), DateUtils.YYYYMMDD));
                    break;
                case R.id.tvSssjStartTime:
                    PickViewUtil.showTimePicker(tvSssjStartTime, new PickListenImpl(), "选择开始时间", StringUtil.isNull(tvSssjStartTime.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSssjStartTime.getText().toString(), DateUtils.HHMM));
                    break;
                case R.id.tvSssjEndTime:
                    PickViewUtil.showTimePicker(tvSssjEndTime, new PickListenImpl(), "选择结束时间", StringUtil.isNull(tvSssjEndTime.getText().toString()) ? new Date() : DateUtils.stringToDate(tvSssjEndTime.getText().toString(), DateUtils.HHMM));
                    break;
                case R.id.tvSupportBusinessValue:
                    PickViewUtil.showStatePicker(tvSupportBusinessValue, supportBusinessList, new PickListenImpl() {
                        @Override
                        public void onStateSure(int options1, int options2, int options3) {
                            super.onStateSure(options1, options2, options3);
                            // options1 indexes supportBusinessList; for example, 2 selects
                            // POS_AND_ONLINE_ORDER.
                            tvSupportBusinessValue.setText(supportBusinessList.get(options1));
                        }
                    });
                    break;
                case R.id.tvProductValue:
                    // Opens the product list tagged PRO_CALLBACK_FOR_ADD_PRICE_PRODUCT, a
                    // different code from the one the add button uses on the gift-item tab.
                    addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_ADD_PRICE_PRODUCT), true);
                    break;
                case R.id.addBtn:
                    // The target follows the current tab: the gift-item tab opens product
                    // selection, and the store tab opens department selection with true as the
                    // second argument.
                    if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_ZSDP) {
                        //选择促销单品
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_ADD_PRICE_CXDP), true);
                    } else if (mCurTabIndex == Constants.BUY_GIFTS_DETAIL_TAB_TYPE_XZMD) {
                        //选择门店
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_ADD_PRICE, true), true);
                    }
                    break;
            }
        }
    }
}
