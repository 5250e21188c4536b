package com.galrotia.dailymirror;

import static com.galrotia.dailymirror.ArticleTest.open;
import static com.galrotia.dailymirror.HomeTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.galrotia.dailymirror.Utils.TinyDB;

import example.newsdesk.NewsDeskServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the button and checks the toast it shows. */
    static void expectToast(View button, String toast) {
        // Suits checks that toast synchronously inside the click. A click that shows no toast
        // would leave the previous toast's text as the latest.
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInChecksFieldsAndReturnsToBookmarksTab() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        View signIn = login.findViewById(R.id.btn_login);
        // Both fields are empty, so the email check fails first.
        expectToast(signIn, "Please enter correct email");
        type(login, R.id.txt_email, "reader");
        // The value is non-empty but has no @ or domain, so Patterns.EMAIL_ADDRESS rejects it.
        expectToast(signIn, "Please enter correct email");
        type(login, R.id.txt_email, NewsDeskServer.READER_EMAIL);
        expectToast(signIn, "Please enter password");
        type(login, R.id.txt_password, "wrong");
        signIn.performClick();
        waitForToast("Invalid email or password");
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.txt_password, NewsDeskServer.READER_PASSWORD);
        // Set before the successful click so that the MainActivity started by Login opens on the
        // bookmarks tab.
        MainActivity.fromBookmark = true;
        signIn.performClick();
        // finishAffinity marks the activity as finishing once the reply has been handled.
        waitFor(() -> login.isFinishing());
        TinyDB tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        assertTrue(tinyDB.getBoolean("isLogged"));
        assertEquals("1", tinyDB.getString("subscriberId"));
        MainActivity main = open(login, MainActivity.class);
        waitFor(() -> main.bookmarkFragment.isVisible());
        // onCreate clicked only the bookmarks tab, so showFragment never added the home fragment.
        assertFalse(main.homeFragment.isAdded());
        assertFalse(MainActivity.fromBookmark);
    }

    @Test
    public void signInLinksToRegistrationAndPasswordReset() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Each click queues one started intent, and open takes them in order, so Registration is
        // checked before the reset link is clicked.
        login.findViewById(R.id.txt_register).performClick();
        open(login, Registration.class);
        login.findViewById(R.id.txt_forgot_password).performClick();
        open(login, PasswordReset.class);
    }

    @Test
    public void registrationChecksFieldsInOrderThenRegistersAfterTerms() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        View register = registration.findViewById(R.id.lyt_bottom_register);
        expectToast(register, "Please enter name");
        type(registration, R.id.txt_name, "Ann Reader");
        expectToast(register, "Please enter correct email");
        type(registration, R.id.txt_email, "ann@");
        expectToast(register, "Please enter correct email");
        type(registration, R.id.txt_email, "ann@example.com");
        expectToast(register, "Please enter city");
        type(registration, R.id.txt_city, "Colombo");
        expectToast(register, "Please select country");

        // The country field opens a list dialog instead of taking typed text.
        registration.findViewById(R.id.txt_country).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        int position = 0;
        // Finds the position of Sri Lanka by scanning the dialog adapter's items.
        while (!"Sri Lanka".equals(picker.getListView().getAdapter().getItem(position))) {
            position++;
        }
        shadowOf(picker).clickOnItem(position);
        waitFor(() -> !picker.isShowing());
        assertEquals("Sri Lanka", ((TextView) registration.findViewById(R.id.txt_country)).getText().toString());

        expectToast(register, "Please enter password");
        // txt_forgot_email is this screen's first password field, as eyeIconsShowAndHidePasswords
        // also shows.
        type(registration, R.id.txt_forgot_email, "secret1");
        expectToast(register, "Please enter password again");
        type(registration, R.id.txt_repeat_password, "secret2");
        expectToast(register, "Password not matched");
        type(registration, R.id.txt_repeat_password, "secret1");

        // With every field valid, the click opens the terms popup instead of registering.
        register.performClick();
        PopupWindow terms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView termsView = terms.getContentView().findViewById(R.id.terms_and_conditions);
        // The terms HTML loads into the WebView asynchronously, so the test waits for the first
        // loadDataWithBaseURL call.
        waitFor(() -> shadowOf(termsView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(termsView).getLastLoadDataWithBaseURL().data.contains("<p>Terms of Use.</p>"));
        // Cancel closes the popup without registering, and the next click opens it again.
        terms.getContentView().findViewById(R.id.btn_terms_cancel).performClick();
        assertFalse(terms.isShowing());

        register.performClick();
        // Agreeing to the terms sends the registration.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_agreed).performClick();
        waitForToast("Your account has been created. Please check your emails and click on the account verification link.");
        // On success Registration starts Login.
        open(registration, Login.class);

        Registration again = Robolectric.buildActivity(Registration.class).setup().get();
        // Every other field gets x, so the two passwords match; the country is set as text rather
        // than through the picker.
        for (int id : new int[]{R.id.txt_name, R.id.txt_city, R.id.txt_country, R.id.txt_forgot_email, R.id.txt_repeat_password}) {
            type(again, id, "x");
        }
        type(again, R.id.txt_email, "ann@example.com");
        again.findViewById(R.id.lyt_bottom_register).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_agreed).performClick();
        waitForToast("This email address is already registered");
    }

    @Test
    public void eyeIconsShowAndHidePasswords() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        TextView password = registration.findViewById(R.id.txt_forgot_email);
        registration.findViewById(R.id.login_password_eye).performClick();
        // Each tap flips the first password field between visible-password and the masked
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        registration.findViewById(R.id.login_password_eye).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void passwordResetChecksEmailAndAnswersWithServerMessage() {
        PasswordReset reset = Robolectric.buildActivity(PasswordReset.class).setup().get();
        View submit = reset.findViewById(R.id.rlt_bottom_submit);
        // Empty and malformed addresses get different toasts here, unlike Login's single email
        // message.
        expectToast(submit, "Please enter email address");
        type(reset, R.id.txt_email, "nobody");
        expectToast(submit, "Please enter valid email address");
        type(reset, R.id.txt_email, "nobody@example.com");
        submit.performClick();
        // A well-formed but unknown address gets the server's refusal and starts nothing.
        waitForToast("No account found for this email");
        assertNull(shadowOf(reset).getNextStartedActivity());

        type(reset, R.id.txt_email, NewsDeskServer.READER_EMAIL);
        submit.performClick();
        waitForToast("Password reset instructions have been sent to your email");
        // A successful reset returns to Login.
        open(reset, Login.class);
    }
}
