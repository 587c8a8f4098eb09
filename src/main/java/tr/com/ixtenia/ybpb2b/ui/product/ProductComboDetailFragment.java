/*
 * Declares the views of a combo product detail screen as package-visible fields: a sale label, a
 * photo pager with its page indicator, name, price, code, summary text and a comment area.
 * ProductComboDetailFragment_ViewBinding fills these fields from the layout and clears them on
 * unbind. The class adds no behaviour beyond BaseFragment.
 */
package tr.com.ixtenia.ybpb2b.ui.product;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.viewpagerindicator.CirclePageIndicator;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.ui.BaseFragment;

public class ProductComboDetailFragment extends BaseFragment {
    @BindView(R.id.txt_product_sale)
    TextView txtProductSale;

    @BindView(R.id.viewPager_productphoto)
    ViewPager viewPagerProductphoto;

    @BindView(R.id.viewPager_indicator)
    CirclePageIndicator viewPagerIndicator;

    @BindView(R.id.txt_product_name)
    TextView textProductName;

    @BindView(R.id.txt_product_price)
    TextView textProductPrice;

    @BindView(R.id.txt_product_code)
    TextView textProductCode;

    @BindView(R.id.txt_productsummary)
    TextView textProductDescription;

    @BindView(R.id.comment_wrapper)
    RelativeLayout wrapperComment;

}
