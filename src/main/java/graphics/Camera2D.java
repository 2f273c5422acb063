package graphics;

import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/** The 800-unit-high view: origin at the centre, y downward, width following the aspect ratio. */
public class Camera2D {
	final GLGraphics glGraphics;

	public Camera2D(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		int width = glGraphics.getWidth(), height = glGraphics.getHeight();
		float halfWidth = 400.0f * width / height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-halfWidth, halfWidth, 400, -400, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/** After a size change. */
	public void update() {
		setViewportAndMatrices();
	}

	/** In a new GL context. */
	public void apply() {
		setViewportAndMatrices();
	}
}
