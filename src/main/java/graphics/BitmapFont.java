/*
 * Renders number strings from one pre-drawn strip. The constructor draws each character side by
 * side into a bitmap and records a Sprite for each glyph. drawText measures the string, shifts x
 * for alignment and emits one batched quad per known character. It then restores the batcher's
 * previous texture so the caller's batch continues.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

/**
 * Numbers in one colour: the digits and '-' drawn once by Canvas (64 pixels high at scale 1) into
 * a texture that is made again in each new GL context. Align as in GLText.
 */
public class BitmapFont {
	static final String CHARS = "0123456789-";
	final SpriteBatcher batcher;
	/**
	 * Sprite texture coordinates divide by these same 512 and 128.
	 */
	final Bitmap bitmap = Bitmap.createBitmap(512, 128, Bitmap.Config.ARGB_8888);
	final Sprite[] glyphs = new Sprite[CHARS.length()];
	Texture texture;
	GL10 gl;

	protected BitmapFont(SpriteBatcher batcher, int color) {
		this.batcher = batcher;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(64);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Line height from ascent to descent, rounded up; every glyph sprite uses it.
		int height = (int) Math.ceil(metrics.descent - metrics.ascent);
		Canvas canvas = new Canvas(bitmap);
		float x = 0;
		for (int i = 0; i < glyphs.length; i++) {
			float width = (float) Math.ceil(paint.measureText(CHARS, i, i + 1));
			// A baseline at -ascent puts the tops of the glyphs at row 0.
			canvas.drawText(CHARS, i, i + 1, x, -metrics.ascent, paint);
			glyphs[i] = new Sprite(512, 128, x, 0, width, height);
			// The two-pixel gap means linear filtering at a glyph's edge samples empty pixels
			// rather than its neighbour.
			x += width + 2;
		}
	}

	public void drawText(float x, float y, String text, int align, float scale) {
		// A different GL object means a new context. The bitmap is kept, so the strip is uploaded
		// again without redrawing.
		if (gl != batcher.glGraphics.getGL()) {
			gl = batcher.glGraphics.getGL();
			texture = new Texture(batcher.glGraphics, bitmap);
		}
		float width = 0;
		// The first pass sums the scaled widths of known characters; other characters are skipped
		// in both passes.
		for (int i = 0; i < text.length(); i++) {
			int glyph = CHARS.indexOf(text.charAt(i));
			if (glyph >= 0)
				width += glyphs[glyph].width * scale;
		}
		// Align 1 starts at x, 2 ends at x and anything else centres. With width 100 and align 0,
		// x moves left by 50.
		x -= align == 1 ? 0 : align == 2 ? width : width / 2;
		Texture previous = batcher.lastTexture;
		batcher.bindTexture(texture);
		for (int i = 0; i < text.length(); i++) {
			int glyph = CHARS.indexOf(text.charAt(i));
			if (glyph >= 0) {
				// Anchor 1 puts each glyph's left edge at x, centred vertically on y.
				batcher.drawSpriteSegment(x, y, scale, scale, 1, glyphs[glyph]);
				x += glyphs[glyph].width * scale;
			}
		}
		// Rebinding flushes the digits and makes the caller's texture current again.
		batcher.bindTexture(previous);
	}
}
