/*
 * Runs a keyword news search screen. The user types a keyword, may pick a category from a bottom
 * sheet, a published-from and up-to date and a sort order, and Submit posts a search URL built
 * from those fields. The returned articles show in a list, 30 per page. The fragment's fields are
 * the shared state: click handlers and date dialogs write them, getNewsList reads them to build
 * the URL, and its callback writes articleList for NewsItemAdapter to draw. Categories are fetched
 * when the view is created, and the collapsing toolbar may scroll only while results are shown.
 */
package com.galrotia.dailymirror;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galrotia.dailymirror.Utils.DailyMirrorNetworkServices;
import com.galrotia.dailymirror.Utils.TinyDB;
import com.galrotia.dailymirror.Utils.VolleyJsonCallback;
import com.squareup.picasso.Picasso;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * setRetainInstance in the constructor keeps this object across configuration changes, yet
 * onViewCreated still finds every view again and empties both JSON lists each time it runs.
 */
public  class SearchFragment extends Fragment implements InternetConnectivityListener {

    /**
     * The last submitted search text, trimmed. Only Submit sets it, so Next and Previous reuse it
     * even if the field is edited afterwards; resetFields sets it to empty.
     */
    String keyword;
    /**
     * Published-from date as yyyy-MM-dd, written by the from-date dialog and parsed by
     * showToDatePicker to bound the up-to dialog; resetFields sets it to "0".
     */
    String selectedFromDate;
    EditText searchKeyword;
    ImageView navSearch, navSettings, navHome, navBookmark;
    /**
     * categoryList backs the bottom-sheet adapter and articleList the results adapter. Both
     * adapters read these fields on every bind, so replacing the array and calling
     * notifyDataSetChanged is how each list is refreshed.
     */
    JSONArray categoryList, articleList;
    RecyclerView bottomSheetRecycler, recyclerSearchNews;
    DailyMirrorNetworkServices dailyMirrorNetworkServices;
    public KProgressHUD hud;
    /**
     * Created again on each tap of the category row; CategoryAdapter dismisses the sheet through
     * this field.
     */
    CategoryBottomSheet categoryBottomSheet;
    Button btnSubmit, btnPrevious, btnNext;
    Date selectedDate;
    RelativeLayout rltCategory, rltTo, rltFrom;
    /**
     * categoryId is sent as the URL's categoryid segment and stays "0" until a row in the sheet is
     * chosen.
     */
    String categoryId = "0", categoryName;
    SimpleDateFormat formatter;
    TextView txtSearchCategory, dateFrom, dateTo, txtSearchResult;
    AppBarLayout appBar;
    NestedScrollView nestedScrollView;
    /**
     * Sent as the dateto segment; it is "0" until an up-to date is chosen.
     */
    String selectedToDate = "0";
    CoordinatorLayout coordinatorLayout;
    SwitchMaterial searchOrder;
    /**
     * Sort direction sent in the URL, "DESC" unless the reverse switch is checked.
     */
    String order = "DESC";
    /**
     * Screen width in dp, compared with 400 to decide whether the toolbar starts locked.
     */
    float screenWidth;
    public static Boolean isPortrait = true;
    TinyDB tinyDB;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Layout params of the collapsing toolbar, captured in onCreateView and edited by enableScroll
     * and disableScroll.
     */
    AppBarLayout.LayoutParams params;

    public SearchFragment() {
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        collapsingToolbar = view.findViewById(R.id.collapsingToolbar);
        // The params are taken here, before onViewCreated calls disableScroll, which needs them.
        params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRetainInstance(true);
        categoryList = new JSONArray();
        articleList = new JSONArray();
        tinyDB = new TinyDB(getActivity());

        recyclerSearchNews = view.findViewById(R.id.recycler_search_news);

        navSearch = view.findViewById(R.id.nav_search);
        navSettings = view.findViewById(R.id.nav_settings);
        navHome = view.findViewById(R.id.nav_home);
        navBookmark = view.findViewById(R.id.nav_bookmark);

        rltCategory = view.findViewById(R.id.rlt_category);
        rltTo = view.findViewById(R.id.rlt_to);
        rltFrom = view.findViewById(R.id.rlt_from);

        txtSearchCategory = view.findViewById(R.id.txt_search_category);
        appBar = view.findViewById(R.id.app_bar);
        dateFrom = view.findViewById(R.id.txt_from);
        dateTo = view.findViewById(R.id.txt_to);
        txtSearchResult = view.findViewById(R.id.txt_search_result);
        btnSubmit = view.findViewById(R.id.btn_submit);
        btnNext = view.findViewById(R.id.btn_next);
        btnPrevious = view.findViewById(R.id.btn_previous);
        coordinatorLayout = view.findViewById(R.id.coordinator_layout);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        searchKeyword = view.findViewById(R.id.txt_search);
        searchOrder = view.findViewById(R.id.tgl_reverse);

        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        // Converts pixels to dp: for example 1080 px at density 2.625 gives about 411 dp, which is
        // above the 400 threshold.
        screenWidth = displayMetrics.widthPixels / displayMetrics.density;

        int orientation = getResources().getConfiguration().orientation;

        // Locks the toolbar in portrait or on a screen wider than 400 dp. The single | evaluates
        // both sides but gives the same result as ||. articleList was just emptied, so
        // disableScroll does apply the lock.
        if (orientation == Configuration.ORIENTATION_PORTRAIT | screenWidth > 400) {
            disableScroll();
        }
        // Only used to parse selectedFromDate into a minimum date for the up-to dialog.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // setCancellable lets the user dismiss the spinner by hand; hideHUD checks isShowing, so a
        // later dismiss does nothing extra.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // The listener is registered, but onInternetConnectivityChanged ignores its events; each
        // request checks connectivity itself.
        InternetAvailabilityChecker.init(getActivity());
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(this);
        // Previous starts disabled; getNewsList enables it only for pages past offset 0.
        btnPrevious.setEnabled(false);

        dailyMirrorNetworkServices = new DailyMirrorNetworkServices();
        recyclerSearchNews.setAdapter(new NewsItemAdapter());
        recyclerSearchNews.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        rltFrom .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFromDatePicker();
            }
        });

        rltTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reads the placeholder until the from dialog writes a date into it. So
                // an up-to date can only be picked once a from date exists for setMinDate to
                // parse.
                if (!dateFrom.getText().toString().equals("Published From")) {
                    try {
                        showToDatePicker();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select from date first", Toast.LENGTH_LONG).show();
                }
            }
        });

        rltCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing a category clears the current results and paging first, so the next
                // Submit starts at offset 0.
                articleList = new JSONArray();
                recyclerSearchNews.getAdapter().notifyDataSetChanged();
                currentOffset = 0;
                btnNext.setVisibility(View.INVISIBLE);
                btnPrevious.setVisibility(View.INVISIBLE);
                // setContentView must come before show: the sheet's onCreate, run when it is first
                // shown, looks up the recycler inside this layout.
                categoryBottomSheet = new CategoryBottomSheet(getActivity());
                categoryBottomSheet.setContentView(R.layout.bottom_sheet_category);
                categoryBottomSheet.show();
            }

        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank keyword is never sent, nor one of spaces alone.
                if (searchKeyword.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Keyword to Continue !", Toast.LENGTH_LONG).show();
                } else {
                    currentOffset = 0;
                    keyword = searchKeyword.getText().toString().trim();
                    articleList = new JSONArray();
                    btnPrevious.setVisibility(View.INVISIBLE);
                    btnNext.setVisibility(View.INVISIBLE);
                    recyclerSearchNews.getAdapter().notifyDataSetChanged();
                    // Uses the category chosen in the sheet, or "0" if none was chosen.
                    getNewsList(categoryId);
                }
            }
        });

        view.findViewById(R.id.btn_rest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFields();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step is 30, matching "/count/30" in the URL. Offline the offset stays, as
                // nothing is sent.
                if (dailyMirrorNetworkServices.checkForInternetConnection(getActivity())) {
                    currentOffset += 30;
                }
                // The request is made even offline, where getNewsList only shows a toast.
                getNewsList(categoryId);
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous is only enabled when currentOffset is above 0, so this does not go below
                // 0 from the button.
                if (dailyMirrorNetworkServices.checkForInternetConnection(getActivity())) {
                    currentOffset -= 30;
                }
                getNewsList(categoryId);
            }
        });

        // Only stores the direction. Nothing is reloaded until Submit, Next or Previous sends a
        // new request.
        searchOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    order = "ASC";
                } else {
                    order = "DESC";
                }
            }
        });

        // Categories are fetched once per view creation, before the sheet is ever opened.
        getNewsCategories();

    }

    /**
     * Puts every filter and the result list back to their starting values. The placeholder texts
     * written here are the ones the up-to row checks against.
     */
    void resetFields() {
        articleList = new JSONArray();
        recyclerSearchNews.getAdapter().notifyDataSetChanged();

        currentOffset = 0;
        txtSearchCategory.setText("Category");
        dateFrom.setText("Published From");
        dateTo.setText("Published Up To");
        searchKeyword.setHint("Search");
        searchKeyword.setText("");
        currentOffset = 0;
        selectedDate = null;
        btnNext.setVisibility(View.INVISIBLE);
        btnPrevious.setVisibility(View.INVISIBLE);
        // Expands the toolbar; disableScroll below then locks it, because articleList is already
        // empty.
        appBar.setExpanded(true, true);

        // Reads the static isPortrait flag, where onViewCreated reads the current configuration
        // instead.
        if (isPortrait | screenWidth > 400) {
            disableScroll();
        }

        // After a reset both date segments are sent as "0".
        selectedFromDate = "0";
        selectedToDate = "0";
        keyword = "";
        categoryId = "0";
        order = "DESC";
        // Unchecking fires the switch listener, which sets order to "DESC" as well.
        searchOrder.setChecked(false);
    }

    /**
     * Clears results and paging before the dialog opens, so they stay cleared even if the dialog
     * is cancelled. The dialog starts on today, and setMaxDate keeps future dates out.
     */
    public void showFromDatePicker() {
        articleList = new JSONArray();
        recyclerSearchNews.getAdapter().notifyDataSetChanged();
        currentOffset = 0;
        btnNext.setVisibility(View.INVISIBLE);
        btnPrevious.setVisibility(View.INVISIBLE);
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                R.style.my_dialog_theme ,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are 0-based, hence the +1. The four branches zero-pad
                        // month and day to two digits, so monthOfYear 2 and dayOfMonth 5 give the
                        // parts 03 and 05, matching the yyyy-MM-dd formatter.
                        int calMonth = monthOfYear + 1;
                        if(calMonth < 10 && dayOfMonth < 10){
                            selectedFromDate = year + "-0" + calMonth  + "-0" + dayOfMonth;
                        }else if(calMonth < 10 && dayOfMonth >= 10){
                            selectedFromDate = year + "-0" + calMonth  + "-" + dayOfMonth;
                        }else if(calMonth >= 10 && dayOfMonth < 10){
                            selectedFromDate = year + "-" + calMonth  + "-0" + dayOfMonth;
                        }else{
                            selectedFromDate = year + "-" + calMonth  + "-" + dayOfMonth;
                        }

                        // Writing the date into this label is what lets the up-to row open its
                        // dialog.
                        dateFrom.setText(selectedFromDate);
                    }
                }, year, month, day);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * Clears results and paging just as the from picker does. The allowed up-to range runs from
     * the chosen from date to today.
     */
    public void showToDatePicker() {
        articleList = new JSONArray();
        recyclerSearchNews.getAdapter().notifyDataSetChanged();
        currentOffset = 0;
        btnNext.setVisibility(View.INVISIBLE);
        btnPrevious.setVisibility(View.INVISIBLE);
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        Log.e("showToDatePicker", "exe");
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                R.style.my_dialog_theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        int calMonth = monthOfYear + 1;
                        if(calMonth < 10 && dayOfMonth < 10){
                            selectedToDate = year + "-0" + calMonth  + "-0" + dayOfMonth;
                        }else if(calMonth < 10 && dayOfMonth >= 10){
                            selectedToDate = year + "-0" + calMonth  + "-" + dayOfMonth;
                        }else if(calMonth >= 10 && dayOfMonth < 10){
                            selectedToDate = year + "-" + calMonth  + "-0" + dayOfMonth;
                        }else{
                            selectedToDate = year + "-" + calMonth  + "-" + dayOfMonth;
                        }

                        dateTo.setText(selectedToDate);
                    }
                }, year, month, day);

        try {
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            // If selectedFromDate cannot be parsed, the exception skips show, so no dialog
            // appears.
            dialog.getDatePicker().setMinDate(formatter.parse(selectedFromDate).getTime());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty parameter map to the category URL and keeps the categorylist array from the
     * reply.
     */
    private void getNewsCategories() {
        HashMap<String, String> params = new HashMap<>();
        if (dailyMirrorNetworkServices.checkForInternetConnection(getActivity())) {
            showHUD();
            dailyMirrorNetworkServices.jsonNetworkRequest(getActivity(),
                    params,
                    getString(R.string.BASE_URL) + getString(R.string.CATEGORY),
                    Request.Method.POST,
                    new VolleyJsonCallback() {
                        @Override
                        public void onSuccessResponse(JSONObject result) {
                            try {
                                // The HUD is hidden before parsing, so it closes even if
                                // categorylist is missing.
                                hideHUD();
                                // categoryList is stored before the notify call.
                                // bottomSheetRecycler exists only once a sheet has been created;
                                // until then the call throws into the catch, and the adapter built
                                // later reads the stored list.
                                categoryList = result.getJSONArray("categorylist");
                                bottomSheetRecycler.getAdapter().notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the search URL from the fragment's fields and posts it. On success it shows the page
     * or, when the page is empty, undoes a paging step.
     */
    private void getNewsList(String category) {
        HashMap<String, String> params = new HashMap<>();
        if (dailyMirrorNetworkServices.checkForInternetConnection(getActivity())) {
            showHUD();
            // The keyword is encoded as one path segment; the other values go in as they are.
            // Before any date is chosen, datefrom is null and dateto is "0".
            String url = getString(R.string.BASE_URL) + "search/keyword/" + Uri.encode(keyword) +
                    "/categoryid/" + category +
                    "/sort/relevance/order/" + order +
                    "/datefrom/" + selectedFromDate +
                    "/dateto/" + selectedToDate +
                    "/count/30/start/" + currentOffset;

            dailyMirrorNetworkServices.jsonNetworkRequest(getActivity(),
                    params,
                    url,
                    Request.Method.POST,
                    new VolleyJsonCallback() {
                        @Override
                        public void onSuccessResponse(JSONObject result) {
                            // Hidden before parsing, so the spinner closes even when the reply has
                            // no articles array.
                            hideHUD();
                            try {
                                JSONArray articles = result.getJSONArray("articles");
                                // A non-empty page replaces the list, shows it and unlocks toolbar
                                // scrolling.
                                if (articles.length() != 0) {
                                    articleList = articles;
                                    txtSearchResult.setVisibility(View.GONE);
                                    recyclerSearchNews.setVisibility(View.VISIBLE);

                                    enableScroll();

                                    // Previous is enabled only past the first page: offset 0
                                    // disables it, 30 or more enables it.
                                    if (currentOffset == 0) {
                                        btnPrevious.setEnabled(false);
                                    } else {
                                        btnPrevious.setEnabled(true);
                                    }

                                    btnPrevious.setVisibility(View.VISIBLE);
                                    btnNext.setVisibility(View.VISIBLE);

                                    recyclerSearchNews.getAdapter().notifyDataSetChanged();
                                    // Scrolls back to the top so a new page starts at its first
                                    // article.
                                    nestedScrollView.scrollTo(0, 0);
                                } else {
                                    // An empty page after Next undoes the +30 step. For example
                                    // offset 60 with no articles goes back to 30, and articleList
                                    // is not replaced, so the page for offset 30 stays on screen.
                                    // An empty first page hides the paging buttons instead.
                                    if (currentOffset != 0) {
                                        currentOffset -= 30;
                                    } else {
                                        btnPrevious.setVisibility(View.INVISIBLE);
                                        btnNext.setVisibility(View.INVISIBLE);
                                    }
                                    Toast.makeText(getActivity(), "No articles", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Bookmarks one article for the subscriber id stored in TinyDB, appending it and the ids as
     * query parameters to the SAVE_NEWS string. Unlike the search calls, it does no connectivity
     * check. It sends the fragment's selected categoryId, which is "0" when no category was
     * chosen.
     */
    private void saveNews(String newsId, String categoryId) {
        HashMap<String, String> params = new HashMap<>();
        showHUD();
        dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getActivity(),
                params,
                getString(R.string.SAVE_NEWS) + tinyDB.getString("subscriberId") + "&articleid=" + newsId + "&category_id=" + categoryId,
                Request.Method.POST,
                new VolleyJsonCallback() {
                    @Override
                    public void onSuccessResponse(JSONObject result) {
                        hideHUD();
                        try {
                            // Status 1 means saved; any other value shows the server's msg text.
                            if (result.getInt("status") == 1) {
                                Toast.makeText(getActivity(), "Bookmarked", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_LONG).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Bottom sheet listing categoryList. Its onCreate publishes its recycler through the
     * fragment's bottomSheetRecycler field, so getNewsCategories can refresh it.
     */
    private class CategoryBottomSheet extends BottomSheetDialog {

        public CategoryBottomSheet(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            bottomSheetRecycler = findViewById(R.id.bottom_sheet_recycle_view);
            bottomSheetRecycler.setAdapter(new CategoryAdapter());
            bottomSheetRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Dismisses any spinner already showing before showing it again. Overlapping requests thus
     * leave one spinner, which the first response then hides.
     */
    public void showHUD() {
        if (hud.isShowing()) {
            hud.dismiss();
        }
        hud.show();
    }

    public void hideHUD() {
        if (hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
    }

    /**
     * Lists categoryList by TITLE. Its size follows categoryList, so it is empty until the
     * category request succeeds.
     */
    class CategoryAdapter extends RecyclerView.Adapter<BottomSheetViewHolder> {

        @Override
        public BottomSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_sheet, parent, false);
            return new BottomSheetViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BottomSheetViewHolder holder, final int position) {
            try {
                holder.textItemBottomSheet.setText(categoryList.getJSONObject(position).getString("TITLE"));
                holder.rltCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Selecting only stores the id, alias and label and dismisses the
                            // sheet; no search runs until Submit.
                            categoryId = categoryList.getJSONObject(position).getString("CATEGORY_ID");
                            categoryName = categoryList.getJSONObject(position).getString("ALIAS");
                            txtSearchCategory.setText(categoryList.getJSONObject(position).getString("TITLE"));
                            currentOffset = 0;
                            categoryBottomSheet.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return categoryList.length();
        }
    }

    class BottomSheetViewHolder extends RecyclerView.ViewHolder {

        TextView textItemBottomSheet;
        RelativeLayout rltCategory;

        public BottomSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            textItemBottomSheet = itemView.findViewById(R.id.text_item_bottom_sheet);
            rltCategory = itemView.findViewById(R.id.rlt_category);
        }
    }

    /**
     * Draws articleList rows. The click listeners look up articleList at click time by the bound
     * position.
     */
    class NewsItemAdapter extends RecyclerView.Adapter<NewsItemHolder> {

        @Override
        public NewsItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_news, parent, false);
            return new NewsItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NewsItemHolder holder, final int position) {
            try {
                // Title and time are set before the listeners and the image. A row missing IMAGES
                // therefore still shows its text, and the exception ends binding in the catch.
                holder.txtNewsTitle.setText(articleList.getJSONObject(position).getString("TITLE"));
                holder.newsTime.setText(articleList.getJSONObject(position).getString("PUBLISH_DATE"));
                holder.newsBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Bookmarking needs the isLogged flag stored in TinyDB.
                            if (!tinyDB.getBoolean("isLogged")) {
                                Toast.makeText(getActivity(), "Please login to save news", Toast.LENGTH_LONG).show();
                            } else {
                                saveNews(articleList.getJSONObject(position).getString("ARTICLE_ID"), categoryId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.rltNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ViewNews.class);
                        try {
                                // The article goes to ViewNews through its static newsDataObj
                                // field, which is assigned before startActivity.
                                ViewNews.newsDataObj = articleList.getJSONObject(position);
                                startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Uses the second entry of IMAGES, index 1, when there are at least two, and
                // appends its FIELD_VALUE to ARTICLE_IMAGE_BASE. With fewer entries the
                // placeholder drawable is shown.
                if (articleList.getJSONObject(position).getJSONArray("IMAGES").length() >= 2) {
                    Picasso.with(getActivity())
                            .load(getString(R.string.ARTICLE_IMAGE_BASE) + articleList.getJSONObject(position).getJSONArray("IMAGES").getJSONObject(1).getString("FIELD_VALUE"))
                            .placeholder(R.drawable.placeholder)
                            .fit()
                            .centerCrop()
                            .into(holder.newsImage);
                } else {
                    Picasso.with(getActivity())
                            .load(R.drawable.placeholder)
                            .fit()
                            .centerCrop()
                            .into(holder.newsImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return articleList.length();
        }
    }

    class NewsItemHolder extends RecyclerView.ViewHolder {
        TextView txtNewsTitle;
        ImageView newsImage;
        TextView newsTime;
        ImageView newsBookmark;
        RelativeLayout rltNews;

        public NewsItemHolder(@NonNull View itemView) {
            super(itemView);
            rltNews = itemView.findViewById(R.id.rlt_news);
            txtNewsTitle = itemView.findViewById(R.id.txt_news_title);
            newsImage = itemView.findViewById(R.id.news_image);
            newsTime = itemView.findViewById(R.id.news_time);
            newsBookmark = itemView.findViewById(R.id.news_bookmark);
        }
    }

    /**
     * Start index of the current page. Next and Previous move it in steps of 30; Submit, reset,
     * the date pickers and a category choice set it to 0.
     */
    int currentOffset = 0;

    /**
     * SCROLL with EXIT_UNTIL_COLLAPSED lets the toolbar collapse as the results scroll.
     * setLayoutParams is needed for the changed flags to take effect.
     */
    public void enableScroll() {
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbar.setLayoutParams(params);
    }

    public void disableScroll() {
        // Locks only when no articles are loaded, so a result list on screen keeps its collapsing
        // toolbar.
        if(articleList.length() == 0) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            collapsingToolbar.setLayoutParams(params);
        }
    }
}
