/*
 * Runs game session setup on a background thread behind the loading screen, then decides whether
 * ad consent has to be gathered before moving on. If the file store needs consent and a GDPR
 * choice is stored, the audio mode is set from that choice and the game navigates on. If no choice
 * is stored, the ad vendor config is fetched over HTTP, and the response decides between a consent
 * dialog and a default outcome. If no consent is needed, it navigates directly. HTTP callbacks
 * arrive off the render thread, so screen changes are posted back to it.
 */
package pl.com.fennoria.speedwaychallengecareer.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import pl.com.fennoria.speedwaychallengecareer.core.DeviceDataStore;
import pl.com.fennoria.speedwaychallengecareer.enums.Personalization;
import pl.com.fennoria.speedwaychallengecareer.others.AdVendorParser;
import pl.com.fennoria.speedwaychallengecareer.others.GDPRConsent;
import pl.com.fennoria.speedwaychallengecareer.ui.screens.AdConsentDialog;

public class ConsentLoadingScreen extends LoadingScreen {
    private AsyncExecutor executor;
    /**
     * Completion handle of the session task, which isLoadingDone polls each frame.
     */
    private AsyncResult<Void> consentResult;

    public ConsentLoadingScreen() {
        executor = new AsyncExecutor(1);
    }

    @Override
    public void startLoading() {
        resources.getPlayerRepository().reset();

        consentResult = executor.submit(new AsyncTask<Void>() {
            @Override
            public Void call() {
                return loadInBackground();
            }
            public Void loadInBackground() {
                // Session setup runs on the executor thread, not on the render thread.
                game.initSession();
                return null;
            }
        });
    }

    @Override
    public boolean isLoadingDone() {
        if (resources.updateImageAssets()) {
            return consentResult.isDone();
        } else return false;
    }

    @Override
    public void onLoadingFinished() {
        // The single task has already finished by the time loading is reported done, so the
        // executor can be released before branching.
        executor.dispose();
        if (game.getFileStore().needsConsent()) {
            GDPRConsent gdprConsent = DeviceDataStore.getInstance().getGdprConsent();
            if (gdprConsent != null) {
                // A stored non-personalized choice maps to updateAudioMode(true), and any other
                // stored choice maps to false.
                if (gdprConsent.getAdsType() == Personalization.NonPersonalized) {
                    game.updateAudioMode(true);
                } else {
                    game.updateAudioMode(false);
                }
                game.navigateToState();
            } else {
                // With no stored choice, navigation is left to the HTTP callbacks that
                // requestAdVendors registers.
                requestAdVendors();
            }
        } else {
            game.navigateToState();
        }
    }

    private void requestAdVendors() {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl("http://adservice.google.com/getconfig/pubvendors");
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                AdVendorParser parser = new AdVendorParser(httpResponse.getResultAsString());
                // When the parsed response requires consent, the dialog is posted to the render
                // thread and this screen does not navigate on that path.
                if (parser.requiresConsent()) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.showScreenOnTop(new AdConsentDialog());
                        }
                    });
                } else {
                    applyConsent(false);
                }
            }

            @Override
            public void failed(Throwable t) {
                // A failed request gets the same outcome as a response that needs no consent:
                // updateAudioMode(false) followed by navigation.
                applyConsent(false);
            }

            @Override
            public void cancelled() {
                // A cancelled request falls back to the same default as a failure.
                applyConsent(false);
            }
        });
    }

    /**
     * Runs on the HTTP callback thread. updateAudioMode is called there directly, and only
     * navigation is posted.
     */
    private void applyConsent(final boolean showAds) {
        game.updateAudioMode(showAds);

        // Screen changes must happen on the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.navigateToState();
            }
        });
    }
}
