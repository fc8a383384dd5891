package pl.com.fennoria.speedwaychallengecareer.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

import pl.com.fennoria.speedwaychallengecareer.competitions.AndroidDatabase;
import pl.com.fennoria.speedwaychallengecareer.competitions.Database;
import pl.com.fennoria.speedwaychallengecareer.others.DatabaseFactory;

/**
 * The game's file store on Android: SQLite databases through AndroidDatabase, files in the app's
 * own storage, and the system's activities for pages and files.
 */
public class AndroidFileStore implements DatabaseFactory
{
    private Context context;

    public AndroidFileStore(Context context)
    {
        this.context = context;
    }

    @Override
    public Database createDatabase(String name)
    {
        return new AndroidDatabase(context, name);
    }

    @Override
    public File getFile(String name)
    {
        // Files live in the app's internal storage, which other apps cannot read directly. That is
        // why openFile goes through the file provider.
        return new File(context.getFilesDir(), name);
    }

    /**
     * The build's version code: the newest server message this build knows.
     */
    @Override
    public int getLatestId()
    {
        PackageInfo info = getPackageInfo();
        // Returns 0 when the package info cannot be read.
        return info != null ? info.versionCode : 0;
    }

    @Override
    public String getOperatingSystem()
    {
        return "Android";
    }

    @Override
    public String getVersion()
    {
        PackageInfo info = getPackageInfo();
        // Returns an empty string rather than null when no version name is known.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    @Override
    public boolean isReadable()
    {
        File dir = context.getFilesDir();
        // False when the directory is missing or cannot be read.
        return dir != null && dir.canRead();
    }

    @Override
    public boolean needsConsent()
    {
        return true;
    }

    @Override
    public boolean supportsAds()
    {
        return true;
    }

    @Override
    public void openStorePage()
    {
        // Opens the store page for this package through the market scheme.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /**
     * Shows the file (the game's log) in another app, through the app's file provider.
     */
    @Override
    public void openFile(File file)
    {
        // The authority must match the file provider's declared authority: the package name plus
        // ".fileprovider".
        Uri uri = GenericFileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/plain");
        // Lets the receiving app read the content URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * The track pages' address is not in the repository, so there is nothing to open.
     */
    @Override
    public void openTrack(int trackId)
    {
    }

    /**
     * Only players of the same build are matched, since the messages they send must agree.
     */
    @Override
    public int getRoomVariant()
    {
        // Rooms are split by version code. Builds whose package info fails all share room 0.
        return getLatestId();
    }

    private void startActivity(Intent intent)
    {
        // Starting an activity from a context that is not an Activity throws without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private PackageInfo getPackageInfo()
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Callers fall back to 0 or to an empty version name.
            return null;
        }
    }
}
