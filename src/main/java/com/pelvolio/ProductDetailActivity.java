/*
 * Shows one product and lets the user exchange school money for it. The product arrives either
 * whole as a serializable "product" extra or by id, in which case it is fetched from the server.
 * update() fills the title, price, HTML description and image, and sets the exchange button by
 * comparing the client's schoolMoney with productPrice. The buy request uses the shared product
 * field, so it does nothing until a product is present. On success it deducts the price from the
 * in-memory client and calls update() again.
 */
package com.pelvolio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.model.Fields;
import com.pelvolio.model.Product;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductDetailActivity extends HeaderActivity {

    private ImageView image;
    private TextView price;
    private TextView desc;
    private Button buy;
    private TextView title;
    /**
     * Set from the intent or from the detail response; stays null if loading fails, which keeps
     * buy() a no-op.
     */
    private Product product;
    /**
     * Only assigned when there is no "product" extra.
     */
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_detail_layout);

        // The whole-object extra wins over the id. With neither extra, both fields stay null and
        // loadProductDetail(null) sends no request.
        if (getIntent().hasExtra("product")){
            product = (Product) getIntent().getSerializableExtra("product");
        }else if (getIntent().hasExtra("productId")){
            productId = getIntent().getStringExtra("productId");
            Log.d(Fields.TAG,"sfdsafasfda" + productId);
        }

        // The views must be bound before update() runs, because update() writes into all of them.
        image = (ImageView) findViewById(R.id.image);
        price = (TextView) findViewById(R.id.price);
        desc = (TextView) findViewById(R.id.desc);
        title = (TextView) findViewById(R.id.subTitle);
        buy = (Button) findViewById(R.id.coin);
        buy.setOnClickListener(this);

        // A passed-in product is shown at once without a network round trip; otherwise the screen
        // fills in when the detail response arrives.
        if (product != null){
            update(product);
        } else {
            loadProductDetail(productId);
        }
    }

    /**
     * The button is disabled only when the balance is strictly below the price. For example, a
     * balance of 80 and a price of 100 disables it, while a balance of exactly 100 enables it.
     */
    private void update(Product product){
        title.setText(product.productName);

        if (DRApplication.getInstance().getClient().schoolMoney < product.productPrice){
            buy.setText("校园币不足");
            buy.setBackgroundResource(R.drawable.coin_campus_normal);
            buy.setEnabled(false);
        }else{
            buy.setText("兑换");
            buy.setEnabled(true);
            buy.setBackgroundResource(R.drawable.coin_campus_pressed);
        }

        // An empty introduction leaves the description view untouched rather than clearing it.
        if (!TextUtils.isEmpty(product.introduction)){
            desc.setText(Html.fromHtml(product.introduction));
        }
        // Appending "" makes the number a String, so setText(CharSequence) is called and the
        // number is not treated as a resource id.
        price.setText(product.productPrice + "");
        Tools.loadImageResource(product.productImage, image, new AnimateFirstDisplayListener());
    }

    /**
     * displayedImages is static, so it is shared by every instance for the life of the process.
     * The first successful load of each URI fades in over 500 ms; later loads of the same URI,
     * such as on reopening this screen, appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * An empty or null id sends nothing. The request pairs the client's id with the product id.
     */
    private void loadProductDetail(String productId){
        if (!TextUtils.isEmpty(productId)) {
            NetworkRequest.getInstance().productDetail(DRApplication.getInstance().getClient().id, productId, new Callback<BaseObjectType<Product>>() {
                @Override
                public void success(BaseObjectType<Product> productBaseObjectType, Response response) {
                    // A false state and a missing object get the same toast as a network failure.
                    // In that case product stays null.
                    if (!productBaseObjectType.state || productBaseObjectType.getObject() == null) {
                        Toast.makeText(ProductDetailActivity.this, "产品加载失败", Toast.LENGTH_SHORT).show();
                    }else {
                        product = productBaseObjectType.getObject();
                        update(product);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(ProductDetailActivity.this, "产品加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The price is charged against the client whose id is sent with the request.
     */
    private void buy(){
        if (product == null){
            return;
        }
        NetworkRequest.getInstance().buyProduct(DRApplication.getInstance().getClient().id,product.id,new Callback<BaseHeader>() {
            @Override
            public void success(BaseHeader baseHeader, Response response) {
                if (!baseHeader.state){
                    Toast.makeText(ProductDetailActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ProductDetailActivity.this,"兑换成功",Toast.LENGTH_SHORT).show();
                    // The balance is adjusted locally rather than reloaded. For example, 120 minus
                    // 100 leaves 20, and the following update() then disables the button for this
                    // 100-priced product.
                    DRApplication.getInstance().getClient().schoolMoney -= product.productPrice;
                    update(product);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ProductDetailActivity.this,"兑换失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the exchange button's id is handled here; the super call runs first for any other
     * handling.
     */
    @Override
    public void performClick(View view) {
        super.performClick(view);
        int id = view.getId();
        switch (id){
            case R.id.coin:
                buy();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this is set in onStart, the header is reapplied each time the activity becomes
        // visible again.
        initHeaderStyle(HeaderStyle.LEFT,"商品详情");
    }
}
