/*
 * Lists the articles saved for offline reading, which are stored as one JSON array string in
 * TinyDB under "OfflineArticlesArr". onCreate binds the views and the back button, then
 * showDownloadedArticles parses the stored string into offlineArticleList. The adapter, its delete
 * handler and callIntent all read that array, using the list position as the index. A delete
 * removes the item from the in-memory array and writes the whole array back under the same key, so
 * the stored list and the screen stay in step. Tapping a row hands the chosen JSON object to
 * ViewNews through its static newsDataObj field before starting it.
 */
package com.galrotia.dailymirror;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrotia.dailymirror.Utils.TinyDB;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class Offline extends AppCompatActivity {

    ImageView btnOfflineBack;
    /**
     * The one data source shared by the adapter and callIntent. Each RecyclerView position is an
     * index into this array. It is replaced, not appended to, whenever showDownloadedArticles
     * runs.
     */
    JSONArray offlineArticleList;
    RecyclerView recyclerOfflineArticles;
    TinyDB tinyDB;
    TextView txtOfflineResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        offlineArticleList = new JSONArray();
        tinyDB = new TinyDB(getApplicationContext());
        recyclerOfflineArticles = findViewById(R.id.recycler_offline_articles);
        txtOfflineResult = findViewById(R.id.txt_offline_result);
        btnOfflineBack = findViewById(R.id.btn_offline_back);
        // Status bar colouring needs API 21 or later. Clearing the light-status-bar flag keeps the
        // status bar icons light against the blue background.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.blue));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()& ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        btnOfflineBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showDownloadedArticles();
    }

    private void showDownloadedArticles(){
        // Reset first, so that a missing or unparsable stored value leaves an empty list rather
        // than stale data.
        offlineArticleList = new JSONArray();
        // Parses only when TinyDB returns a non-null string. Otherwise no adapter is attached and
        // both views keep their layout visibility.
        if (tinyDB.getString("OfflineArticlesArr")!=null){
            try {
                offlineArticleList = new JSONArray(tinyDB.getString("OfflineArticlesArr"));
                // A stored "[]" has length 0, so the empty-result text is shown and the list is
                // hidden. Any article makes the list visible instead.
                if (offlineArticleList.length()>0){
                    txtOfflineResult.setVisibility(View.GONE);
                    recyclerOfflineArticles.setVisibility(View.VISIBLE);
                }else {
                    txtOfflineResult.setVisibility(View.VISIBLE);
                    recyclerOfflineArticles.setVisibility(View.GONE);
                }
                recyclerOfflineArticles.setAdapter(new OfflineArticleAdapter());
                recyclerOfflineArticles.setLayoutManager(new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false) );
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reads the outer activity's offlineArticleList directly, so any removal from it shows on
     * screen after notifyDataSetChanged.
     */
    class OfflineArticleAdapter extends RecyclerView.Adapter<OfflineArticleViewHolder>{

        @Override
        public OfflineArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_news,parent,false);
            return new OfflineArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final OfflineArticleViewHolder holder, final int position) {
            try {
                // A missing PUBLISH_DATE or TITLE key throws JSONException. The outer catch then
                // leaves this row partly bound, with no click or delete listeners set.
                holder.newsTime.setText(offlineArticleList.getJSONObject(position).getString("PUBLISH_DATE"));
                holder.txtNewsTitle.setText(offlineArticleList.getJSONObject(position).getString("TITLE"));
                holder.rltNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callIntent(position);
                    }
                });

                holder.newsDownloadDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Removes the item, persists the shortened array, then refreshes the
                            // view. Saving before the refresh means the stored string never still
                            // holds the deleted article.
                            offlineArticleList.remove(position);
                            tinyDB.putString("OfflineArticlesArr",offlineArticleList.toString());
                            // Rebinds every visible row, so each row's listeners capture their new
                            // positions after the removal.
                            notifyDataSetChanged();
                            // Deleting the last article switches back to the empty-result message,
                            // the same state showDownloadedArticles sets for "[]".
                            if (offlineArticleList.length()==0){
                                txtOfflineResult.setVisibility(View.VISIBLE);
                                recyclerOfflineArticles.setVisibility(View.GONE);
                            }
                            Toast.makeText(getApplicationContext(),"Article deleted from download list",Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // Uses the second IMAGES entry (index 1), and only when at least two exist. Its
                // FIELD_VALUE is appended to the ARTICLE_IMAGE_BASE string. An article with a
                // single image gets the placeholder.
                if (offlineArticleList.getJSONObject(position).getJSONArray("IMAGES").length()>=2){
                    Picasso.with(getApplicationContext())
                            .load(getString(R.string.ARTICLE_IMAGE_BASE)+offlineArticleList.getJSONObject(position).getJSONArray("IMAGES").getJSONObject(1).getString("FIELD_VALUE"))
                            .placeholder(R.drawable.placeholder)
                            .fit()
                            .centerCrop()
                            .into(holder.newsImage);
                }else {
                    Picasso.with(getApplicationContext())
                            .load(R.drawable.placeholder)
                            .fit()
                            .centerCrop()
                            .into(holder.newsImage);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return offlineArticleList.length();
        }
    }

    /**
     * Reuses the item_news row layout, hiding its bookmark icon and showing the delete icon in its
     * place.
     */
    class OfflineArticleViewHolder extends RecyclerView.ViewHolder{
        ImageView newsBookmark;
        ImageView newsImage;
        ImageView newsDownloadDelete;
        RelativeLayout rltNews;
        TextView newsTime,txtNewsTitle;

        public OfflineArticleViewHolder(View itemView) {
            super(itemView);
            newsBookmark = itemView.findViewById(R.id.news_bookmark);
            newsDownloadDelete = itemView.findViewById(R.id.news_bookmark_delete);
            rltNews = itemView.findViewById(R.id.rlt_news);
            newsImage = itemView.findViewById(R.id.news_image);
            txtNewsTitle = itemView.findViewById(R.id.txt_news_title);
            newsTime = itemView.findViewById(R.id.news_time);
            newsBookmark.setVisibility(View.GONE);
            newsDownloadDelete.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The static field is set before startActivity so that ViewNews can read the selected article.
     * An out-of-range position throws JSONException, which is caught, and no activity is started.
     */
    public void callIntent(int position){
        try {
            Intent i = new Intent(getApplicationContext(),ViewNews.class);
            ViewNews.newsDataObj = offlineArticleList.getJSONObject(position);
            startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
