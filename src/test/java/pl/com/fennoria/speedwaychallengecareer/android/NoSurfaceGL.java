package pl.com.fennoria.speedwaychallengecareer.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * The GL context that the libGDX view would get from its surface, which Robolectric never makes:
 * every call is accepted and does nothing, shaders compile and link, objects get fresh names. It
 * lets the game build its screens under Robolectric; nothing is ever drawn.
 */
final class NoSurfaceGL {
    private NoSurfaceGL() {
    }

    static GL20 create() {
        // A one-element array, so the lambda can change it. Names start at 1, so 0, GL's "no
        // object", is never given.
        int[] names = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                ((IntBuffer) args[2]).put(0, name.equals("glGetProgramiv") && (int) args[1] != GL20.GL_LINK_STATUS ? 0 : 1);
            else if (name.equals("glGetIntegerv"))
                ((IntBuffer) args[1]).put(0, 4096);
            Class<?> type = method.getReturnType();
            // Every int-returning call takes the next number, queries included, not only object
            // creation.
            if (type == int.class)
                return ++names[0];
            if (type == boolean.class)
                return false;
            if (type == String.class)
                return "";
            return null;
        });
    }
}
