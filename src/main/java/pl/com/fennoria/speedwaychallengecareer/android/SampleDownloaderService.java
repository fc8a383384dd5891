package pl.com.fennoria.speedwaychallengecareer.android;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the OBB expansion file from Google Play. Google Play checks the licence with the
 * app's public key; that key is not in the repository, so none is given here.
 */
public class SampleDownloaderService extends DownloaderService
{
    private static final byte[] SALT = new byte[] {1, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84};

    @Override
    public String getPublicKey()
    {
        return "";
    }

    @Override
    public byte[] getSALT()
    {
        // Returns the same array on every call, so a caller that writes into it changes the salt
        // for later calls.
        return SALT;
    }
}
