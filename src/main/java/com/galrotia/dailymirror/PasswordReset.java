/*
 * Lets the user request a password reset by email. The submit click first checks that the field is
 * not empty, then that it matches Patterns.EMAIL_ADDRESS, and only then calls resetPassword. That
 * method POSTs to the FORGOT_PASSWORD string resource, with the email in the query string. It
 * shows the progress HUD before the request and dismisses it first thing in the response callback.
 * A status of 1 shows the server message and restarts at Login; any other status shows the message
 * and stays on this screen.
 */
package com.galrotia.dailymirror;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galrotia.dailymirror.Utils.DailyMirrorNetworkServices;
import com.galrotia.dailymirror.Utils.VolleyJsonCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class PasswordReset extends AppCompatActivity {

    DailyMirrorNetworkServices dailyMirrorNetworkServices;
    /**
     * Built once in onCreate and reused by showHUD and hideHUD. Being cancellable means the user
     * can dismiss it while the request is still running.
     */
    public KProgressHUD hud;
    RelativeLayout rltBottomSubmit;
    EditText txtForgotEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        txtForgotEmail = findViewById(R.id.txt_email);
        rltBottomSubmit = findViewById(R.id.rlt_bottom_submit);
        dailyMirrorNetworkServices = new DailyMirrorNetworkServices();
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.blue));
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()& ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        rltBottomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs before the pattern check so the two cases get different
                // messages.
                if (TextUtils.isEmpty(txtForgotEmail.getText().toString())){
                    Toast.makeText(getApplicationContext(),"Please enter email address",Toast.LENGTH_LONG).show();
                }else {
                    if (!Patterns.EMAIL_ADDRESS.matcher(txtForgotEmail.getText()).matches()){
                        Toast.makeText(getApplicationContext(),"Please enter valid email address",Toast.LENGTH_LONG).show();
                    }else {
                        resetPassword();
                    }
                }
            }
        });

    }

    private void resetPassword(){
        // The request is sent with an empty header map.
        HashMap<String, String> headers = new HashMap<>();
        showHUD();
        dailyMirrorNetworkServices.jsonNetworkRequestWithoutCache(getApplicationContext(),
                headers,
                getString(R.string.FORGOT_PASSWORD)+"?email="+Uri.encode(txtForgotEmail.getText().toString()),
                Request.Method.POST,
                new VolleyJsonCallback() {
                    @Override
                    public void onSuccessResponse(JSONObject result) {
                        try{
                            hideHUD();
                            // A response lacking "status" or "msg" throws and falls through to the
                            // generic "Please try again" toast.
                            if (result.getInt("status")==1){
                                Toast.makeText(getApplicationContext(),result.getString("msg"),Toast.LENGTH_LONG).show();
                                startActivity(new Intent(getApplicationContext(),Login.class));
                                // finishAffinity closes this activity and the ones below it in the
                                // task, so pressing back from Login cannot return here.
                                finishAffinity();
                            }else {
                                Toast.makeText(getApplicationContext(),result.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Dismissing before show() means repeated submits reuse the single HUD instead of stacking it.
     */
    private void showHUD(){
        if (hud.isShowing()){
            hud.dismiss();
        }
        hud.show();
    }
    private void hideHUD(){
        if (hud.isShowing()){
            hud.dismiss();
        }
    }
}
