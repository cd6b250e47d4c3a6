/*
 * Binds a ranking list of Top1ListEntity rows: a rank label built from the position with an
 * English ordinal suffix, and a head image loaded by Universal Image Loader from a fixed base plus
 * the entity's image path. Each row also shows the user and company names and an amount. The first
 * three rows show the amount in green and later rows use another color, while the rank label's
 * background cycles through five colors by position.
 */
package com.landerex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.Top1ListEntity;
import com.landerex.util.Common;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Top1ListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	private int itemViewResource;
	private List<Top1ListEntity> listItems;
	private ICustomListener listener;

	public Top1ListAdapter(Context context, List<Top1ListEntity> data, int resource,
						   ICustomListener listener) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
	}

	@Override
	public int getCount() {

		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource,parent,false);
		}

		TextView mPaiming = ViewHolder.get(convertView, R.id.m_paiming);
		TextView mName = ViewHolder.get(convertView, R.id.m_name);
		TextView mCompany = ViewHolder.get(convertView, R.id.m_company);
		TextView mMoney = ViewHolder.get(convertView, R.id.m_money);
		ImageView mImg = ViewHolder.get(convertView, R.id.m_img);

		final Top1ListEntity result = listItems.get(position);

		// The URL is the constant base followed by the entity's head image path, and
		// Common.getDefaultHeadOptions supplies the display options.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + result.getHeadImg(), mImg, Common.getDefaultHeadOptions());

		String th;
		int money_color;
		// Positions 0 to 2 are the top three, shown as 1st, 2nd and 3rd with the green amount.
		if (position == 0) {
			money_color = R.color.ltv_green;
			th = "st";
		} else if (position == 1) {
			money_color = R.color.ltv_green;
			th = "nd";
		} else if (position == 2) {
			money_color = R.color.ltv_green;
			th = "rd";
		} else {
			money_color = R.color.tvc6;
			// Ranks are one-based. For rank 22, 22 % 100 / 10 is 2 and 22 % 10 is 2, so index 1
			// gives "22nd". For rank 112, 112 % 100 / 10 is 1, so it reads "112th".
			int rank = position + 1;
			// 21st, 22nd, 23rd, but 11th to 13th
			th = rank % 100 / 10 != 1 && rank % 10 >= 1 && rank % 10 <= 3 ? new String[]{"st", "nd", "rd"}[rank % 10 - 1] : "th";
		}
		mPaiming.setText((position+1)+th);
		mName.setText(result.getUserName());
		mCompany.setText(result.getCName());
		mMoney.setTextColor(context.getResources().getColor(money_color));
		mMoney.setText("￥" + result.getMoney() + "元");

		// A position is never negative, so position % 5 always falls in 0 to 4 and exactly one
		// branch runs; position 7 gets the same color as position 2.
		if (position % 5 == 0) {
			mPaiming.setBackgroundColor(Color.parseColor("#82d399"));
		} else if (position % 5 == 1) {
			mPaiming.setBackgroundColor(Color.parseColor("#9983ce"));
		} else if (position % 5 == 2) {
			mPaiming.setBackgroundColor(Color.parseColor("#fcab52"));
		} else if (position % 5 == 3) {
			mPaiming.setBackgroundColor(Color.parseColor("#80deea"));
		} else if (position % 5 == 4) {
			mPaiming.setBackgroundColor(Color.parseColor("#ef999c"));
		}

		return convertView;
	}
}
