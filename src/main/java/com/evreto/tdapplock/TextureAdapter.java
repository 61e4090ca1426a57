/*
 * Grid adapter for the texture picker. It gives one 90 dp square thumbnail per texture, drawing
 * the selected position on black and the rest on white. The count is the thumbnail array length.
 * Items and ids go unused: getItem returns null and getItemId returns 0.
 */
package com.evreto.tdapplock;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class TextureAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read by getView. setSelectedPosition alone does not redraw, so an already drawn grid needs
	 * notifyDataSetChanged to show a change.
	 */
	private int selected = 0;

	/**
	 * The index order must match the texture position constants in SettingsActivity.
	 */
	private Integer[] thumbnails = {R.drawable.texture_thumbnail_flower, R.drawable.texture_thumbnail_monalisa,
			R.drawable.texture_thumbnail_universe, R.drawable.texture_thumbnail_skull,
			R.drawable.texture_thumbnail_ironmanl, R.drawable.texture_thumbnail_glowl,
			R.drawable.texture_thumbnail_butterfly};

	public TextureAdapter(Context context) {
		WeakReference weakCnt = new WeakReference(context);
		this.context = (Context) weakCnt.get();
	}

	public void setSelectedPosition(int position) {
		this.selected = position;
	}

	@Override
	public int getCount() {
		return thumbnails.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Size and padding are set only on new views; recycled views keep them and get only image
		// and background below. The padding is 8 raw pixels, not dp.
		if (convertView == null) {
			imageView = new ImageView(context);

			// 90 dp converted to pixels for the current density, e.g. 180 px at a density of 2;
			// the cast truncates any fraction.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f,
					context.getResources().getDisplayMetrics());

			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f,
					context.getResources().getDisplayMetrics());
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(thumbnails[position]);

		if(selected == position) {
			imageView.setBackgroundColor(Color.BLACK);
		} else {
			imageView.setBackgroundColor(Color.WHITE);
		}
		return imageView;
	}
}
