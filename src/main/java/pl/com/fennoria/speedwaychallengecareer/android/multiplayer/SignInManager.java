/*
 * Holds the signed-in Google account and tells its callbacks when one is set (onSuccess) or
 * cleared (onFailure). signInSilently reuses the last signed-in account if there is one; otherwise
 * it tries a silent sign-in and falls back to the interactive sign-in activity. That activity's
 * result only takes effect when passed back through handleActivityResult. signOut clears the
 * account once the client's call completes.
 */
package pl.com.fennoria.speedwaychallengecareer.android.multiplayer;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.android.AndroidLauncher;
import pl.com.fennoria.speedwaychallengecareer.others.Callback;

public class SignInManager {
	
	private ArrayList<Callback> listeners;
	private GoogleSignInAccount account;
	private AndroidLauncher launcher;
	
	public SignInManager(AndroidLauncher launcher) {
		this.launcher = launcher;
		this.listeners = new ArrayList<>();
	}
	
	public GoogleSignInAccount getAccount() {
		return account;
	}
	
	public void addListener(Callback callback) {
		listeners.add(callback);
	}
	
	public void removeListener(Callback callback) {
		listeners.remove(callback);
	}
	
	public boolean isSignedIn() {
		// Being signed in means only that an account object is held.
		return account != null;
	}
	
	public void signInSilently() {
		// An account GoogleSignIn already knows is used directly, with no silent sign-in attempt.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(launcher);
		if (account != null)
			setAccount(account);
		else {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(launcher, GoogleSignInOptions.g);
		signInClient.silentSignIn().addOnCompleteListener(launcher, new OnCompleteListener<GoogleSignInAccount>(){
			@Override
			public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.a()) {
                    GoogleSignInAccount account = task.getResult();
                    setAccount(account);
                } else {
                	// When the silent attempt's task does not pass the a() check, the interactive
                	// sign-in activity is started instead.
                	startSignInIntent();
                }
			}});
		}
	}
	
    /**
     * Compares references, so passing the same account object again notifies nobody. A different
     * object notifies every listener again, and MultiplayerService answers each notice by building
     * a new room session.
     */
    private void setAccount(GoogleSignInAccount account) {
    	if (this.account != account) {
    		this.account = account;
        	for (Callback callback : listeners)
        		callback.onSuccess();
    	}
    }
    
    private void clearAccount() {
    	// Every listener is notified even when no account was held.
    	this.account = null;
    	for (Callback callback : listeners)
    		callback.onFailure();
    }
	
	public void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(launcher, GoogleSignInOptions.g);
        Intent intent = signInClient.getSignInIntent();
        // The request code 1001 must match the case in handleActivityResult, or the result is
        // ignored.
        launcher.startActivityForResult(intent, 1001);
	}
	
	public void signOut() {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(launcher, GoogleSignInOptions.g);
		signInClient.c().addOnCompleteListener(launcher, new OnCompleteListener<Void>(){
			@Override
			public void onComplete(Task<Void> task) {
				// The account is cleared whenever the task completes, whatever its outcome.
				clearAccount();	
			}});
	}
	
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored here; MultiplayerService passes every code on to the
        // room session as well.
        switch (requestCode) {
            // request code used by startSignInIntent
            case 1001:
                handleSignInResult(data);
                break;
        }
    }

    private void handleSignInResult(Intent intent) {
        // A failed result clears the account, which makes MultiplayerService drop its room
        // session.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
        if (result.isSuccess())
            setAccount(result.getSignInAccount());
        else
            clearAccount();
    }
}
