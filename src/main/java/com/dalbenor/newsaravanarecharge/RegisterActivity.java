package com.dalbenor.newsaravanarecharge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import styling.Styler;

/**
 * ACTIVITY THAT STYLES THE REGISTRATION FORM FROM THE SAVED THEME, ASKS FOR CONTACTS ACCESS AND
 * HANDS THE REGISTER AND SIGN-IN CLICKS TO RegisterClickListener. EVERY COLOR FIELD BELOW GOES
 * THROUGH Color.parseColor, SO IT MUST HOLD A PARSEABLE COLOR STRING BEFORE onCreate STYLES
 * ANYTHING, OR THAT CALL THROWS IllegalArgumentException.
 */
public class RegisterActivity extends AppCompatActivity {

    // SET THE ACTIVITY VALUE
    public final RegisterActivity activity = this;

    ///////////// VARIABLE DECLARATIONS ///////////////
    // UI VARIABLES
    public ProgressBar progressBar;
    /**
     * CREATED IN onCreate. showMessageDialog USES IT WITHOUT A CHECK, SO THAT METHOD MUST NOT RUN
     * BEFORE onCreate.
     */
    public Styler styler;
    public TextView versionView, signInView, termsView;
    public TextInputEditText firstInput, secondInput, thirdInput, fourthInput, fifthInput;
    public AutoCompleteTextView stateInput;
    public MaterialButton registerButton;

    // THEME VALUES
    public String themeName = "", backgroundImageUrl = "", layoutImageUrl = "", layoutBackgroundColor = "#FFFFFF", primaryColor = "#1565C0", titleColor = "", versionColor = "#1565C0", versionFont = "", statusBarColor = "#1565C0",
            buttonColor = "#1565C0", buttonTextColor = "#FFFFFF", inputBoxColor = "#1565C0", inputHintColor = "#1565C0", accentColor = "#1565C0", inputTextColor = "#000000", messageColor = "#000000", linkColor = "#1565C0", whatsappNumber = "",
            whatsappIconUrl = "", contactIconUrl = "";
    public int titleTextSize = 0, titleTextStyle = 0, versionTextSize = 0, versionTextStyle = 0, buttonTextSize = 0, buttonPaddingStart = 0, buttonPaddingEnd = 0, inputTextSize = 0,
            inputTextStyle = 0, hintTextSize = 0, messageTextSize = 0, messageTextStyle = 0, linkTextSize = 0, linkTextStyle = 0;

    // STATES SPINNER
    public static final int placeholderCode = 0;
    /**
     * REPLACED WITH A FRESH LIST IN EVERY onCreate, SO A RECREATED ACTIVITY NEVER SHOWS DUPLICATE
     * STATES.
     */
    public ArrayList states = new ArrayList();

    // URL VARIABLE
    public String registerUrl = "";


    // PREPARE OPTIONS MENU, LOAD THE MENU ICONS AT RUN TIME
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // onOptionsItemSelected MATCHES THESE SAME ITEM IDS. KEEP BOTH PLACES IN STEP WITH THE
        // MENU RESOURCE.
        MenuItem whatsapp = menu.findItem(R.id.whatsapp);
        MenuItem contact = menu.findItem(R.id.contact);

        // SET THE SIZE IN PIXELS IN CODE
        int scale = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());

        // SET THE ICON FOR THE ITEM AT RUN TIME USING GLIDE AND TARGET PATTERN
        RequestBuilder whatsappRequest = Glide.with(activity)
                .load(whatsappIconUrl)
                .override(scale, scale);
        // EACH ICON IS SIZED TO 32DP CONVERTED TO PIXELS, E.G. 32 x 3.0 DENSITY = 96 PX SQUARE.
        whatsappRequest.into(new MenuIconTarget(whatsapp));

        // SET THE ICON FOR THE ITEM AT RUN TIME USING GLIDE AND TARGET PATTERN
        RequestBuilder contactRequest = Glide.with(activity)
                .load(contactIconUrl)
                .override(scale, scale);
        contactRequest.into(new MenuIconTarget(contact));

        // GLIDE LOADS ASYNCHRONOUSLY, SO THE MENU IS RETURNED BEFORE THE ICONS ARRIVE AND THE
        // TARGETS FILL THEM IN LATER.
        return super.onPrepareOptionsMenu(menu);
    }


    // SHOW MESSAGE DIALOG METHOD
    public final void showMessageDialog(String title, String message, boolean status) {
        // STATUS true MEANS SUCCESS. IT PICKS BOTH THE BACKGROUND COLOR AND WHAT THE BUTTON DOES.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // INFLATED WITHOUT A PARENT BECAUSE THE DIALOG SUPPLIES ONE. LAYOUT PARAMS ON THE XML ROOT
        // ARE THEREFORE IGNORED.
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.responsedialog, null);
        // SUCCESS USES A FIXED RESOURCE COLOR. FAILURE USES THE THEME PRIMARY COLOR.
        RelativeLayout outerLayout = dialogView.findViewById(R.id.titleback);

        // SET THE BACKGROUND COLOR BASED ON APP SUCCESSFUL STATUS
        outerLayout.setBackgroundColor(status ? getResources().getColor(R.color.colorSuccess) : Color.parseColor(primaryColor));

        // DYNAMICALLY CHANGE THE TEXT VIEW OF DIALOG TITLE AND STYLE IT
        TextView dialogTitle = dialogView.findViewById(R.id.textView_ResponseTitle);
        styler.styleText(dialogTitle, "", titleColor, titleTextSize, titleTextStyle);
        dialogTitle.setText(title);

        // DYNAMICALLY CHANGE THE TEXT VIEW OF DIALOG MESSAGE AND STYLE IT
        TextView dialogMessage = dialogView.findViewById(R.id.textView_ResponseMessage);
        styler.styleText(dialogMessage, "", messageColor, messageTextSize, messageTextStyle);
        dialogMessage.setText(message);

        // DYNAMICALLY STYLE THE MATERIAL BUTTON
        MaterialButton dialogButton = dialogView.findViewById(R.id.button_ok);
        styler.styleButton(dialogButton, buttonColor, buttonTextColor, buttonTextSize, buttonPaddingStart, buttonPaddingEnd);
        // THE DIALOG IS SHOWN BEFORE THE LISTENER IS ATTACHED BECAUSE THE LISTENER NEEDS THE
        // RETURNED DIALOG TO DISMISS IT.
        AlertDialog dialog = alertBuilder.setView(dialogView).setCancelable(false).show();

        // SET THE FUNCTIONALITY OF THE BUTTON
        dialogButton.setOnClickListener(view -> {
            // ON SUCCESS THE BUTTON CLOSES THE WHOLE ACTIVITY. ON FAILURE ONLY THE DIALOG GOES,
            // LEAVING THE FORM FILLED IN FOR ANOTHER TRY.
            if (status) {
                finish();
            } else {
                dialog.dismiss();
            }
        });
    }


    /**
     * THE THEME MUST BE APPLIED BEFORE super.onCreate AND setContentView, OTHERWISE THE VIEWS
     * INFLATE WITH THE MANIFEST THEME. IF READING IT FAILS, FOR EXAMPLE WHEN get(0) FINDS NO SAVED
     * THEMES, THE ERROR IS SWALLOWED AND NONE OF THE FIELDS BELOW ARE ASSIGNED.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
            // TRY TO GET THE SELECTED THEME
            try {
                // GET THE SAVED THEME FROM THE VIEW MODEL
                AppTheme appTheme = new AppTheme(new ViewModelProvider(this)
                        .get(ThemeViewModel.class).getAllThemes().get(0));

                // SET THE THEME
                setTheme(getResources().getIdentifier("Theme_" + appTheme.styleName, "style", getPackageName()));

                // GET THE GLOBAL VARIABLE VALUES
                themeName = appTheme.themeName;
                backgroundImageUrl = appTheme.backgroundImageUrl;
                layoutImageUrl = appTheme.layoutImageUrl;
                layoutBackgroundColor = appTheme.layoutBackgroundColor;
                primaryColor = appTheme.primaryColor;
                titleColor = appTheme.titleColor;
                titleTextSize = appTheme.titleTextSize;
                titleTextStyle = appTheme.titleTextStyle;
                versionColor = appTheme.versionColor;
                versionFont = appTheme.versionFont;
                versionTextSize = appTheme.versionTextSize;
                versionTextStyle = appTheme.versionTextStyle;
                statusBarColor = appTheme.statusBarColor;
                buttonColor = appTheme.buttonColor;
                buttonTextColor = appTheme.buttonTextColor;
                buttonTextSize = appTheme.buttonTextSize;
                buttonPaddingStart = appTheme.buttonPaddingStart;
                buttonPaddingEnd = appTheme.buttonPaddingEnd;
                inputBoxColor = appTheme.inputBoxColor;
                inputHintColor = appTheme.inputHintColor;
                accentColor = appTheme.accentColor;
                inputTextColor = appTheme.inputTextColor;
                inputTextSize = appTheme.inputTextSize;
                inputTextStyle = appTheme.inputTextStyle;
                hintTextSize = appTheme.hintTextSize;
                messageColor = appTheme.messageColor;
                messageTextSize = appTheme.messageTextSize;
                messageTextStyle = appTheme.messageTextStyle;
                linkColor = appTheme.linkColor;
                linkTextSize = appTheme.linkTextSize;
                linkTextStyle = appTheme.linkTextStyle;
                whatsappNumber = appTheme.whatsappNumber;
                whatsappIconUrl = appTheme.whatsappIconUrl;
                contactIconUrl = appTheme.contactIconUrl;
            } catch (Exception ignored) {}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // SET THE DISPLAY OPTIONS OF THE ACTION BAR
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);

        // REPLACE THE NAVIGATION ICON OF THE TOOLBAR
        // THE DRAWABLE IS RESOLVED WITH THE TOOLBAR VIEW'S OWN CONTEXT. SETTING THE FIELD IS
        // FOLLOWED BY updateNavigationIcon.
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_launcher);

        // CHANGE THE COLOR BASED ON THE THEME
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(primaryColor)));

        // CHANGE THE STATUS BAR COLOR, SUPPORTED ONLY FOR LOLLIPOP AND ABOVE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor ONLY TAKES EFFECT WHEN THE WINDOW DRAWS SYSTEM BAR BACKGROUNDS AND
            // THE STATUS BAR IS NOT TRANSLUCENT, HENCE THE TWO FLAG CHANGES FIRST.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(statusBarColor));
        }

        // DYNAMICALLY CHANGE THE TOP BAR TITLE AND ADD SOME STYLE TO IT USING HTML TAGS
        setTitle(Html.fromHtml("<font color=\"" + titleColor + "\">REGISTER</font>"));

        // INITIALIZING GLOBAL CLASS INSTANCES
        styler = new Styler();

        ////////////////// END OF TOOLBAR STYLING ///////////////////

        ////////////////// ANIMATION VALUES AND OTHER INITIALIZATIONS //////////////////
        Animation fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_transition_animation);

        ////////////////// UI STYLING //////////////////
        progressBar = findViewById(R.id.progressBar_Register);
        // EVERY LOOKUP MUST SUCCEED FOR THIS LAYOUT. THESE VIEWS ARE USED WITHOUT NULL CHECKS
        // HERE, IN showProgress AND IN onRequestPermissionsResult.
        ImageView logo = findViewById(R.id.imageView_Register_Logo);
        RelativeLayout rootLayout = findViewById(R.id.RegisterActivityPage);
        versionView = findViewById(R.id.textView_Register_FooterText);
        firstInput = findViewById(R.id.textInputEditText_Register_MobileNumber);
        TextInputLayout firstLayout = findViewById(R.id.textInputLayout_Register_MobileNumber);
        secondInput = findViewById(R.id.textInputEditText_Register_Name);
        TextInputLayout secondLayout = findViewById(R.id.textInputLayout_Register_Name);
        thirdInput = findViewById(R.id.textInputEditText_Register_EMailID);
        TextInputLayout thirdLayout = findViewById(R.id.textInputLayout_Register_EMailID);
        fourthInput = findViewById(R.id.textInputEditText_Register_Address);
        TextInputLayout fourthLayout = findViewById(R.id.textInputLayout_Register_Address);
        fifthInput = findViewById(R.id.textInputEditText_Register_Pincode);
        TextInputLayout fifthLayout = findViewById(R.id.textInputLayout_Register_Pincode);
        stateInput = findViewById(R.id.autoCompleteTextView_Register_State);
        TextInputLayout stateLayout = findViewById(R.id.textInputLayout_Register_State);
        signInView = findViewById(R.id.textView_Register_SignIn);
        termsView = findViewById(R.id.textView_Register_Terms);
        registerButton = findViewById(R.id.button_Register_Submit);

        // DYNAMICALLY STYLE THE PROGRESS BAR
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);

        // CUSTOM STYLING FOR THE APP BACKGROUNDS
        styler.styleBackground(rootLayout, layoutBackgroundColor, layoutImageUrl, activity);

        // SET THE REGISTER API URL
        registerUrl = getResources().getString(R.string.domain_name) + "Android/Register";

        ////////////////// SET HEADING IMAGE OF THE APP //////////////////
        Glide.with(activity)
                .load(backgroundImageUrl)
                .centerCrop()
                .into(logo);

        // START THE LOGO ANIMATION
        logo.startAnimation(fadeAnimation);

        ////////////////// DYNAMIC UI STYLING ///////////////////
        //////// DYNAMIC TEXT STYLING ///////////
        // SET DYNAMIC VERSION OF THE APP
        versionView.setText(getResources().getString(R.string.footer_name) + " v" + getResources().getString(R.string.app_version));
        // THE TEXT READS "<NAME STRING> v<VERSION STRING>", E.G. NAME "X" AND VERSION "1.2" GIVE
        // "X v1.2".
        styler.styleText(versionView, versionFont, versionColor, versionTextSize, versionTextStyle);

        //////// DYNAMIC INPUT FIELDS STYLING ///////////
        // ----- MOBILE ------ //
        styler.styleInputLayout(firstLayout, inputHintColor, inputBoxColor, hintTextSize);
        // EACH INPUT IS STYLED TOGETHER WITH ITS OWN LAYOUT. THE ORDER IS MOBILE, NAME, EMAIL,
        // ADDRESS, PIN CODE, THEN STATE.
        styler.styleInput(firstInput, inputTextColor, inputTextSize, inputTextStyle);

        // ----- NAME ------ //
        styler.styleInputLayout(secondLayout, inputHintColor, inputBoxColor, hintTextSize);
        styler.styleInput(secondInput, inputTextColor, inputTextSize, inputTextStyle);

        // ----- EMAIL ------ //
        styler.styleInputLayout(thirdLayout, inputHintColor, inputBoxColor, hintTextSize);
        styler.styleInput(thirdInput, inputTextColor, inputTextSize, inputTextStyle);

        // ----- ADDRESS ------ //
        styler.styleInputLayout(fourthLayout, inputHintColor, inputBoxColor, hintTextSize);
        styler.styleInput(fourthInput, inputTextColor, inputTextSize, inputTextStyle);

        // ----- PIN CODE ------ //
        styler.styleInputLayout(fifthLayout, inputHintColor, inputBoxColor, hintTextSize);
        styler.styleInput(fifthInput, inputTextColor, inputTextSize, inputTextStyle);

        // ----- STATES ------ //
        styler.styleInputLayout(stateLayout, inputHintColor, inputBoxColor, hintTextSize);
        // THE STATE FIELD IS A DROPDOWN, SO IT GETS styleDropdown INSTEAD OF styleInput. ITS
        // ENTRIES COME FROM THE ADAPTER SET BELOW.
        styler.styleDropdown(stateInput, inputTextColor, inputTextSize, inputTextStyle);

        // CREATE THE STATES ARRAY LIST
        states = new ArrayList();
        // ENTRIES APPEAR IN THE DROPDOWN IN INSERTION ORDER, SO KEEP NEW ONES IN ALPHABETICAL
        // PLACE.
        states.add("Andaman and Nicobar Islands");
        states.add("Andhra Pradesh");
        states.add("Arunachal Pradesh");
        states.add("Assam");
        states.add("Bihar");
        states.add("Chandigarh");
        states.add("Chattisgarh");
        states.add("Dadra and Nagar Haveli");
        states.add("Daman and Diu");
        states.add("Delhi");
        states.add("Goa");
        states.add("Gujarat");
        states.add("Haryana");
        states.add("Himachal Pradesh");
        states.add("Jammu and Kashmir");
        states.add("Jharkhand");
        states.add("Karnataka");
        states.add("Kerala");
        states.add("Lakshadweep Islands");
        states.add("Madhya Pradesh");
        states.add("Maharashtra");
        states.add("Manipur");
        states.add("Meghalaya");
        states.add("Mizoram");
        states.add("Nagaland");
        states.add("Odisha");
        states.add("Pondicherry");
        states.add("Punjab");
        states.add("Rajasthan");
        states.add("Sikkim");
        states.add("Tamil Nadu");
        states.add("Telangana");
        states.add("Tripura");
        states.add("Uttar Pradesh");
        states.add("Uttarakhand");
        states.add("West Bengal");

        // ROWS USE THE SAME TEXT COLOR, SIZE AND STYLE AS THE INPUTS, SO THE LIST MATCHES THE
        // FORM.
        stateInput.setAdapter(new StyledSpinnerAdapter(RegisterActivity.this, R.layout.simple_spinner_dropdown_item, states, inputTextColor, inputTextSize, inputTextStyle));

        //////// DYNAMIC TEXT STYLING ///////////
        styler.styleLink(signInView, linkColor, linkTextSize, linkTextStyle);
        // ONLY THE TERMS VIEW GETS LinkMovementMethod, WHICH MAKES LINKS INSIDE ITS TEXT RESPOND
        // TO TAPS. THE SIGN-IN VIEW USES A CLICK LISTENER INSTEAD.
        styler.styleLink(termsView, linkColor, linkTextSize, linkTextStyle);

        // MAKE THE TEXT VIEW CLICKABLE
        termsView.setMovementMethod(LinkMovementMethod.getInstance());

        //////// DYNAMIC BUTTON STYLING ///////////
        // ------ REGISTER BUTTON ------- //
        styler.styleButton(registerButton, buttonColor, buttonTextColor, buttonTextSize, buttonPaddingStart, buttonPaddingEnd);

        ///////////////// REQUEST FOR CONTACT PERMISSIONS /////////////
        // INIT THE VIEW MODELS
        OperatorViewModel opViewModel = new ViewModelProvider(this)
                .get(OperatorViewModel.class);
        CircleViewModel circleViewModel = new ViewModelProvider(this)
                .get(CircleViewModel.class);


        // GET THE CONTACT PERMISSION IF NOT GRANTED
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult DOES NOT CHECK REQUEST CODE 100. ANY RESULT IS HANDLED AS
            // THE CONTACTS ONE.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CONTACTS}, 100);
        }

        ////////////// BUTTON FUNCTIONALITIES /////////////
        //////////// REGISTER BUTTON //////////////
        registerButton.setOnClickListener(new RegisterClickListener(this, 0));

        /////////// SIGN IN VIEW //////////////
        signInView.setOnClickListener(new RegisterClickListener(this, 1));
    }


    // HANDLE THE RESULT OF THE CONTACT PERMISSION REQUEST
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AN EMPTY RESULT ARRAY MEANS THE REQUEST WAS INTERRUPTED, SO IT COUNTS AS A DENIAL. 0 IN
        // THE FIRST SLOT IS PackageManager.PERMISSION_GRANTED, AND ONLY THAT SLOT IS READ.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // FIND A SUITABLE PARENT FOR THE MESSAGE BAR, WALKING UP FROM THE VERSION VIEW
            // THE WALK STARTS AT versionView AND GOES UP. A CoordinatorLayout WINS AT ONCE, AND
            // THE android.R.id.content FRAME WINS NEXT. FAILING BOTH, THE HIGHEST OTHER
            // FrameLayout SEEN IS KEPT.
            // WITH NO CANDIDATE THIS THROWS, SO NEITHER THE BAR NOR THE TOAST APPEARS.
            // INFLATE THE MESSAGE BAR CONTENT
            // SHOW THE MESSAGE BAR THROUGH THE MANAGER
            Snackbar.make(versionView, "Contacts Permission Denied. Some application features may not work",
                    Snackbar.LENGTH_LONG).show();
                // RETURNING HERE KEEPS THE TOAST BELOW FOR THE GRANTED CASE ONLY.
                return;
        }
        Toast.makeText(this, "Contacts Permission Granted", Toast.LENGTH_SHORT).show();
    }


    // ON CLICK LISTENER FOR TOP BAR IN APP MENU
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // IF SELECTED ITEM IS WHATSAPP, OPEN THE CHAT
        if(item.getItemId() == R.id.whatsapp){
            // IF STARTING THE VIEW INTENT THROWS, FOR EXAMPLE WHEN NO APP CAN HANDLE IT, A TOAST
            // IS SHOWN INSTEAD. THE CLICK IS STILL CONSUMED.
            try {
                Intent whatsapp = new Intent(Intent.ACTION_VIEW);
                // THE NUMBER IS APPENDED WITHOUT ENCODING AND THE TEXT PARAMETER IS LEFT BLANK, SO
                // whatsappNumber MUST ALREADY BE IN THE FORM THE LINK EXPECTS.
                whatsapp.setData(Uri.parse("https://api.whatsapp.com/send?phone="+whatsappNumber+"&text="));
                startActivity(whatsapp);
            } catch (Exception e) {
                Toast.makeText(activity, "Whatsapp not installed on your device", Toast.LENGTH_SHORT).show();
            }

            // CONSUME THE ITEM CLICK
            return true;
        }
        else if(item.getItemId() == R.id.contact){
            // ANY EXCEPTION WHILE OPENING ContactActivity IS DROPPED WITHOUT A MESSAGE.
            try {
                Intent contact = new Intent(activity, ContactActivity.class);
                startActivity(contact);
            } catch (Exception ignored) {}

            // CONSUME THE ITEM CLICK
            return true;
        }

        // ALL OTHER ITEMS, SUCH AS HOME OR UP, GO TO THE SUPERCLASS.
        return super.onOptionsItemSelected(item);
    }

    // CREATE THE OPTIONS MENU
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // INFLATE THE MENU ITEM IN XML UI USING METHOD
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        // RETURNING true MAKES THE MENU SHOW. onPrepareOptionsMenu FILLS IN THE ICONS AFTERWARDS.
        return true;
    }

    // SHOW PROGRESS BAR METHOD
    @SuppressLint("WrongConstant")
    public final void showProgress(boolean status) {
        // EXACTLY ONE OF THE PROGRESS BAR AND THE REGISTER BUTTON IS VISIBLE, SO THE BUTTON CANNOT
        // BE TAPPED AGAIN WHILE PROGRESS IS SHOWN.
        if(status){
            progressBar.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);
        }else{
            progressBar.setVisibility(View.GONE);
            registerButton.setVisibility(View.VISIBLE);
        }
    }

}
