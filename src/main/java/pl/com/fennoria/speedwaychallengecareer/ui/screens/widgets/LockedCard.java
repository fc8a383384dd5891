/*
 * Card for an entity that may be locked: three stacked labels show a locked notice, a price
 * caption and the price, and setItem puts the entity's image behind them. Both setItem overloads
 * wrap their image in a new Sprite and pass it to applyItem. For unlocked entities applyItem hides
 * the labels; for locked ones it shows them, fills in the price and darkens the image.
 */
package pl.com.fennoria.speedwaychallengecareer.ui.screens.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.model.Entity;
import pl.com.fennoria.speedwaychallengecareer.others.Formatter;

public class LockedCard extends Table
{
	private Label lockedLabel;
	private Label priceLabel;
	private Label valueLabel;
	/**
	 * Stored on each setItem call; nothing here reads it back.
	 */
	private Entity item;

	public LockedCard(Skin skin)
	{
		super(skin);
		this.lockedLabel = new Label(SpeedwayGame.translate("LOCKED"), skin, "label2_white_12pt");
		this.priceLabel = new Label(SpeedwayGame.translate("price") + ":", skin, "label1_white_10pt");
		this.valueLabel = new Label("", skin, "label1_white_10pt");
		row();
		add(lockedLabel);
		row();
		add(priceLabel);
		row();
		add(valueLabel);
	}

	public void setItem(Entity item, TextureRegion textureRegion)
	{
		applyItem(item, new Sprite(textureRegion));
	}

	public void setItem(Entity item, Texture texture)
	{
		applyItem(item, new Sprite(texture));
	}

	private void applyItem(Entity item, Sprite backgroundSprite)
	{
		this.item = item;
		if (item.isUnlocked())
		{
			lockedLabel.setVisible(false);
			priceLabel.setVisible(false);
			valueLabel.setVisible(false);
		}
		else
		{
			lockedLabel.setVisible(true);
			priceLabel.setVisible(true);
			valueLabel.setVisible(true);
			// A coin price comes before a star price. When neither is positive, the value label
			// keeps whatever text it already had.
			if (item.getPrice() > 0)
			{
				valueLabel.setText(Formatter.formatCoins(item.getPrice()));
			}
			else if (item.getStarsPrice() > 0)
			{
				valueLabel.setText(Formatter.formatGems(item.getStarsPrice()));
			}
			// Tints the sprite to 30% brightness at 90% alpha. Each call builds a new Sprite, so
			// an unlocked item never inherits the tint of an earlier locked one.
			backgroundSprite.setColor(0.3F, 0.3F, 0.3F, 0.9F);
		}
		SpriteDrawable spriteDrawable = new SpriteDrawable(backgroundSprite);
		this.setBackground(spriteDrawable);
	}
}
