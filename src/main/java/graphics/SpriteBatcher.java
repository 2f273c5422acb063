package graphics;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads for one texture and draws them in one call. Scales are of the sprite's
 * pixel size (negative mirrors). Anchor: 0 centre, 1 left edge at x, 2 right edge at x, 4 top edge
 * at y, 8 bottom edge at y (y grows downward).
 */
public class SpriteBatcher {
	/** x, y, u, v for four corners per sprite; null after a pause, made again when next used. */
	public float[] vertices;
	/** The texture the batch draws with; null after a resume until the next bind. */
	public Texture lastTexture;
	final GLGraphics glGraphics;
	final int max;
	final FloatBuffer buffer;
	final ShortBuffer indices;
	int count;

	public SpriteBatcher(GLGraphics glGraphics, int max) {
		this.glGraphics = glGraphics;
		this.max = max;
		buffer = ByteBuffer.allocateDirect(max * 16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		indices = ByteBuffer.allocateDirect(max * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0, j = 0; i < max; i++, j += 4)
			indices.put(new short[] { (short) j, (short) (j + 1), (short) (j + 2), (short) (j + 2), (short) (j + 3), (short) j });
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		bindTexture(texture);
	}

	public void endBatch() {
		flush();
	}

	/** Draws what is pending, then goes on with texture. */
	public void bindTexture(Texture texture) {
		flush();
		lastTexture = texture;
	}

	public void flush() {
		if (vertices == null || count == 0)
			return;
		GL10 gl = glGraphics.getGL();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, lastTexture.id);
		buffer.clear();
		buffer.put(vertices, 0, count);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		buffer.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, buffer);
		buffer.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, buffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, count / 16 * 6, GL10.GL_UNSIGNED_SHORT, indices);
		count = 0;
	}

	public void drawSprite(float x, float y, Sprite sprite) {
		drawSpriteSegment(x, y, 1, 1, 0, sprite);
	}

	public void drawSprite(float x, float y, float scaleX, float scaleY, Sprite sprite) {
		drawSpriteSegment(x, y, scaleX, scaleY, 0, sprite);
	}

	public void drawSpriteAligned(float x, float y, int anchor, Sprite sprite) {
		drawSpriteSegment(x, y, 1, 1, anchor, sprite);
	}

	public void drawSpriteSegment(float x, float y, float scaleX, float scaleY, int anchor, Sprite sprite) {
		float w = sprite.width * scaleX, h = sprite.height * scaleY;
		float left = x - offset(anchor, w), top = y - offset(anchor >> 2, h);
		quad(left, top, left + w, top + h, sprite.u1, sprite.v1, sprite.u2, sprite.v2);
	}

	public void drawSpriteRotated(float x, float y, float scaleX, float scaleY, float angle, Sprite sprite) {
		drawSpriteRotated(x, y, scaleX, scaleY, 0, angle, sprite);
	}

	/** Turned by angle degrees about the anchor point (x, y). */
	public void drawSpriteRotated(float x, float y, float scaleX, float scaleY, int anchor, float angle, Sprite sprite) {
		float w = sprite.width * scaleX, h = sprite.height * scaleY;
		float l = -offset(anchor, w), t = -offset(anchor >> 2, h), r = l + w, b = t + h;
		double a = Math.toRadians(angle);
		float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
		room();
		put(x + l * cos - t * sin, y + l * sin + t * cos, sprite.u1, sprite.v1);
		put(x + r * cos - t * sin, y + r * sin + t * cos, sprite.u2, sprite.v1);
		put(x + r * cos - b * sin, y + r * sin + b * cos, sprite.u2, sprite.v2);
		put(x + l * cos - b * sin, y + l * sin + b * cos, sprite.u1, sprite.v2);
	}

	/** A shutter coming down from its top edge at y: the lower shift (0..1) of the sprite shows. */
	public void drawOppShutter(float x, float y, float shift, Sprite sprite) {
		float w = sprite.width / 2;
		quad(x - w, y, x + w, y + sprite.height * shift, sprite.u1, sprite.v2 - (sprite.v2 - sprite.v1) * shift, sprite.u2, sprite.v2);
	}

	/** A shutter rising from its bottom edge at y: the upper shift (0..1) of the sprite shows. */
	public void drawMeShutter(float x, float y, float shift, Sprite sprite) {
		float w = sprite.width / 2;
		quad(x - w, y - sprite.height * shift, x + w, y, sprite.u1, sprite.v1, sprite.u2, sprite.v1 + (sprite.v2 - sprite.v1) * shift);
	}

	/** How far the left (or top) edge lies before the anchor for bits 1 and 2 of anchor. */
	private static float offset(int anchor, float size) {
		return (anchor & 1) != 0 ? 0 : (anchor & 2) != 0 ? size : size / 2;
	}

	private void quad(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2) {
		room();
		put(x1, y1, u1, v1);
		put(x2, y1, u2, v1);
		put(x2, y2, u2, v2);
		put(x1, y2, u1, v2);
	}

	private void room() {
		if (vertices == null) {
			vertices = new float[max * 16];
			count = 0;
		} else if (count == vertices.length)
			flush();
	}

	private void put(float x, float y, float u, float v) {
		vertices[count++] = x;
		vertices[count++] = y;
		vertices[count++] = u;
		vertices[count++] = v;
	}
}
