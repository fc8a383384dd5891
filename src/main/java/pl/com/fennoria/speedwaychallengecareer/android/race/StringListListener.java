/*
 * Callback interface that receives a list of strings in one call.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

import java.util.List;

public interface StringListListener {

    void accept(List<String> strings);

}
