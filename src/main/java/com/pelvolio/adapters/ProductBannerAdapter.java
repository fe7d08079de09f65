/*
 * Drives an image pager that repeats through the products set by update. Each page gets its own
 * CENTER_CROP ImageView, which opens ProductDetailActivity for that product when tapped.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolio.ProductDetailActivity;
import com.pelvolio.model.Product;
import com.pelvolio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless banner of products: page i shows product i modulo their number; a tap opens its detail.
 */
public class ProductBannerAdapter extends PagerAdapter {

    private Context context;
    private List<Product> products = new ArrayList<Product>();

    public ProductBannerAdapter(Context context) {
        this.context = context;
    }

    public void update(List<Product> list) {
        products = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard and rebuild every page on
        // notifyDataSetChanged, so a new list from update replaces the images already shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages, which also keeps the modulo in instantiateItem from
        // dividing by zero.
        return products.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 4 products, page 10 shows products.get(10 % 4), the third product.
        final Product product = products.get(position % products.size());
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Tools.loadImageResource(product.productImage, image, null);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product", product);
                context.startActivity(intent);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
