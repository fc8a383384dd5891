/*
 * Sends a GET request carrying a random number, a value derived from it and the operating system
 * name, and hands the response to the given listener asynchronously through Gdx.net.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class VersionChecker {

    private static int xorKey =  0x00000F0F;

    // second number sent with the request, derived from the first one
    public static int computeChecksum(int number) { return (xorKey ^ number) + 1; };

    public static void checkVersion(String operatingSystem, Net.HttpResponseListener listener){
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://game-updates.example/sc/webService/SCCGetCurrentVersion.php");

        Map<String, String> parameters = new HashMap<String, String>();
        Random generator = new Random();
        int num1 = generator.nextInt();
        // E.g. num1 0 gives 0x0F0F ^ 0 = 3855, plus 1 = 3856; num1 -1 gives -3856, plus 1 = -3855.
        int num2 = computeChecksum(num1);
        parameters.put("firstNo", Integer.toString(num1));
        parameters.put("secondNo", Integer.toString(num2));
        parameters.put("operatingSystem", operatingSystem);

        // The three parameters are form-encoded as name=value pairs joined by & and set as the
        // request content.
        String content = HttpParametersUtils.convertHttpParameters(parameters);

        httpRequest.setContent(content);
        Gdx.net.sendHttpRequest(httpRequest, listener);
    }
}
