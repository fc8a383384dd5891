/*
 * An empty FileProvider subclass; all behaviour comes from the support library class.
 */
package pl.com.fennoria.speedwaychallengecareer.android;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}
