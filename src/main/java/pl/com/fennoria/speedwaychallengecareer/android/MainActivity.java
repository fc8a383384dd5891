/*
 * Gates the game's start on the APK expansion (OBB) file when high-resolution textures are
 * enabled, and opens AndroidLauncher straight away otherwise. onCreate asks for storage
 * permission, possibly after a rationale dialog, and then checkExpansionFile either launches the
 * game, verifies an existing file by CRC, or starts the expansion downloader service. The
 * downloader's callbacks drive the download dashboard, and STATE_COMPLETED starts the same
 * verification. Verification runs in an AsyncTask that reuses the dashboard and onDownloadProgress
 * for its progress; success records version 147 and opens AndroidLauncher, while failure offers to
 * delete the file. The pause button's listener is swapped between pause/resume, cancel-verify and
 * delete-and-exit depending on which phase is showing.
 */
package pl.com.fennoria.speedwaychallengecareer.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Messenger;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.CRC32;

import pl.com.fennoria.speedwaychallengecareer.android.multiplayer.ResolutionPrefs;

/**
 * @see Activity
 *      <p/>
 *      The Activity that is opened when the application is launched.
 *      When high resolution textures are enabled it makes sure the OBB file exists
 *      and is valid, downloading it if needed, and then starts AndroidLauncher.
 */
public class MainActivity extends Activity implements IDownloaderClient
{

    /**
     * Permissions that will be requested from the user if they are not already granted.
     */
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set to stop a running verification of the OBB file.
     */
    private boolean verifyCancelled;
    /**
     * Mirrors whether the download is paused; the pause button flips it and setPaused keeps the
     * button label and the run-game button in step with it.
     */
    private boolean paused;

    /**
     * Holds the high-resolution texture setting and the expansion version last verified
     * successfully.
     */
    private ResolutionPrefs expansionHelper;
    /**
     * Created only when high-resolution textures are enabled; it stays null otherwise, which
     * onStart and onStop check before connecting.
     */
    private IStub downloadServiceClient;
    /**
     * Proxy to the download service, assigned only in onServiceConnected; the button handlers that
     * call it rely on the service having connected first.
     */
    private IDownloaderService downloaderClient;

    private TextView statusText;
    private TextView progressAsFraction;
    private TextView progressAsPercentage;
    private TextView progressAverageSpeed;
    private TextView progressTimeRemaining;
    private ProgressBar progressBar;
    private View downloaderDashboard;
    private View approveCellularView;
    private Button pauseButton;
    private Button wifiSettingsButton;
    private Button runGameButton;

    /**
     * The state shown last, so repeated state callbacks do not reset the status text.
     */
    private int statusCode;

    /**
     * Helpers maps a downloader state code to its string resource.
     */
    private void updateStatus(int newStatusCode)
    {
        if (statusCode != newStatusCode)
        {
            statusCode = newStatusCode;
            statusText.setText(Helpers.getDownloaderStringResourceIDFromState(newStatusCode));
        }
    }

    private void setPaused(boolean isPaused)
    {
        paused = isPaused;
        // The label names the action the button will perform next: resume while paused, pause
        // while running.
        int pauseLabel = isPaused ? R.string.text_button_resume : R.string.text_button_pause;
        pauseButton.setText(pauseLabel);

        if (paused)
        {
            // The run-game button is shown only while paused, so the game can be started without
            // waiting for the download.
            runGameButton.setVisibility(View.VISIBLE);
        }
        else
        {
            runGameButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every entry of the OBB zip in the background, computes CRC32 over its uncompressed
     * bytes and compares it with the CRC stored in the zip; progress is shown with the same views
     * as the download.
     */
    void verifyExpansionFile()
    {
        new AsyncTask<Object, DownloadProgressInfo, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Object... objects)
            {
                File obbFile = AndroidLauncher.getObbFile(MainActivity.this);
                // A 256 KiB (1 << 18 = 262144 bytes) buffer bounds how much is read per step.
                byte[] buffer = new byte[1 << 18];

                try
                {
                    ZipResourceFile expansionFile = new ZipResourceFile(obbFile.getAbsolutePath());
                    ZipResourceFile.ZipEntryRO[] entries = expansionFile.getAllEntries();

                    // The sum of compressed lengths is the total given to every progress report.
                    long fileSize = 0;
                    for (ZipResourceFile.ZipEntryRO entry : entries)
                    {
                        fileSize += entry.mCompressedLength;
                    }

                    long progress = 0;
                    float averageSpeed = 0;
                    for (ZipResourceFile.ZipEntryRO entry : entries)
                    {
                        // Entries whose stored CRC is -1 are skipped and not checked.
                        if (-1 != entry.mCRC32)
                        {
                            long length = entry.mUncompressedLength;
                            CRC32 crc = new CRC32();
                            DataInputStream stream = null;

                            try
                            {
                                stream = new DataInputStream(expansionFile.getInputStream(entry.mFileName));
                                long timeStamp = SystemClock.uptimeMillis();
                                while (length > 0)
                                {
                                    // Each step reads the smaller of the bytes left and the buffer
                                    // size, so an entry of 600000 bytes is read as 262144, 262144
                                    // and 75712.
                                    int bufferSize = (int) (length > buffer.length ? buffer.length : length);
                                    // readFully throws if the entry ends early, and the outer
                                    // catch then reports failure.
                                    stream.readFully(buffer, 0, bufferSize);
                                    crc.update(buffer, 0, bufferSize);
                                    length -= bufferSize;

                                    long currentTime = SystemClock.uptimeMillis();
                                    long delta = currentTime - timeStamp;
                                    float speed;

                                    if (delta > 0)
                                    {
                                        // Speed is bytes per millisecond, smoothed as 99.5% of the
                                        // old average plus 0.5% of this chunk; with an average of
                                        // 100 and a chunk speed of 200 the new average is 100.5.
                                        float currentSpeed = (float) bufferSize / delta;
                                        speed = averageSpeed != 0 ? 0.995f * averageSpeed + 0.005f * currentSpeed : currentSpeed;
                                        // Progress is only reported when time has passed since the last chunk
                                        progress += bufferSize;
                                        // Bytes left divided by bytes per millisecond gives the
                                        // remaining time in milliseconds.
                                        long remainingTime = (long) ((fileSize - progress) / speed);
                                        publishProgress(new DownloadProgressInfo(fileSize, progress, remainingTime, speed));
                                    }
                                    else
                                    {
                                        speed = averageSpeed;
                                    }

                                    // Checked after each chunk, so a cancel tap or onDestroy stops
                                    // the loop within one buffer's worth of reading.
                                    if (verifyCancelled) return false;

                                    // Resetting the timestamp each step makes delta measure only
                                    // the chunk just read.
                                    timeStamp = currentTime;
                                    averageSpeed = speed;
                                }
                                // One mismatching entry fails the whole file; the stream is still
                                // closed in the finally block.
                                if (crc.getValue() != entry.mCRC32)
                                {
                                    Log.e("LVLDL", "CRC does not match for entry: " + entry.mFileName);
                                    Log.e("LVLDL", "In file: " + entry.getZipFileName());
                                    return false;
                                }
                            }
                            finally
                            {
                                if (stream != null) stream.close();
                            }
                        }
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // Any read or open error counts as a failed verification.
                    return false;
                }
                return true;
            }

            // Runs on the UI thread from onPostExecute. Success stores 147 so checkExpansionFile
            // skips verification on later launches, then opens the game; failure turns the pause
            // button into delete-and-exit and still offers to run the game.
            protected void showResult(Boolean result)
            {
                if (result)
                {
                    expansionHelper.setLastCheckedExpansionVersion(147);
                    restartApp();
                }
                else
                {
                    downloaderDashboard.setVisibility(View.VISIBLE);
                    approveCellularView.setVisibility(View.GONE);
                    statusText.setText(R.string.text_validation_failed);

                    pauseButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Deleting the file means the next launch finds no OBB and starts a
                            // fresh download.
                            AndroidLauncher.getObbFile(MainActivity.this).delete();
                            finish();
                        }
                    });

                    pauseButton.setText(R.string.text_button_delete_obb);
                    runGameButton.setVisibility(View.VISIBLE);
                }
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute()
            {
                // Runs on the UI thread before the background work and repurposes the pause button
                // as a cancel button for the verification.
                downloaderDashboard.setVisibility(View.VISIBLE);
                approveCellularView.setVisibility(View.GONE);
                statusText.setText(R.string.text_verifying_download);
                pauseButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The background loop reads this flag after its next chunk and returns
                        // failure.
                        verifyCancelled = true;
                        runGameButton.setVisibility(View.VISIBLE);
                    }
                });
                pauseButton.setText(R.string.text_button_cancel_verify);
                super.onPreExecute();
            }

            // Sends the first progress item to onDownloadProgress, so verification fills the same
            // bar and labels as a real download.
            protected void showProgress(DownloadProgressInfo... progress)
            {
                onDownloadProgress(progress[0]);
                super.onProgressUpdate(progress);
            }

            @Override
            protected void onProgressUpdate(DownloadProgressInfo... values)
            {
                showProgress(values);
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                showResult(result);
            }
        }.execute(new Object());
    }

    private boolean restartApp()
    {
        // finish removes this activity, so going back from the game does not return to the
        // download screen.
        finish();
        startActivity(new Intent(this, AndroidLauncher.class));
        return true;
    }

    /**
     * Inflates the dashboard and binds every view; the status and progress updates dereference
     * these fields, so this must run before them.
     */
    private void initViews()
    {
        setContentView(R.layout.activity_main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        statusText = (TextView) findViewById(R.id.statusText);
        progressAsFraction = (TextView) findViewById(R.id.progressAsFraction);
        progressAsPercentage = (TextView) findViewById(R.id.progressAsPercentage);
        progressAverageSpeed = (TextView) findViewById(R.id.progressAverageSpeed);
        progressTimeRemaining = (TextView) findViewById(R.id.progressTimeRemaining);
        downloaderDashboard = findViewById(R.id.downloaderDashboard);
        approveCellularView = findViewById(R.id.approveCellular);
        pauseButton = (Button) findViewById(R.id.pauseButton);
        wifiSettingsButton = (Button) findViewById(R.id.wifiSettingsButton);
        runGameButton = (Button) findViewById(R.id.runGameButton);

        pauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends the pause or resume request to the service, then flips local state; later
                // state callbacks set it again from the service's own state.
                if (paused)
                {
                    downloaderClient.requestContinueDownload();
                }
                else
                {
                    downloaderClient.requestPauseDownload();
                }
                setPaused(!paused);
            }
        });
        runGameButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                restartApp();
            }
        });
        wifiSettingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the system Wi-Fi settings so the download can continue without cellular
                // data.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        ((Button) findViewById(R.id.resumeOverCellular)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Allows cellular downloading, resumes the download and hides the prompt.
                downloaderClient.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
                downloaderClient.requestContinueDownload();
                approveCellularView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        expansionHelper = new ResolutionPrefs(this);

        // With high-resolution textures off, no expansion file is needed and the game starts at
        // once.
        if (expansionHelper.isHighResolutionTexturesEnabled())
        {
            // The stub is made here so that onStart, which runs after onCreate, can connect it.
            downloadServiceClient = DownloaderClientMarshaller.CreateStub(this, SampleDownloaderService.class);
            // With the permission already granted the file check runs now; otherwise the result
            // arrives in onRequestPermissionsResult under the matching request code 12345.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                // When a rationale should be shown, the dialog explains the request and only its
                // positive button asks for the permissions.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.title_external_storage_permission_explanation));
                    builder.setMessage(getString(R.string.text_external_storage_permission_explanation));
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 12345);
                        }
                    });
                    builder.create().show();
                }
                else
                {
                    ActivityCompat.requestPermissions(this, storagePermissions, 12345);
                }
            }
            else
            {
                checkExpansionFile();
            }
        }
        else
        {
            restartApp();
        }
    }

    private void checkExpansionFile()
    {
        // The views are bound first, since both the verification and the download paths update
        // them.
        initViews();
        File expansion = AndroidLauncher.getObbFile(this);
        if (expansion.exists())
        {
            // 147 matches the version in the OBB file name and the value stored after a successful
            // verification, so an already verified file opens the game directly.
            if (expansionHelper.getLastCheckedExpansionVersion() == 147)
            {
                restartApp();
            }
            else
            {
                verifyExpansionFile();
            }
            return;
        }
        else
        {
            try
            {
                Intent intent = getIntent();
                // Rebuilds an intent for this activity with the current action and categories,
                // wrapped in a PendingIntent that the download service can use to bring this
                // screen back.
                Intent launchIntent = new Intent(this, getClass());
                // NEW_TASK with CLEAR_TOP makes the relaunch reuse an existing instance at the top
                // of its task.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.setAction(intent.getAction());

                if (intent.getCategories() != null)
                {
                    for (String category : intent.getCategories())
                    {
                        launchIntent.addCategory(category);
                    }
                }

                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                int result = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, SampleDownloaderService.class);
                // A non-zero result means the service started work, so the dashboard is bound for
                // its callbacks; zero means no download was required.
                if (result != 0)
                {
                    initViews();
                }

            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Thrown when the downloader cannot read this app's package information; it is
                // logged and the screen stays as it is.
                Log.e("SpeedwayChallengeCareer", "Cannot find own package! MAYDAY!");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 12345:
                // Only the first result is checked, which is the read permission given the order
                // of storagePermissions; a denial closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    checkExpansionFile();
                }
                else
                {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onStart()
    {
        // Connecting in onStart and disconnecting in onStop means service callbacks arrive only
        // while the activity is visible.
        if (null != downloadServiceClient)
        {
            downloadServiceClient.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        if (null != downloadServiceClient)
        {
            downloadServiceClient.disconnect(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Stops any verification still running so it does not keep reading after the activity is
        // gone.
        this.verifyCancelled = true;
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(Messenger itsMessenger)
    {
        // The proxy sends commands to the service; onClientUpdated tells it which messenger
        // receives the state and progress callbacks.
        downloaderClient = DownloaderServiceMarshaller.CreateProxy(itsMessenger);
        downloaderClient.onClientUpdated(downloadServiceClient.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState)
    {
        // Each state sets whether the bar is indeterminate, whether the download counts as paused
        // and whether the cellular prompt replaces the dashboard.
        boolean showDashboard = true;
        boolean showCellularPrompt;
        boolean indeterminate;
        boolean isPaused;
        updateStatus(newState);

        switch (newState)
        {
            case IDownloaderClient.STATE_IDLE:
                indeterminate = true;
                isPaused = false;
                showCellularPrompt = false;
                break;

            case IDownloaderClient.STATE_FETCHING_URL:
            case IDownloaderClient.STATE_CONNECTING:
                indeterminate = true;
                isPaused = false;
                showCellularPrompt = false;
                break;

            case IDownloaderClient.STATE_DOWNLOADING:
                indeterminate = false;
                isPaused = false;
                showCellularPrompt = false;
                break;

            case IDownloaderClient.STATE_COMPLETED:
                // A finished download is verified at once, and the method returns before the
                // dashboard settings below are applied.
                verifyExpansionFile();
                return;

            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                indeterminate = false;
                isPaused = true;
                showCellularPrompt = false;
                break;

            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                indeterminate = false;
                isPaused = true;
                showCellularPrompt = true;
                // Needing cellular permission hides the dashboard and shows the cellular prompt in
                // its place.
                showDashboard = false;
                break;

            case IDownloaderClient.STATE_PAUSED_ROAMING:
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                indeterminate = false;
                isPaused = true;
                showCellularPrompt = false;
                break;

            case IDownloaderClient.STATE_FAILED_UNLICENSED:
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
            case IDownloaderClient.STATE_FAILED_CANCELED:
            case IDownloaderClient.STATE_FAILED:
                indeterminate = false;
                isPaused = true;
                showCellularPrompt = false;
                break;

            default:
                indeterminate = true;
                isPaused = true;
                showCellularPrompt = false;
                break;
        }
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        // Visibility is changed only when it differs from the current value.
        if (downloaderDashboard.getVisibility() != newDashboardVisibility)
        {
            downloaderDashboard.setVisibility(newDashboardVisibility);
        }
        int cellularVisibility = showCellularPrompt ? View.VISIBLE : View.GONE;
        if (approveCellularView.getVisibility() != cellularVisibility)
        {
            approveCellularView.setVisibility(cellularVisibility);
        }
        progressBar.setIndeterminate(indeterminate);
        // Keeps the local paused flag in line with the service, so the next tap on the pause
        // button sends the correct request.
        setPaused(isPaused);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress)
    {
        // Helpers formats the current speed and the remaining time for display.
        progressAverageSpeed.setText(getString(R.string.kilobytes_per_second, Helpers.getSpeedString(progress.mCurrentSpeed)));
        progressTimeRemaining.setText(getString(R.string.time_remaining, Helpers.getTimeRemaining(progress.mTimeRemaining)));

        progress.mOverallTotal = progress.mOverallTotal;
        // Shifting right by 8 divides byte counts by 256 so large totals fit the bar's int range;
        // 1,000,000,000 bytes becomes 3,906,250.
        progressBar.setMax((int) (progress.mOverallTotal >> 8));
        progressBar.setProgress((int) (progress.mOverallProgress >> 8));
        // The percentage uses integer division, so 250 of 1000 bytes shows as 25%.
        progressAsPercentage.setText(Long.toString(progress.mOverallProgress * 100 / progress.mOverallTotal) + "%");
        progressAsFraction.setText(Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal));
    }
}
