/*
 * Shows a cashier settings screen: a category menu on one side and, for whichever category is
 * selected, a list of its entries, with one RecyclerView per category of which only one is visible
 * at a time. The activity-scoped CashierSettingsViewModel owns the master list for each category.
 * This fragment copies a master list, or the view model's search results for the text in etSearch,
 * into its own adapter-backed lists whenever the category, the search text or the data changes.
 * Tapping a row or the right title opens CashierSettingEditFragment. Tapping a delete icon records
 * the entry and asks for confirmation; the edit view model then reports updated or deleted
 * entries, which are merged into the master lists before the screen is refreshed.
 */
package com.ixletia.manage.clubhouse.ui.cashregister;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletia.manage.clubhouse.Constants;
import com.ixletia.manage.clubhouse.R;
import com.ixletia.manage.clubhouse.base.BaseFragment;
import com.ixletia.manage.clubhouse.data.bean.AllCashierInfo;
import com.ixletia.manage.clubhouse.data.bean.CashierCateInfo;
import com.ixletia.manage.clubhouse.data.bean.DwszInfo;
import com.ixletia.manage.clubhouse.data.bean.FjzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.GklxInfo;
import com.ixletia.manage.clubhouse.data.bean.JzbzInfo;
import com.ixletia.manage.clubhouse.data.bean.TpyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZddzyyInfo;
import com.ixletia.manage.clubhouse.data.bean.ZpyyInfo;
import com.ixletia.manage.clubhouse.dialog.ConfirmDialog;
import com.ixletia.manage.clubhouse.utils.ActivityUtils;
import com.ixletia.manage.clubhouse.utils.DoubleClickHelper;
import com.ixletia.manage.clubhouse.utils.StringUtil;
import com.ixletia.manage.clubhouse.widget.EditText_Clear;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle hooks inherited from BaseFragment build the views, dialog, adapters, view models,
 * observers and listeners; removeListener undoes what initListener attaches.
 */
public class CashierSettingsFragment extends BaseFragment {

    private static final String TAG = "CashierSettingsFragment";

    /**
     * Its text decides whether refreshData shows a category's full list or the view model's search
     * result for that text.
     */
    private EditText_Clear etSearch;

    /**
     * Category menu; the category of its selected item (getLbmc) is what displayByIndex is given.
     */
    private RecyclerView rvFirstMenu;

    /**
     * One list per category, all in the same area; displayByIndex hides every one of them and then
     * shows only the list for the current category.
     */
    private RecyclerView rvGklx;
    private RecyclerView rvTpyy;
    private RecyclerView rvFjzyy;
    private RecyclerView rvJzbz;
    private RecyclerView rvZpyy;
    private RecyclerView rvZddzyy;
    private RecyclerView rvDwsz;
    private ImageView ivNoData;

    /**
     * Each CommonAdapter below is bound to the matching fragment-owned list field, so refilling
     * that list and notifying the adapter is enough to redraw it.
     */
    private FirstMenuAdapter mFirstMenuAdapter;
    private CommonAdapter<GklxInfo> mGklxAdapter;
    private CommonAdapter<TpyyInfo> mTpyyAdapter;
    private CommonAdapter<FjzyyInfo> mFjzyyAdapter;
    private CommonAdapter<JzbzInfo> mJzbzAdapter;
    private CommonAdapter<ZpyyInfo> mZpyyAdapter;
    private CommonAdapter<ZddzyyInfo> mZddzyyAdapter;
    private CommonAdapter<DwszInfo> mDwszAdapter;

    /**
     * One dialog serves every delete icon; onSure picks what to delete from currentCate and the
     * pending entry field for that category.
     */
    private ConfirmDialog mConfirmDialog;

    /**
     * Both view models are scoped to the host activity, so they outlive this fragment's view and
     * hold the same instances for any fragment that asks the same activity for them.
     */
    private CashierSettingsViewModel mCashierSettingsViewModel;
    private CashierSettingEditViewModel mCashierSettingEditViewModel;

    /**
     * Kept as one field so removeListener detaches the same watcher object that initListener
     * attached.
     */
    private SearchTextWatcher searchTextWatcher = new SearchTextWatcher();

    public static CashierSettingsFragment newInstance() {
        return new CashierSettingsFragment();
    }

    /**
     * Adapter-backed lists owned by this fragment. They are only cleared and refilled, never
     * reassigned, because each adapter keeps the reference it was built with; they hold copies of
     * the view model's lists or filtered results.
     */
    private List<GklxInfo> gklxInfoList = new ArrayList<>();
    private List<TpyyInfo> tpyyInfoList = new ArrayList<>();
    private List<FjzyyInfo> fjzyyInfoList = new ArrayList<>();
    private List<JzbzInfo> jzbzInfoList = new ArrayList<>();
    private List<ZpyyInfo> zpyyInfoList = new ArrayList<>();
    private List<ZddzyyInfo> zddzyyInfoList = new ArrayList<>();
    private List<DwszInfo> dwszInfoList = new ArrayList<>();

    /**
     * Category key for the list now on screen. It starts at the Gklx key and is replaced only in
     * displayByIndex; the delete dispatch, the edit fragment's arguments and the search all read
     * it.
     */
    private String currentCate = Constants.CASHIER_CATE_GKLX;

    /**
     * Pending delete targets: each is set when its list's delete icon is tapped, just before the
     * dialog opens, and read back in onSure.
     */
    private GklxInfo mGklxInfo;
    private TpyyInfo mTpyyInfo;
    private FjzyyInfo mFjzyyInfo;
    private JzbzInfo mJzbzInfo;
    private ZpyyInfo mZpyyInfo;
    private ZddzyyInfo mZddzyyInfo;
    private DwszInfo mDwszInfo;

    @Override
    protected void initView() {
        // tvTitle, tvLeftTitle and tvRightTitle are not declared in this class, so they are fields
        // inherited from BaseFragment and must be bound here before initObserve and initListener
        // use them.
        tvTitle = findViewById(R.id.title);
        tvLeftTitle = findViewById(R.id.left_title);
        tvRightTitle = findViewById(R.id.right_title);
        etSearch = findViewById(R.id.etSearch);
        rvFirstMenu = findViewById(R.id.rvFirstMenu);
        rvGklx = findViewById(R.id.rvGklx);
        rvTpyy = findViewById(R.id.rvTpyy);
        rvFjzyy = findViewById(R.id.rvFjzyy);
        rvJzbz = findViewById(R.id.rvJzbz);
        rvZpyy = findViewById(R.id.rvZpyy);
        rvZddzyy = findViewById(R.id.rvZddzyy);
        rvDwsz = findViewById(R.id.rvDwsz);
        ivNoData = findViewById(R.id.ivNoData);
    }

    @Override
    protected void initDialog() {
        // Closing the dialog is done explicitly in both callbacks through
        // ActivityUtils.displayDialog.
        mConfirmDialog = new ConfirmDialog(getContext(), new ConfirmDialog.OnListener() {
            @Override
            public void onCancel() {
                ActivityUtils.displayDialog(mConfirmDialog, false);
            }

            @Override
            public void onSure() {
                // The dialog is hidden first, then the delete request goes to the edit view model;
                // the list is updated only later, when that view model posts to its matching
                // delete LiveData observed in initObserve.
                ActivityUtils.displayDialog(mConfirmDialog, false);

                // Matches the category on screen when confirmed with its own pending field; a
                // category key with no case does nothing.
                switch (currentCate) {
                    case Constants.CASHIER_CATE_GKLX:
                        mCashierSettingEditViewModel.deleteGklx(mGklxInfo);
                        break;
                    case Constants.CASHIER_CATE_TPYY:
                        mCashierSettingEditViewModel.deleteTpyy(mTpyyInfo);
                        break;
                    case Constants.CASHIER_CATE_FJZYY:
                        mCashierSettingEditViewModel.deleteFjzyy(mFjzyyInfo);
                        break;
                    case Constants.CASHIER_CATE_ZPYY:
                        mCashierSettingEditViewModel.deleteZpyy(mZpyyInfo);
                        break;
                    case Constants.CASHIER_CATE_ZDDZYY:
                        mCashierSettingEditViewModel.deleteZddzyy(mZddzyyInfo);
                        break;
                    case Constants.CASHIER_CATE_JZBZ:
                        mCashierSettingEditViewModel.deleteJzbz(mJzbzInfo);
                        break;
                    case Constants.CASHIER_CATE_DWSZ:
                        mCashierSettingEditViewModel.deleteDwsz(mDwszInfo);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The menu starts empty and is filled by the firstCateListLiveData observer.
        mFirstMenuAdapter = new FirstMenuAdapter(new ArrayList<>(), new FirstMenuAdapter.MenuItemClickListener() {
            @Override
            public void onItemClicked(CashierCateInfo cateInfo, int pos) {
                // Order matters: select marks the item, displayByIndex switches currentCate and
                // the visible list to that item's category, and refreshData then reapplies any
                // search text to the new category.
                mFirstMenuAdapter.select(pos);
                displayByIndex(mFirstMenuAdapter.getLbmc());
                refreshData();
            }
        });
        rvFirstMenu.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvFirstMenu.setAdapter(mFirstMenuAdapter);

        // Gklx rows show only the entry's value; the edit fragment gets the category, that value,
        // and an empty second value.
        mGklxAdapter = new CommonAdapter<GklxInfo>(getContext(), R.layout.item_gklx, gklxInfoList) {
            @Override
            protected void convert(ViewHolder holder, GklxInfo gklxInfo, int position) {
                holder.setText(R.id.tvContentValue, gklxInfo.getGklx());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edit form is added into contentFrame over this screen; its outcome
                        // returns through the edit view model's update LiveData rather than a
                        // direct callback.
                        addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(currentCate, gklxInfo.getGklx(), ""), true);
                    }
                });

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped entry is captured before the dialog shows, because onSure has
                        // no other way to know which row was meant.
                        mGklxInfo = gklxInfo;
                        mConfirmDialog.show("确定删除该来客类型？");
                    }
                });
            }
        };
        rvGklx.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvGklx.setAdapter(mGklxAdapter);

        // Tpyy uses its own row layout with a code column filled from getBy1, which is also passed
        // to the edit fragment as its second value.
        mTpyyAdapter = new CommonAdapter<TpyyInfo>(getContext(), R.layout.item_tpyy, tpyyInfoList) {
            @Override
            protected void convert(ViewHolder holder, TpyyInfo tpyyInfo, int position) {
                holder.setText(R.id.tvCodeValue, tpyyInfo.getBy1());
                holder.setText(R.id.tvContentValue, tpyyInfo.getTpyy());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(currentCate, tpyyInfo.getTpyy(), tpyyInfo.getBy1()), true);
                    }
                });

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTpyyInfo = tpyyInfo;
                        mConfirmDialog.show("确定删除该退品原因？");
                    }
                });
            }
        };
        rvTpyy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvTpyy.setAdapter(mTpyyAdapter);

        // This and the later categories reuse the item_gklx row layout and fill only
        // tvContentValue.
        mFjzyyAdapter = new CommonAdapter<FjzyyInfo>(getContext(), R.layout.item_gklx, fjzyyInfoList) {
            @Override
            protected void convert(ViewHolder holder, FjzyyInfo fjzyyInfo, int position) {
                holder.setText(R.id.tvContentValue, fjzyyInfo.getFjzyy());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(currentCate, fjzyyInfo.getFjzyy(), ""), true);
                    }
                });

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFjzyyInfo = fjzyyInfo;
                        mConfirmDialog.show("确定删除该反结账原因？");
                    }
                });
            }
        };
        rvFjzyy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvFjzyy.setAdapter(mFjzyyAdapter);

        mJzbzAdapter = new CommonAdapter<JzbzInfo>(getContext(), R.layout.item_gklx, jzbzInfoList) {
            @Override
            protected void convert(ViewHolder holder, JzbzInfo jzbzInfo, int position) {
                holder.setText(R.id.tvContentValue, jzbzInfo.getBz());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Jzbz passes getBm as the edit fragment's second value, the same field
                        // its update observer matches on.
                        addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(currentCate, jzbzInfo.getBz(), jzbzInfo.getBm()), true);
                    }
                });

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mJzbzInfo = jzbzInfo;
                        mConfirmDialog.show("确定删除该结账备注？");
                    }
                });
            }
        };
        rvJzbz.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvJzbz.setAdapter(mJzbzAdapter);

        mZpyyAdapter = new CommonAdapter<ZpyyInfo>(getContext(), R.layout.item_gklx, zpyyInfoList) {
            @Override
            protected void convert(ViewHolder holder, ZpyyInfo zpyyInfo, int position) {
                holder.setText(R.id.tvContentValue, zpyyInfo.getZpyy());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Zpyy passes getXh as its second value, which is also the key its update
                        // observer matches on.
                        addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(currentCate, zpyyInfo.getZpyy(), zpyyInfo.getXh()), true);
                    }
                });

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mZpyyInfo = zpyyInfo;
                        mConfirmDialog.show("确定删除该赠送原因？");
                    }
                });
            }
        };
        rvZpyy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvZpyy.setAdapter(mZpyyAdapter);

        mZddzyyAdapter = new CommonAdapter<ZddzyyInfo>(getContext(), R.layout.item_gklx, zddzyyInfoList) {
            @Override
            protected void convert(ViewHolder holder, ZddzyyInfo zddzyyInfo, int position) {
                holder.setText(R.id.tvContentValue, zddzyyInfo.getZddzyy());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(currentCate, zddzyyInfo.getZddzyy(), zddzyyInfo.getXh()), true);
                    }
                });

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mZddzyyInfo = zddzyyInfo;
                        mConfirmDialog.show("确定删除该整单打折原因？");
                    }
                });
            }
        };
        rvZddzyy.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvZddzyy.setAdapter(mZddzyyAdapter);

        mDwszAdapter = new CommonAdapter<DwszInfo>(getContext(), R.layout.item_gklx, dwszInfoList) {
            @Override
            protected void convert(ViewHolder holder, DwszInfo dwszInfo, int position) {
                holder.setText(R.id.tvContentValue, dwszInfo.getNr());
                holder.setOnClickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dwsz shows and edits getNr, with getBm as the second value and as its
                        // update match key.
                        addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(currentCate, dwszInfo.getNr(), dwszInfo.getBm()), true);
                    }
                });

                holder.setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDwszInfo = dwszInfo;
                        mConfirmDialog.show("确定删除该单位设置？");
                    }
                });
            }
        };
        rvDwsz.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvDwsz.setAdapter(mDwszAdapter);
    }

    @Override
    protected void initViewModel() {
        // requireActivity throws if the fragment is not attached, so this must run only while it
        // is attached to an activity.
        mCashierSettingsViewModel = new ViewModelProvider(requireActivity()).get(CashierSettingsViewModel.class);
        mCashierSettingEditViewModel = new ViewModelProvider(requireActivity()).get(CashierSettingEditViewModel.class);
    }

    @Override
    protected void initViewCreateData() {
        // The results of init are received through the LiveData observed in initObserve; LiveData
        // hands its latest value to an observer registered later, so a value posted before the
        // observers exist is not lost.
        mCashierSettingsViewModel.init();
    }

    @Override
    protected void initObserve() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are not stacked again when it is recreated.
        mCashierSettingsViewModel.tvTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvTitle, titleInfo));
        mCashierSettingsViewModel.tvLeftTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvLeftTitle, titleInfo));
        mCashierSettingsViewModel.tvRightTitle.observe(getViewLifecycleOwner(), titleInfo -> setTitleInfo(tvRightTitle, titleInfo));

        mCashierSettingsViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);

        // Messages from both view models go to the same tipMsg display.
        mCashierSettingEditViewModel.tipMsgLiveData.observe(getViewLifecycleOwner(), this::tipMsg);

        mCashierSettingsViewModel.isShowProgress.observe(getViewLifecycleOwner(), show ->
                ActivityUtils.displayDialog(waitDialog, show)
        );

        // Replaces the menu items and selects the first one when there is any; an empty list
        // leaves nothing selected. Selecting here does not refresh the lists, which is left to the
        // cashierLiveData observer.
        mCashierSettingsViewModel.firstCateListLiveData.observe(getViewLifecycleOwner(), new Observer<List<CashierCateInfo>>() {
            @Override
            public void onChanged(List<CashierCateInfo> cateInfos) {
                mFirstMenuAdapter.setItems(cateInfos);

                if (cateInfos.size() > 0) {
                    mFirstMenuAdapter.select(0);
                }
            }
        });

        // The delivered AllCashierInfo is not read: the signal only redraws the selected category,
        // whose list is read from the view model's getters.
        mCashierSettingsViewModel.cashierLiveData.observe(getViewLifecycleOwner(), new Observer<AllCashierInfo>() {
            @Override
            public void onChanged(AllCashierInfo allCashierInfo) {
                displayByIndex(mFirstMenuAdapter.getLbmc());
            }
        });

        // Merges an edited or new Gklx entry into the master list: the first entry whose Gklx
        // equals the incoming getOldGklx is replaced in place, otherwise the entry is appended.
        // For example, with [A, B] and an incoming entry whose old value is B and new value is C,
        // the list becomes [A, C]; an old value matching no entry gives [A, B, C].
        mCashierSettingEditViewModel.updateGklxInfoLiveData.observe(getViewLifecycleOwner(), new Observer<GklxInfo>() {
            @Override
            public void onChanged(GklxInfo gklxInfo) {
                int index = -1;
                for (int i = 0; i < mCashierSettingsViewModel.getGklxList().size(); i++) {
                    // equals is called on the stored entry's value, so stored entries must have
                    // non-null Gklx values here.
                    if (mCashierSettingsViewModel.getGklxList().get(i).getGklx().equals(gklxInfo.getOldGklx())) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    mCashierSettingsViewModel.getGklxList().add(gklxInfo);
                } else {
                    mCashierSettingsViewModel.getGklxList().set(index, gklxInfo);
                }

                // refreshData copies the changed master list back into the adapter list, keeping
                // any active search filter.
                refreshData();
            }
        });

        mCashierSettingEditViewModel.updateTpyyInfoLiveData.observe(getViewLifecycleOwner(), new Observer<TpyyInfo>() {
            @Override
            public void onChanged(TpyyInfo tpyyInfo) {
                int index = -1;
                for (int i = 0; i < mCashierSettingsViewModel.getTpyyList().size(); i++) {
                    // Tpyy and Fjzyy are matched the same way, on the old value carried by the
                    // incoming entry.
                    if (mCashierSettingsViewModel.getTpyyList().get(i).getTpyy().equals(tpyyInfo.getOldTpyy())) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    mCashierSettingsViewModel.getTpyyList().add(tpyyInfo);
                } else {
                    mCashierSettingsViewModel.getTpyyList().set(index, tpyyInfo);
                }

                refreshData();
            }
        });

        mCashierSettingEditViewModel.updateFjzyyInfoLiveData.observe(getViewLifecycleOwner(), new Observer<FjzyyInfo>() {
            @Override
            public void onChanged(FjzyyInfo fjzyyInfo) {
                int index = -1;
                for (int i = 0; i < mCashierSettingsViewModel.getFjzyyList().size(); i++) {
                    if (mCashierSettingsViewModel.getFjzyyList().get(i).getFjzyy().equals(fjzyyInfo.getOldFjzyy())) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    mCashierSettingsViewModel.getFjzyyList().add(fjzyyInfo);
                } else {
                    mCashierSettingsViewModel.getFjzyyList().set(index, fjzyyInfo);
                }

                refreshData();
            }
        });

        mCashierSettingEditViewModel.updateZpyyInfoLiveData.observe(getViewLifecycleOwner(), new Observer<ZpyyInfo>() {
            @Override
            public void onChanged(ZpyyInfo zpyyInfo) {
                int index = -1;
                for (int i = 0; i < mCashierSettingsViewModel.getZpyyList().size(); i++) {
                    // Zpyy is matched on getXh from both sides instead of an old value, so an edit
                    // that changes the text still replaces the same row.
                    if (mCashierSettingsViewModel.getZpyyList().get(i).getXh().equals(zpyyInfo.getXh())) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    mCashierSettingsViewModel.getZpyyList().add(zpyyInfo);
                } else {
                    mCashierSettingsViewModel.getZpyyList().set(index, zpyyInfo);
                }

                refreshData();
            }
        });

        mCashierSettingEditViewModel.updateZddzyyInfoLiveData.observe(getViewLifecycleOwner(), new Observer<ZddzyyInfo>() {
            @Override
            public void onChanged(ZddzyyInfo zddzyyInfo) {
                int index = -1;
                for (int i = 0; i < mCashierSettingsViewModel.getZddzyyList().size(); i++) {
                    // Zddzyy is also matched on getXh from both sides.
                    if (mCashierSettingsViewModel.getZddzyyList().get(i).getXh().equals(zddzyyInfo.getXh())) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    mCashierSettingsViewModel.getZddzyyList().add(zddzyyInfo);
                } else {
                    mCashierSettingsViewModel.getZddzyyList().set(index, zddzyyInfo);
                }

                refreshData();
            }
        });

        mCashierSettingEditViewModel.updateJzbzInfoLiveData.observe(getViewLifecycleOwner(), new Observer<JzbzInfo>() {
            @Override
            public void onChanged(JzbzInfo jzbzInfo) {
                int index = -1;
                for (int i = 0; i < mCashierSettingsViewModel.getJzbzList().size(); i++) {
                    // Jzbz and Dwsz are matched on getBm from both sides.
                    if (mCashierSettingsViewModel.getJzbzList().get(i).getBm().equals(jzbzInfo.getBm())) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    mCashierSettingsViewModel.getJzbzList().add(jzbzInfo);
                } else {
                    mCashierSettingsViewModel.getJzbzList().set(index, jzbzInfo);
                }

                refreshData();

            }
        });

        mCashierSettingEditViewModel.updateDwszInfoLiveData.observe(getViewLifecycleOwner(), new Observer<DwszInfo>() {
            @Override
            public void onChanged(DwszInfo dwszInfo) {
                int index = -1;
                for (int i = 0; i < mCashierSettingsViewModel.getDwszList().size(); i++) {
                    if (mCashierSettingsViewModel.getDwszList().get(i).getBm().equals(dwszInfo.getBm())) {
                        index = i;
                        break;
                    }
                }

                if (index < 0) {
                    mCashierSettingsViewModel.getDwszList().add(dwszInfo);
                } else {
                    mCashierSettingsViewModel.getDwszList().set(index, dwszInfo);
                }

                refreshData();

            }
        });

        mCashierSettingEditViewModel.deleteGklxInfoLiveData.observe(getViewLifecycleOwner(), new Observer<GklxInfo>() {
            @Override
            public void onChanged(GklxInfo gklxInfo) {
                // List.remove drops the first entry equal to the delivered object, as decided by
                // that bean's equals; if none is equal, the list is unchanged. The redraw follows
                // either way.
                mCashierSettingsViewModel.getGklxList().remove(gklxInfo);

                refreshData();
            }
        });

        mCashierSettingEditViewModel.deleteTpyyInfoLiveData.observe(getViewLifecycleOwner(), new Observer<TpyyInfo>() {
            @Override
            public void onChanged(TpyyInfo tpyyInfo) {
                mCashierSettingsViewModel.getTpyyList().remove(tpyyInfo);

                refreshData();
            }
        });

        mCashierSettingEditViewModel.deleteFjzyyInfoLiveData.observe(getViewLifecycleOwner(), new Observer<FjzyyInfo>() {
            @Override
            public void onChanged(FjzyyInfo fjzyyInfo) {
                mCashierSettingsViewModel.getFjzyyList().remove(fjzyyInfo);

                refreshData();
            }
        });

        mCashierSettingEditViewModel.deleteZpyyInfoLiveData.observe(getViewLifecycleOwner(), new Observer<ZpyyInfo>() {
            @Override
            public void onChanged(ZpyyInfo zpyyInfo) {
                mCashierSettingsViewModel.getZpyyList().remove(zpyyInfo);

                refreshData();
            }
        });

        mCashierSettingEditViewModel.deleteZddzyyInfoLiveData.observe(getViewLifecycleOwner(), new Observer<ZddzyyInfo>() {
            @Override
            public void onChanged(ZddzyyInfo zddzyyInfo) {
                mCashierSettingsViewModel.getZddzyyList().remove(zddzyyInfo);

                refreshData();
            }
        });

        mCashierSettingEditViewModel.deleteJzbzInfoLiveData.observe(getViewLifecycleOwner(), new Observer<JzbzInfo>() {
            @Override
            public void onChanged(JzbzInfo jzbzInfo) {
                mCashierSettingsViewModel.getJzbzList().remove(jzbzInfo);

                refreshData();
            }
        });

        mCashierSettingEditViewModel.deleteDwszInfoLiveData.observe(getViewLifecycleOwner(), new Observer<DwszInfo>() {
            @Override
            public void onChanged(DwszInfo dwszInfo) {
                mCashierSettingsViewModel.getDwszList().remove(dwszInfo);

                refreshData();
            }
        });
    }

    /**
     * Empty or null search text shows the category's full list and sets which list is visible. Any
     * other text only refills the current category's list with search results, relying on that
     * list already being the visible one.
     */
    private void refreshData() {
        if (StringUtil.isNull(etSearch.getText().toString())) {
            displayByIndex(currentCate);
        } else {
            displayBySearch(currentCate, etSearch.getText().toString());
        }
    }

    /**
     * Switches the screen to cate: currentCate is set first, all seven lists are hidden, then only
     * the list for cate is shown and refilled from the master list. A key with no case sets
     * currentCate yet leaves every list hidden.
     */
    private void displayByIndex(String cate) {
        currentCate = cate;
        rvGklx.setVisibility(View.GONE);
        rvTpyy.setVisibility(View.GONE);
        rvFjzyy.setVisibility(View.GONE);
        rvJzbz.setVisibility(View.GONE);
        rvZpyy.setVisibility(View.GONE);
        rvZddzyy.setVisibility(View.GONE);
        rvDwsz.setVisibility(View.GONE);

        switch (currentCate) {
            case Constants.CASHIER_CATE_GKLX:
                rvGklx.setVisibility(View.VISIBLE);

                // Clearing and adding into the same list keeps the adapter's reference valid;
                // being a copy, later changes to the master list appear only after the next
                // refill.
                gklxInfoList.clear();
                gklxInfoList.addAll(mCashierSettingsViewModel.getGklxList());
                mGklxAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_TPYY:
                rvTpyy.setVisibility(View.VISIBLE);

                tpyyInfoList.clear();
                tpyyInfoList.addAll(mCashierSettingsViewModel.getTpyyList());
                mTpyyAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_FJZYY:
                rvFjzyy.setVisibility(View.VISIBLE);

                fjzyyInfoList.clear();
                fjzyyInfoList.addAll(mCashierSettingsViewModel.getFjzyyList());
                mFjzyyAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_JZBZ:
                rvJzbz.setVisibility(View.VISIBLE);

                jzbzInfoList.clear();
                jzbzInfoList.addAll(mCashierSettingsViewModel.getJzbzList());
                mJzbzAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_ZPYY:
                rvZpyy.setVisibility(View.VISIBLE);

                zpyyInfoList.clear();
                zpyyInfoList.addAll(mCashierSettingsViewModel.getZpyyList());
                mZpyyAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_ZDDZYY:
                rvZddzyy.setVisibility(View.VISIBLE);

                zddzyyInfoList.clear();
                zddzyyInfoList.addAll(mCashierSettingsViewModel.getZddzyyList());
                mZddzyyAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_DWSZ:
                rvDwsz.setVisibility(View.VISIBLE);

                dwszInfoList.clear();
                dwszInfoList.addAll(mCashierSettingsViewModel.getDwszList());
                mDwszAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Refills only the list for cate with the view model's search results for queryString; it
     * changes neither currentCate nor visibility, and an unknown key does nothing.
     */
    private void displayBySearch(String cate, String queryString) {
        switch (cate) {
            case Constants.CASHIER_CATE_GKLX:
                gklxInfoList.clear();
                gklxInfoList.addAll(mCashierSettingsViewModel.searchGklx(queryString));
                mGklxAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_TPYY:
                tpyyInfoList.clear();
                tpyyInfoList.addAll(mCashierSettingsViewModel.searchTpyy(queryString));
                mTpyyAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_FJZYY:
                fjzyyInfoList.clear();
                fjzyyInfoList.addAll(mCashierSettingsViewModel.searchFjzyy(queryString));
                mFjzyyAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_JZBZ:
                jzbzInfoList.clear();
                jzbzInfoList.addAll(mCashierSettingsViewModel.searchJzbz(queryString));
                mJzbzAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_ZPYY:
                zpyyInfoList.clear();
                zpyyInfoList.addAll(mCashierSettingsViewModel.searchZpyy(queryString));
                mZpyyAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_ZDDZYY:
                zddzyyInfoList.clear();
                zddzyyInfoList.addAll(mCashierSettingsViewModel.searchZddzyy(queryString));
                mZddzyyAdapter.notifyDataSetChanged();
                break;
            case Constants.CASHIER_CATE_DWSZ:
                dwszInfoList.clear();
                dwszInfoList.addAll(mCashierSettingsViewModel.searchDwsz(queryString));
                mDwszAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initArgument() {

    }

    @Override
    protected void initListener() {
        // Both title views go through DoubleClickHelper with a MyClick that tells them apart by
        // view id.
        DoubleClickHelper.click(tvLeftTitle, new MyClick(tvLeftTitle));
        DoubleClickHelper.click(tvRightTitle, new MyClick(tvRightTitle));
        etSearch.addTextChangedListener(searchTextWatcher);
    }

    @Override
    protected void removeListener() {
        // Clearing the click listeners and removing the stored watcher undoes what initListener
        // attached.
        tvLeftTitle.setOnClickListener(null);
        tvRightTitle.setOnClickListener(null);
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_cash_register;
    }

    @Override
    protected String setTag() {
        return TAG;
    }

    /**
     * Runs a title tap: the left title pops this fragment, the right title opens the edit form for
     * currentCate with both values empty.
     */
    private class MyClick implements Runnable {
        View view;

        public MyClick(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Any other view id does nothing.
            int id = view.getId();
            if (id == R.id.left_title) {
                popBack();
            } else if (id == R.id.right_title) {
                addFragment(R.id.contentFrame, CashierSettingEditFragment.newInstance(currentCate, "", ""), true);
            }
        }
    }

    /**
     * Searches the current category on every edit of etSearch.
     */
    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Unlike refreshData, this sends even an empty text to the view model's search rather
            // than showing the full list through displayByIndex.
            displayBySearch(currentCate, s.toString());
        }
    }
}
