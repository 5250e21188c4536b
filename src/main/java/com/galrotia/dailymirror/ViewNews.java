/*
 * Shows one news article in full-screen view and offers font resizing, text-to-speech, offline
 * download, bookmarking and sharing. The article comes from the static newsDataObj, or from a
 * network request when IsComingFromNotifications is set. Either way, initVariable copies the JSON
 * fields into strings, updates the offline-download button, and renders the body through
 * loadNewsDetails into a WebView. Font changes, download state and speech all work from those
 * strings. The shared MainActivity.shareUrl is rebuilt for each article so that every share path
 * sends the same link.
 */
package com.galrotia.dailymirror;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.makeramen.roundedimageview.RoundedImageView;
import com.galrotia.dailymirror.Utils.DailyMirrorNetworkServices;
import com.galrotia.dailymirror.Utils.TinyDB;
import com.galrotia.dailymirror.Utils.VolleyJsonCallback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewNews extends AppCompatActivity {

    DailyMirrorNetworkServices dailyMirrorNetworkServices;
    ImageView btnBack;
    ImageView btnDownload ;
    ImageView btnShare ;
    ImageView btnStopTextToSpeech ;
    TextView txtNewsHeading;
    TextView txtNewsAuthor;
    TextView txtNewsDateTime;
    ImageView newsImage;
    RoundedImageView fabDecreaseFont;
    RoundedImageView fabIncreaseFont;
    ImageView btnTextToSpeech;
    NestedScrollView nestedScrollView;
    TinyDB tinyDB;
    TextToSpeech textToSpeech;
    Boolean isSpeaking = false;
    /**
     * These are filled only by initVariable, so every feature that reads them (rendering, speech,
     * bookmark, download check) sees null until an article has been parsed.
     */
    String AuthorName, PublishDate,Title,FullText,ArticleId,articleIDForRequest,newsImageURL,categoryId,articleAlias,categoryName,categoryIDForRequest;
    /**
     * Static, so the article JSON outlives a single activity instance; downloadArticle stores this
     * exact object offline.
     */
    public static JSONObject newsDataObj = new JSONObject();
    /**
     * Chooses the loading path in onCreate: true fetches the article by the ids in the intent
     * extras, false uses newsDataObj as already set.
     */
    public static Boolean IsComingFromNotifications = false;
    /**
     * Holds the pieces of FullText after splitting on closing paragraph tags; only used for long
     * articles.
     */
    String[] chunkText = new String[0];
    JSONArray offlineArticleList ;
    /**
     * Font file names under the app's font resources; loadNewsDetails is always called with index
     * 4, the fifth entry.
     */
    String[] fonts = new String[11];
    /**
     * Body text size in CSS pixels, changed in steps of 2 by the two font buttons.
     */
    int fontSize = 14;
    WebView mWebView;
    Dialog dialog;
    public KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_news);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dailyMirrorNetworkServices = new DailyMirrorNetworkServices();
        tinyDB = new TinyDB(getApplicationContext());
        fonts[0] = "montserrat_black.ttf";
        fonts[1] = "montserrat_bold.ttf";
        fonts[2] = "montserrat_extrabold.ttf";
        fonts[3] = "montserrat_extralight.ttf";
        fonts[4] = "montserrat_light.ttf";
        fonts[5] = "montserrat_medium.ttf";
        fonts[6] = "montserrat_regular.ttf";
        fonts[7] = "montserrat_semibold.ttf";
        fonts[8] = "montserrat_thin.ttf";
        fonts[9] = "nexa_light.otf";
        fonts[10] = "poppins_light.ttf";

        btnBack = findViewById(R.id.btn_back);
        txtNewsHeading = findViewById(R.id.txt_news_heading);
        txtNewsAuthor = findViewById(R.id.txt_news_author);
        txtNewsDateTime = findViewById(R.id.txt_news_date_time);
        newsImage = findViewById(R.id.news_image);
        btnTextToSpeech = findViewById(R.id.btn_text_to_speech);
        btnDownload = findViewById(R.id.btn_download);
        fabIncreaseFont = findViewById(R.id.fab_increase_font);
        fabDecreaseFont = findViewById(R.id.fab_decrease_font);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        btnStopTextToSpeech = findViewById(R.id.btn_stop_text_to_speech);
        btnShare = findViewById(R.id.btn_share);
        // The progress indicator is cancellable, so the user can dismiss it while a request is
        // still pending.
        hud = KProgressHUD.create(ViewNews.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // One dialog is created here and reused by every sharePopup call instead of being built
        // per tap.
        dialog = new Dialog(ViewNews.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        alignFontChangeButton();

        fabDecreaseFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lower limit is 2: starting from 14 the size goes 12, 10, … 2, and further
                // taps do nothing. Each change re-renders the whole page with the new size.
                if(fontSize != 2){
                    fontSize = fontSize-2;
                    loadNewsDetails(4,fontSize);
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download and bookmark both check the stored "isLogged" flag before doing
                // anything.
                if (!tinyDB.getBoolean("isLogged")){
                    Toast.makeText(getApplicationContext(), "Please login to download news", Toast.LENGTH_LONG).show();
                }else{
                    downloadArticle();
                }
            }
        });

        fabIncreaseFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper limit on increase; each tap adds 2 and reloads the page.
                fontSize = fontSize+2;
                loadNewsDetails(4,fontSize);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        mWebView = findViewById(R.id.web_viewer);
        mWebView.getSettings().setJavaScriptEnabled(true);

        Log.e("IS Coming FROM NOT - ",IsComingFromNotifications.toString() );
        // The notification path must fetch the article before anything can render. The other path
        // expects newsDataObj to be filled already.
        if (IsComingFromNotifications) {
            getNewsArticleRequest();
        } else {
            initVariable();
        }


        // The engine initialises asynchronously; the UK locale is set only when initialisation
        // does not report an error.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        textToSpeech.setOnUtteranceProgressListener(ttsProgressListener);


        btnTextToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While speech is running, this button only swaps the two buttons back and leaves
                // the engine as it is. Actual stopping happens through btnStopTextToSpeech.
                if(isSpeaking){
                    btnStopTextToSpeech.setVisibility(View.GONE);
                    btnTextToSpeech.setVisibility(View.VISIBLE);
                }else{
                    playTextToSpeech();
                    btnStopTextToSpeech.setVisibility(View.VISIBLE);
                    btnTextToSpeech.setVisibility(View.GONE);
                }
            }
        });

        btnStopTextToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops all queued utterances, so the long-article chunks still waiting are
                // dropped as well.
                if(isSpeaking){
                    btnStopTextToSpeech.setVisibility(View.GONE);
                    textToSpeech.stop();
                    isSpeaking = false;
                    btnTextToSpeech.setVisibility(View.VISIBLE);
                }
            }
        });


        findViewById(R.id.btn_add_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tinyDB.getBoolean("isLogged")){
                    Toast.makeText(getApplicationContext(), "Please login to save news", Toast.LENGTH_LONG).show();
                }else{
                    // ArticleId and categoryId come from initVariable; they stay null if parsing
                    // failed.
                    saveNews(ArticleId,categoryId);
                }


            }
        });

    }

    /**
     * The extras keys are read exactly as spelled here, and getExtras() must be non-null on this
     * path. The request goes out as a POST with empty params. Without a connection the user only
     * gets a toast and the screen stays empty.
     */
    private void getNewsArticleRequest() {
        articleIDForRequest =  getIntent().getExtras().getString("ArticledID");
        categoryIDForRequest = getIntent().getExtras().getString("CategoryID");
        HashMap<String,String> params = new HashMap<String, String>();
        if (dailyMirrorNetworkServices.checkForInternetConnection(ViewNews.this)) {
            showHUD();
            dailyMirrorNetworkServices.jsonNetworkRequest(getApplicationContext(), params, getString(R.string.BASE_URL) + "single/articleid/" + articleIDForRequest + "/categoryid/" + categoryIDForRequest, Request.Method.POST, new VolleyJsonCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    Log.e("one article - ", result.toString());
                    // The flag is cleared once a response arrives, so later activity instances
                    // read newsDataObj directly rather than fetching again.
                    IsComingFromNotifications = false;
                    hideHUD();
                    try {
                        // Only the first element of the "article" array is used. It replaces the
                        // shared newsDataObj before initVariable reads it.
                        newsDataObj = result.getJSONArray("article").getJSONObject(0);
                        initVariable();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The order matters: ArticleId must be set before getOfflineDataArr compares it against stored
     * articles. Any missing key throws, which skips both the download check and rendering.
     */
    void initVariable(){

        try {
            articleAlias = newsDataObj.getString("ALIAS");
            ArticleId = newsDataObj.getString("ARTICLE_ID");
            Title = newsDataObj.getString("TITLE");
            FullText = newsDataObj.getString("FULL_TEXT");
            AuthorName = newsDataObj.getString("AUTHOR_NAME");
            PublishDate = newsDataObj.getString("PUBLISH_DATE");
            // The image is taken from the second IMAGES entry (index 1) with the base URL
            // prepended. With fewer than two entries the URL is null.
            newsImageURL = newsDataObj.getJSONArray("IMAGES").length() >= 2 ? getString(R.string.ARTICLE_IMAGE_BASE) + newsDataObj.getJSONArray("IMAGES").getJSONObject(1).getString("FIELD_VALUE") : null;
            categoryId = newsDataObj.getJSONArray("URL_CATEGORY").getJSONObject(0).getString("CATEGORY_ID");
            categoryName = newsDataObj.getJSONArray("URL_CATEGORY").getJSONObject(0).getString("ALIAS");

            // The link is built as category alias / article alias / categoryId-ArticleId. For
            // example, category 5 and article 120 end in "5-120".
            MainActivity.shareUrl = "http://www.newsportal.example/"+categoryName+"/"+articleAlias+"/"+categoryId+"-"+ArticleId;
            getOfflineDataArr();
            loadNewsDetails(4,fontSize);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations just recompute positions from the new display size.
        if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            alignFontChangeButton();
        }else{
            alignFontChangeButton();
        }
    }

    /**
     * Places both font buttons from the current screen size and pads the scroll view so the last
     * text is not hidden under them. Integer division happens before the multiply. For a 1080×1920
     * display, left = 1080/5*4 = 864 and increase top = 1920/8*7 = 1680. Decrease sits 135 px
     * higher at 1545, and the bottom padding is 1920−1680+105 = 345.
     */
    void alignFontChangeButton(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CoordinatorLayout.LayoutParams params2 = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(metrics.widthPixels/5 * 4, ((metrics.heightPixels/8) * 7), 15, 15);
        fabIncreaseFont.setLayoutParams(params);
        params2.setMargins(metrics.widthPixels/5 * 4, ((metrics.heightPixels/8) * 7)-135, 15, 15);
        fabDecreaseFont.setLayoutParams(params2);
        // Sizes are set in raw pixels after the params are attached, so both buttons are 100×100
        // px on every density.
        fabIncreaseFont.getLayoutParams().height = 100;
        fabIncreaseFont.getLayoutParams().width = 100;
        fabDecreaseFont.getLayoutParams().height = 100;
        fabDecreaseFont.getLayoutParams().width = 100;
        nestedScrollView.setPadding(0,0,0,metrics.heightPixels - ((metrics.heightPixels/8) * 7)+105);
    }

    /**
     * Loads the saved offline list stored as a JSON string under "OfflineArticlesArr". A parse
     * failure leaves an empty list. The button is first reset to the download state, then marked
     * downloaded on the first stored entry whose ARTICLE_ID matches.
     */
    void getOfflineDataArr(){
        offlineArticleList = new JSONArray();
        if(tinyDB.getString("OfflineArticlesArr") != null){
            try {
                offlineArticleList = new JSONArray(tinyDB.getString("OfflineArticlesArr"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        btnDownload.setImageDrawable(getDrawable(R.drawable.download_icon));
        btnDownload.setEnabled(true);
        if (offlineArticleList.length() != 0){
            for (int i = 0; i < offlineArticleList.length(); i++) {
                try {
                    if (offlineArticleList.getJSONObject(i).getString("ARTICLE_ID").equals(ArticleId)){
                        btnDownload.setImageDrawable(getDrawable(R.drawable.downloaded_icon));
                        btnDownload.setEnabled(false);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the whole current article object and rewrites the stored string. It relies on
     * offlineArticleList having been loaded by getOfflineDataArr. Disabling the button afterwards
     * keeps the same article from being added twice from this screen.
     */
    private void downloadArticle() {

        try {
            offlineArticleList.put(newsDataObj);
            tinyDB.putString("OfflineArticlesArr", offlineArticleList.toString());
            btnDownload.setImageDrawable(getDrawable(R.drawable.downloaded_icon));
            btnDownload.setEnabled(false);
            Toast.makeText(getApplicationContext(), "Article Downloaded", Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    private void sharePopup() {

        // The bottom sheet is 450 px tall and full width. setContentView runs on every call, so
        // the click listeners below attach to freshly inflated views each time.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, 450);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.share_popup);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        RoundedImageView fb = dialog.findViewById(R.id.share_fb);
        RoundedImageView twitter = dialog.findViewById(R.id.share_twitter);
        RoundedImageView gmail = dialog.findViewById(R.id.share_gmail);
        RoundedImageView whtsApp = dialog.findViewById(R.id.share_whtsapp);
        RoundedImageView linkedIn = dialog.findViewById(R.id.share_linkedin);

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaSocialMedia("com.facebook.katana","https://www.facebook.com/sharer/sharer.php?u=");
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaSocialMedia("com.twitter.android","https://twitter.com/intent/tweet?text=");
            }
        });

        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send intent is restricted to one mail package. If starting it throws, a
                // second package is tried, and only if that also fails does the user see the
                // install toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.google.android.gm");
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, MainActivity.shareUrl); // Simple text and URL to share
                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.google.android.gm.lite");
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, MainActivity.shareUrl); // Simple text and URL to share
                    try {
                        startActivity(intent);
                    } catch (Exception e2) {
                        Toast.makeText(getApplicationContext(), "Install the Application to Continue", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        whtsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaSocialMedia("com.whatsapp","");
            }
        });

        linkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaSocialMedia("com.linkedin.android","https://www.linkedin.com/shareArticle?mini=true&url=");
            }
        });

        dialog.show();

    }

    /**
     * Tries a plain-text send restricted to the given package. If starting it throws, the web
     * prefix plus the share link opens in a browser instead. For the one caller that passes an
     * empty prefix, there is no web fallback, only the toast.
     */
    void shareViaSocialMedia(String packageName,String url){
        try
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(packageName);
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, MainActivity.shareUrl); // Simple text and URL to share
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if(url == "")
                Toast.makeText(getApplicationContext(), "Install the Application to Continue", Toast.LENGTH_SHORT).show();
            else{
            String shareURL = url + MainActivity.shareUrl;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(shareURL));
            startActivity(i);}
        }
    }

    /**
     * The title is queued first, followed by a one-second silence, then the body as plain text.
     * The HTML tags are removed by Html.fromHtml. All speech uses QUEUE_ADD, so it plays in order
     * after anything already queued.
     */
    private void playTextToSpeech(){

        if (!isSpeaking){
            isSpeaking = true;
            textToSpeech.speak(Title, TextToSpeech.QUEUE_ADD, null, null);
            textToSpeech.playSilentUtterance(1000, TextToSpeech.QUEUE_ADD, null);

            // Bodies longer than 4000 characters are split at each closing paragraph tag and
            // queued piece by piece. For example, a 5000-character body with three paragraphs
            // becomes about three utterances instead of one.
            if (FullText.length() > 4000){
                chunkText = FullText.split("<\\/p>");
                for (int i = 0; i < chunkText.length; i++) {
                    // Only the final utterance carries the id, and onDone below uses it to reset
                    // the buttons.
                    if (i == chunkText.length - 1){
                        textToSpeech.speak(Html.fromHtml(chunkText[i]).toString(), TextToSpeech.QUEUE_ADD, null, "MyUniqueUtteranceId");
                    }else{
                        textToSpeech.speak(Html.fromHtml(chunkText[i]).toString(), TextToSpeech.QUEUE_ADD, null, null);
                    }
                }
            }else{
                textToSpeech.speak(Html.fromHtml(FullText).toString(), TextToSpeech.QUEUE_ADD, null, "MyUniqueUtteranceId");
            }
        }else{
            isSpeaking = false;
            if (textToSpeech != null){
                textToSpeech.stop();
            }
        }

    }

    private final UtteranceProgressListener ttsProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {

        }

        @Override
        public void onDone(String utteranceId) {
            // Progress callbacks arrive off the main thread, so the view changes are posted back
            // with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnStopTextToSpeech.setVisibility(View.GONE);
                    btnTextToSpeech.setVisibility(View.VISIBLE);
                    isSpeaking = false;
                }
            });
        }

        @Override
        public void onError(String utteranceId) {

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The super call runs first and finishes the activity, then any running speech is stopped
        // so it does not continue after leaving.
        if ((isSpeaking & textToSpeech != null)){
            textToSpeech.stop();
            isSpeaking = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine created in onCreate; after this it cannot be used again.
        textToSpeech.shutdown();
    }

    /**
     * The fontSize parameter shadows the field of the same name. The page is rebuilt from FullText
     * on every call, so a font change reloads the whole body and returns it to its start.
     */
    private void loadNewsDetails(int fontIndex,int fontSize){
        txtNewsHeading.setText(Title);
        txtNewsAuthor.setText("By "+AuthorName);
        txtNewsDateTime.setText("Update on " +PublishDate);
        Picasso.with(getApplicationContext()).load(newsImageURL).placeholder(R.drawable.placeholder).fit().centerCrop().into(newsImage);


        // The CSS scales embedded images, iframes and videos to the view width. It loads the
        // chosen font from the app's font resources through the android_res file URL. It applies
        // the font and size to paragraphs only.
        String fontStyle="<style type=\"text/css\">img, iframe, video{display: inline;height: auto;max-width: 100%;}" +
                " @font-face {font-family: MyFont;src: url('file:///android_res/font/"+fonts[fontIndex]+"')}" +
                " p {font-family : MyFont;font-size: "+fontSize+"px;}</style>";

        String pageStart="<html><head><meta name=\"viewport\" content='width=device-width, initial-scale=1.0," +
                "text/html,charset=utf-8' >"+fontStyle+"</head><body>";

        String htmlPage=pageStart+FullText+"</body></html>";
        // A null base URL is passed, and the font is referenced by its full file URL in the CSS.
        mWebView.loadDataWithBaseURL(null,htmlPage, "text/html","UTF-8", null);
    }

    /**
     * Sends a POST whose query string carries the stored "subscriberId", the article id and the
     * category id; the body params are empty. A status of 1 shows a confirmation; any other status
     * shows the server's "msg".
     */
    private void saveNews(String articleId,String categoryId){
        HashMap<String,String> params = new HashMap<String, String>();
        showHUD();
            dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getApplicationContext(), params, getString(R.string.SAVE_NEWS)+tinyDB.getString("subscriberId")+"&articleid="+articleId+"&category_id="+categoryId, Request.Method.POST, new VolleyJsonCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    hideHUD();
                    try {
                        Log.e("bookmark >> ", ""+result);
                        if(result.getInt("status") == 1){
                            Toast.makeText(getApplicationContext(), "Bookmarked", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

    }

    /**
     * Dismissing before showing keeps repeated calls from stacking, so only one indicator is
     * visible at a time.
     */
    public void showHUD(){
        if(hud.isShowing()){
            hud.dismiss();
        }
        hud.show();
    }
    public void hideHUD(){
        if(hud.isShowing()){
            hud.dismiss();
        }
    }

}
