// Stand-in for the device's GPU: a GL10 whose calls draw nothing. Only the host (the start and
// the tests that play the GL thread) hands it to the renderer; it gives out texture names.
package gpu;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GpuStandIn {
	private GpuStandIn() {}

	public static GL10 create() {
		final int[] nextName = {1};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGenTextures") && args[1] instanceof int[]) {
						int[] names = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = nextName[0]++;
					} else if (name.equals("hashCode")) {
						return System.identityHashCode(proxy);
					} else if (name.equals("equals")) {
						return proxy == args[0];
					} else if (name.equals("toString")) {
						return "GpuStandIn";
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return 0;
					if (type == boolean.class) return false;
					return null;
				});
	}
}
