/*
 * Shows the product category hierarchy held by MenuActivity and lets the user move from a category
 * to ProductListFragment, or search every product by description. R.bool.portrait_only picks one
 * of two layouts. When it is false, onCreateView builds a grid of image tiles, three per row, in
 * code, and each tile has a hidden overlay listing its subcategories. When it is true, an
 * ExpandableListView is driven by CategoryAdapter. Every way of choosing a subcategory stores the
 * first and second hierarchy ids in AppState before it opens the product list, and onResume clears
 * both ids again. The search field in the options menu replaces the category view with a filtered
 * product grid while the query is non-empty.
 */
package tr.com.ixtenia.ybpb2b.ui;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;
import java.util.Map;

import tr.com.ixtenia.ybpb2b.R;
import tr.com.ixtenia.ybpb2b.adapter.CategoryAdapter;
import tr.com.ixtenia.ybpb2b.adapter.SubcategoryAdapter;
import tr.com.ixtenia.ybpb2b.adapter.profile.ProductSearchAdapter;
import tr.com.ixtenia.ybpb2b.datawork.Children;
import tr.com.ixtenia.ybpb2b.datawork.HierarchyItem;
import tr.com.ixtenia.ybpb2b.datawork.ProductItem;
import tr.com.ixtenia.ybpb2b.datawork.Products;
import tr.com.ixtenia.ybpb2b.helper.AppState;
import tr.com.ixtenia.ybpb2b.helper.FragmentViewLogger;
import tr.com.ixtenia.ybpb2b.helper.UiUtils;

public class CategoryFragment extends BaseFragment {
    private Map<String, HierarchyItem> categories;
    private Products products;
    private ArrayList<ProductItem> productList;
    private boolean noData = false;
    private RecyclerView recyclerView;
    private ArrayList<ProductItem> allProducts;
    private ProductSearchAdapter productAdapter;
    private NestedScrollView productsScroll;
    private ExpandableListView expandableCategories;
    private LinearLayout generalLayout;

    private ImageView emptyImage;
    private TextView errorText;
    private RelativeLayout errorWrapper;

    private CategoryAdapter categoryAdapter;

    public CategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a new list and leaves allList untouched. An item is kept when its lower-cased
     * description contains the lower-cased keyword and its list price string is not exactly "0.0".
     * For example, "vid" keeps "Vida M8" priced "12.5" but drops the same item priced "0.0"; "0"
     * or "0.00" would pass the price test.
     */
    private ArrayList<ProductItem> filterProducts(ArrayList<ProductItem> allList, String keyword) {
        keyword = keyword.toLowerCase();
        ArrayList<ProductItem> filtered = new ArrayList<>();
        for (ProductItem item : allList) {
            if (item.getDescription().toLowerCase().contains(keyword) &&
                    !item.getListPrice().equals("0.0")) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * Inflates menu_search into the menu. Guest and staff mode hide the cart, account and info
     * items. Other users see the info item only when the master data's blockage order is not
     * "false", and their cart count is refreshed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.menu_search, menu);
            if (AppState.getInstance().isGuest() || AppState.getInstance().isStaffMode()) {
                ((MenuActivity) getActivity()).hideCartItem();
                ((MenuActivity) getActivity()).hideAccountItem();
                ((MenuActivity) getActivity()).hideInfoItem();
            } else {
                if (AppState.getInstance().getMainUser().getMasterData().getBlockageOrder().equals("false")) {
                    ((MenuActivity) getActivity()).hideInfoItem();
                } else {
                    ((MenuActivity) getActivity()).showInfoItem();
                }
                AppState.getInstance().refreshCartCount();
            }

        }

        // Kept so that updateMenuVisibility can hide every other item while leaving the search
        // item itself in place.
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setFocusable(true);
        // Takes the searchable configuration from the hosting activity's component, which connects
        // the view to the activity's search setup.
        searchView.setSearchableInfo
                (((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getActivity().getComponentName()));
        // Opening the search hides all other menu items. Closing it rebuilds the menu through
        // invalidateOptionsMenu, which brings them back.
        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                updateMenuVisibility(menu, searchItem, false);
                searchView.requestFocus();
                FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsProductSearch));


            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // The menu is built again, which restores the items that opening the search hid.
                // Returning false lets the SearchView perform its default close behaviour.
                getActivity().invalidateOptionsMenu();
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // An empty or whitespace-only query brings back the category view and hides the
                // results. In the tile layout that view is the scroll of tiles, and in the
                // portrait layout it is the expandable list.
                if (query.trim().length() < 1) {
                    if (!getResources().getBoolean(R.bool.portrait_only)) {
                        productsScroll.setVisibility(View.VISIBLE);
                    } else {
                        expandableCategories.setVisibility(View.VISIBLE);
                    }
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // The results replace the category view only when a hierarchy exists.
                    // Filtering and the adapter update below still run without one.
                    if (!getResources().getBoolean(R.bool.portrait_only) && ((MenuActivity) getActivity()).getHierarchy() != null) {
                        productsScroll.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else if (((MenuActivity) getActivity()).getHierarchy() != null && getResources().getBoolean(R.bool.portrait_only)) {
                        expandableCategories.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Each change filters the full allProducts list again, so deleting characters
                    // widens the results instead of narrowing an earlier result. The grid then
                    // scrolls back to the first match.
                    ArrayList<ProductItem> filtered = filterProducts(allProducts, query);
                    productAdapter.updateItems(filtered);
                    recyclerView.scrollToPosition(0);


                }
                // Returning true marks the text change as handled. Submit returns false, which
                // leaves the enter key to the SearchView's default handling.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
    }

    /**
     * Sets every item except item to status. The info item is then forced hidden when the blockage
     * order is "false", and the cart item when the cart count is 0. These checks run after the
     * status is applied, so status true cannot reveal either item in those cases.
     */
    private void updateMenuVisibility(Menu menu, MenuItem item, boolean status) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem findItem = menu.getItem(i);
            if (findItem != item) {
                findItem.setVisible(status);
            }
            if (findItem.getItemId() == R.id.menu_info) {
                if (AppState.getInstance().getMainUser().getMasterData().getBlockageOrder().equals("false")) {
                    findItem.setVisible(false);
                }
            }
            if (findItem.getItemId() == R.id.menu_cart) {
                if (AppState.getInstance().getMainUser().getCartCount() == 0) {
                    findItem.setVisible(false);
                }
            }

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // Needed so that onCreateOptionsMenu is called for this fragment and the search field
        // appears.
        setHasOptionsMenu(true);
        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.CategoryFragment));

        emptyImage = (ImageView) rootView.findViewById(R.id.img_empty);
        errorText = (TextView) rootView.findViewById(R.id.txt_error);
        errorWrapper = (RelativeLayout) rootView.findViewById(R.id.error_wrapper);
        // noData records whether MenuActivity had a hierarchy. The tile layout uses it to choose
        // between tiles and the "no item found" placeholder.
        if (((MenuActivity) getActivity()).getHierarchy() != null) {
            noData = false;
            categories = ((MenuActivity) getActivity()).getHierarchy();
        } else {
            noData = true;
        }
        // Two separate lists are built from the same product values. productList seeds the
        // adapter, and allProducts stays the fixed source that every search filters. Without
        // products, both lists start empty and searches find nothing.
        if ((products = ((MenuActivity) getActivity()).getProducts()) != null) {
            productList = new ArrayList<>(products.getProductList().values());
            allProducts = new ArrayList<>(products.getProductList().values());
        } else {
            productList = new ArrayList<>();
            allProducts = new ArrayList<>();
        }
        productAdapter = new ProductSearchAdapter(getActivity(), productList);

        // The tile layout gets a 4-column product grid and the portrait layout a 2-column one.
        // productsScroll is looked up only for the tile layout, so it stays null in portrait mode,
        // and only tile-layout branches touch it.
        GridLayoutManager layoutManager;
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            productsScroll = rootView.findViewById(R.id.scrollproducts);
            layoutManager = new GridLayoutManager(getActivity(), 4);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_category);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(productAdapter);

        if (!getResources().getBoolean(R.bool.portrait_only)) {
            if (noData) {
                productsScroll.setVisibility(View.GONE);
                errorWrapper.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.no_data_place_holder);
                errorText.setText(R.string.string_no_item_found);
            } else {
                productsScroll.setVisibility(View.VISIBLE);
                errorWrapper.setVisibility(View.GONE);

                generalLayout = (LinearLayout) rootView.findViewById(R.id.lin_general);
                LinearLayout child = null;
                ArrayList<HierarchyItem> list = new ArrayList<>();
                list.addAll(categories.values());


                // A new horizontal row starts at indices 0, 3, 6 and so on. Each row is added to
                // generalLayout once it is complete, or when the last category has been placed.
                for (int i = 0; i < list.size(); i++) {
                    if (i % 3 == 0) {
                        child = new LinearLayout(getActivity());
                        child.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    int height;
                    // Screens with a diagonal over 8 inches get tiles 33% of the screen height,
                    // and smaller ones 40%. For a 1600 px tall screen, that is 528 px versus 640
                    // px.
                    if (UiUtils.getScreenDiagonalInches(getActivity()) > 8.0) {
                        height = (int) ((UiUtils.getScreenHeight(getActivity()) * 3.3) / 10);

                    } else {
                        height = (4 * UiUtils.getScreenHeight(getActivity())) / 10;
                    }
                    final RelativeLayout rel = new RelativeLayout(getActivity());
                    // Weight 1 on each tile, and on the blank spacers below, divides a row's width
                    // equally among its three slots.
                    rel.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, height, 1f));
                    rel.setPadding(1, 1, 1, 1);
                    rel.setBackgroundResource(R.drawable.border_line_rectangle_white);


                    TextView txtLabel = new TextView(getActivity());
                    txtLabel.setText(list.get(i).getDescription());
                    txtLabel.setTextColor(getResources().getColor(R.color.categoryHeaderTextColor));
                    txtLabel.setTextSize(getResources().getDimension(R.dimen.categoryHeaderTextSize));
                    txtLabel.setTypeface(txtLabel.getTypeface(), Typeface.BOLD);
                    RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lpl.setMargins(8, 0, 0, 8);
                    lpl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lpl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        lpl.addRule(RelativeLayout.ALIGN_PARENT_START);
                    }
                    txtLabel.setLayoutParams(lpl);

                    final ImageView image = new ImageView(getActivity());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    UiUtils.loadImage(getContext(), list.get(i).getUrl(), image, R.drawable.no_image);


                    // The subcategory overlay stays hidden until its tile is tapped with more than
                    // one subcategory. Its close image hides it again.
                    final LinearLayout lin = new LinearLayout(getActivity());
                    lin.setOrientation(LinearLayout.VERTICAL);
                    lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                    lin.setBackgroundColor(getResources().getColor(R.color.transparent));
                    lin.setVisibility(View.GONE);

                    final ImageView imageClose = new ImageView(getActivity());
                    imageClose.setImageResource(R.drawable.ic_cancel);
                    LinearLayout.LayoutParams lpClose = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                    lpClose.gravity = Gravity.RIGHT;
                    lpClose.setMargins(0, 8, 8, 8);
                    // These params replace the ones set a few lines up, so the overlay ends up
                    // with right gravity and 8 px margins on three sides.
                    lin.setLayoutParams(lpClose);


                    // Captured by the click listener, which needs this category's id after the
                    // loop has moved on.
                    final HierarchyItem hierarchyItem = list.get(i);
                    RecyclerView recyclerView = new RecyclerView(getActivity());
                    recyclerView.setNestedScrollingEnabled(true);
                    recyclerView.setHasFixedSize(true);

                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                    // The same list feeds the overlay's SubcategoryAdapter and the tap handler's
                    // decision among overlay, direct navigation and no action.
                    final ArrayList<Children> childList = new ArrayList<>();
                    childList.addAll(list.get(i).getChildren().values());
                    recyclerView.setAdapter(new SubcategoryAdapter(getActivity(), childList));


                    lin.addView(imageClose);
                    lin.addView(recyclerView);

                    rel.addView(image);
                    rel.addView(txtLabel);
                    rel.addView(lin);

                    child.addView(rel);
                    // rowFinished marks a padded last row as already added. A padded row also
                    // reaches three children, and adding it again in the check below would throw,
                    // because the view already has a parent.
                    boolean rowFinished = false;

                    // Pads the last row to three slots with blank 240 px spacers so the remaining
                    // tiles keep one third of the width each. With 7 categories, index 6 is last
                    // and 7 % 3 == 1, so two spacers are added. With 8 categories, 8 % 3 == 2, so
                    // one is added.
                    if (list.size() % 3 == 1 && i == list.size() - 1) {
                        RelativeLayout rel1 = new RelativeLayout(getActivity());
                        rel1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 240, 1f));
                        child.addView(rel1);

                        RelativeLayout rel2 = new RelativeLayout(getActivity());
                        rel2.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 240, 1f));
                        child.addView(rel2);

                        generalLayout.addView(child);
                        rowFinished = true;

                    }
                    if (list.size() % 3 == 2 && i == list.size() - 1 && !rowFinished) {
                        RelativeLayout rel3 = new RelativeLayout(getActivity());

                        rel3.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 240, 1f));
                        child.addView(rel3);
                        generalLayout.addView(child);
                        rowFinished = true;

                    }

                    // Full rows are added here when their third tile arrives. When the count
                    // divides by 3, this also adds the last row.
                    if (child.getChildCount() == 3 && !rowFinished) {
                        generalLayout.addView(child);
                    }
                    rel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiUtils.hideKeyboard(getActivity());
                            // The first hierarchy id is set on every tap, including taps on a
                            // category with no subcategories.
                            AppState.getInstance().setFirstHierarchyId(hierarchyItem.getId());
                            // More than one subcategory shows the overlay list. A single one goes
                            // straight to its product list; a category without children does nothing.
                            if (childList.size() > 1) {
                                lin.setVisibility(View.VISIBLE);
                            } else if (childList.size() == 1) {
                                AppState.getInstance().setSecondHierarchyId(childList.get(0).getId());
                                Bundle args = new Bundle();
                                args.putString("childobjectId", childList.get(0).getId());
                                args.putString("childDescription", childList.get(0).getDescription());
                                Fragment frag = new ProductListFragment();
                                frag.setArguments(args);
                                ((MenuActivity) getActivity()).openFragmentWithBackStack(frag, ProductListFragment.class.toString());
                            }
                        }
                    });

                    // Closing the overlay only hides it, so the tile can open it again with the
                    // same adapter.
                    imageClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiUtils.hideKeyboard(getActivity());
                            lin.setVisibility(View.GONE);

                        }
                    });

                }
            }


        } else {
            // Portrait layout: categories come from CategoryAdapter as groups with their
            // subcategories as children. The error view appears only when no hierarchy exists.
            expandableCategories = (ExpandableListView) rootView.findViewById(R.id.exp_category);

            if (((MenuActivity) getActivity()).getHierarchy() != null) {
                noData = false;
                expandableCategories.setVisibility(View.VISIBLE);
                errorWrapper.setVisibility(View.GONE);
            } else {
                noData = true;
                if (getResources().getBoolean(R.bool.portrait_only)) {
                    expandableCategories.setVisibility(View.GONE);
                    errorWrapper.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.no_data_place_holder);
                    errorText.setText(R.string.string_no_item_found);
                }
            }


            // categories is still null when MenuActivity had no hierarchy, and the adapter is
            // built with it either way.
            categoryAdapter = new CategoryAdapter(getActivity(), categories);


            expandableCategories.setAdapter(categoryAdapter);


            // Tapping a subcategory records its group's id and its own id in AppState, then opens
            // its products. Returning true marks the click as consumed.
            expandableCategories.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {

                    Children child = categoryAdapter.getChildAt(groupPosition, childPosition);

                    AppState.getInstance().setFirstHierarchyId(categoryAdapter.getGroup(groupPosition).getId());
                    AppState.getInstance().setSecondHierarchyId(child.getId());
                    Bundle args = new Bundle();
                    args.putString("childobjectId", child.getId());
                    args.putString("childDescription", child.getDescription());
                    Fragment frag = new ProductListFragment();
                    frag.setArguments(args);
                    ((MenuActivity) getActivity()).openFragmentWithBackStack(frag, ProductListFragment.class.toString());

                    return true;
                }
            });

            expandableCategories.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                // Kept in the listener so that opening a group closes the one opened before it,
                // which leaves at most one group expanded by this listener.
                int lastExpandedPosition = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    // A group with one child never stays open: the group collapses and opens its
                    // only child's products directly. A group with no children opens empty.
                    if (categoryAdapter.getChildrenCount(groupPosition) == 1) {
                        expandableCategories.collapseGroup(groupPosition);
                        Children child = categoryAdapter.getChildAt(groupPosition, 0);
                        AppState.getInstance().setFirstHierarchyId(categoryAdapter.getGroup(groupPosition).getId());
                        AppState.getInstance().setSecondHierarchyId(child.getId());
                        Bundle args = new Bundle();
                        args.putString("childobjectId", child.getId());
                        args.putString("childDescription", child.getDescription());
                        Fragment frag = new ProductListFragment();
                        frag.setArguments(args);
                        ((MenuActivity) getActivity()).openFragmentWithBackStack(frag, ProductListFragment.class.toString());

                    }
                    // For example, with group 2 open, expanding group 5 collapses group 2 and
                    // records 5. The first expansion passes the initial -1. A single-child group
                    // is collapsed above but is still recorded here.
                    if (groupPosition != lastExpandedPosition) {
                        expandableCategories.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }

            });
        }

        return rootView;

    }


    /**
     * Returning false leaves every menu item, search included, to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }


    /**
     * In the portrait layout every group is collapsed on pause, so the list comes back fully
     * closed. The tile layout has no categoryAdapter and is skipped.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getResources().getBoolean(R.bool.portrait_only)) {
            int count = categoryAdapter.getGroupCount();
            for (int j = 0; j < count; j++) {
                expandableCategories.collapseGroup(j);
            }
        }

    }

    /**
     * Clearing both hierarchy ids on resume means a selection made before the user came back here
     * is not kept. They are set again when a category is chosen.
     */
    @Override
    public void onResume() {

        super.onResume();

        FragmentViewLogger.logFragmentView(getActivity(), getString(R.string.AnalyticsCategory));
        ((MenuActivity) getActivity()).setToolbarTitle(getString(R.string.CategoryFragment));
        AppState.getInstance().setFirstHierarchyId(null);
        AppState.getInstance().setSecondHierarchyId(null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
