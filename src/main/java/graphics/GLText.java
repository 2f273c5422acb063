package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.obvora.framework.impl.GLGame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Labels drawn by Android's Canvas into 1024x1024 atlas pages, one cached region per text and
 * size, and drawn through the batcher. Sizes are in screen units; scale maps device pixels to
 * them. The tint is the current glColor4f. Align: 0 centred on x, 1 starts at x, 2 ends at x; y
 * is the middle of the line.
 */
public class GLText {
	static final int PAGE = 1024, MAX_PAGES = 2;
	static final float DEFAULT_SIZE = 24;
	final SpriteBatcher batcher;
	final float scale;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final HashMap<String, Label> cache = new HashMap<>();
	final ArrayList<Page> pages = new ArrayList<>();
	int penX, penY, rowHeight;

	static class Page {
		final Bitmap bitmap = Bitmap.createBitmap(PAGE, PAGE, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		Texture texture;
	}

	static class Label {
		final Page page;
		final Sprite sprite;

		Label(Page page, Sprite sprite) {
			this.page = page;
			this.sprite = sprite;
		}
	}

	public GLText(GLGame game, SpriteBatcher batcher, float scale, boolean bold) {
		this.batcher = batcher;
		this.scale = scale;
		paint.setColor(Color.WHITE);
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	/** Makes the first page ready; drawing also makes pages as they are needed. */
	public void load() {
		if (pages.isEmpty())
			addPage();
	}

	/** The GL context was made again: pages go to new textures when next drawn. */
	public void reload() {
		for (Page page : pages)
			page.texture = null;
	}

	/** Frees the pages and the cache (no GL calls: the context goes with the pause). */
	public void release() {
		for (Page page : pages)
			page.bitmap.recycle();
		pages.clear();
		cache.clear();
	}

	public void draw(float x, float y, String text) {
		drawText(x, y, text, 0, DEFAULT_SIZE);
	}

	public void drawTextDefault(float x, float y, String text, int align) {
		drawText(x, y, text, align, DEFAULT_SIZE);
	}

	public void drawText(float x, float y, String text, int align, float size) {
		drawTextFit(x, y, text, align, size, Float.MAX_VALUE);
	}

	/** A text wider than maxWidth is shrunk to it. */
	public void drawTextFit(float x, float y, String text, int align, float size, float maxWidth) {
		Label label = label(text, size);
		float fit = Math.min(scale, maxWidth / label.sprite.width);
		float width = label.sprite.width * fit;
		if (label.page.texture == null)
			label.page.texture = new Texture(batcher.glGraphics, label.page.bitmap);
		Texture previous = batcher.lastTexture;
		batcher.bindTexture(label.page.texture);
		batcher.drawSprite(align == 1 ? x + width / 2 : align == 2 ? x - width / 2 : x, y, fit, fit, label.sprite);
		batcher.bindTexture(previous);
	}

	private Label label(String text, float size) {
		String key = size + " " + text;
		Label label = cache.get(key);
		if (label != null)
			return label;
		paint.setTextSize(size / scale);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int width = Math.min(PAGE, (int) Math.ceil(paint.measureText(text)) + 2);
		int height = Math.min(PAGE, (int) Math.ceil(metrics.descent - metrics.ascent) + 2);
		if (penX + width > PAGE) {
			penX = 0;
			penY += rowHeight;
			rowHeight = 0;
		}
		if (pages.isEmpty() || penY + height > PAGE) {
			if (pages.size() == MAX_PAGES) {
				for (Page page : pages)
					if (page.texture != null)
						page.texture.dispose();
				release();
			}
			addPage();
		}
		Bitmap part = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(part).drawText(text, 1, 1 - metrics.ascent, paint);
		Page page = pages.get(pages.size() - 1);
		page.canvas.drawBitmap(part, penX, penY, null);
		if (page.texture != null)
			page.texture.update(penX, penY, part);
		part.recycle();
		label = new Label(page, new Sprite(PAGE, PAGE, penX, penY, width, height));
		cache.put(key, label);
		penX += width;
		rowHeight = Math.max(rowHeight, height);
		return label;
	}

	private void addPage() {
		pages.add(new Page());
		penX = penY = rowHeight = 0;
	}
}
