package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvora.framework.impl.GLGame;
import com.obvora.framework.impl.GLGraphics;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/** A GL texture from an asset bitmap, or from a bitmap drawn by the code (GLText, BitmapFont). */
public class Texture {
	final GLGraphics glGraphics;
	final GLGame game;
	final String file;
	int id, width, height;

	public Texture(GLGame game, String file) {
		this.game = game;
		this.file = file;
		glGraphics = game.getGLGraphics();
		reload();
	}

	Texture(GLGraphics glGraphics, Bitmap bitmap) {
		this.glGraphics = glGraphics;
		game = null;
		file = null;
		upload(bitmap);
	}

	/** Uploads the asset again; after the GL context is lost the old texture name is gone. */
	public void reload() {
		try (InputStream in = game.getAssets().open(file)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			upload(bitmap);
			bitmap.recycle();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + file + "'", e);
		}
	}

	private void upload(Bitmap bitmap) {
		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		id = ids[0];
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels(bitmap));
	}

	/** Replaces the region at (x, y) with part. */
	void update(int x, int y, Bitmap part) {
		GL10 gl = glGraphics.getGL();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, x, y, part.getWidth(), part.getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels(part));
	}

	void dispose() {
		glGraphics.getGL().glDeleteTextures(1, new int[] { id }, 0);
	}

	/** ARGB_8888 bitmaps hold premultiplied RGBA bytes, the layout GL_RGBA/GL_UNSIGNED_BYTE reads. */
	private static Buffer pixels(Bitmap bitmap) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
		bitmap.copyPixelsToBuffer(buffer);
		buffer.position(0);
		return buffer;
	}
}
