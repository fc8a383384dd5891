/*
 * Runs the libGDX game in a full-screen activity, stacking the game view, an ad banner and a
 * hidden progress spinner in one RelativeLayout. The AndroidGame built in onCreate supplies the ad
 * controller and the game-services helper, and the lifecycle callbacks forward to them: ads
 * resume, pause and are destroyed with the activity, while activity results and onStop go to the
 * services helper. The public UI helpers post their work through runOnUiThread, so the game can
 * call them from its own render thread. isGenuine combines a debuggable-build shortcut, a
 * signing-certificate comparison and a check for a list of installed packages. The static
 * getObbFile builds the expansion file path that MainActivity checks and verifies.
 */
package pl.com.fennoria.speedwaychallengecareer.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import java.io.File;
import java.util.List;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.AdController;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.ExpansionLoader;
import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.MultiplayerService;

public class AndroidLauncher extends AndroidApplication
{
    /**
     * Each entry is stored with its last two characters swapped; getDecodedPackageNames swaps them
     * back before any lookup, so a new entry must be stored the same way.
     */
    private static final String[] crackPackageNames = {"com.dimonvideo.luckypatchre", "com.chelpus.lackypathc", "com.forpda.pl", "com.android.vending.billing.InAppBillingService.LUKC", "cc.madkite.freedmo", "org.creeplays.hakc"};

    /**
     * Both helpers come from gameHost in onCreate and are used without null checks in the later
     * lifecycle callbacks.
     */
    private AdController gameHelper;
    private MultiplayerService activityHelper;
    private AndroidGame gameHost;
    /**
     * Assigned in createProgressView during onCreate and changed afterwards only on the UI thread
     * through setProgressVisibility.
     */
    private ProgressBar progressView;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, which is why it comes ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // gameHost must exist before the game view is built and before the ad controller and game
        // services are taken from it.
        gameHost = AndroidGame.create2(this, new ExpansionLoader());
        View gameView = createGameView(gameHost);
        gameHelper = gameHost.applyCurrentScreen();
        // initAds runs before getBannerView so that the banner view exists when it is added to the
        // layout.
        gameHelper.initAds();

        // RelativeLayout draws later children on top, so the order game, banner, spinner makes the
        // banner and the spinner overlay the game.
        layout.addView(gameView);
        layout.addView(gameHelper.getBannerView());
        layout.addView(createProgressView());

        setContentView(layout);
        activityHelper = gameHost.getGameServices();
    }

    /**
     * Accelerometer and compass are turned off in the backend configuration; the layout params
     * then pin the game view to the top at full width with wrap-content height.
     */
    private View createGameView(SpeedwayGame gameHost)
    {
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useAccelerometer = false;
        configuration.useCompass = false;

        // initializeForView, inherited from AndroidApplication, creates the rendering view that
        // runs the given game.
        View initializedView = initializeForView(gameHost, configuration);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        initializedView.setLayoutParams(adParams);
        return initializedView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the services helper after the framework has handled it,
        // whatever the request code.
        activityHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Ads resume after super.onResume and pause before super.onPause, so they are only active
        // while the activity itself is resumed.
        gameHelper.resumeAds();
    }

    @Override
    public void onPause()
    {
        gameHelper.pauseAds();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The multiplayer session is paused whenever the activity stops being visible.
        activityHelper.pauseSession();
    }

    @Override
    public void onDestroy()
    {
        // Ads are torn down before the activity's own destruction runs.
        gameHelper.destroyAds();
        super.onDestroy();
    }

    /**
     * A spinner in the middle of the screen, shown while a multiplayer room is being set up.
     */
    private View createProgressView()
    {
        progressView = new ProgressBar(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressView.setLayoutParams(params);
        progressView.setVisibility(View.GONE);
        return progressView;
    }

    /**
     * Safe to call from any thread; setProgressVisibility moves the change onto the UI thread.
     */
    public void showProgress()
    {
        setProgressVisibility(View.VISIBLE);
    }

    public void hideProgress()
    {
        setProgressVisibility(View.GONE);
    }

    /**
     * visibility is final so the Runnable can capture it; runOnUiThread runs the change at once on
     * the UI thread or posts it from any other thread.
     */
    private void setProgressVisibility(final int visibility)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                progressView.setVisibility(visibility);
            }
        });
    }

    /**
     * Shows a short Toast; the message is captured by the Runnable so the call works from the game
     * thread.
     */
    public void showMessage(final String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Function to get obb file
     */
    public static File getObbFile(Activity activity)
    {
        String path = getObbPath(activity);
        return path != null ? new File(path) : null;
    }

    private static String getObbPath(Activity activity)
    {
        // getObbDir returns a File, which is turned into its path by string concatenation before
        // the file name is appended.
        return activity.getObbDir() + "/" + getObbFileName(activity);
    }

    private static String getObbFileName(Activity activity)
    {
        // The 147 in the name must stay equal to the version MainActivity records after a
        // successful verification and compares in checkExpansionFile.
        return "main.147." + activity.getPackageName() + ".obb";
    }

    /**
     * A debuggable build always passes; otherwise a signature mismatch fails first, then any
     * installed listed package fails, and only a build passing both checks returns true.
     */
    public boolean isGenuine()
    {
        if (isDebuggable()) return true;
        PackageManager pm = getPackageManager();
        if (!hasValidSignature(pm, getPackageName())) return false;
        if (hasCrackPackageInstalled(pm)) return false;
        return true;
    }

    private boolean isDebuggable()
    {
        // FLAG_DEBUGGABLE is set in ApplicationInfo.flags for builds marked debuggable.
        int mask = android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        return (getApplicationInfo().flags & mask) != 0;
    }

    private static boolean hasValidSignature(PackageManager pm, String packageName)
    {
        try
        {
            // Only the first signature is compared, using the hex text that toCharsString produces
            // for the certificate.
            Signature[] signature = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // An install whose signatures cannot be read counts as not genuine too.
            if (signature == null) return false;
            return signature[0].toCharsString().equals(getExpectedSignature());
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the app's own package cannot be found, the install is treated as not genuine.
            return false;
        }
    }

    private static String getExpectedSignature()
    {
        // The stored value has its first two characters swapped
        String s = "038202d3308201bba003020102020413a5fe62300d06092a864886f70d01010b0500301a311830160603550403130f4172747572204265726b6f77736b69301e170d3134303632313135353534395a170d3339303631353135353534395a301a311830160603550403130f4172747572204265726b6f77736b6930820122300d06092a864886f70d01010105000382010f003082010a028201010093359c6efaa3211d21982c6bcee43f970e6948312873cfdba52d6b5d1037da6210ddc7a8295e83b2c64929a825b3fa93cab008dd1eb07445f934bad6a690f2fdf1c2ce8fdef1283ab7471d9891aa06c8d14c6e33c1753c0f6d8a8784cf24d1483f575e6a80ee1171ec5475fc45502cac67d0f974f37d3c424015280a8f78a95f45c98d905de12a2a44c4af7763f7b333d2cf5290a5eef9faeba11ef585ce2831441e43a90a192a299c3d489b40e534548e61f782bbeb5e5fa61115453a2aa796cea39cb77f57befeffc334e83a266b3fbf304c91faf859c1882dfb1f327c08df68b6b244b0b47f6f6bbeb748a69009b93174a0708d6014269c0730c4154e310d0203010001a321301f301d0603551d0e04160414da454f2c231bb6a9300c34185e3f14fd5a3ed7a4300d06092a864886f70d01010b050003820101000d3acd8c88065d942a446ca7ba10d571f7fd7458fe5b254817727e7e2ed25cf3d8db595bb6d2d94578d0108bb1d218bf3edfa188016a35fe11d13051f58ba073da519cdaece33a2491a93ee9c887dac0e5774ff468301ac248326678bd5e7ba4bb0387336846029eaa313be562ba8c7e7cdf29be7fc8902b6d85231559a830e782ff6ed4ad30af2626cff55f2335e8ec8d38192f650e2cfb42b9c0e86bfd6d3a26da739caabab93e4898475ed54b42fdd7465ae3b6437296385a8678be99d440f0dbc7ba5a6b1be1fb3362e2c2830a91b774afd22c874caf04effd428d7f8ae88956a728485839881cebd91171f2616998c8df46692d3c2c03e92d87361be02f";
        // Undoes the swap of the first two characters: the second character, then the first, then
        // everything from index 2, so "xyz" becomes "yxz".
        return s.substring(1, 2) + s.substring(0, 1) + s.substring(2);
    }

    // The package names are stored with their last two characters swapped
    private static String[] getDecodedPackageNames()
    {
        // The result has the same length and order as crackPackageNames.
        String[] decoded = new String[crackPackageNames.length];
        for (int i = 0; i < decoded.length; i++)
        {
            String encoded = crackPackageNames[i];
            // Keeps all but the last two characters, then appends the last one and the one before
            // it, so "abcd" becomes "abdc"; each stored name needs at least two characters.
            decoded[i] = encoded.substring(0, encoded.length() - 2) + encoded.substring(encoded.length() - 1, encoded.length()) + encoded.substring(encoded.length() - 2, encoded.length() - 1);
        }
        return decoded;
    }

    private static boolean hasCrackPackageInstalled(final PackageManager pm)
    {
        // Returns true on the first name found by either check; a name counts as present if it is
        // installed or has a launchable activity.
        for (String packageName : getDecodedPackageNames())
        {
            if (isPackageInstalled(pm, packageName) || hasLaunchableActivity(pm, packageName))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isPackageInstalled(PackageManager pm, String packageName)
    {
        try
        {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // the catch turns into false.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private static boolean hasLaunchableActivity(PackageManager pm, String packageName)
    {
        try
        {
            // Any exception from either lookup is treated as the package not being there.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo.size() > 0;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * keepScreenOn and allowScreenOff set and clear the same window flag on the UI thread, so
     * calls should be paired.
     */
    public void keepScreenOn()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public void allowScreenOff()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
