/*
 * Click listener base that ignores presses on disabled buttons: touchDown returns false for them,
 * so this listener receives no touchUp for that press.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class EnabledClickListener extends ClickListener
{
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
	{
		return !(event.getListenerActor() instanceof Button) || !((Button) event.getListenerActor()).isDisabled();
	}
}
