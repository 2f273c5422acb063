/*
 * BitmapFont whose digits use the ARGB colour 0xFFFFD040.
 */
package graphics;

public class YellowFont extends BitmapFont {
	public YellowFont(SpriteBatcher batcher) {
		super(batcher, 0xFFFFD040);
	}
}
