/*
 * Wraps two string-keyed maps, one of combo entries and one of ProductItem entries, for JSON
 * binding with Gson.
 */
package tr.com.ixtenia.ybpb2b.datawork;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Products {

    @Expose
    @SerializedName("comboList")
    private Map<String, ComboItem> comboList;
    @Expose
    @SerializedName("productsList")
    private Map<String, ProductItem> productsList;

    public Map<String, ComboItem> getComboList() {
        return this.comboList;
    }

    public Map<String, ProductItem> getProductList() {
        return this.productsList;
    }

    public void setComboList(Map<String, ComboItem> comboList) {
        this.comboList = comboList;
    }

    public void setProductList(Map<String, ProductItem> productList) {
        this.productsList = productList;
    }
}
