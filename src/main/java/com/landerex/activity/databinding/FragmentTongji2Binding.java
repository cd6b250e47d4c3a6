package com.landerex.activity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landerex.activity.BR;
import com.landerex.activity.R;
import com.landerex.entity.Tongji2Entity;

public class FragmentTongji2Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rb_one_week, 26);
        sViewsWithIds.put(R.id.rb_one_month, 27);
        sViewsWithIds.put(R.id.rb_three_month, 28);
        sViewsWithIds.put(R.id.rb_one_year, 29);
        sViewsWithIds.put(R.id.v_line, 30);
    }

    private long mDirtyFlags = -1L;

    private final ScrollView mboundView0;

    private final TextView mboundView1;

    private final TextView mboundView10;

    private final TextView mboundView11;

    private final TextView mboundView12;

    private final TextView mboundView13;

    private final TextView mboundView14;

    private final TextView mboundView15;

    private final TextView mboundView16;

    private final TextView mboundView17;

    private final TextView mboundView18;

    private final TextView mboundView19;

    private final TextView mboundView2;

    private final TextView mboundView20;

    private final TextView mboundView21;

    private final TextView mboundView22;

    private final TextView mboundView23;

    private final TextView mboundView24;

    private final TextView mboundView25;

    private final TextView mboundView3;

    private final TextView mboundView4;

    private final TextView mboundView5;

    private final TextView mboundView6;

    private final TextView mboundView7;

    private final TextView mboundView8;

    private final TextView mboundView9;

    public final RadioButton rbOneMonth;

    public final RadioButton rbOneWeek;

    public final RadioButton rbOneYear;

    public final RadioButton rbThreeMonth;

    public final View vLine;

    private Double mTotalPrice;

    private Tongji2Entity mEntity;

    public FragmentTongji2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.rbOneMonth = (RadioButton) bindings[27];
        this.rbOneWeek = (RadioButton) bindings[26];
        this.rbOneYear = (RadioButton) bindings[29];
        this.rbThreeMonth = (RadioButton) bindings[28];
        this.vLine = (View) bindings[30];
        setRootTag(root);
        // for collect dependencies
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.totalPrice :
                setTotalPrice((Double) variable);
                break;
            case BR.entity :
                setEntity((Tongji2Entity) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setTotalPrice(Double TotalPrice) {
        this.mTotalPrice = TotalPrice;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.totalPrice);
        super.requestRebind();
    }
    public Double getTotalPrice() {
        return mTotalPrice;
    }
    public void setEntity(Tongji2Entity Entity) {
        this.mEntity = Entity;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }
    public Tongji2Entity getEntity() {
        return mEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int entityD_OrderPrice = 0;
        int aOrderPriceVisibleInt = 0;
        int entityD_NFCPrice = 0;
        int dOrderPriceVisibleInt = 0;
        com.landerex.entity.Tongji2Entity entity = mEntity;
        java.lang.String entityA_OrderNumIntStar = null;
        int entityC_OrderNum = 0;
        java.lang.String totalPriceMonetary = null;
        int cOrderPriceVisibleInt = 0;
        int bNFCPrice = 0;
        int entityY_OrderPrice = 0;
        java.lang.Double totalPrice = mTotalPrice;
        java.lang.String entityD_NFCPriceIntStar = null;
        int entityA_OrderPrice = 0;
        java.lang.String entityY_OrderPriceIntMonetary = null;
        int entityA_OrderNum = 0;
        java.lang.String entityA_NFCPriceIntStar = null;
        java.lang.String entityC_OrderNumIntStar = null;
        int repairMberOrderNum = 0;
        java.lang.String entityB_OrderPriceIntMonetary = null;
        int entityA_NFCPrice = 0;
        java.lang.String entityA_OrderPriceIntMonetary = null;
        int entityY_OrderNum = 0;
        int rOrderPriceVisibleInt = 0;
        java.lang.String rOrderPriceIntMonetary = null;
        int entityC_OrderPrice = 0;
        int cNFCPrice = 0;
        java.lang.String entityY_NFCPriceIntMonetary = null;
        int entityY_NFCPrice = 0;
        int bOrderPriceVisibleInt = 0;
        java.lang.String entityC_OrderPriceIntMonetary = null;
        int yOrderPriceVisibleInt = 0;
        int entityB_OrderPrice = 0;
        int bOrderNum = 0;
        int repairMberOrderPrice = 0;
        int entityD_OrderNum = 0;
        int repairMber = 0;
        java.lang.String entityD_OrderPriceIntMonetary = null;
        java.lang.String entityD_OrderNumInt = null;
        java.lang.String repairMberOrderNumStar = null;
        java.lang.String entityB_NFCPriceIntStar = null;
        java.lang.String bOrderNumInt = null;
        java.lang.String repairMberIntMonetary = null;
        java.lang.String entityY_OrderNumIntStar = null;
        java.lang.String cNFCPriceIntStar = null;

        if ((dirtyFlags & 0x5L) != 0) {
            // read totalPrice + "元"
            totalPriceMonetary = java.lang.String.valueOf(totalPrice) + "元";
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (entity != null) {
                    // read entity.D_OrderPrice
                    entityD_OrderPrice = entity.getD_OrderPrice();
                    // read entity.Y_OrderPrice
                    entityY_OrderPrice = entity.getY_OrderPrice();
                    // read entity.D_NFCPrice
                    entityD_NFCPrice = entity.getD_NFCPrice();
                    // read entity.repairMber_OrderPrice
                    repairMberOrderPrice = entity.getRepairMber_OrderPrice();
                    // read entity.C_OrderPrice
                    entityC_OrderPrice = entity.getC_OrderPrice();
                    // read entity.A_OrderNum
                    entityA_OrderNum = entity.getA_OrderNum();
                    // read entity.D_OrderNum
                    entityD_OrderNum = entity.getD_OrderNum();
                    // read entity.repairMber_OrderNum
                    repairMberOrderNum = entity.getRepairMber_OrderNum();
                    // read entity.B_NFCPrice
                    bNFCPrice = entity.getB_NFCPrice();
                    // read entity.Y_NFCPrice
                    entityY_NFCPrice = entity.getY_NFCPrice();
                    // read entity.B_OrderNum
                    bOrderNum = entity.getB_OrderNum();
                    // read entity.C_OrderNum
                    entityC_OrderNum = entity.getC_OrderNum();
                    // read entity.repairMber
                    repairMber = entity.getRepairMber();
                    // read entity.Y_OrderNum
                    entityY_OrderNum = entity.getY_OrderNum();
                    // read entity.C_NFCPrice
                    cNFCPrice = entity.getC_NFCPrice();
                    // read entity.A_NFCPrice
                    entityA_NFCPrice = entity.getA_NFCPrice();
                    // read entity.A_OrderPrice
                    entityA_OrderPrice = entity.getA_OrderPrice();
                    // read entity.B_OrderPrice
                    entityB_OrderPrice = entity.getB_OrderPrice();
                }
            // read (entity.D_OrderPrice < 0)
            boolean booleandOrderPriceExp0 = entityD_OrderPrice < 0;
            // read (entity.D_OrderPrice) + ("元")
            entityD_OrderPriceIntMonetary = (entityD_OrderPrice) + ("元");
            // read (entity.Y_OrderPrice < 0)
            boolean booleanyOrderPriceExp0 = entityY_OrderPrice < 0;
            // read (entity.Y_OrderPrice) + ("元")
            entityY_OrderPriceIntMonetary = (entityY_OrderPrice) + ("元");
            // read entity.D_NFCPrice + "元/单"
            entityD_NFCPriceIntStar = entityD_NFCPrice + "元/单";
            // read (entity.repairMber_OrderPrice) + ("元")
            rOrderPriceIntMonetary = (repairMberOrderPrice) + ("元");
            // read (entity.repairMber_OrderPrice < 0)
            boolean booleanrepairMberOrderPriceExp0 = repairMberOrderPrice < 0;
            // read (entity.C_OrderPrice < 0)
            boolean booleancOrderPriceExp0 = entityC_OrderPrice < 0;
            // read (entity.C_OrderPrice) + ("元")
            entityC_OrderPriceIntMonetary = (entityC_OrderPrice) + ("元");
            // read (entity.A_OrderNum) + ("单")
            entityA_OrderNumIntStar = (entityA_OrderNum) + ("单");
            // read (entity.D_OrderNum) + ("单")
            entityD_OrderNumInt = (entityD_OrderNum) + ("单");
            // read (entity.repairMber_OrderNum) + ("单")
            repairMberOrderNumStar = (repairMberOrderNum) + ("单");
            // read (entity.B_NFCPrice) + ("元/单")
            entityB_NFCPriceIntStar = (bNFCPrice) + ("元/单");
            // read (entity.Y_NFCPrice) + ("元/单")
            entityY_NFCPriceIntMonetary = (entityY_NFCPrice) + ("元/单");
            // read (entity.B_OrderNum) + ("单")
            bOrderNumInt = (bOrderNum) + ("单");
            // read (entity.C_OrderNum) + ("单")
            entityC_OrderNumIntStar = (entityC_OrderNum) + ("单");
            // read (entity.repairMber) + ("元/单")
            repairMberIntMonetary = (repairMber) + ("元/单");
            // read (entity.Y_OrderNum) + ("单")
            entityY_OrderNumIntStar = (entityY_OrderNum) + ("单");
            // read (entity.C_NFCPrice) + ("元/单")
            cNFCPriceIntStar = (cNFCPrice) + ("元/单");
            // read (entity.A_NFCPrice) + ("元/单")
            entityA_NFCPriceIntStar = (entityA_NFCPrice) + ("元/单");
            // read (entity.A_OrderPrice < 0)
            boolean booleanaOrderPriceExp0 = entityA_OrderPrice < 0;
            // read (entity.A_OrderPrice) + ("元")
            entityA_OrderPriceIntMonetary = (entityA_OrderPrice) + ("元");
            // read entity.B_OrderPrice + "元"
            entityB_OrderPriceIntMonetary = entityB_OrderPrice + "元";
            // read (entity.B_OrderPrice < 0)
            boolean booleanbOrderPriceExp0 = entityB_OrderPrice < 0;
        if((dirtyFlags & 0x6L) != 0) {
            if(booleandOrderPriceExp0) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(booleanyOrderPriceExp0) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(booleanrepairMberOrderPriceExp0) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(booleancOrderPriceExp0) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(booleanaOrderPriceExp0) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(booleanbOrderPriceExp0) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
            // read (entity.D_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            dOrderPriceVisibleInt = ((booleandOrderPriceExp0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.Y_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            yOrderPriceVisibleInt = ((booleanyOrderPriceExp0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.repairMber_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            rOrderPriceVisibleInt = ((booleanrepairMberOrderPriceExp0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.C_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            cOrderPriceVisibleInt = ((booleancOrderPriceExp0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.A_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            aOrderPriceVisibleInt = ((booleanaOrderPriceExp0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.B_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            bOrderPriceVisibleInt = ((booleanbOrderPriceExp0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, entityA_NFCPriceIntStar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, entityC_OrderNumIntStar);
            this.mboundView11.setVisibility(cOrderPriceVisibleInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, entityC_OrderPriceIntMonetary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, entityD_NFCPriceIntStar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, entityD_OrderNumInt);
            this.mboundView15.setVisibility(dOrderPriceVisibleInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, entityD_OrderPriceIntMonetary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, repairMberIntMonetary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, repairMberOrderNumStar);
            this.mboundView19.setVisibility(rOrderPriceVisibleInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, entityA_OrderNumIntStar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, rOrderPriceIntMonetary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, entityY_NFCPriceIntMonetary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView22, entityY_OrderNumIntStar);
            this.mboundView23.setVisibility(yOrderPriceVisibleInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView24, entityY_OrderPriceIntMonetary);
            this.mboundView3.setVisibility(aOrderPriceVisibleInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, entityA_OrderPriceIntMonetary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, entityB_NFCPriceIntStar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, bOrderNumInt);
            this.mboundView7.setVisibility(bOrderPriceVisibleInt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, entityB_OrderPriceIntMonetary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, cNFCPriceIntStar);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView25, totalPriceMonetary);
        }
    }

    public static FragmentTongji2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTongji2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentTongji2Binding)DataBindingUtil.inflate(inflater, R.layout.fragment_tongji2, root, attachToRoot, bindingComponent);
    }
    public static FragmentTongji2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTongji2Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_tongji2, null, false), bindingComponent);
    }
    public static FragmentTongji2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTongji2Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_tongji2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTongji2Binding(bindingComponent, view);
    }
}
