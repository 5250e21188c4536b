/*
 * Shows the logged-in subscriber's saved articles in a vertical list, fetched from the server by
 * the stored subscriberId, and lets each one be opened or removed. onViewCreated builds the views,
 * the HUD and the adapter, then calls loadShowData, and onHiddenChanged calls it again whenever
 * the fragment is shown. loadShowData checks the stored login flag and either redirects away or
 * calls loadSavedNewsArticles. Its success callback replaces savedArticleList, which the adapter
 * reads directly, so that array is the state shared by all the methods. A delete posts to the
 * server and then reloads the whole list.
 */
package com.galrotia.dailymirror;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galrotia.dailymirror.Utils.DailyMirrorNetworkServices;
import com.galrotia.dailymirror.Utils.TinyDB;
import com.galrotia.dailymirror.Utils.VolleyJsonCallback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkFragment extends Fragment {

    TextView txtBookmarkResult;
    RecyclerView recyclerBookmark;

    DailyMirrorNetworkServices dailyMirrorNetworkServices;
    TinyDB tinyDB;

    /**
     * Backs the adapter. It starts empty, so getItemCount returns 0 until the first response
     * arrives, and it is replaced as a whole rather than edited.
     */
    JSONArray savedArticleList;

    /**
     * Set together with categoryName when a row is tapped, from the first entry of that article's
     * URL_CATEGORY array.
     */
    String categoryId;

    public KProgressHUD hud;

    String categoryName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTheme(R.style.Blue);
        return inflater.inflate(R.layout.fragment_bookmark, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tinyDB = new TinyDB(getActivity());
        txtBookmarkResult = view.findViewById(R.id.txt_bookmark_result);
        recyclerBookmark = view.findViewById(R.id.recycler_bookmark);
        dailyMirrorNetworkServices = new DailyMirrorNetworkServices();
        savedArticleList = new JSONArray();
        // The HUD stays until hideHUD is called from a success callback; these requests have no
        // failure handler here, so the user can cancel it with Back.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // The adapter must be attached before loadShowData, because the network callbacks call
        // getAdapter().notifyDataSetChanged() on it.
        recyclerBookmark.setAdapter(new BookmarkAdapter());
        recyclerBookmark.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        loadShowData();
    }

    /**
     * Hands the article to ViewNews through its static newsDataObj field, which must be set before
     * startActivity. A bad position throws inside the try, so nothing is started and the error is
     * only logged.
     */
    public void callIntent(int position) {

        try {

            Intent intent = new Intent(getActivity(), ViewNews.class);
            ViewNews.newsDataObj = savedArticleList.getJSONObject(position);

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when a fragment transaction shows the fragment again, so the login check
        // and the list refresh happen on every return to this tab.
        if (!hidden) {
            loadShowData();
        }

    }

    void loadShowData() {

        // Cleared on each call and set to true only just before Login is launched from here, so it
        // records that the login screen came from this tab.
        MainActivity.fromBookmark = false;

        if (!tinyDB.getBoolean("isLogged")) {

            // First time without login goes back home, afterwards the login screen is opened
            if (!Login.isBackedWithoutLogin) {

                // The flag is static on Login, so it keeps its value across fragment instances;
                // the next call while still logged out takes the else branch.
                Login.isBackedWithoutLogin = true;
                ((MainActivity)getActivity()).navHome.performClick();

            } else {

                MainActivity.fromBookmark = true;
                startActivity(new Intent(getActivity(), Login.class));
            }

        } else {
            loadSavedNewsArticles();
        }

    }


    class BookmarkAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

        @NonNull
        @Override
        public BookmarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_news, parent, false);
            return new BookmarkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BookmarkViewHolder holder, int position) {
            // Every field is read by key; a missing key throws and skips the rest of this row's
            // binding, including the listeners and the image.
            try {

                holder.newsTime.setText(savedArticleList.getJSONObject(position).getString("PUBLISH_DATE"));
                holder.txtNewsTitle.setText(savedArticleList.getJSONObject(position).getString("TITLE"));
                // Each listener captures the position this holder was bound with and reads the
                // article from savedArticleList when tapped.
                holder.rltNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {

                            // If URL_CATEGORY is missing or empty, the exception is logged and
                            // callIntent still runs.
                            categoryName = savedArticleList.getJSONObject(position).getJSONArray("URL_CATEGORY").getJSONObject(0).getString("ALIAS");
                            categoryId = savedArticleList.getJSONObject(position).getJSONArray("URL_CATEGORY").getJSONObject(0).getString("CATEGORY_ID");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callIntent(position);
                    }
                });


                holder.newsBookmarkDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // The server deletes by this row's ARTICLE_ID.
                            deleteSavedArticle(savedArticleList.getJSONObject(position).getString("ARTICLE_ID"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The picture is taken from the second IMAGES entry (index 1), so at least two
                // entries are needed. With exactly one, the placeholder is loaded instead;
                // otherwise the URL is the ARTICLE_IMAGE_BASE string plus that entry's
                // FIELD_VALUE.
                if (savedArticleList.getJSONObject(position).getJSONArray("IMAGES").length() >= 2){
                    Picasso.with(getActivity())
                            .load(getString(R.string.ARTICLE_IMAGE_BASE) + savedArticleList.getJSONObject(position).getJSONArray("IMAGES").getJSONObject(1).getString("FIELD_VALUE"))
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
            // Because the count comes from the current array, swapping in a new savedArticleList
            // and calling notifyDataSetChanged is enough to show the new rows.
            return savedArticleList.length();
        }
    }

    class BookmarkViewHolder extends RecyclerView.ViewHolder {

        ImageView newsImage, newsBookmark, newsBookmarkDelete;
        TextView newsTime, txtNewsTitle;
        RelativeLayout rltNews;

        public BookmarkViewHolder(@NonNull View itemView) {
            super(itemView);
            newsBookmark = itemView.findViewById(R.id.news_bookmark);
            newsBookmarkDelete = itemView.findViewById(R.id.news_bookmark_delete);
            rltNews = itemView.findViewById(R.id.rlt_news);
            newsImage = itemView.findViewById(R.id.news_image);
            txtNewsTitle = itemView.findViewById(R.id.txt_news_title);
            newsTime = itemView.findViewById(R.id.news_time);

            // item_news is a shared row layout, so the add-bookmark icon is hidden here and the
            // delete icon is shown.
            newsBookmark.setVisibility(View.GONE);
            newsBookmarkDelete.setVisibility(View.VISIBLE);

        }
    }


    /**
     * The params map stays empty; the subscriber and article ids travel in the query string after
     * the DELETE_SAVED_NEWS URL.
     */
    private void deleteSavedArticle(String articleId) {

        HashMap<String, String> params = new HashMap<String, String>();

        showHUD();
        dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getActivity(),
                params,
                getString(R.string.DELETE_SAVED_NEWS) + tinyDB.getString("subscriberId") + "&articleid=" + articleId,
                Request.Method.POST, new VolleyJsonCallback() {
                    @Override
                    public void onSuccessResponse(JSONObject result) {
                        hideHUD();
                        try {

                            // Only status 1 leads to a refresh and a toast; any other status
                            // leaves the list as it is and shows no message.
                            if (result.getInt("status") == 1) {

                                // This rebinds the old array, so the deleted row stays visible
                                // until the reload below returns.
                                recyclerBookmark.getAdapter().notifyDataSetChanged();
                                Toast.makeText(getActivity(), "Removed from bookmark", Toast.LENGTH_LONG).show();
                                // If the last bookmark was removed, the reload gets an empty array
                                // and its else branch hides the list without clearing
                                // savedArticleList.
                                loadSavedNewsArticles();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void loadSavedNewsArticles() {

        HashMap<String, String> params = new HashMap<String, String>();

        // With no connection, no request is made and the HUD is never shown; only a toast appears.
        if (dailyMirrorNetworkServices.checkForInternetConnection(getActivity())) {

            showHUD();
            dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getActivity(),
                    params,
                    getString(R.string.VIEW_SAVE_NEWS) + tinyDB.getString("subscriberId"),
                    Request.Method.POST, new VolleyJsonCallback() {
                        @Override
                        public void onSuccessResponse(JSONObject result) {

                            hideHUD();

                            try {

                                // A response without an "article" key throws here, and the views
                                // keep their previous state.
                                if (result.getJSONArray("article").length() != 0) {

                                    txtBookmarkResult.setVisibility(View.GONE);
                                    recyclerBookmark.setVisibility(View.VISIBLE);

                                    savedArticleList = result.getJSONArray("article");
                                    recyclerBookmark.getAdapter().notifyDataSetChanged();

                                } else {

                                    txtBookmarkResult.setVisibility(View.VISIBLE);
                                    recyclerBookmark.setVisibility(View.GONE);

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
     * Dismissing first means a HUD that is already visible is restarted rather than shown twice.
     * For example, a successful delete calls hideHUD and then, through loadSavedNewsArticles,
     * showHUD again.
     */
    public void showHUD() {
        if (hud.isShowing()) {
            hud.dismiss();
        }
        hud.show();
    }

    /**
     * Guarded so that a call after the user has already cancelled the HUD with Back does nothing.
     */
    public void hideHUD() {
        if (hud.isShowing()) {
            hud.dismiss();
        }
    }

}
