/*
 * Base for the app's activities that holds back building the screen until the environment a
 * subclass asks for is there. onCreate first asks the subclass for its needs, then sets the shared
 * activity_base layout, makes a SoundCloudProvider for subclasses and runs the checks for internet
 * and GPS that were asked for. A missing need opens a dialog that cannot be cancelled. Its button
 * checks again and reopens the dialog while the need is still missing. Only when every requested
 * need is met do the subclass hooks run: initContentView, initActionBar, initialize, then
 * setupListener.
 */
package net.zensalia.playmev2.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import hugo.weaving.DebugLog;

import net.zensalia.playmev2.R;
import net.zensalia.playmev2.provider.BaseProvider;
import net.zensalia.playmev2.provider.SoundCloudProvider;
import net.zensalia.utils.Logger;
import net.zensalia.utils.NetworkUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses set these in setNeedEnvironment. Left false, the check is skipped.
     */
    protected boolean mNeedInternetConnection = false;
    /**
     * checkEnvironment resets both status flags before any check, so their initial true values are
     * never read.
     */
    private boolean mIsHasInternetConnection = true;

    protected boolean mNeedGpsService = false;
    private boolean mIsGpsServiceEnable = true;

    protected Context mContext;
    protected BaseProvider mProvider;

    /**
     * onCreate calls this first, so the need flags are set before checkEnvironment reads them.
     */
    @DebugLog
    protected abstract void setNeedEnvironment();

    @DebugLog
    protected abstract void initActionBar();

    @DebugLog
    protected abstract void initContentView();

    @DebugLog
    protected abstract void initialize();

    @DebugLog
    protected abstract void setupListener();

    @DebugLog
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEnvironment();
        setContentView(R.layout.activity_base);
        // Set before the provider and the checks, because both use it, including the dialog's
        // button handler.
        mContext = this;
        mProvider = new SoundCloudProvider(mContext);
        checkEnvironment();
    }

    /**
     * The order is fixed, so subclasses can rely on their content view being set when
     * initActionBar runs.
     */
    @DebugLog
    private void createBaseActivity() {
        Logger.d(this, "createBaseActivity method");
        initContentView();
        initActionBar();
        initialize();
        setupListener();
    }

    @DebugLog
    private void checkEnvironment() {
        Logger.d(this, "checkEnvironment method");
        // With no requirement the content is created at once. Otherwise each check reaches
        // setupEnvironmentDone only after it passes, and a required one counts as missing until
        // then, so the content is created once, after the last check passes.
        mIsHasInternetConnection = !mNeedInternetConnection;
        mIsGpsServiceEnable = !mNeedGpsService;
        // Example: both are needed, there is a connection and GPS is off. Both flags start false.
        // The internet check sets its flag true, but setupEnvironmentDone sees GPS false and
        // returns. The GPS dialog then opens, and a press made with GPS on builds the content.
        if (!mNeedInternetConnection && !mNeedGpsService)
            setupEnvironmentDone();
        if (mNeedInternetConnection)
            checkInternetConnection();
        if (mNeedGpsService)
            checkGpsService();
    }

    /**
     * The connection is checked once here. On success this method reports through
     * setupEnvironmentDone, and on failure the dialog's button does the reporting.
     */
    private void checkInternetConnection() {
        Logger.d(this, "checkIntenetConnection method");
        if (!NetworkUtils.hasConnection(this)) { // if not intenet connection
            mIsHasInternetConnection = false;
            buildAlerMessageNoInternetConnection();
        } else { // we have intenet connection
            mIsHasInternetConnection = true;
            setupEnvironmentDone();
        }
    }

    private void buildAlerMessageNoInternetConnection() {
        Logger.d(this, "buildAlertMessageNoInternetConnection method");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection")
                .setMessage("You must turn on internet connection.")
                .setCancelable(false)
                .setPositiveButton("I did it, close alert.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Each press checks again. If there is still no connection, the
                                // dialog is dismissed and a new one is shown, so the dialog keeps
                                // coming back until there is a connection.
                                if (NetworkUtils.hasConnection(mContext)) {
                                    mIsHasInternetConnection = true;
                                    dialog.dismiss();
                                    setupEnvironmentDone();
                                } else {
                                    dialog.dismiss();
                                    buildAlerMessageNoInternetConnection();
                                }
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void setupEnvironmentDone() {
        Logger.d(this, "setupEnvironmentDone method");
        // A flag is true for a requirement that was not asked for, so it never blocks creation.
        if (mIsHasInternetConnection && mIsGpsServiceEnable)
            createBaseActivity();
    }

    private void checkGpsService() {
        Logger.d(this, "checkGpsService method");
        // Only the GPS provider is tested, so other location providers being on does not pass this
        // check.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (
                !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // if gps service is not running
            mIsGpsServiceEnable = false;
            buildAlerMessageNoGpsService();
        } else {
            mIsGpsServiceEnable = true;
            setupEnvironmentDone();
        }
    }

    private void buildAlerMessageNoGpsService() {
        Logger.d(this, "buildAlerMessageNoGpsService method");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Gps Service")
                .setMessage("You must turn on GPS Service.")
                .setCancelable(false)
                .setPositiveButton("I did it, close alert.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                                // Like the internet dialog, a failed check dismisses the dialog
                                // and opens a new one.
                                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    mIsGpsServiceEnable = true;
                                    dialog.dismiss();
                                    setupEnvironmentDone();
                                } else {
                                    dialog.dismiss();
                                    buildAlerMessageNoGpsService();
                                }
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Finds the platform's status bar dimension by name. getIdentifier returns 0 if it does not
     * exist, and the method then returns 0 pixels.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

}
