/*
 * BitmapFont with opaque white digits.
 */
package graphics;

import android.graphics.Color;

public class WhiteFont extends BitmapFont {
	public WhiteFont(SpriteBatcher batcher) {
		super(batcher, Color.WHITE);
	}
}
