/*
 * Binds a statistics layout to two variables, a Tongji2Entity and a Double total price, and writes
 * their values into text views as labelled strings. The setters store the value, set a dirty bit
 * under a lock and ask for a rebind; executeBindings later takes a snapshot of those bits, clears
 * them and refreshes only the views whose source changed. Entity figures come in six groups (A, B,
 * C, D, repairMber, Y), and each group fills four views: a per-order price, an order count, an
 * indicator shown only when the order price is negative, and the order price. The static inflate
 * and bind factories build the binding from the fragment_tongji2 layout. Setters may be called in
 * any order and as often as needed, because each one only marks work that the next binding pass
 * picks up.
 */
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

/**
 * Holds every bound view of the layout plus the two bound variables, and keeps a bit mask of
 * pending work that executeBindings consumes.
 */
public class FragmentTongji2Binding extends ViewDataBinding {

    /**
     * The layout includes no other layouts, so mapBindings receives null for the included-layout
     * table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the IDs of views that carry no binding expression to fixed slots after the bound ones,
     * so mapBindings can place them in the same array as the bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 26 to 30 follow the bound views 0 to 25, which is why the constructor asks
        // mapBindings for an array of 31 entries.
        sViewsWithIds.put(R.id.rb_one_week, 26);
        sViewsWithIds.put(R.id.rb_one_month, 27);
        sViewsWithIds.put(R.id.rb_three_month, 28);
        sViewsWithIds.put(R.id.rb_one_year, 29);
        sViewsWithIds.put(R.id.v_line, 30);
    }

    /**
     * Bit 0x1 means totalPrice changed, 0x2 means entity changed and 0x4 means refresh everything.
     * The masks 0x5 and 0x6 used in executeBindings each combine one variable bit with the
     * refresh-all bit.
     */
    private long mDirtyFlags = -1L;

    /**
     * Root of the layout at slot 0; it has no binding of its own and keeps only its tag cleared.
     */
    private final ScrollView mboundView0;

    /**
     * Views 1 to 24 come in runs of four per entity group (for example 1 to 4 for group A), and
     * view 25 shows the total price.
     */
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

    /**
     * The radio buttons and the line view are exposed for the fragment to use; this class sets no
     * text, state or listener on them.
     */
    public final RadioButton rbOneMonth;

    public final RadioButton rbOneWeek;

    public final RadioButton rbOneYear;

    public final RadioButton rbThreeMonth;

    public final View vLine;

    /**
     * Nullable total, read once per binding pass and shown in view 25.
     */
    private Double mTotalPrice;

    /**
     * Source of all 24 group views. When it is null, every figure is shown as 0.
     */
    private Tongji2Entity mEntity;

    /**
     * Resolves all views from the inflated tree, then marks everything dirty so that the first
     * binding pass fills every view.
     */
    public FragmentTongji2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the tagged bound views at their tag index and the views listed in sViewsWithIds
        // at their mapped slot, 31 slots in all.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the binding tag now that the view has been located, leaving the tag free for
        // other code.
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
        // Ties this binding to the root view, which makes later lookups of the binding from that
        // view possible.
        setRootTag(root);
        // for collect dependencies
        invalidateAll();
    }

    /**
     * Replaces any pending bits with the refresh-all bit, so the next pass passes both the 0x5 and
     * the 0x6 checks.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports work still pending while any dirty bit remains. Once executeBindings has reset the
     * flags to 0, it returns false until a setter or invalidateAll runs again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a generic variable ID to the typed setter and returns false for an ID this layout
     * does not declare. A value of the wrong type fails at the cast.
     */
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

    /**
     * Stores the value before setting bit 0x1, so a pass triggered by the rebind request reads the
     * new total. Only view 25 is refreshed for this change.
     */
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
    /**
     * Sets bit 0x2, which makes the next pass re-read all eighteen entity getters and rewrite
     * views 1 to 24, even if only one figure changed.
     */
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

    /**
     * No observable fields are registered (the super constructor receives 0), so there is never a
     * field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Does the actual view updates and runs only when a rebind was requested. All text and
     * visibility values are worked out first and then written in one block per variable.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically, so a setter that runs during this pass marks work
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int entityD_OrderPrice = 0;
        int entityA_OrderPriceVisibility = 0;
        int entityD_NFCPrice = 0;
        int entityD_OrderPriceVisibility = 0;
        com.landerex.entity.Tongji2Entity entity = mEntity;
        java.lang.String entityA_OrderNumText = null;
        int entityC_OrderNum = 0;
        java.lang.String totalPriceText = null;
        int entityC_OrderPriceVisibility = 0;
        int entityB_NFCPrice = 0;
        int entityY_OrderPrice = 0;
        java.lang.Double totalPrice = mTotalPrice;
        java.lang.String entityD_NFCPriceText = null;
        int entityA_OrderPrice = 0;
        java.lang.String entityY_OrderPriceText = null;
        int entityA_OrderNum = 0;
        java.lang.String entityA_NFCPriceText = null;
        java.lang.String entityC_OrderNumText = null;
        int entityRepairMber_OrderNum = 0;
        java.lang.String entityB_OrderPriceText = null;
        int entityA_NFCPrice = 0;
        java.lang.String entityA_OrderPriceText = null;
        int entityY_OrderNum = 0;
        int entityRepairMber_OrderPriceVisibility = 0;
        java.lang.String entityRepairMber_OrderPriceText = null;
        int entityC_OrderPrice = 0;
        int entityC_NFCPrice = 0;
        java.lang.String entityY_NFCPriceText = null;
        int entityY_NFCPrice = 0;
        int entityB_OrderPriceVisibility = 0;
        java.lang.String entityC_OrderPriceText = null;
        int entityY_OrderPriceVisibility = 0;
        int entityB_OrderPrice = 0;
        int entityB_OrderNum = 0;
        int entityRepairMber_OrderPrice = 0;
        int entityD_OrderNum = 0;
        int entityRepairMber = 0;
        java.lang.String entityD_OrderPriceText = null;
        java.lang.String entityD_OrderNumText = null;
        java.lang.String entityRepairMber_OrderNumText = null;
        java.lang.String entityB_NFCPriceText = null;
        java.lang.String entityB_OrderNumText = null;
        java.lang.String entityRepairMberText = null;
        java.lang.String entityY_OrderNumText = null;
        java.lang.String entityC_NFCPriceText = null;

        // Example: after setTotalPrice(12.5) the flags are 0x1, and 0x1 & 0x5 is not zero, so the
        // text becomes "12.5元". A null total passes through String.valueOf and becomes "null元".
        if ((dirtyFlags & 0x5L) != 0) {
            // read totalPrice + "元"
            totalPriceText = java.lang.String.valueOf(totalPrice) + "元";
        }
        // Runs for an entity change (0x2) or a full refresh (0x4). A change to the total price
        // alone skips every entity getter.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null entity the defaults of 0 stay in place, so counts read "0单", prices
                // read "0元" and every negative indicator turns INVISIBLE.
                if (entity != null) {
                    // read entity.D_OrderPrice
                    entityD_OrderPrice = entity.getD_OrderPrice();
                    // read entity.Y_OrderPrice
                    entityY_OrderPrice = entity.getY_OrderPrice();
                    // read entity.D_NFCPrice
                    entityD_NFCPrice = entity.getD_NFCPrice();
                    // read entity.repairMber_OrderPrice
                    entityRepairMber_OrderPrice = entity.getRepairMber_OrderPrice();
                    // read entity.C_OrderPrice
                    entityC_OrderPrice = entity.getC_OrderPrice();
                    // read entity.A_OrderNum
                    entityA_OrderNum = entity.getA_OrderNum();
                    // read entity.D_OrderNum
                    entityD_OrderNum = entity.getD_OrderNum();
                    // read entity.repairMber_OrderNum
                    entityRepairMber_OrderNum = entity.getRepairMber_OrderNum();
                    // read entity.B_NFCPrice
                    entityB_NFCPrice = entity.getB_NFCPrice();
                    // read entity.Y_NFCPrice
                    entityY_NFCPrice = entity.getY_NFCPrice();
                    // read entity.B_OrderNum
                    entityB_OrderNum = entity.getB_OrderNum();
                    // read entity.C_OrderNum
                    entityC_OrderNum = entity.getC_OrderNum();
                    // read entity.repairMber
                    entityRepairMber = entity.getRepairMber();
                    // read entity.Y_OrderNum
                    entityY_OrderNum = entity.getY_OrderNum();
                    // read entity.C_NFCPrice
                    entityC_NFCPrice = entity.getC_NFCPrice();
                    // read entity.A_NFCPrice
                    entityA_NFCPrice = entity.getA_NFCPrice();
                    // read entity.A_OrderPrice
                    entityA_OrderPrice = entity.getA_OrderPrice();
                    // read entity.B_OrderPrice
                    entityB_OrderPrice = entity.getB_OrderPrice();
                }
            // read (entity.D_OrderPrice < 0)
            boolean entityD_OrderPriceNegative = entityD_OrderPrice < 0;
            // read (entity.D_OrderPrice) + ("元")
            entityD_OrderPriceText = (entityD_OrderPrice) + ("元");
            // read (entity.Y_OrderPrice < 0)
            boolean entityY_OrderPriceNegative = entityY_OrderPrice < 0;
            // read (entity.Y_OrderPrice) + ("元")
            entityY_OrderPriceText = (entityY_OrderPrice) + ("元");
            // read entity.D_NFCPrice + "元/单"
            entityD_NFCPriceText = entityD_NFCPrice + "元/单";
            // read (entity.repairMber_OrderPrice) + ("元")
            entityRepairMber_OrderPriceText = (entityRepairMber_OrderPrice) + ("元");
            // read (entity.repairMber_OrderPrice < 0)
            boolean entityRepairMber_OrderPriceNegative = entityRepairMber_OrderPrice < 0;
            // read (entity.C_OrderPrice < 0)
            boolean entityC_OrderPriceNegative = entityC_OrderPrice < 0;
            // read (entity.C_OrderPrice) + ("元")
            entityC_OrderPriceText = (entityC_OrderPrice) + ("元");
            // read (entity.A_OrderNum) + ("单")
            entityA_OrderNumText = (entityA_OrderNum) + ("单");
            // read (entity.D_OrderNum) + ("单")
            entityD_OrderNumText = (entityD_OrderNum) + ("单");
            // read (entity.repairMber_OrderNum) + ("单")
            entityRepairMber_OrderNumText = (entityRepairMber_OrderNum) + ("单");
            // read (entity.B_NFCPrice) + ("元/单")
            entityB_NFCPriceText = (entityB_NFCPrice) + ("元/单");
            // read (entity.Y_NFCPrice) + ("元/单")
            entityY_NFCPriceText = (entityY_NFCPrice) + ("元/单");
            // read (entity.B_OrderNum) + ("单")
            entityB_OrderNumText = (entityB_OrderNum) + ("单");
            // read (entity.C_OrderNum) + ("单")
            entityC_OrderNumText = (entityC_OrderNum) + ("单");
            // read (entity.repairMber) + ("元/单")
            entityRepairMberText = (entityRepairMber) + ("元/单");
            // read (entity.Y_OrderNum) + ("单")
            entityY_OrderNumText = (entityY_OrderNum) + ("单");
            // read (entity.C_NFCPrice) + ("元/单")
            entityC_NFCPriceText = (entityC_NFCPrice) + ("元/单");
            // read (entity.A_NFCPrice) + ("元/单")
            entityA_NFCPriceText = (entityA_NFCPrice) + ("元/单");
            // read (entity.A_OrderPrice < 0)
            boolean entityA_OrderPriceNegative = entityA_OrderPrice < 0;
            // read (entity.A_OrderPrice) + ("元")
            entityA_OrderPriceText = (entityA_OrderPrice) + ("元");
            // read entity.B_OrderPrice + "元"
            entityB_OrderPriceText = entityB_OrderPrice + "元";
            // read (entity.B_OrderPrice < 0)
            boolean entityB_OrderPriceNegative = entityB_OrderPrice < 0;
        // Records which branch of each price-sign test was taken in the local flags copy. Each
        // pair of bits (for example 0x400 and 0x200 for D) marks the negative or non-negative case
        // of one group.
        if((dirtyFlags & 0x6L) != 0) {
            if(entityD_OrderPriceNegative) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(entityY_OrderPriceNegative) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(entityRepairMber_OrderPriceNegative) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(entityC_OrderPriceNegative) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(entityA_OrderPriceNegative) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(entityB_OrderPriceNegative) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
            // read (entity.D_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            entityD_OrderPriceVisibility = ((entityD_OrderPriceNegative) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.Y_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            entityY_OrderPriceVisibility = ((entityY_OrderPriceNegative) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.repairMber_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            entityRepairMber_OrderPriceVisibility = ((entityRepairMber_OrderPriceNegative) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.C_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            entityC_OrderPriceVisibility = ((entityC_OrderPriceNegative) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.A_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            entityA_OrderPriceVisibility = ((entityA_OrderPriceNegative) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            // read (entity.B_OrderPrice < 0) ? View.VISIBLE : View.INVISIBLE
            entityB_OrderPriceVisibility = ((entityB_OrderPriceNegative) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // Writes the group texts and indicator visibilities together. Example: an A_OrderPrice of
        // -30 gives view 4 the text "-30元" and makes view 3 VISIBLE, while an A_NFCPrice of 5
        // gives view 1 the text "5元/单".
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, entityA_NFCPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, entityC_OrderNumText);
            // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the rows do
            // not shift when a price changes sign.
            this.mboundView11.setVisibility(entityC_OrderPriceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, entityC_OrderPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, entityD_NFCPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, entityD_OrderNumText);
            this.mboundView15.setVisibility(entityD_OrderPriceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, entityD_OrderPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, entityRepairMberText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, entityRepairMber_OrderNumText);
            this.mboundView19.setVisibility(entityRepairMber_OrderPriceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, entityA_OrderNumText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, entityRepairMber_OrderPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, entityY_NFCPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView22, entityY_OrderNumText);
            this.mboundView23.setVisibility(entityY_OrderPriceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView24, entityY_OrderPriceText);
            this.mboundView3.setVisibility(entityA_OrderPriceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, entityA_OrderPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, entityB_NFCPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, entityB_OrderNumText);
            this.mboundView7.setVisibility(entityB_OrderPriceVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, entityB_OrderPriceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, entityC_NFCPriceText);
        }
        // Separate from the entity block, so a total-price change updates only view 25 and an
        // entity change leaves view 25 alone unless the refresh-all bit is set.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView25, totalPriceText);
        }
    }

    /**
     * Inflates the layout through DataBindingUtil with the default component, optionally attaching
     * it to the given parent.
     */
    public static FragmentTongji2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTongji2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_tongji2, root, attachToRoot, bindingComponent);
    }
    public static FragmentTongji2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and then binds the resulting view directly, so it goes through the
     * tag check in bind.
     */
    public static FragmentTongji2Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_tongji2, null, false), bindingComponent);
    }
    public static FragmentTongji2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag names this layout, which keeps the casts in the constructor
     * valid. Any other view throws an exception that includes the tag it found.
     */
    public static FragmentTongji2Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_tongji2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTongji2Binding(bindingComponent, view);
    }
}
