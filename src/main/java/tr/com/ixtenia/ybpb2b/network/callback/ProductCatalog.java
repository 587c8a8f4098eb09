package tr.com.ixtenia.ybpb2b.network.callback;

import java.util.Map;

import tr.com.ixtenia.ybpb2b.datawork.GeneralDefinitions;
import tr.com.ixtenia.ybpb2b.datawork.HierarchyItem;
import tr.com.ixtenia.ybpb2b.datawork.MasterData;
import tr.com.ixtenia.ybpb2b.datawork.Products;

/**
 * What the hosting activity offers its fragments and adapters: the user's hierarchy, definitions
 * and master data, and the products loaded for the session.
 */
public interface ProductCatalog {
    /**
     * Map.get returns null for an unknown key, so callers must check the item before using it.
     */
    Map<String, HierarchyItem> getHierarchy();

    Products getProducts();

    GeneralDefinitions getGeneralDefinitions();

    MasterData getMasterData();
}
