/*
 * Feeds a ViewPager one FIT_XY ImageView per page and cycles through the guides set by update, so
 * the pager seems endless. getEnterUrl maps a page back to its guide with the same modulo.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolio.model.Guide;
import com.pelvolio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导弹窗的图片页，无限循环：第 i 页显示第 i % 张数 张引导图
 */
public class GuideDialogAdapter extends PagerAdapter {

    private Context mContext;
    private List<Guide> guides = new ArrayList<Guide>();

    public GuideDialogAdapter(Context context) {
        mContext = context;
    }

    public void update(List<Guide> list) {
        guides = list;
        notifyDataSetChanged();
    }

    /**
     * 该页引导图的链接
     */
    public String getEnterUrl(int position) {
        // With 3 guides, position 7 gives 7 % 3 = 1, the second guide. Only call this while the
        // list is non-empty, because a size of 0 makes the int modulo throw.
        return guides.get(position % guides.size()).targUrl;
    }

    @Override
    public int getCount() {
        // Reporting zero pages for an empty list keeps the pager from calling instantiateItem,
        // whose modulo would divide by zero.
        return guides.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Tools.loadImageResource(guides.get(position % guides.size()).image, image, null);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
