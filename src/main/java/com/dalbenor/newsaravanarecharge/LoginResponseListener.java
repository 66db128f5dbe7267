/*
 * Turns the server's login reply into app state and screen flow. onResponse branches on Status.
 * SUCCESS with a SUCCESS description stores everything through storeLogin and opens the dashboard,
 * and VERSIONERROR shows a blocking update dialog. LOGINOTP builds an OTP dialog whose views are
 * handed to the LoginActivity and whose buttons get listeners holding this object, and any other
 * status is toasted. Each path, including an exception, ends by clearing the login screen's
 * loading state.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseListener implements Response.Listener<String> {
    /**
     * The login screen whose fields, OTP dialog and loading state this listener updates. The OTP
     * listeners reach it through this field.
     */
    public final LoginActivity loginActivity;
    /**
     * The credentials of this attempt are kept so that listeners given this object, such as the
     * resend listener, can send them again. The password is also written into the stored session.
     */
    public final String mobileNumber;
    public final String password;
    public final String androidId;

    public LoginResponseListener(LoginActivity loginActivity, String mobileNumber, String password, String androidId) {
        this.loginActivity = loginActivity;
        this.mobileNumber = mobileNumber;
        this.password = password;
        this.androidId = androidId;
    }

    /**
     * Stores what a successful login reply carries: the balances, the session with the typed
     * password, and every list the app caches. The PIN login of MainActivity shares it.
     */
    static void storeLogin(AppCompatActivity activity, JSONObject jsonResponse, String password) throws JSONException {
        // The provider is scoped to the given activity, so each view model is that activity's own
        // instance, created on first request.
        ViewModelProvider provider = new ViewModelProvider(activity);
        SessionViewModel userDetailsViewModel = provider.get(SessionViewModel.class);
        OperatorViewModel operatorViewModel = provider.get(OperatorViewModel.class);
        CircleViewModel circleViewModel = provider.get(CircleViewModel.class);
        PaymentUserViewModel paymentUserViewModel = provider.get(PaymentUserViewModel.class);
        PaymentReportViewModel paymentRequestUserViewModel = provider.get(PaymentReportViewModel.class);
        ImageGalleryViewModel galleryViewModel = provider.get(ImageGalleryViewModel.class);
        MenuViewModel menuViewModel = provider.get(MenuViewModel.class);
        RegionViewModel regionViewModel = provider.get(RegionViewModel.class);
                    // Every key is read with a throwing getter, so one missing key aborts
                    // storeLogin with JSONException. Lists written before that point keep their
                    // new contents, and later lists keep their old ones.
                    String Name = jsonResponse.getString("Name");
                    String UserID = jsonResponse.getString("UserID");
                    String UserName = jsonResponse.getString("UserName");
                    String MPin = jsonResponse.getString("MPin");
                    String UserType = jsonResponse.getString("UserType");
                    String Balance = jsonResponse.getString("Balance");
                    String DMRBalance = jsonResponse.getString("DMRBalance");
                    // The application object is cast to MyCloudValues, which keeps the latest
                    // balances in memory next to the stored session row.
                    MyCloudValues values = (MyCloudValues) activity.getApplication();
                    values.balance = Balance;
                    values.dmrBalance = DMRBalance;
                    String Notification = jsonResponse.getString("Notification");
                    UserDetails userDetails = new UserDetails(UserID, UserName, password, MPin, Name, UserType, Balance, DMRBalance, Notification);
                    // A failure while clearing old session rows is swallowed, so the new session
                    // is still inserted.
                    try {
                        userDetailsViewModel.deleteAll();
                    } catch (Exception e) { }
                    userDetailsViewModel.insert(userDetails);
                    int i;
                    JSONArray OperatorsList = jsonResponse.getJSONArray("OperatorsList");
                    // Old operators are cleared only when the reply carries at least one, so an
                    // empty list keeps the cached operators instead of wiping them. Every list
                    // below follows the same rule.
                    if (OperatorsList.length() > 0) operatorViewModel.deleteAll();
                    for (i = 0; i < OperatorsList.length(); i++) {
                        JSONObject Operator = OperatorsList.getJSONObject(i);
                        int ID = Operator.getInt("ID");
                        String OperatorName = Operator.getString("Name");
                        String OperatorType = Operator.getString("OperatorType");
                        String RechargeType = Operator.getString("RechargeType");
                        boolean RCType = Operator.getBoolean("RCType");
                        String ImageURL = Operator.getString("ImageURL");
                        String InputSetup = Operator.getString("InputSetup");
                        OperatorItem operatorItem = new OperatorItem(ID, OperatorName, OperatorType, RechargeType, RCType, ImageURL, InputSetup);
                        operatorViewModel.insert(operatorItem);
                        // preload fetches each operator image into Glide's cache now, with the
                        // request tied to this activity's lifecycle.
                        Glide.with(activity).load(ImageURL).preload();
                    }

                    JSONArray CirclesList = jsonResponse.getJSONArray("CirclesList");
                    // deleteAll and each insert queue a separate AsyncTask through execute(),
                    // which runs tasks one at a time in submission order. This means the clear
                    // finishes before any new circle is written.
                    if (CirclesList.length() > 0) circleViewModel.deleteAll();
                    for (i = 0; i < CirclesList.length(); i++) {
                        JSONObject Circle = CirclesList.getJSONObject(i);
                        int ID = Circle.getInt("ID");
                        String CircleName = Circle.getString("Name");
                        // Only the ID and Name of each circle are kept.
                        CachedEntry circleItem = new CachedEntry(ID, CircleName);
                        circleViewModel.insert(circleItem);
                    }

                    JSONArray PaymentUserList = jsonResponse.getJSONArray("PaymentUserList");
                    if (PaymentUserList.length() > 0) paymentUserViewModel.deleteAll();
                    for (i = 0; i < PaymentUserList.length(); i++) {
                        JSONObject PaymentUser = PaymentUserList.getJSONObject(i);
                        int ID = PaymentUser.getInt("ID");
                        String Name2 = PaymentUser.getString("Name");
                        String UserID2 = PaymentUser.getString("UserID");
                        String UserName2 = PaymentUser.getString("UserName");
                        String UserType2 = PaymentUser.getString("UserType");
                        // Each payment user keeps five fields: ID, name, user ID, user name and
                        // type. A payment-request user below is built from the same five.
                        PaymentUserList user = new PaymentUserList(ID, Name2, UserID2, UserName2, UserType2);
                        paymentUserViewModel.insert(user);
                    }

                    JSONArray PaymentRequestUserList = jsonResponse.getJSONArray("PaymentRequestUserList");
                    if (PaymentRequestUserList.length() > 0) paymentRequestUserViewModel.deleteAll();
                    for (i = 0; i < PaymentRequestUserList.length(); i++) {
                        JSONObject PaymentRequestUser = PaymentRequestUserList.getJSONObject(i);
                        int ID = PaymentRequestUser.getInt("ID");
                        String Name2 = PaymentRequestUser.getString("Name");
                        String UserID2 = PaymentRequestUser.getString("UserID");
                        String UserName2 = PaymentRequestUser.getString("UserName");
                        String UserType2 = PaymentRequestUser.getString("UserType");
                        PaymentRequestUser requestUser = new PaymentRequestUser(ID, Name2, UserID2, UserName2, UserType2);
                        paymentRequestUserViewModel.insert(requestUser);
                    }

                    JSONArray ImageGalleryList = jsonResponse.getJSONArray("ImageGalleryList");
                    if (ImageGalleryList.length() > 0) galleryViewModel.deleteAll();
                    for (i = 0; i < ImageGalleryList.length(); i++) {
                        JSONObject ImageGallery = ImageGalleryList.getJSONObject(i);
                        int ID = ImageGallery.getInt("ID");
                        String GalleryName = ImageGallery.getString("Name");
                        String Description = ImageGallery.getString("Description");
                        String ImageURL2 = ImageGallery.getString("ImageURL");
                        String Action = ImageGallery.getString("Action");
                        String Target = ImageGallery.getString("Target");
                        ImageGalleryItem galleryImage = new ImageGalleryItem(ID, GalleryName, Description, ImageURL2, Action, Target);
                        galleryViewModel.insert(galleryImage);
                        // Gallery images are preloaded the same way as operator icons.
                        Glide.with(activity).load(ImageURL2).preload();
                    }

                    JSONArray MenuList = jsonResponse.getJSONArray("MenuList");
                    if (MenuList.length() > 0) menuViewModel.deleteAll();
                    for (i = 0; i < MenuList.length(); i++) {
                        JSONObject Menu = MenuList.getJSONObject(i);
                        int ID = Menu.getInt("ID");
                        String Name2 = Menu.getString("Name");
                        String Title = Menu.getString("Title");
                        String ImageURL2 = Menu.getString("ImageURL");
                        MenuListItem menuItem = new MenuListItem(ID, Name2, Title, ImageURL2);
                        menuViewModel.insert(menuItem);
                        // Menu icons are preloaded too, so all three image lists share Glide's
                        // cache.
                        Glide.with(activity).load(ImageURL2).preload();
                    }

                    JSONArray RegionsList = jsonResponse.getJSONArray("RegionsList");
                    // Regions are cleared through the repository's task directly rather than a
                    // view-model method, but only when the reply carries at least one region.
                    if (RegionsList.length() > 0) {
                        RegionRepository regionRepository = regionViewModel.repository;
                        new RegionRepository.ClearRegionsTask(regionRepository.regionDao).execute();
                    }
                    for (i = 0; i < RegionsList.length(); i++) {
                        JSONObject Region = RegionsList.getJSONObject(i);
                        int ID = Region.getInt("ID");
                        String RegionName = Region.getString("Name");
                        String RegionCode = Region.getString("Code");
                        // Zones is stored as the raw string from the reply, without splitting.
                        String Zones = Region.getString("Zones");
                        RegionItem regionItem = new RegionItem(ID, RegionName, RegionCode, Zones);
                        regionViewModel.insert(regionItem);
                    }
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // All three status keys must exist. If one is missing, the catch shows the generic
            // "Login Error" toast.
            String Status = jsonResponse.getString("Status");
            String StatusDescription = jsonResponse.getString("StatusDescription");
            String StatusType = jsonResponse.getString("StatusType");
            if (Status.equals("SUCCESS")) {
                // A SUCCESS status with any other description changes nothing on screen apart from
                // clearing the loading state.
                if (StatusDescription.equals("SUCCESS")) {
                    // storeLogin runs before the dialog is closed and the dashboard is opened, so
                    // a JSON error in it skips navigation and shows the error toast instead.
                    storeLogin(loginActivity, jsonResponse, password);
                    // This closes the OTP dialog if one is still open from an earlier LOGINOTP
                    // reply.
                    if (loginActivity.otpDialog != null) loginActivity.otpDialog.dismiss();
                    // The password field is emptied before the dashboard starts.
                    loginActivity.passwordField.setText("");
                    Intent intent = new Intent(loginActivity.context, DashboardActivity.class);
                    loginActivity.startActivity(intent);
                }
            } else if (Status.equals("VERSIONERROR")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.context);
                builder.setTitle("New Update");
                builder.setMessage(StatusDescription);
                // The dialog is not cancelable, so it stays until OK is pressed, and the OK
                // listener receives this object.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new VersionErrorDialogListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else if (Status.equals("LOGINOTP")) {
                // Any earlier OTP dialog is closed first, so only one stays on screen.
                if (loginActivity.otpDialog != null) loginActivity.otpDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity.context);
                View dialogView = LayoutInflater.from(loginActivity.context).inflate(R.layout.loginotp, null);
                TextView messageText = dialogView.findViewById(R.id.textView_LoginOTP_Message);
                messageText.setText(StatusDescription);
                // The OTP input, resend text and buttons are stored on the activity, replacing
                // those of any earlier OTP dialog.
                loginActivity.otpInput = dialogView.findViewById(R.id.textInputEditText_LoginOTP_OTPNumber);
                loginActivity.resendOtpText = dialogView.findViewById(R.id.textView_LoginOTP_Resend);
                loginActivity.otpSubmitButton = dialogView.findViewById(R.id.button_LoginOTP_Submit);
                loginActivity.otpCancelButton = dialogView.findViewById(R.id.button_LoginOTP_Cancel);
                builder.setView(dialogView);
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The dialog is saved on the activity so a later SUCCESS or LOGINOTP reply can
                // dismiss it.
                loginActivity.otpDialog = alertDialog;
                loginActivity.otpSubmitButton.setOnClickListener(new LoginOtpListener(this));
                // The cancel and resend listeners get the dialog itself so they can close it,
                // while the submit listener gets only this object.
                loginActivity.otpCancelButton.setOnClickListener(new LoginCancelListener(this, alertDialog));
                loginActivity.resendOtpText.setOnClickListener(new LoginOtpResendListener(this, alertDialog));
            } else {
                // Any other status is shown to the user as its StatusDescription text.
                Toast.makeText(loginActivity.context, StatusDescription, Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            // A parse or view error replaces the server text with a fixed message.
            Toast.makeText(loginActivity.context, "Login Error", Toast.LENGTH_LONG).show();
        }
        loginActivity.setLoadingState(false);
    }
}
