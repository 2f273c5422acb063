package graphics;

/** A region of a texture, in pixels; width and height are its size at scale 1. */
public class Sprite {
	final float width, height;
	final float u1, v1, u2, v2;

	public Sprite(Texture texture, float x, float y, float width, float height) {
		this(texture.width, texture.height, x, y, width, height);
	}

	public Sprite(float textureWidth, float textureHeight, float x, float y, float width, float height) {
		this.width = width;
		this.height = height;
		u1 = x / textureWidth;
		v1 = y / textureHeight;
		u2 = (x + width) / textureWidth;
		v2 = (y + height) / textureHeight;
	}
}
