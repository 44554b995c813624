/*
 * Edits one price-date record, made of header values (etZjf, tvJeqzfsValue, tvZqxzValue), a list
 * of stores (dymdList) and a list of products (dycpList), which are shown on two tabs. State lives
 * in the activity-scoped PriceDateEditViewModel. LiveData observers copy its lists into the
 * adapters' backing lists and redraw the current tab. Every store or product that is added, edited
 * or deleted is also recorded in insert, update or delete maps. getPriceDateInfo bundles those
 * maps with the header values, and that snapshot is used both to save and to decide whether
 * leaving the screen needs a confirmation. Deleting is a three-step path: the row tap stores a
 * position, the confirm dialog calls setDelDymd or setDelPro, and the matching LiveData observer
 * updates the maps and then removes the item from the ViewModel.
 */
package com.ixletia.manage.clubhouse.ui.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixletia.manage.clubhouse.data.bean.AllPriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateBmInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateInfo;
import com.ixletia.manage.clubhouse.data.bean.PriceDateProInfo;
import com.ixletia.manage.clubhouse.data.bean.TitleInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.dialog.WarnDialog;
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
import java.util.HashMap;
import java.util.List;

public class PriceDateEditFragment extends BaseFragment {

    private static final String TAG = "PriceDateEditFragment";
    private PriceDateEditViewModel mPriceDateEditViewModel;
    private PriceDateProEditViewModel mPriceDateProEditViewModel;
    private TextView tvDymd;
    private View dymdTab;
    private TextView tvProduct;
    private View productTab;
    private RecyclerView rvMdsz;
    private View ivNoData;
    private RecyclerView rvProduct;
    private TextView tvJeqzfsValue;
    private TextView tvZqxzValue;
    private EditText etZjf;

    /**
     * Options for the tvZqxzValue picker; the index returned by the picker is used directly as an
     * index into this list.
     */
    private ArrayList<String> zqxzList = new ArrayList<>(Arrays.asList(Constants.EVERY_WEEK, Constants.EVERY_MOUTH));
    /**
     * Options for the tvJeqzfsValue picker, indexed the same way by the picker result.
     */
    private ArrayList<String> jeqzfsList = new ArrayList<>(Arrays.asList(Constants.SSWRDJ, Constants.SSWRDY, Constants.SQSW, Constants.YSJWLJJY));
    /**
     * True when no id argument was given. It decides whether save inserts, and whether cjsj is the
     * current time or the loaded record's value.
     */
    private boolean isAddMode;
    private View addBtn;

    private ConfirmDialog mDymdDelDialog;
    private ConfirmDialog mDycpDelDialog;
    private ConfirmDialog mExitConfirmDialog;
    private WarnDialog mJeqzfsWarnDialog;
    private WarnDialog mZqxzWarnDialog;

    private CommonAdapter<PriceDateBmInfo> mDymdAdapter;

    private CommonAdapter<PriceDateProInfo> mDycpAdapter;

    private String id;

    /**
     * Backing list of mDymdAdapter. refreshChildItem refills it in place rather than reassigning
     * it, because the adapter holds this same list reference.
     */
    private List<PriceDateBmInfo> dymdList = new ArrayList<>();//应用门店数据

    private PriceDateInfo mPriceDateInfo;
    /**
     * Baseline for the unsaved-changes check on the back button. In add mode it is a blank record;
     * in edit mode setDetail points it at the same object as mPriceDateInfo.
     */
    private PriceDateInfo mOldPriceDateInfo;

    /**
     * Pending product changes keyed by xmbh, so repeated operations on one product overwrite a
     * single entry instead of piling up duplicates.
     */
    private HashMap<String, PriceDateProInfo> mProDeleteMap = new HashMap<>();
    private HashMap<String, PriceDateProInfo> mProInsertMap = new HashMap<>();
    private HashMap<String, PriceDateProInfo> mProUpdateMap = new HashMap<>();

    private List<PriceDateProInfo> dycpList = new ArrayList<>();//应用产品数据
    /**
     * Pending store changes keyed by bmbh; a delete also removes any insert entry for the same
     * key.
     */
    private HashMap<String, PriceDateBmInfo> mXzmdDeleteMap = new HashMap<>();
    private HashMap<String, PriceDateBmInfo> mXzmdInsertMap = new HashMap<>();
    /**
     * Current tab. It decides what addBtn opens and which list displayChildItem checks, and it is
     * only changed through showTabByIndex.
     */
    private int mCurTabIndex = Constants.PRICE_DATE_DETAIL_TAB_TYPE_MD;
    /**
     * Row positions captured when a delete icon is tapped, then read back in the confirm dialogs'
     * onSure.
     */
    private int mDelXzmdPosition;
    private int mDelProPosition;


    public static PriceDateEditFragment newInstance() {

        return new PriceDateEditFragment();
    }

    /**
     * Edit-mode factory. The no-argument factory leaves the arguments null, which initArgument
     * treats as add mode.
     */
    public static PriceDateEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(Constants.ID, id);
        PriceDateEditFragment fragment = new PriceDateEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_price_date_edit;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    @Override
    protected void initArgument() {

        if (getArguments() != null) {
            // Without arguments id stays null. TextUtils.isEmpty treats both null and "" as empty,
            // so either case selects add mode.
            id = getArguments().getString(Constants.ID, "");
        }

        isAddMode = TextUtils.isEmpty(id);
        if (isAddMode) {
            // In add mode the baseline is an empty record, so the exit check compares the form
            // against blank values.
            mOldPriceDateInfo = new PriceDateInfo();
        }
    }

    @Override
    protected void initView() {

        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etZjf = findViewById(R.id.etZjf);
        tvJeqzfsValue = findViewById(R.id.tvJeqzfsValue);
        tvZqxzValue = findViewById(R.id.tvZqxzValue);
        tvDymd = findViewById(R.id.tvDymd);
        dymdTab = findViewById(R.id.dymdTab);
        rvMdsz = findViewById(R.id.rvMdsz);
        tvProduct = findViewById(R.id.tvProduct);
        productTab = findViewById(R.id.productTab);
        rvProduct = findViewById(R.id.rvProduct);
        addBtn = findViewById(R.id.addBtn);

        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        // Store deletion does not remove the row here. It hands the item to setDelDymd, and the
        // delDymdLiveData observer does the bookkeeping.
        mDymdDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDymdDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDymdDelDialog, false);
                // mDelXzmdPosition indexes dymdList as it stood when the delete icon was tapped.
                PriceDateBmInfo info = dymdList.get(mDelXzmdPosition);
                mPriceDateEditViewModel.setDelDymd(info);
            }
        });

        mDycpDelDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mDycpDelDialog, false);
            }

            @Override
            public void onSure() {
                ActivityUtils.displayDialog(mDycpDelDialog, false);
                PriceDateProInfo info = dycpList.get(mDelProPosition);
                mPriceDateEditViewModel.setDelPro(info);
            }
        });

        // Shown the first time tvJeqzfsValue is tapped while it is empty. Closing it opens a
        // one-column picker, so only provinceIndex is read. The chosen value is written to both
        // the view and the ViewModel, and then the view is disabled so the choice cannot be
        // reopened here.
        mJeqzfsWarnDialog = new WarnDialog(getContext(), new WarnDialog.OnListener() {
            @Override
            public void onClose() {
                ActivityUtils.displayDialog(mJeqzfsWarnDialog, false);

                PickViewUtil.showStatePicker(tvJeqzfsValue, jeqzfsList, new PickListenImpl() {
                    @Override
                    public void onStateSure(int provinceIndex, int cityIndex, int areaIndex) {
                        super.onStateSure(provinceIndex, cityIndex, areaIndex);
                        tvJeqzfsValue.setText(jeqzfsList.get(provinceIndex));
                        mPriceDateEditViewModel.setJeqzfs(jeqzfsList.get(provinceIndex));
                        tvJeqzfsValue.setEnabled(false);
                    }
                });
            }
        });

        // Same one-time flow as the dialog above, applied to tvZqxzValue and zqxzList.
        mZqxzWarnDialog = new WarnDialog(getContext(), new WarnDialog.OnListener() {
            @Override
            public void onClose() {
                ActivityUtils.displayDialog(mZqxzWarnDialog, false);

                PickViewUtil.showStatePicker(tvZqxzValue, zqxzList, new PickListenImpl() {
                    @Override
                    public void onStateSure(int provinceIndex, int cityIndex, int areaIndex) {
                        super.onStateSure(provinceIndex, cityIndex, areaIndex);
                        tvZqxzValue.setText(zqxzList.get(provinceIndex));
                        mPriceDateEditViewModel.setZqxz(zqxzList.get(provinceIndex));
                        tvZqxzValue.setEnabled(false);
                    }
                });
            }
        });

        // Exit confirmation. Sure leaves without saving, and the pending maps are dropped along
        // with the fragment.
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

        // Store rows show bmmc and bmbh, with null turned into text by returnNotNull. The delete
        // icon captures the row position before opening the confirm dialog.
        mDymdAdapter = new CommonAdapter<PriceDateBmInfo>(getContext(), R.layout.item_pay_way_store, dymdList) {
            @Override
            protected void convert(ViewHolder holder, final PriceDateBmInfo info, final int position) {
                holder.setText(R.id.tvStoreName, StringUtil.returnNotNull(info.getBmmc()));
                holder.setText(R.id.tvDepartNoValue, StringUtil.returnNotNull(info.getBmbh()));
                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDelXzmdPosition = position;
                        mDymdDelDialog.show("确定删除门店？");
                    }
                });
            }
        };
        rvMdsz.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvMdsz.setAdapter(mDymdAdapter);

        // Product rows show cover, name, unit, category, date range and time range, and offer a
        // delete icon and a tap-to-edit handler.
        mDycpAdapter = new CommonAdapter<PriceDateProInfo>(getContext(), R.layout.item_price_date_pro, dycpList) {
            @Override
            protected void convert(ViewHolder holder, final PriceDateProInfo item, final int position) {

                // The cover URL is a fixed base address plus getQnurl. Corners are rounded by 3dp
                // converted to pixels, and ic_default_image is shown if loading fails.
                Glide.with(holder.getConvertView().getContext())
                        .load("http://images.example/" + item.getQnurl())
                        .transform(new GlideRoundTransform(holder.getConvertView().getContext(), DeviceUtils.dip2px(holder.getConvertView().getContext(), 3.0F)))
                        .error(R.drawable.ic_default_image)
                        .into((ImageView) holder.getView(R.id.ivProductCover));

                holder.setText(R.id.tvProductName, item.getXmmc());
                holder.setText(R.id.tvUnitValue, StringUtil.returnNotNull(item.getDw()));
                holder.setText(R.id.tvCateNameValue, StringUtil.returnNotNull(item.getRlbmc()));

                // ksrq/jsrq and kssj/jssj are UTC values formatted as date only and as
                // hour-minute.
                holder.setText(R.id.tvStartDate, DateUtils.utcToString(item.getKsrq(), DateUtils.YYYYMMDD));
                holder.setText(R.id.tvEndDate, DateUtils.utcToString(item.getJsrq(), DateUtils.YYYYMMDD));
                holder.setText(R.id.tvStartTime, DateUtils.utcToString(item.getKssj(), DateUtils.HHMM));
                holder.setText(R.id.tvEndTime, DateUtils.utcToString(item.getJssj(), DateUtils.HHMM));

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDelProPosition = position;
                        mDycpDelDialog.show("确定删除产品？");
                    }
                });
                // Editing an existing product needs the same three preconditions as adding one.
                // The current header values are pushed into the ViewModel before
                // PriceDateProEditFragment opens with the item serialized as JSON and the flag
                // false.
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtil.isNull(tvJeqzfsValue.getText().toString())) {
                            tipMsg("请先选择金额取整方式");
                            return;
                        }
                        if (StringUtil.isNull(tvZqxzValue.getText().toString())) {
                            tipMsg("请先选择周期");
                            return;
                        }
                        if (ListUtil.isNull(dymdList)) {
                            tipMsg("请先选择对应门店");
                            return;
                        }
                        mPriceDateEditViewModel.setZjf(etZjf.getText().toString());
                        mPriceDateEditViewModel.setZqxz(tvZqxzValue.getText().toString());
                        mPriceDateEditViewModel.setJeqzfs(tvJeqzfsValue.getText().toString());
                        addFragment(R.id.contentFrame, PriceDateProEditFragment.newInstance(new Gson().toJson(item), false), true);
                    }
                });
            }
        };
        rvProduct.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvProduct.setAdapter(mDycpAdapter);
    }

    @Override
    protected void initViewModel() {
        // Both ViewModels are scoped to the activity, so any fragment of this activity that asks
        // for them gets these same instances. That is how results reach the observers below.
        mPriceDateEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateEditViewModel.class);
        mPriceDateProEditViewModel = new ViewModelProvider(requireActivity()).get(PriceDateProEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {

        // Receives id, which is null or empty in add mode.
        mPriceDateEditViewModel.init(id);
    }


    @Override
    protected void initObserve() {

        mPriceDateEditViewModel.isShowProgress.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                ActivityUtils.displayDialog(waitDialog, b);
            }
        });

        mPriceDateEditViewModel.tvTitle.observe(getViewLifecycleOwner(), new Observer<TitleInfo>() {
            @Override
            public void onChanged(TitleInfo info) {
                setTitleInfo(tvTitle, info);
            }
        });

        mPriceDateEditViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), new Observer<TitleInfo>() {
            @Override
            public void onChanged(TitleInfo info) {
                setTitleInfo(tvLeftTitle, info);
            }
        });

        mPriceDateEditViewModel.tvRightTitle.observe(getViewLifecycleOwner(), new Observer<TitleInfo>() {
            @Override
            public void onChanged(TitleInfo info) {
                setTitleInfo(tvRightTitle, info);
            }
        });

        mPriceDateEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                tipMsg(msg);
            }
        });

        mPriceDateEditViewModel.tableKeyLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Helper.getPriceDateXh turns the integer key into the record number. That number
                // becomes id, is written into etZjf and is passed to setXmbh, which gives
                // checkParams a non-empty id in add mode.
                id = Helper.getPriceDateXh(integer);
                etZjf.setText(id);
                mPriceDateEditViewModel.setXmbh(id);
            }
        });

        mPriceDateEditViewModel.tabIndexLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                showTabByIndex(integer);
            }
        });

        // A loaded record fills the form through setDetail.
        mPriceDateEditViewModel.allPriceDateLiveData.observe(getViewLifecycleOwner(), new Observer<AllPriceDateInfo>() {
            @Override
            public void onChanged(AllPriceDateInfo info) {
                setDetail(info);
            }
        });

        // Both list observers ignore the emitted list. refreshChildItem rereads both lists from
        // the ViewModel getters.
        mPriceDateEditViewModel.proListLiveData.observe(getViewLifecycleOwner(), new Observer<List<PriceDateProInfo>>() {
            @Override
            public void onChanged(List<PriceDateProInfo> list) {
                refreshChildItem();
            }
        });

        mPriceDateEditViewModel.dymdListLiveData.observe(getViewLifecycleOwner(), new Observer<List<PriceDateBmInfo>>() {
            @Override
            public void onChanged(List<PriceDateBmInfo> list) {
                refreshChildItem();
            }
        });

        mPriceDateEditViewModel.delProLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateProInfo>() {
            @Override
            public void onChanged(PriceDateProInfo info) {
                // A deleted product goes into the delete map and leaves the insert map; any update
                // map entry for the same xmbh is not touched.
                mProDeleteMap.put(info.getXmbh(), info);
                mProInsertMap.remove(info.getXmbh());
                mPriceDateEditViewModel.delPro(info);
            }
        });

        mPriceDateEditViewModel.delDymdLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateBmInfo>() {
            @Override
            public void onChanged(PriceDateBmInfo info) {
                // The same bookkeeping for stores, keyed by bmbh, before the ViewModel removes the
                // item.
                mXzmdDeleteMap.put(info.getBmbh(), info);
                mXzmdInsertMap.remove(info.getBmbh());
                mPriceDateEditViewModel.delDymd(info);
            }
        });

        mPriceDateEditViewModel.selectDymdLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateBmInfo>() {
            @Override
            public void onChanged(PriceDateBmInfo info) {
                // A newly picked store is appended through the ViewModel and recorded as an
                // insert; the delete map is not touched.
                mPriceDateEditViewModel.addDymd(info);
                mXzmdInsertMap.put(info.getBmbh(), info);
            }
        });

        mPriceDateEditViewModel.selectProLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateProInfo>() {
            @Override
            public void onChanged(PriceDateProInfo info) {
                mPriceDateEditViewModel.addPro(info);
                mProInsertMap.put(info.getXmbh(), info);
            }
        });

        // An edited product comes back from the product editor's ViewModel and is matched against
        // the current list by xh.
        mPriceDateProEditViewModel.updatePriceDateProLiveData.observe(getViewLifecycleOwner(), new Observer<PriceDateProInfo>() {
            @Override
            public void onChanged(PriceDateProInfo info) {
                int index = -1;
                for (int i = 0; i < mPriceDateEditViewModel.getProList().size(); i++) {
                    if (mPriceDateEditViewModel.getProList().get(i).getXh().equals(info.getXh())) {
                        index = i;
                        break;
                    }
                }

                // No match by xh means the product is new, so it is added and recorded as an
                // insert. A match replaces the entry in the list returned by getProList and
                // records an update. refreshChildItem is called directly because that change
                // bypasses the ViewModel's add or delete methods.
                if (index < 0) {
                    mPriceDateEditViewModel.addPro(info);
                    mProInsertMap.put(info.getXmbh(), info);
                } else {
                    mPriceDateEditViewModel.getProList().set(index, info);
                    mProUpdateMap.put(info.getXmbh(), info);
                    refreshChildItem();
                }
            }
        });

        // Only true pops the fragment; false is ignored.
        mPriceDateEditViewModel.finishLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean goBack) {
                goBack(goBack);
            }
        });
    }

    /**
     * Takes the first element of getData1, so the loaded data must contain at least one record.
     * mPriceDateInfo and the baseline then refer to the same object. Because the two picker fields
     * end up non-empty, taps on them open nothing in edit mode.
     */
    private void setDetail(AllPriceDateInfo info) {
        mPriceDateInfo = info.getData1().get(0);
        mOldPriceDateInfo = info.getData1().get(0);

        id = mPriceDateInfo.getCxdh();
        mPriceDateEditViewModel.setXmbh(id);
        etZjf.setText(StringUtil.returnNotNull(mPriceDateInfo.getDjzjm()));
        tvJeqzfsValue.setText(StringUtil.returnNotNull(mPriceDateInfo.getSswr()));
        // A missing time_type falls back to EVERY_WEEK, so an empty value never reaches the
        // one-time picker.
        tvZqxzValue.setText(StringUtil.isNull(mPriceDateInfo.getTime_type()) ? Constants.EVERY_WEEK : mPriceDateInfo.getTime_type());

        // Lists are only pushed when they are non-empty; an empty getData2 or getData3 leaves the
        // ViewModel lists as they were.
        if (!ListUtil.isNull(info.getData2())) {
            mPriceDateEditViewModel.setDymdList(info.getData2());
        }
        if (!ListUtil.isNull(info.getData3())) {
            mPriceDateEditViewModel.setProData(info.getData3());
        }
    }

    @Override
    protected void initListener() {

        // Each view's click runs a MyClick through DoubleClickHelper; removeListener clears all
        // seven listeners.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        DoubleClickHelper.click(tvJeqzfsValue, new MyClick(tvJeqzfsValue));
        DoubleClickHelper.click(tvZqxzValue, new MyClick(tvZqxzValue));

        DoubleClickHelper.click(tvDymd, new MyClick(tvDymd));
        DoubleClickHelper.click(tvProduct, new MyClick(tvProduct));
        DoubleClickHelper.click(addBtn, new MyClick(addBtn));
    }

    @Override
    protected void removeListener() {
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        tvJeqzfsValue.setOnClickListener(null);
        tvZqxzValue.setOnClickListener(null);
        tvDymd.setOnClickListener(null);
        tvProduct.setOnClickListener(null);
        addBtn.setOnClickListener(null);
    }

    /**
     * A single Runnable type serves all seven clickable views and dispatches on the id of the view
     * it was built with.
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
                    // Leaves without asking only when the baseline is null or equal to a fresh
                    // snapshot and all five change maps are empty. Any recorded add, edit or
                    // delete forces the confirmation, even if it was later undone.
                    if ((mOldPriceDateInfo == null || mOldPriceDateInfo.equals(getPriceDateInfo()))
                            && mXzmdInsertMap.isEmpty() && mXzmdDeleteMap.isEmpty()
                            && mProInsertMap.isEmpty() && mProUpdateMap.isEmpty() && mProDeleteMap.isEmpty()) {
                        popBack();
                    } else {
                        mExitConfirmDialog.show("还存在尚未保存的操作，确定退出吗？");
                    }
                    break;
                case R.id.right_title:
                    save();
                    break;
                case R.id.tvJeqzfsValue:
                    // The warning, and with it the picker, opens only while the field is empty;
                    // once a value is set, tapping does nothing.
                    if (StringUtil.isNull(tvJeqzfsValue.getText().toString())) {
                        mJeqzfsWarnDialog.show("该项选择后不可修改，请谨慎操作！");
                    }
                    break;
                case R.id.tvZqxzValue:
                    if (StringUtil.isNull(tvZqxzValue.getText().toString())) {
                        mZqxzWarnDialog.show("该项选择后不可修改，请谨慎操作！");
                    }
                    break;
                case R.id.tvDymd:
                    mPriceDateEditViewModel.setTab(Constants.PRICE_DATE_DETAIL_TAB_TYPE_MD);
                    break;
                case R.id.tvProduct:
                    mPriceDateEditViewModel.setTab(Constants.PRICE_DATE_DETAIL_TAB_TYPE_CP);
                    break;
                case R.id.addBtn:
                    // On the store tab this opens DepartmentFragment for price-date use. On the
                    // product tab it first requires tvJeqzfsValue, tvZqxzValue and at least one
                    // store, in that order.
                    if (mCurTabIndex == Constants.PRICE_DATE_DETAIL_TAB_TYPE_MD) {
                        addFragment(R.id.contentFrame, DepartmentFragment.newInstance(Constants.DEPART_FOR_PRICE_DATE, true), true);
                    } else if (mCurTabIndex == Constants.PRICE_DATE_DETAIL_TAB_TYPE_CP) {
                        if (StringUtil.isNull(tvJeqzfsValue.getText().toString())) {
                            tipMsg("请先选择金额取整方式");
                            return;
                        }
                        if (StringUtil.isNull(tvZqxzValue.getText().toString())) {
                            tipMsg("请先选择周期");
                            return;
                        }
                        if (ListUtil.isNull(dymdList)) {
                            tipMsg("请先选择门店");
                            return;
                        }
                        mPriceDateEditViewModel.setZjf(etZjf.getText().toString());
                        mPriceDateEditViewModel.setJeqzfs(tvJeqzfsValue.getText().toString());
                        mPriceDateEditViewModel.setZqxz(tvZqxzValue.getText().toString());
                        //选择产品
                        addFragment(R.id.contentFrame, ProSelectFragment.newInstance(Constants.PRO_CALLBACK_FOR_PRICE_DATE), true);
                    }
                    break;
            }
        }
    }

    /**
     * Saving only happens after checkParams passes. The snapshot carries both the header fields
     * and all pending change maps.
     */
    private void save() {
        //1.保存之前判断参数
        if (!checkParams()) {
            return;
        }
        //2.进行保存
        PriceDateInfo priceDateInfo = getPriceDateInfo();

        mPriceDateEditViewModel.save(priceDateInfo, isAddMode);
    }

    /**
     * 获取当前所有数据
     */
    private PriceDateInfo getPriceDateInfo() {
        // Builds a new record from the current form. The change maps are handed over as the fields
        // themselves, not as copies made here.
        PriceDateInfo info = new PriceDateInfo();
        info.setCxdh(id);
        info.setDjzjm(etZjf.getText().toString());
        info.setSswr(tvJeqzfsValue.getText().toString());
        info.setTime_type(tvZqxzValue.getText().toString());

        info.setDeleteProList(mProDeleteMap);
        info.setInsertProList(mProInsertMap);
        info.setUpdateProList(mProUpdateMap);

        info.setDeleteMdList(mXzmdDeleteMap);
        info.setInsertMdList(mXzmdInsertMap);
        // Example: stores A01 "East" and B02 "West" give bmbh "A01,B02," with a trailing comma,
        // and bmmc "(A01East)(B02West)".
        String[] bmText = getBmText();
        info.setBmbh(bmText[0]);
        info.setBmmc(bmText[1]);

        // In edit mode cjsj comes from mPriceDateInfo, so setDetail must have run first. xgsj is
        // always the current time.
        info.setCjsj(isAddMode ? DateUtils.getCurrentDateFormat() : mPriceDateInfo.getCjsj());
        info.setXgsj(DateUtils.getCurrentDateFormat());
        // jsr is a fixed prefix followed by the current user's yhmc.
        info.setJsr("登：" + UserConstants.USER_INFO.getYhmc());
        return info;
    }

    private String[] getBmText() {
        StringBuilder s = new StringBuilder();
        StringBuilder name = new StringBuilder();
        for (PriceDateBmInfo item : dymdList) {
            s.append(item.getBmbh()).append(",");
            name.append("(").append(item.getBmbh()).append(item.getBmmc()).append(")");
        }
        return new String[]{s.toString(), name.toString()};
    }

    //参数验证
    private boolean checkParams() {
        // The checks run in order and the first failure shows its tip and stops. Permission is
        // checked first, then id, both picker fields, at least one store and at least one product.
        if (!UserAuthorityHelper.hasSalePriceDateAudit(UserConstants.USER_INFO)) {
            tipMsg("你没有操作的权限");
            return false;
        } else if (StringUtil.isNull(id)) {
            tipMsg("无效的项目编号，请返回重试");
            return false;
        } else if (StringUtil.isNull(tvJeqzfsValue.getText().toString())) {
            tipMsg("请先选择取整方式");
            return false;
        } else if (StringUtil.isNull(tvZqxzValue.getText().toString())) {
            tipMsg("请先选择周期");
            return false;
        } else if (ListUtil.isNull(dymdList)) {
            tipMsg("请先添加门店");
            return false;
        } else if (ListUtil.isNull(dycpList)) {
            tipMsg("请先添加产品");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Resets both tab labels, both lists and the empty image, then shows only the selected tab. An
     * index matching neither constant leaves everything hidden.
     */
    private void showTabByIndex(Integer integer) {
        mCurTabIndex = integer;
        tvDymd.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        dymdTab.setVisibility(View.GONE);
        tvProduct.setTextAppearance(getContext(), R.style.Pro_Tab_Un_Check);
        productTab.setVisibility(View.GONE);

        rvProduct.setVisibility(View.GONE);
        rvMdsz.setVisibility(View.GONE);
        ivNoData.setVisibility(View.GONE);
        switch (integer) {
            case Constants.PRICE_DATE_DETAIL_TAB_TYPE_MD:
                tvDymd.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                dymdTab.setVisibility(View.VISIBLE);
                rvMdsz.setVisibility(View.VISIBLE);
                // displayChildItem may then swap the list for ivNoData when the list is empty.
                displayChildItem(dymdList, dycpList);
                break;
            case Constants.PRICE_DATE_DETAIL_TAB_TYPE_CP:
                tvProduct.setTextAppearance(getContext(), R.style.Pro_Tab_Check);
                productTab.setVisibility(View.VISIBLE);

                rvProduct.setVisibility(View.VISIBLE);
                displayChildItem(dymdList, dycpList);
                break;
        }
    }

    /**
     * Copies the ViewModel lists into the adapters' backing lists, notifies both adapters and
     * redraws the current tab.
     */
    private void refreshChildItem() {
        //更新应用门店数据
        dymdList.clear();
        dymdList.addAll(mPriceDateEditViewModel.getDymdList());
        mDymdAdapter.notifyDataSetChanged();

        //默认使用第一个门店的编号
        if (!ListUtil.isNull(dymdList)) {
            mPriceDateEditViewModel.setBmbh(dymdList.get(0).getBmbh());
        }

        //更新产品数据
        dycpList.clear();
        dycpList.addAll(mPriceDateEditViewModel.getProList());
        mDycpAdapter.notifyDataSetChanged();

        displayChildItem(dymdList, dycpList);
    }

    /**
     * Acts only on the current tab's list, showing either the list or ivNoData; the parameters
     * shadow the fields of the same names.
     */
    private void displayChildItem(List<PriceDateBmInfo> dymdList, List<PriceDateProInfo> dycpList) {
        if (mCurTabIndex == Constants.PRICE_DATE_DETAIL_TAB_TYPE_MD) {
            if (ListUtil.isNull(dymdList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvMdsz.setVisibility(View.GONE);
            } else {
                rvMdsz.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        } else if (mCurTabIndex == Constants.PRICE_DATE_DETAIL_TAB_TYPE_CP) {
            if (ListUtil.isNull(dycpList)) {
                ivNoData.setVisibility(View.VISIBLE);
                rvProduct.setVisibility(View.GONE);
            } else {
                rvProduct.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pops only when the flag is true.
     */
    private void goBack(Boolean b) {
        if (b) {
            popBack();
        }
    }
}
