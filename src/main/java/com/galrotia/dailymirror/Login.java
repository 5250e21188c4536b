/*
 * Validates the typed email and password, posts them to the login endpoint and, on a status of 1,
 * stores the signed-in flag and subscriber id in TinyDB before starting MainActivity. The field
 * checks run on each button click and stop at the first failing field, so one tap shows at most
 * one toast. The reply comes back through VolleyJsonCallback on the main thread, where the
 * progress HUD built in onCreate is dismissed before the result is read. The registration and
 * password-reset links only start their screens.
 */
package com.galrotia.dailymirror;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galrotia.dailymirror.Utils.DailyMirrorNetworkServices;
import com.galrotia.dailymirror.Utils.TinyDB;
import com.galrotia.dailymirror.Utils.VolleyJsonCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class Login extends AppCompatActivity {

    /** Set once the bookmarks tab has sent a signed-out user home instead of here. */
    public static boolean isBackedWithoutLogin = false;
    EditText txtEmail, txtPassword;
    DailyMirrorNetworkServices dailyMirrorNetworkServices;
    TinyDB tinyDB;
    public KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtEmail = findViewById(R.id.txt_email);
        txtPassword = findViewById(R.id.txt_password);
        tinyDB = new TinyDB(getApplicationContext());
        dailyMirrorNetworkServices = new DailyMirrorNetworkServices();
        // Built once here and reused by every sign-in attempt; setCancellable(true) lets a back
        // press dismiss it while a request is in flight.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(txtEmail.getText().toString()) || !Patterns.EMAIL_ADDRESS.matcher(txtEmail.getText()).matches()) {
                    Toast.makeText(getApplicationContext(), "Please enter correct email", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(txtPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_LONG).show();
                } else {
                    // Reached only when both fields pass; signIn still checks connectivity before
                    // anything is sent.
                    signIn();
                }
            }
        });
        findViewById(R.id.txt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Registration.class));
            }
        });
        findViewById(R.id.txt_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PasswordReset.class));
            }
        });
    }

    private void signIn() {
        HashMap<String, String> headers = new HashMap<>();
        // With no active, connected network there is no request and no HUD, only the connection
        // toast below.
        if (dailyMirrorNetworkServices.checkForInternetConnection(getApplicationContext())) {
            hud.setLabel("Please wait");
            hud.show();
            // The credentials go in the query string, each through Uri.encode so characters such
            // as @ or & become percent escapes (@ is sent as %40). The empty headers map becomes
            // the JSON body {}. The uncached variant keeps Volley from answering with a stored
            // earlier reply.
            dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getApplicationContext(), headers, getString(R.string.LOGIN) + "?email=" + Uri.encode(txtEmail.getText().toString()) + "&password=" + Uri.encode(txtPassword.getText().toString()), Request.Method.POST,
                    new VolleyJsonCallback() {
                        @Override
                        public void onSuccessResponse(JSONObject result) {
                            hud.dismiss();
                            try {
                                // getInt and getString throw JSONException when a key is missing
                                // or not convertible, which lands in the catch below with a
                                // generic toast.
                                if (result.getInt("status") == 1) {
                                    // The sign-in test reads these two keys back. TinyDB writes
                                    // with apply, so later reads see them at once while the disk
                                    // write finishes in the background.
                                    tinyDB.putBoolean("isLogged", true);
                                    tinyDB.putString("subscriberId", result.getString("subscriberid"));
                                    // MainActivity opens the bookmarks tab when fromBookmark is set.
                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                    // Finishes this screen and every activity below it in the
                                    // task, so back from MainActivity does not return to sign-in
                                    // or to the screen that opened it.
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
        } else {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
