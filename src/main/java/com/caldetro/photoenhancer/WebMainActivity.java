/*
 * Home screen that gates photo picking by tool. The user chooses a tool, passes a permission check
 * and an ad or A/B gate, picks a gallery image, and is sent to the activity for that tool. At
 * start it may open InAppActivity once per process, initialises ads, loads an interstitial and
 * fetches a JSON config in the background. That config's model links go into apiPrefs when this
 * app's package is listed. clickGallery must set a tool flag before the gallery opens, because
 * onActivityResult reads and clears those flags. Static fields carry the picked bitmap and choices
 * to other screens.
 */
package com.caldetro.photoenhancer;

import utils.NetworkUtils;

import imaging.ImageHolder;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callbacks.ApiConfig;
import app.callbacks.PermissionHelper;
import app.callbacks.WebAdLoadCallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import androidx.core.content.res.ResourcesCompat;

import com.caldetro.inApp.InAppActivity;
import com.caldetro.save.SmothenActivity;
import com.google.android.material.navigation.NavigationView;
import com.caldetro.mywork.MyWorkActivity;
import com.bramerel.basic.AutoEnhanceActivity;
import com.bramerel.basic.BasicActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import picker.ImagePicker;

import pickeroptions.PickerSource;

public class WebMainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {
    /**
     * Instance field, unlike the other tool flags, so a recreated activity starts with it false;
     * set in clickGallery, cleared in onActivityResult.
     */
    public boolean enhanceSelected = false;
    public ImageView menuButton;
    public ImageView toastImage;
    public DrawerLayout drawerLayout;
    /**
     * Static, so the count of shown interstitials lasts for the whole process; gates show an ad
     * while it is 0, 1 or 2 and open the gallery directly from 3 on.
     */
    public static int adShowCount;
    /**
     * Null means no ad is ready; showInterstitialAd then opens the gallery at once instead of
     * showing anything.
     */
    public InterstitialAd interstitialAd;

    /**
     * apiPrefs receives the package-match flag and model links, abTestPrefs holds
     * "ab_test_inApp_boolean", and billingPrefs holds "global_billing_lock_bool"; all three are
     * read by the gates below.
     */
    public SharedPreferences apiPrefs;
    public SharedPreferences abTestPrefs;
    public SharedPreferences billingPrefs;

    /**
     * Set by clickGallery and read in onActivityResult, which tests enhance, enhance-plus, AI
     * enhance, AI colorize and smoothen in that order, so the first true flag decides the route.
     */
    public static boolean enhancePlusSelected;
    public static boolean aiEnhanceSelected;
    public static boolean aiColorizeSelected;
    public static boolean smoothenSelected;
    /**
     * Mutable ARGB_8888 copy of the last picked image, separate from the bitmap handed to
     * ImageHolder and SmothenActivity.
     */
    public static Bitmap copiedBitmap;
    /**
     * Set to true when the fetched list holds this app's package; nothing here sets it back to
     * false, so a match holds for the rest of the process.
     */
    public static Boolean packageMatched = false;
    /**
     * Static, so the in-app screen is launched at most once per process even if this activity is
     * created again.
     */
    public static boolean inAppAllowed = true;
    //AIModel Api Key variables
    public String apiResponse;
    /**
     * Parsing state of the config fetch: dataArray holds the "data" entries, packageNamesArray the
     * "android_package_name" entries, and the two current* fields the entry being read.
     */
    public JSONArray dataArray = null;
    public JSONObject currentApiObject = null;
    public String currentApiKey = null;
    public JSONArray packageNamesArray = null;
    public String appPackageName;

    /**
     * One ApiConfig per "data" entry and one string per package entry, filled in onPostExecute and
     * appended to without being cleared.
     */
    public final ArrayList<ApiConfig> apiLinks = new ArrayList<ApiConfig>();
    public final ArrayList<String> packageNames = new ArrayList<String>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_drawer);

        apiPrefs = getSharedPreferences("MainSharedPrefsForApiData", MODE_PRIVATE);
        abTestPrefs = getSharedPreferences("FirebaseInAppABTesting", MODE_PRIVATE);
        billingPrefs = getSharedPreferences("MainSharedPrefsForBillingData", MODE_PRIVATE);


        //inapp checking
        if (NetworkUtils.isConnected(this)){
            // InAppActivity opens only when the device is connected, the A/B flag is true, the
            // billing lock is not true and inAppAllowed is still true. Example: online, A/B true,
            // lock false, first launch → it opens and inAppAllowed becomes false.
            if (abTestPrefs.getBoolean("ab_test_inApp_boolean",false)){
                if (!(billingPrefs.getBoolean("global_billing_lock_bool", false) == true) && inAppAllowed){
                    Intent intent = new Intent(this, InAppActivity.class);
                    this.startActivity(intent);
                    inAppAllowed = false;
                }
            }
        }else {
            Toast.makeText(getApplicationContext(),"No internet is available", Toast.LENGTH_SHORT).show();
        }

        ImageView enhance = findViewById(R.id.iv_enhance);
        ImageView enhanceplus = findViewById(R.id.iv_enhanceplus);
        ImageView smothen = findViewById(R.id.iv_smoothen);
        ImageView rateus = findViewById(R.id.iv_rateus);
        ImageView aiEnhance = findViewById(R.id.iv_AI_enhance);
        ImageView aiColorise = findViewById(R.id.iv_AI_colorise);
        toastImage = findViewById(R.id.iv_toast);

        // the app-wide Controller instance provides the application context
        Context context;
        // Controller.instance is read under the lock on Controller.class and must be non-null
        // here, or the getApplicationContext call below throws.
        synchronized (Controller.class) {
            context = Controller.instance;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting());

        Uri uri = Uri.parse(Environment.getExternalStorageDirectory() + "/2131820623");
        // A bundled sample image fills ImageHolder.currentImage, so it is non-null before the user
        // has picked anything; onActivityResult replaces it.
        ImageHolder.currentImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.sample);
        menuButton = findViewById(R.id.btn_menu);
        // Ads are initialised before the first interstitial request just below.
        MobileAds.initialize(this, new ConnectionCallback());

        loadInterstitialAd();

        // The fetch runs off the main thread; its result is handled in onPostExecute on the main
        // thread, so a later tap can run before the links are stored.
        if (isNetworkAvailable()) {
            new CredentialsFetchTask().execute("https://config-host.example/AIModel/IP_Key/credentials.json");
        } else {
            Toast.makeText(getApplicationContext(), "No internet is available", Toast.LENGTH_SHORT).show();
        }
        // toastImage becomes visible only after AI colorize is chosen in clickGallery, so this tap
        // is the step that opens the gallery for that tool.
        toastImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
                sharedPreferences.edit().putBoolean("isFirstRun", true).commit();
                // With the A/B flag true the gallery opens with no ad, whatever the billing lock
                // holds; with it false the ad gate applies.
                if (abTestPrefs.getBoolean("ab_test_inApp_boolean",false)){
                    if (!(billingPrefs.getBoolean("global_billing_lock_bool", false) == true)){
                        //we dont need to show ad
                    }
                    openGallery();
                }else {
                    // Example: adShowCount 2 → an ad is shown and the count becomes 3; the next
                    // tap sees 3 and opens the gallery straight away.
                    if (adShowCount < 3) {
                        showInterstitialAd();
                    } else {
                        openGallery();
                    }
                }
                // Hiding the image means AI colorize must be chosen again before this tap is
                // possible.
                toastImage.setVisibility(View.INVISIBLE);



            }
        });


        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle's own indicator is turned off, so opening and closing the drawer rely on the
        // custom menu button below.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // turn off the drawer indicator so the custom menu icon is shown
        toggle.setDrawerIndicatorEnabled(false);
        Drawable menuIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, getTheme());
        // The toggle stays registered as a drawer listener so its state follows the drawer as it
        // opens and closes.
        toggle.setHomeAsUpIndicator(menuIcon);

        // register the toggle as a drawer listener
        drawerLayout.addDrawerListener(toggle);
        View.OnClickListener toggleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        };
        // sync the toggle with the current state of the start drawer
        toggle.syncState();

        // Opens the start drawer when closed and closes it when open, using the same Gravity.START
        // side as onBackPressed.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // The drawer's only item opens the saved pictures.
                        drawerLayout.closeDrawer(Gravity.START);
                        startActivity(new Intent(WebMainActivity.this, MyWorkActivity.class));
                        return true;
                    }
                });
    }

    /**
     * The ad count rises only when an ad is actually shown; with no ad loaded the gallery opens
     * and the count stays unchanged. After showing an ad this method does not open the gallery
     * itself.
     */
    public final void showInterstitialAd() {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {

            interstitialAd.show(this);
            adShowCount++;
        } else {
            openGallery();
        }
    }

    /**
     * Builds a default request for the unit id in R.string.interAds and hands the outcome to a
     * WebAdLoadCallback built with this activity.
     */
    public final void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        String interstitialAdId = getResources().getString(R.string.interAds);
        InterstitialAd.load(this, interstitialAdId, adRequest,
                new WebAdLoadCallback(this));
    }

    /**
     * Returns true only when an active network exists and reports connected; a network that is
     * still connecting counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (info != null && info.isConnected()) isAvailable = true;
        return isAvailable;
    }

    /**
     * Fetches the config text on a worker thread in doInBackground, then parses it and writes
     * prefs on the main thread in onPostExecute.
     */
    public final class CredentialsFetchTask extends AsyncTask<String, Void, String> {

        @Override
        public final String doInBackground(String... urls) {
            // Marker value: if fetchUrl throws IOException the result stays this exact string,
            // which onPostExecute compares against to show the retry toast.
            String result = "This didn't work yo.";
            try {
                // Perform actual call to load api link
                result = fetchUrl(urls[0]);
            } catch (IOException e) {
                // Do nothing.
            }
            return result;
        }

        @Override
        public final void onPostExecute(String result) {
            System.out.println(result);
            // Ask the user to retry if the data was broken.
            if (result.equals("This didn't work yo.")) {
                Toast.makeText(WebMainActivity.this, "Please Try Again !", Toast.LENGTH_SHORT).show();
                return;
            }
            // The response is kept in apiResponse before parsing, so it is stored even when the
            // JSON later fails.
            apiResponse = result;
            System.out.println("jjjj-->"+apiResponse);

            try {

                // Both top-level keys must hold arrays; if either is missing or the text is not a
                // JSON object, a JSONException leads to the toast and return, and nothing is added
                // or stored.
                dataArray = new JSONObject(apiResponse).getJSONArray("data");
                packageNamesArray = new JSONObject(apiResponse).getJSONArray("android_package_name");

            } catch (JSONException e) {
                // Broken data: the user is asked to retry, as for a failed fetch.
                Toast.makeText(WebMainActivity.this, "Please Try Again !", Toast.LENGTH_SHORT).show();
                return;
            }

            //now we will go through all the links
            for (int i = 0; i < dataArray.length(); i++) {
                try {
                    // Each entry needs string values for "api_key" and "api_ip_link". A bad entry
                    // stops parsing, but entries before it stay in apiLinks. Example: with three
                    // entries where the second lacks a key, apiLinks keeps one item and no prefs
                    // are written.
                    currentApiObject = dataArray.getJSONObject(i);
                    currentApiKey = currentApiObject.getString("api_key");
                    String currentApiLink = currentApiObject.getString("api_ip_link");
                    apiLinks.add(new ApiConfig(currentApiKey, currentApiLink));
                } catch (JSONException e) {
                    Toast.makeText(WebMainActivity.this, "Please Try Again !", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            //now we will go through all the package names
            for (int i = 0; i < packageNamesArray.length(); i++) {
                try {
                    // Each package entry must be an object with "package_name"; a bad one returns
                    // before the permission check, so no prefs are written.
                    packageNames.add(packageNamesArray.getJSONObject(i).getString("package_name"));
                } catch (JSONException e) {
                    Toast.makeText(WebMainActivity.this, "Please Try Again !", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            //now we check whether any listed package name matches this app's package name
            if (PermissionHelper.checkPermissions(WebMainActivity.this)){

                // Prefs are written only when PermissionHelper.checkPermissions passes; otherwise
                // the parsed lists stay in memory only.
                SharedPreferences.Editor apiEditor = apiPrefs.edit();
                appPackageName = getApplicationContext().getPackageName();
                // Every name is compared exactly; duplicates of this app's package just write the
                // same true value again.
                for (int i = 0; i < packageNames.size(); i++){
                    if (packageNames.get(i).equals(appPackageName)) {
                        packageMatched = true;
                        apiEditor.putBoolean("locked_bool_isPackageMatched", true);
                        apiEditor.apply();
                    }
                }

                // packageMatched is static, so a match from an earlier fetch in the same process
                // also lets this block run.
                if (packageMatched){
                    // Only two key names are recognised and any other key is skipped. If a
                    // recognised key appears twice, the later entry's link overwrites the earlier
                    // one because both write the same pref key.
                    for (int i = 0; i < apiLinks.size(); i++){

                        // Example: an entry with apiKey "Cre_Aws_Waifu2x_Model" and link L stores
                        // true under locked_bool_is_Waifu2x_Available and L under
                        // locked_string_Waifu2x_ApiLink.
                        if (apiLinks.get(i).apiKey.equals("Cre_Aws_Waifu2x_Model")){
                            apiEditor.putBoolean("locked_bool_is_Waifu2x_Available", true);
                            apiEditor.putString("locked_string_Waifu2x_ApiLink", apiLinks.get(i).apiIpLink);
                            apiEditor.apply();
                        }
                        if (apiLinks.get(i).apiKey.equals("Cre_Aws_Colorization_Model")){
                            apiEditor.putBoolean("locked_bool_is_Colorization_BoolAvailable", true);
                            apiEditor.putString("locked_string_Colorization_ApiLink", apiLinks.get(i).apiIpLink);
                            apiEditor.apply();
                        }
                    }
                }

            }
        }

        @Override
        public final void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Returns the whole body as one string. HttpURLConnection's getInputStream throws an
         * IOException for error statuses, which doInBackground turns into the marker string.
         */
        private String fetchUrl(String urlString) throws IOException {

            HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
            BufferedInputStream in = null;

            try {

                // getLastModified gives 0 when the header is absent, so the epoch date is printed;
                // the value is only logged.
                Date lastModDate = new Date(conn.getLastModified());
                System.out.println(String.valueOf(lastModDate));

                in = new BufferedInputStream(conn.getInputStream());

                // Reads with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder total = new StringBuilder();
                String line;

                // readLine drops line endings and append adds none, so lines are joined directly,
                // e.g. "{" and "}" become "{}", which still parses as JSON.
                while ((line = reader.readLine()) != null) {
                    total.append(line);
                }
                return total.toString();

            } finally {
                // Make sure the InputStream is closed after we're finished
                // reading, but before we disconnect the HttpURLConnection.
                if (in != null) {
                    in.close();
                }

                conn.disconnect();
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void onResume() {
        super.onResume();
        // The receiver keeps a single static listener, so the most recently resumed instance
        // replaces any earlier one.
        ConnectivityReceiver.listener = this;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Tells the user when the connection is lost, as the start does when offline.
        if (!isConnected) {
            Toast.makeText(getApplicationContext(), "No internet is available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires granted permissions, else the permission screen opens. Enhance, enhance-plus and
     * smoothen open the gallery directly when the A/B flag is true and the billing lock is set;
     * otherwise they show an ad while adShowCount is below 3. AI enhance skips the ad whenever the
     * A/B flag is true. AI colorize only reveals toastImage.
     */
    @SuppressLint("NonConstantResourceId")
    public void clickGallery(View view) {
        if (PermissionHelper.checkPermissions(this)) {
            switch (view.getId()) {

                case R.id.iv_enhance:
                    enhanceSelected = true;
                    enhancePlusSelected = false;
                    aiEnhanceSelected = false;
                    smoothenSelected = false;
                    aiColorizeSelected = false;
                    // Example: A/B true, lock false, adShowCount 0 → an ad is shown; A/B true,
                    // lock true → the gallery opens with no ad.
                    if (abTestPrefs.getBoolean("ab_test_inApp_boolean",false)){
                        if (!(billingPrefs.getBoolean("global_billing_lock_bool", false) == true)){
                            if (adShowCount < 3) {
                                showInterstitialAd();
                            } else {
                                openGallery();
                            }
                        } else {
                            openGallery();
                        }
                    }else {
                        if (adShowCount < 3) {
                            showInterstitialAd();
                        } else {
                            openGallery();
                        }
                    }
                    break;

                case R.id.iv_enhanceplus:
                    enhanceSelected = false;
                    enhancePlusSelected = true;
                    aiEnhanceSelected = false;
                    smoothenSelected = false;
                    aiColorizeSelected = false;
                    if (abTestPrefs.getBoolean("ab_test_inApp_boolean",false)){
                        if (!(billingPrefs.getBoolean("global_billing_lock_bool", false) == true)){
                            if (adShowCount < 3) {
                                showInterstitialAd();
                            } else {
                                openGallery();
                            }
                        } else {
                            openGallery();
                        }
                    }else {
                        if (adShowCount < 3) {
                            showInterstitialAd();
                        } else {
                            openGallery();
                        }
                    }
                    break;

                case R.id.iv_AI_colorise:
                    enhanceSelected = false;
                    enhancePlusSelected = false;
                    aiEnhanceSelected = false;
                    // smoothenSelected is left as it was here, but onActivityResult tests
                    // aiColorizeSelected before smoothenSelected, so colorize still wins.
                    aiColorizeSelected = true;

                    // The gallery is not opened here; the toastImage tap handler continues the
                    // flow.
                    toastImage.setVisibility(View.VISIBLE);
                    break;

                case R.id.iv_AI_enhance:
                    enhanceSelected = false;
                    enhancePlusSelected = false;
                    aiEnhanceSelected = true;
                    smoothenSelected = false;
                    aiColorizeSelected = false;

                    // With the A/B flag true the gallery opens at once for AI enhance, whatever
                    // the billing lock holds.
                    if (abTestPrefs.getBoolean("ab_test_inApp_boolean",false)){
                        if (!(billingPrefs.getBoolean("global_billing_lock_bool", false) == true)){
                            //we dont need to show ad
                        }
                        openGallery();
                    }else {
                        if (adShowCount < 3) {
                            showInterstitialAd();
                        } else {
                            openGallery();
                        }
                    }
                    break;

                case R.id.iv_smoothen:
                    enhanceSelected = false;
                    enhancePlusSelected = false;
                    aiEnhanceSelected = false;
                    smoothenSelected = true;
                    aiColorizeSelected = false;
                    if (abTestPrefs.getBoolean("ab_test_inApp_boolean",false)){
                        if (!(billingPrefs.getBoolean("global_billing_lock_bool", false) == true)){
                            if (adShowCount < 3) {
                                showInterstitialAd();
                            } else {
                                openGallery();
                            }
                        } else {
                            openGallery();
                        }
                    }else {
                        if (adShowCount < 3) {
                            showInterstitialAd();
                        } else {
                            openGallery();
                        }
                    }
                    break;
                default:
                    break;
            }

        } else {
            PermissionHelper.showPermissionScreen(this);
        }
    }

    public void clickRate(View view) {
        // A market link is tried first; when no app handles it, ActivityNotFoundException triggers
        // the web store page instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    /**
     * Opens a cropping gallery picker; the picked image comes back through onActivityResult.
     */
    public final void openGallery() {
        ImagePicker imagePicker = new ImagePicker(WebMainActivity.this);
        imagePicker.crop = true;
        imagePicker.source = PickerSource.GALLERY;
        imagePicker.start(2404);
    }

    /**
     * A cancelled pick does nothing, a null Intent with RESULT_OK shows a toast, and otherwise the
     * tool flags choose the next activity.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result with RESULT_OK from this activity goes
        // through this path.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    ExifInterface exif = new ExifInterface(data.getData().getPath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    // Only the three rotation tags map to degrees; any other tag, such as
                    // ORIENTATION_NORMAL, leaves 0. Example: ORIENTATION_ROTATE_270 → 270.
                    int rotationAmount = 0;
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotationAmount = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotationAmount = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotationAmount = 270;
                    }

                    Matrix matrix = new Matrix();
                    if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                        matrix.preRotate(rotationAmount);
                    }

                    try {
                        // The bitmap is loaded through the content resolver from the returned Uri,
                        // while the EXIF data above is read from that Uri's path.
                        Bitmap pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());

                        // The copy is a separate mutable bitmap, while ImageHolder and
                        // SmothenActivity receive the same pickedBitmap object, so changes through
                        // one of those two are visible through the other.
                        copiedBitmap = pickedBitmap.copy(Bitmap.Config.ARGB_8888, true);

                        ImageHolder.currentImage = pickedBitmap;
                        SmothenActivity.sourceBitmap = pickedBitmap;

                        // Each branch clears flags before leaving so the next pick starts clean;
                        // BasicActivity.fromEnhancePlus is true only on the enhance-plus route.
                        if (enhanceSelected) {
                            enhancePlusSelected = false;
                            BasicActivity.fromEnhancePlus = false;
                            enhanceSelected = false;
                            aiEnhanceSelected = false;
                            aiColorizeSelected = false;
                            Intent intent = new Intent(this, AutoEnhanceActivity.class);
                            startActivity(intent);
                        } else if (enhancePlusSelected) {
                            // Only the enhance-plus route sets fromEnhancePlus to true; the others set
                            // it to false.
                            BasicActivity.fromEnhancePlus = true;
                            Intent intent = new Intent(this, IntermediatePage_Enhance_plus.class);
                            enhancePlusSelected = false;
                            enhanceSelected = false;
                            aiEnhanceSelected = false;
                            aiColorizeSelected = false;
                            startActivity(intent);
                        } else if (aiEnhanceSelected) {
                            aiEnhanceSelected = false;
                            BasicActivity.fromEnhancePlus = false;
                            enhancePlusSelected = false;
                            enhanceSelected = false;
                            Intent intent = new Intent(this, AI_Enhance.class);
                            startActivity(intent);
                        } else if (aiColorizeSelected) {
                            aiEnhanceSelected = false;
                            enhanceSelected = false;
                            enhancePlusSelected = false;
                            BasicActivity.fromEnhancePlus = false;
                            Intent intent = new Intent(this, AI_Colorize.class);
                            aiColorizeSelected = false;
                            startActivity(intent);
                        } else if (smoothenSelected) {
                            enhanceSelected = false;
                            enhancePlusSelected = false;
                            BasicActivity.fromEnhancePlus = false;
                            // This branch leaves smoothenSelected true; it is reset the next time
                            // clickGallery picks a tool that clears it.
                            Intent intent = new Intent(this, SmothenActivity.class);
                            startActivity(intent);
                        }

                    } catch (IOException e) {
                        // The inner catch covers bitmap loading; the outer one covers the EXIF
                        // read, and both show the same retry toast.
                        e.printStackTrace();
                        Toast.makeText(this, "Something went wrong ! Please select image again!", Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong ! Please select image again!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Something went wrong ! Please select image again!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public final void onBackPressed() {

        // Back first closes an open start drawer and leaves the activity only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        // The receiver's static listener must not keep a finished home screen.
        if (ConnectivityReceiver.listener == this) {
            ConnectivityReceiver.listener = null;
        }
        super.onDestroy();
    }
}
