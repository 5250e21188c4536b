/*
 * Shows the home news screen: a horizontal strip of categories fetched from the server and a
 * vertical article list with a lead row on top, paged 30 at a time by Previous and Next buttons.
 * Start-up runs a chain of requests. First comes the category list, then one top-story article of
 * category 155, then 20 articles of category 108, with the top story appended to that list and
 * drawn as the lead row. Tapping a category turns isInitLoading off and loads 30 articles from
 * offset 0, and the buttons then move currentOffset by 30 and reload. Callbacks and adapters share
 * fields: articleList backs the article adapter and categoryList the strip, while currentOffset,
 * isInitLoading and currentPosition are static and so shared by every instance in the process.
 */
package com.galrotia.dailymirror;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.makeramen.roundedimageview.RoundedImageView;
import com.galrotia.dailymirror.Utils.DailyMirrorNetworkServices;
import com.galrotia.dailymirror.Utils.TinyDB;
import com.galrotia.dailymirror.Utils.VolleyJsonCallback;
import com.squareup.picasso.Picasso;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InternetConnectivityListener so it can be registered with InternetAvailabilityChecker
 * in onCreateView.
 */
public class HomeFragment extends Fragment implements InternetConnectivityListener {

    RecyclerView recyclerHomeNews, recyclerNewsCategory;
    DailyMirrorNetworkServices dailyMirrorNetworkServices;
    /**
     * categoryList feeds the strip and articleList the article rows; topStoryArr holds the
     * one-article response of category 155 until the 108 list arrives and takes its first element.
     */
    JSONArray categoryList, articleList, topStoryArr;
    public KProgressHUD hud;
    /**
     * Start index sent as the /start/ segment of the articles URL; reset to 0 by initAPIForHome
     * and by every category tap.
     */
    public static int currentOffset = 0;
    /**
     * Category that the paging buttons reload and that is sent with a bookmark; it stays 155 until
     * a category is tapped, including while the start-up 108 articles are shown.
     */
    String categoryId = "155", categoryName = "top_story";
    TinyDB tinyDB;
    NestedScrollView nestedScrollView;
    LinearLayoutManager linearLayoutManager;
    TextView txtSearchResult;
    Button btnPrevious, btnNext;
    /**
     * True while the start-up mix (top story plus home articles) is shown; it changes both the
     * response handling in getNewsList and the row-to-index mapping in NewsItemAdapter. A category
     * tap sets it false and initAPIForHome sets it back.
     */
    public static Boolean isInitLoading = true;
    boolean connectivity = false;
    /**
     * Index of the highlighted category in the strip; -1 matches no row, so nothing is
     * highlighted.
     */
    public static int currentPosition = -1;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerHomeNews = view.findViewById(R.id.recycler_home_news);
        recyclerNewsCategory = view.findViewById(R.id.recycler_news_category);
        txtSearchResult = view.findViewById(R.id.txt_search_result);
        btnNext = view.findViewById(R.id.btn_next);
        btnPrevious = view.findViewById(R.id.btn_previous);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        dailyMirrorNetworkServices = new DailyMirrorNetworkServices();
        tinyDB = new TinyDB(getActivity());
        categoryList = new JSONArray();
        articleList = new JSONArray();

        // The HUD is dismissed by hideHUD in a success callback. A failed request has no
        // callback, so the user can cancel it with Back.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        recyclerHomeNews.setAdapter(new NewsItemAdapter());
        recyclerHomeNews.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerNewsCategory.setAdapter(new NewsCategoryAdapter());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerNewsCategory.setLayoutManager(linearLayoutManager);

        // With nested scrolling off, the list scrolls together with the NestedScrollView around
        // it, which is why jumping to the top is done with nestedScrollView.scrollTo.
        recyclerHomeNews.setNestedScrollingEnabled(false);

        // Registers this fragment so connectivity changes are delivered to
        // onInternetConnectivityChanged.
        InternetAvailabilityChecker.init(getActivity());
        InternetAvailabilityChecker internetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        internetAvailabilityChecker.addInternetConnectivityListener(this);


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each page is 30 articles, so the offsets run 0, 30, 60 and so on. Offline the
                // offset stays, as nothing is sent.
                if (dailyMirrorNetworkServices.checkForInternetConnection(getActivity())) {
                    currentOffset += 30;
                    btnPrevious.setEnabled(true);
                }
                // Runs even offline; getNewsList makes its own connection check and shows a toast
                // instead of sending.
                getNewsList(categoryId, "30");
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dailyMirrorNetworkServices.checkForInternetConnection(getActivity())) {
                    // Disabling at 30 means the step to offset 0 leaves no earlier page: from 60
                    // it goes to 30 and stays enabled, from 30 it goes to 0 and disables.
                    if (currentOffset == 30) {
                        btnPrevious.setEnabled(false);
                    }
                    currentOffset -= 30;
                }

                getNewsList(categoryId, "30");
            }
        });

        // Starts the start-up chain; articles are requested only from the callback once the
        // categories arrive.
        getNewsCategories();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the static highlight index each time the fragment resumes, so the next rebind of
        // the strip shows no category as selected.
        currentPosition = -1;
    }

    /**
     * Binds the lead row from articleList at the index already mapped by onBindViewHolder; the
     * click listener captures that same index, so a tap opens the article shown.
     */
    void initFirstArticleInAdaptor(int position, RecyclerView.ViewHolder holder) {
        LeadStoryHolder leadStoryHolder = (LeadStoryHolder) holder;
        try {
            leadStoryHolder.txtLeadStoryHeading.setText(articleList.getJSONObject(position).getString("TITLE"));
            leadStoryHolder.txtNewsTime.setText("DailyMirror \u0387 " + articleList.getJSONObject(position).getString("PUBLISH_DATE"));

            leadStoryHolder.rltLeadNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callIntent(position);
                }
            });

            // The picture is the second IMAGES entry (index 1), so at least two entries are
            // needed; with zero or one the placeholder drawable is loaded instead. The URL is the
            // ARTICLE_IMAGE_BASE string plus that entry's FIELD_VALUE.
            if (articleList.getJSONObject(position).getJSONArray("IMAGES").length() >= 2) {
                Picasso.with(getActivity())
                        .load(getString(R.string.ARTICLE_IMAGE_BASE) + articleList.getJSONObject(position).getJSONArray("IMAGES").getJSONObject(1).getString("FIELD_VALUE"))
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .centerCrop()
                        .into(leadStoryHolder.newsImage);
            } else {
                Picasso.with(getActivity())
                        .load(R.drawable.placeholder)
                        .fit()
                        .centerCrop()
                        .into(leadStoryHolder.newsImage);
            }
        } catch (Exception e) {
            // A missing key or bad index lands here and is only printed; any text set before the
            // failure stays on the row.
            e.printStackTrace();
        }
    }

    /**
     * Binds a regular row like the lead row, plus a bookmark icon; the time text has no
     * DailyMirror prefix here.
     */
    void initOtherArticlesInAdaptor(int position, RecyclerView.ViewHolder holder) {
        NewsItemHolder newsItemHolder = (NewsItemHolder) holder;
        try {
            newsItemHolder.txtNewsTitle.setText(articleList.getJSONObject(position).getString("TITLE"));
            newsItemHolder.txtNewsTime.setText(articleList.getJSONObject(position).getString("PUBLISH_DATE"));

            newsItemHolder.rltNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callIntent(position);
                }
            });

            newsItemHolder.newsBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Bookmarking needs the isLogged flag in TinyDB; without it only a toast
                        // is shown and no request is made.
                        if (!tinyDB.getBoolean("isLogged")) {
                            Toast.makeText(getActivity(), "Please login to save news", Toast.LENGTH_LONG).show();

                        } else {
                            // Sends the categoryId field, the last tapped category, or 155 before
                            // any tap.
                            saveNews(articleList.getJSONObject(position).getString("ARTICLE_ID"),categoryId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Same image rule as the lead row: the second IMAGES entry, or the placeholder below
            // two entries.
            if (articleList.getJSONObject(position).getJSONArray("IMAGES").length() >= 2) {
                Picasso.with(getActivity())
                        .load(getString(R.string.ARTICLE_IMAGE_BASE) + articleList.getJSONObject(position).getJSONArray("IMAGES").getJSONObject(1).getString("FIELD_VALUE"))
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .centerCrop()
                        .into(newsItemHolder.newsImage);
            } else {
                Picasso.with(getActivity())
                        .load(R.drawable.placeholder)
                        .fit()
                        .centerCrop()
                        .into(newsItemHolder.newsImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the article to ViewNews through its static newsDataObj field, set before
     * startActivity, not as an Intent extra; an index outside articleList makes getJSONObject
     * throw, and nothing starts.
     */
    public void callIntent(int position) {
        try {
            Intent intent = new Intent(getActivity(), ViewNews.class);
            ViewNews.newsDataObj = articleList.getJSONObject(position);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a bookmark for the subscriber stored in TinyDB under subscriberId; the ids travel in
     * the URL query while reqObj stays empty. It uses jsonNetworkRequestWithoutCache, unlike the
     * list requests.
     */
    private void saveNews(String articleId,String categoryId) {
        HashMap<String, String> reqObj = new HashMap<>();
        showHUD();

        String url = getString(R.string.SAVE_NEWS) + tinyDB.getString("subscriberId") + "&articleid=" + articleId + "&category_id=" +categoryId;
        dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getActivity(), reqObj, url, Request.Method.POST, new VolleyJsonCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                hideHUD();
                try {
                    // Status 1 means saved; any other value shows the server's msg text.
                    if (response.getInt("status") == 1) {
                        Toast.makeText(getActivity(), "Bookmarked", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Fetches the category list without the connection check getNewsList makes. On success it
     * stores the list, starts the articles through initAPIForHome and redraws the strip.
     */
    private void getNewsCategories() {
        HashMap<String, String> reqObj = new HashMap<>();
        showHUD();
        connectivity = true;
        dailyMirrorNetworkServices.jsonNetworkRequest(getActivity(), reqObj, getString(R.string.BASE_URL)
                + getString(R.string.CATEGORY), Request.Method.POST, new VolleyJsonCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                hideHUD();
                try {
                    categoryList = response.getJSONArray("categorylist");
                    // Runs before the notify, so the articles request is already under way when
                    // the strip first draws.
                    initAPIForHome();
                    recyclerNewsCategory.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests count articles of a category from currentOffset; e.g. category 155, count 1, offset
     * 0 gives BASE_URL + ARTICLES + "155/count/1/start/0". It shows the HUD and sends only when a
     * connection is found, else it shows a toast. The callback branches on isInitLoading as it
     * stands when the response arrives.
     */
    private void getNewsList(String categoryId, String count) {
        HashMap<String, String> reqObj = new HashMap<>();
        if (dailyMirrorNetworkServices.checkForInternetConnection(getActivity())) {
            showHUD();
            dailyMirrorNetworkServices.jsonNetworkRequest(getActivity(), reqObj, getString(R.string.BASE_URL)
                    + getString(R.string.ARTICLES) + categoryId + "/count/" + count + "/start/" + currentOffset, Request.Method.POST, new VolleyJsonCallback() {
                @Override
                public void onSuccessResponse(JSONObject response) {
                    // The HUD is shared: in the start-up chain the 155 callback hides it and the
                    // nested 108 request shows it again.
                    hideHUD();
                    try {
                        if (isInitLoading) {
                            // initial load: fetch the top story first, then the home article list
                            if (categoryId.equals("155")) {
                                topStoryArr = response.getJSONArray("articles");
                                getNewsList("108", "20");
                            } else {
                                articleList = response.getJSONArray("articles");
                                // The start-up view has no paging; the buttons become visible
                                // again when a category page with articles arrives.
                                btnPrevious.setVisibility(View.GONE);
                                btnNext.setVisibility(View.GONE);
                                try {
                                    // After this put the list holds the articles, then the top
                                    // story last (with 20 articles, indexes 0..19 and 20). The
                                    // adapter's item count comes from this length. If topStoryArr
                                    // is empty the put is skipped, and the lead row then shows the
                                    // last article.
                                    articleList.put(topStoryArr.getJSONObject(0));   //top story goes after the 20 articles; the adapter shows it as the lead item
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                recyclerHomeNews.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            // Category or paging response: the page replaces the list, or an empty
                            // page is handled below.
                            JSONArray articles = response.getJSONArray("articles");

                            // A non-empty page replaces the list. Previous is enabled only past
                            // offset 0, Next is enabled again, and the scroll view jumps to the
                            // top so the new page starts at its lead row.
                            if (articles.length() != 0) {
                                articleList = articles;
                                txtSearchResult.setVisibility(View.GONE);
                                recyclerHomeNews.setVisibility(View.VISIBLE);

                                if (currentOffset == 0) {
                                    btnPrevious.setEnabled(false);
                                } else {
                                    btnPrevious.setEnabled(true);
                                }

                                btnNext.setEnabled(true);
                                btnPrevious.setVisibility(View.VISIBLE);
                                btnNext.setVisibility(View.VISIBLE);
                                recyclerHomeNews.getAdapter().notifyDataSetChanged();
                                nestedScrollView.scrollTo(0, 0);
                            } else {
                                // An empty page leaves articleList as it was. At offset 0 the
                                // category has no articles, so the empty-result text replaces the
                                // list. Past 0 the Next step is undone: 60 went to 90, found
                                // nothing, and goes back to 60 with Next disabled while page 60
                                // stays shown.
                                Log.e("empty articles", "exe");
                                if (currentOffset == 0) {
                                    txtSearchResult.setVisibility(View.VISIBLE);
                                    recyclerHomeNews.setVisibility(View.GONE);
                                } else {
                                    currentOffset -= 30;
                                    Toast.makeText(getActivity(), "No More Articles !", Toast.LENGTH_LONG).show();
                                    btnPrevious.setEnabled(true);
                                    btnNext.setEnabled(false);
                                }
                            }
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
     * Resets to the start-up view: scrolls both lists to their start, turns isInitLoading on,
     * zeroes the offset and asks for the single top story of category 155, whose callback then
     * loads the rest.
     */
    public void initAPIForHome() {
        nestedScrollView.scrollTo(0, 0);
        recyclerNewsCategory.getLayoutManager().scrollToPosition(0);
        isInitLoading = true;
        currentOffset = 0;

        getNewsList("155", "1");
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
    }

    /**
     * Backs the article rows with articleList; row 0 uses the lead layout and every other row the
     * regular one.
     */
    class NewsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View viewItemNews = LayoutInflater.from(getActivity()).inflate(R.layout.item_news, viewGroup, false);
            View viewItemNewsStory = LayoutInflater.from(getActivity()).inflate(R.layout.item_lead_story, viewGroup, false);
            LayoutInflater.from(getActivity()).inflate(R.layout.item_news_large, viewGroup, false);
            // The holder class must match getItemViewType, because the bind methods cast it: type
            // 0 to LeadStoryHolder, type 1 to NewsItemHolder.
            if (viewType == 0) {
                return new LeadStoryHolder(viewItemNewsStory);
            } else {
                return new NewsItemHolder(viewItemNews);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            // Position 0 always gets view type 0, so on the initial load it binds the last index,
            // the top story appended after the home articles. The other rows read position - 1:
            // with 20 articles, rows 1..20 map to indexes 0..19.
            try {
                // on the initial load the lead item is the top story appended at the end,
                // so the remaining rows are shifted back by one
                if (isInitLoading) {
                    if (holder.getItemViewType() == 0) {
                        initFirstArticleInAdaptor(articleList.length() - 1, holder);
                    } else {
                        initOtherArticlesInAdaptor(position - 1, holder);
                    }
                } else {
                    // In category mode rows map straight to indexes, so with 30 articles rows
                    // 0..29 show indexes 0..29 and the first article is the lead.
                    if (holder.getItemViewType() == 0) {
                        initFirstArticleInAdaptor(position, holder);
                    } else {
                        initOtherArticlesInAdaptor(position, holder);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One count for both modes: at start-up 20 articles plus the appended top story give
            // 21 rows, and a category page gives one row per article.
            return articleList.length();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

    }

    /**
     * Holder for the item_lead_story layout used by row 0.
     */
    class LeadStoryHolder extends RecyclerView.ViewHolder {
        TextView txtLeadStoryHeading, txtNewsTime;
        RoundedImageView newsImage;
        RelativeLayout rltLeadNews;

        public LeadStoryHolder(@NonNull View itemView) {
            super(itemView);
            rltLeadNews = itemView.findViewById(R.id.rlt_lead_news);
            txtLeadStoryHeading = itemView.findViewById(R.id.lead_story_heading);
            newsImage = itemView.findViewById(R.id.news_image);
            txtNewsTime = itemView.findViewById(R.id.news_time);
        }
    }

    /**
     * Holder for item_news rows; its bookmark icon is wired to saveNews in
     * initOtherArticlesInAdaptor.
     */
    class NewsItemHolder extends RecyclerView.ViewHolder {
        TextView txtNewsTitle, txtNewsTime;
        RoundedImageView newsImage;
        ImageView newsBookmark;
        RelativeLayout rltNews;

        public NewsItemHolder(@NonNull View itemView) {
            super(itemView);
            rltNews = itemView.findViewById(R.id.rlt_news);
            txtNewsTitle = itemView.findViewById(R.id.txt_news_title);
            newsImage = itemView.findViewById(R.id.news_image);
            txtNewsTime = itemView.findViewById(R.id.news_time);
            newsBookmark = itemView.findViewById(R.id.news_bookmark);
        }
    }

    class NewsItemLargeHolder extends RecyclerView.ViewHolder {
        TextView txtNewsTitle;
        RoundedImageView newsImage;
        LinearLayout lnrLargeNews;

        public NewsItemLargeHolder(@NonNull View itemView) {
            super(itemView);
            txtNewsTitle = itemView.findViewById(R.id.txt_news_title);
            lnrLargeNews = itemView.findViewById(R.id.lnr_large_news);
            newsImage = itemView.findViewById(R.id.news_image);
        }
    }

    /**
     * Backs the horizontal strip with categoryList; a tap loads that category's first page and
     * moves the highlight.
     */
    class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryItemHolder> {
        @NonNull
        @Override
        public NewsCategoryItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View viewItemNews = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_category, viewGroup, false);
            return new NewsCategoryItemHolder(viewItemNews);
        }

        @Override
        public void onBindViewHolder(@NonNull final NewsCategoryItemHolder holder, final int position) {
            try {
                // Rows are recycled, so both branches set both the indicator and the font: medium
                // with the indicator for the highlighted row, light without it for the rest.
                if (currentPosition == position) {
                    holder.indicator.setVisibility(View.VISIBLE);
                    holder.txtNewsCategory.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_medium));
                } else {
                    holder.indicator.setVisibility(View.GONE);
                    holder.txtNewsCategory.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_light));
                }

                holder.txtNewsCategory.setText(categoryList.getJSONObject(position).getString("TITLE"));
                holder.rltCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            // Turning isInitLoading off before the request switches both the
                            // response handling and the row mapping to category mode.
                            isInitLoading = false;
                            categoryId = categoryList.getJSONObject(position).getString("CATEGORY_ID");
                            categoryName = categoryList.getJSONObject(position).getString("ALIAS");
                            currentOffset = 0;
                            getNewsList(categoryId, "30");

                            // A hidden indicator means this row was not highlighted, so only then
                            // does the highlight move and the strip redraw; tapping the current
                            // category reloads its first page without a redraw.
                            if (holder.indicator.getVisibility() == View.GONE) {
                                currentPosition = position;
                                notifyDataSetChanged();
                                recyclerHomeNews.smoothScrollToPosition(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return categoryList.length();
        }
    }

    class NewsCategoryItemHolder extends RecyclerView.ViewHolder {
        TextView txtNewsCategory;
        ImageView indicator;
        RelativeLayout rltCategory;

        public NewsCategoryItemHolder(@NonNull View itemView) {
            super(itemView);
            txtNewsCategory = itemView.findViewById(R.id.txt_news_category);
            indicator = itemView.findViewById(R.id.indicator);
            rltCategory = itemView.findViewById(R.id.rlt_category);
        }
    }

    /**
     * Dismisses before showing, so a request started while another runs restarts the one shared
     * HUD.
     */
    private void showHUD() {
        if (hud.isShowing()) {
            hud.dismiss();
        }
        hud.show();
    }

    /**
     * Guarded by isShowing, so a callback arriving after the HUD was cancelled with Back does
     * nothing here.
     */
    private void hideHUD() {
        if (hud.isShowing()) {
            hud.dismiss();
        }
    }
}
