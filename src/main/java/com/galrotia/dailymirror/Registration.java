/*
 * Collects the registration details, validates them, shows a terms-and-conditions popup, and
 * registers the user when they agree. The register button runs registrationInputValidation. When
 * every check passes it calls showTermsAndConditions, which opens the popup and fetches the terms
 * text into its WebView. The Agree button calls registerNewUser, which POSTs all fields
 * URL-encoded in the query string. A status of 1 moves to Login and clears the task. Alongside
 * this, the country picker fills txtCountry, two eye icons toggle password masking, and a layout
 * listener hides the register button while the keyboard is open.
 */
package com.galrotia.dailymirror;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galrotia.dailymirror.Utils.DailyMirrorNetworkServices;
import com.galrotia.dailymirror.Utils.TinyDB;
import com.galrotia.dailymirror.Utils.VolleyJsonCallback;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import java.util.HashMap;

import org.json.JSONObject;

public class Registration extends AppCompatActivity {

    /**
     * Set only once the popup is inflated, so it is null until showTermsAndConditions has run.
     */
    WebView termsAndConditions;
    TextView txtCountry;
    EditText txtName,txtEmail,txtCity,txtPassword,txtRepeatPassword;
    View popupView;
    RelativeLayout root,lytBottomRegister;
    DailyMirrorNetworkServices dailyMirrorNetworkServices;
    TinyDB tinyDB;
    public KProgressHUD hud;
    ImageView loginPasswordEye,loginRepeatPasswordEye;
    /**
     * Both flags start false, so the first tap on each eye icon switches that field to visible
     * text.
     */
    boolean isPasswordVisible = false;
    boolean isRepeatPasswordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.blue));
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()& ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        tinyDB = new TinyDB(getApplicationContext());
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);
        txtCountry = findViewById(R.id.txt_country);
        txtName = findViewById(R.id.txt_name);
        txtEmail = findViewById(R.id.txt_email);
        txtCity = findViewById(R.id.txt_city);
        txtCountry = findViewById(R.id.txt_country);
        // The password value is read from the view with id txt_forgot_email in this layout.
        txtPassword = findViewById(R.id.txt_forgot_email);
        txtRepeatPassword = findViewById(R.id.txt_repeat_password);
        loginPasswordEye = findViewById(R.id.login_password_eye);
        loginRepeatPasswordEye = findViewById(R.id.login_repeat_password_eye);
        root = findViewById(R.id.rlt_root);
        lytBottomRegister = findViewById(R.id.lyt_bottom_register);
        dailyMirrorNetworkServices = new DailyMirrorNetworkServices();
        // Registers the global layout listener once. It then runs on every layout pass for the
        // life of the activity.
        hideOverlay();
        txtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the country name is kept. The code, dial code and flag passed to the
                // listener are ignored.
                final CountryPicker picker = CountryPicker.newInstance("Select Country");
                picker.setCancelable(true);
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                        txtCountry.setText(name);
                        picker.dismiss();
                    }
                });
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });
        loginPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHidePassword();
            }
        });

        loginRepeatPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideRepeatPassword();
            }
        });
        findViewById(R.id.lyt_bottom_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               registrationInputValidation(v);
            }
        });
    }

    /**
     * The checks run in this order: name, email empty, email format, city, country, password,
     * repeat password, then match. The first failure shows one toast and stops. Only when all pass
     * is the terms popup shown, anchored to the clicked view.
     */
    void registrationInputValidation(View v){
         if (TextUtils.isEmpty(txtName.getText().toString())){
             Toast.makeText(getApplicationContext(),"Please enter name",Toast.LENGTH_LONG).show();
         }else {
             if (TextUtils.isEmpty(txtEmail.getText().toString())){
                 Toast.makeText(getApplicationContext(),"Please enter correct email",Toast.LENGTH_LONG).show();
             }else {
                 if (!Patterns.EMAIL_ADDRESS.matcher(txtEmail.getText()).matches()){
                     Toast.makeText(getApplicationContext(),"Please enter correct email",Toast.LENGTH_LONG).show();
                 }else {
                     if (TextUtils.isEmpty(txtCity.getText().toString())){
                         Toast.makeText(getApplicationContext(),"Please enter city",Toast.LENGTH_LONG).show();
                     }else {
                         if (TextUtils.isEmpty(txtCountry.getText().toString())){
                             Toast.makeText(getApplicationContext(),"Please select country",Toast.LENGTH_LONG).show();
                         }else {
                             if (TextUtils.isEmpty(txtPassword.getText().toString())){
                                 Toast.makeText(getApplicationContext(),"Please enter password",Toast.LENGTH_LONG).show();
                             }else {
                                 if (TextUtils.isEmpty(txtRepeatPassword.getText().toString())){
                                     Toast.makeText(getApplicationContext(),"Please enter password again",Toast.LENGTH_LONG).show();
                                 }else {
                                     // An exact, case-sensitive comparison, so "abc" and "abc "
                                     // count as not matching.
                                     if (!txtRepeatPassword.getText().toString().equals(txtPassword.getText().toString())){
                                         Toast.makeText(getApplicationContext(),"Password not matched",Toast.LENGTH_LONG).show();
                                     }else {
                                        showTermsAndConditions(v);
                                     }
                                 }
                             }
                         }
                     }
                 }
             }
         }
    }


    // Hides the register button while the soft keyboard takes up screen space.
    public void hideOverlay() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Screen height minus the height of the visible frame. With heightPixels 1794 and
                // a frame from 72 to 1794 the difference is 72, so the button stays visible. With
                // the keyboard up and the frame ending at 1000 it is 928, so the button is hidden.
                int heightDiff = metrics.heightPixels - (r.bottom - r.top);
                if (heightDiff > 100) {
                    lytBottomRegister.setVisibility(View.INVISIBLE);
                } else {
                    lytBottomRegister.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Flips the flag and the input type together, so the flag always matches what the field shows.
     * The font is re-applied afterwards because setInputType can change the typeface for password
     * input types.
     */
    private void showHidePassword(){
        if (isPasswordVisible){
            isPasswordVisible = false;
            txtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            loginPasswordEye.setImageResource(R.drawable.no_visible_icon);
        }else {
            isPasswordVisible = true;
            txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            loginPasswordEye.setImageResource(R.drawable.show_password_icon);
        }
        txtPassword.setTypeface(ResourcesCompat.getFont(getApplicationContext(),R.font.montserrat_light));
    }

    /**
     * Same toggle as showHidePassword, but for the repeat field and its own flag.
     */
    private void showHideRepeatPassword(){
        if (isRepeatPasswordVisible){
            isRepeatPasswordVisible = false;
            txtRepeatPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            loginRepeatPasswordEye.setImageResource(R.drawable.no_visible_icon);
        }else {
            isRepeatPasswordVisible = true;
            txtRepeatPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            loginRepeatPasswordEye.setImageResource(R.drawable.show_password_icon);
        }
        txtRepeatPassword.setTypeface(ResourcesCompat.getFont(getApplicationContext(),R.font.montserrat_light));
    }

    private void registerNewUser(View view){
        HashMap<String,String> headers = new HashMap<>();
// When there is no connection, nothing is sent and only a toast is shown.
if (dailyMirrorNetworkServices.checkForInternetConnection(getApplicationContext())){
    showHUD("Please wait");
    // Every field is passed through Uri.encode, so values containing '&', '=' or spaces do not
    // break the query string. The platform value is fixed as Android.
    dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getApplicationContext(), headers, "https://www.newsdesk.example/admin/appcreate?name=" + Uri.encode(txtName.getText().toString()) + "&email=" + Uri.encode(txtEmail.getText().toString()) + "&country=" + Uri.encode(txtCountry.getText().toString()) + "&city=" + Uri.encode(txtCity.getText().toString()) + "&password=" + Uri.encode(txtPassword.getText().toString()) + "&platform=Android&rpassword=" + Uri.encode(txtRepeatPassword.getText().toString()), Request.Method.POST,
            new VolleyJsonCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    try {
                        hideHUD();
                        // Any other status shows the server's "msg". A missing key throws and
                        // falls to the "Please try again" toast.
                        if (result.getInt("status") == 1) {
                            Toast.makeText(getApplicationContext(), "Your account has been created. Please check your emails and click on the account verification link.", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getApplicationContext(),Login.class));
                            // Clears this activity and those below it, so the user cannot go back
                            // into registration from Login.
                            finishAffinity();
                        } else {
                            Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            });
}else {
    Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_LONG).show();
}
    }

    /**
     * Reads the popup's root window view and its WindowManager.LayoutParams, adds FLAG_DIM_BEHIND
     * with a dim amount of 0.7, and applies the change through updateViewLayout. It must run after
     * the popup is shown, because only then is the root view attached to a window with
     * WindowManager layout params.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container = popupWindow.getContentView().getRootView();
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.7f;
        wm.updateViewLayout(container, p);
    }

    public void showTermsAndConditions(View view) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. The popup wraps its content and is focusable, so it takes
        // input focus away from the activity.
        popupView = inflater.inflate(R.layout.terms_and_condition_popup, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        // Shown before calling dimBehind, which needs the popup already attached to a window.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        dimBehind(popupWindow);
        termsAndConditions = popupView.findViewById(R.id.terms_and_conditions);
        final View btnAgreed = popupView.findViewById(R.id.btn_agreed);
        final View btnCancel = popupView.findViewById(R.id.btn_terms_cancel);
        btnAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open while the request runs. On success, finishAffinity closes
                // the activity along with it.
                registerNewUser(v);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // JavaScript is turned on for the terms content loaded below.
        termsAndConditions.getSettings().setJavaScriptEnabled(true);
        HashMap<String,String> headers = new HashMap<>();
        // The terms are fetched again each time the popup opens, from BASE_URL plus ARTICLES with
        // "420" appended. The text is read from the first element of the "articles" array.
        dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getApplicationContext(), headers, getString(R.string.BASE_URL) + getString(R.string.ARTICLES) + "420", Request.Method.POST, new VolleyJsonCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                try {
                    // Wraps FULL_TEXT in an HTML page. It sets a device-width viewport, CSS that
                    // limits images and videos to the screen width, and a paragraph font of 12px
                    // using the app's montserrat_light font through an android_res file path.
                    String htmlHead = "<html><head><meta name=\"viewport\" content='width=device-width, initial-scale=1.0,text/html,charset=utf-8' >";
                    String fontStyle = "<style type=\"text/css\">img, iframe, video{display: inline;height: auto;max-width: 100%;} @font-face {font-family: MyFont;src: url('file:///android_res/font/montserrat_light.ttf')} p {font-family : MyFont;font-size:12px;}</style>";
                    String bodyStart = "</head><body>";
                    String htmlEnd = "</body></html>";
                    // If "articles" or its first FULL_TEXT is missing, the exception is caught and
                    // the WebView stays blank.
                    termsAndConditions.loadDataWithBaseURL(null,htmlHead+fontStyle+bodyStart+result.getJSONArray("articles").getJSONObject(0).getString("FULL_TEXT")+htmlEnd, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the label before showing, so the HUD text reflects the current action. Dismissing first
     * avoids stacking a second HUD.
     */
    public void showHUD(String string){
        hud.setLabel(string);
        if (hud.isShowing()){
            hud.dismiss();
        }
        hud.show();
    }
    public void hideHUD(){
        if (hud.isShowing()){
            hud.dismiss();
        }
    }
}
