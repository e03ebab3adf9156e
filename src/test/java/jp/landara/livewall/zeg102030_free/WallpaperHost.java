/*
 * Plays the wallpaper system's part under Robolectric: bind creates the service and a LiveEngine
 * whose getSurfaceHolder returns a proxy holder, surface and destroySurface swap the Bitmap behind
 * that holder, and tap, scroll and visibility go straight to the engine's callbacks. bind must
 * come first, since every other method uses engine. Time moves only through run, which idles the
 * main looper. Tests see frames by counting lockCanvas calls.
 */
package jp.landara.livewall.zeg102030_free;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for Android's wallpaper host, which Robolectric does not play. It binds
 * LiveWallService, hands its LiveEngine a surface holder over a Bitmap (no canvas before the
 * surface exists), calls the engine's callbacks as Android does and runs the main looper.
 * start() shows the wallpaper and writes the screen to PNG files under target/host/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperHost {
	public LiveWallService service;
	public LiveWallService.LiveEngine engine;
	/** The surface's pixels, null until the surface exists. */
	public Bitmap screen;
	/** Canvases asked for: one per frame, drawn or, with no surface, skipped. */
	public int frames;

	/**
	 * Every method but lockCanvas returns null, so posting a canvas does nothing and frames are
	 * drawn straight into screen.
	 */
	public final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
			SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
			(proxy, method, args) -> {
				if (method.getName().equals("lockCanvas")) {
					frames++;
					return screen == null ? null : new Canvas(screen);
				}
				return null;
			});

	/** Binds the service and creates its engine over this host's surface holder, as for a chosen wallpaper. */
	public LiveWallService.LiveEngine bind() {
		service = Robolectric.setupService(LiveWallService.class);
		// An anonymous subclass, so the engine draws through this host's holder.
		engine = service.new LiveEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
		// onCreate comes before any surface exists, as on a device.
		engine.onCreate(holder);
		return engine;
	}

	/** Creates the surface on the first call and resizes it on later ones. */
	public void surface(int width, int height) {
		// Checked before screen is replaced; onSurfaceCreated runs only the first time, while
		// onSurfaceChanged follows every call.
		boolean created = screen == null;
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (created) {
			engine.onSurfaceCreated(holder);
		}
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
	}

	public void destroySurface() {
		engine.onSurfaceDestroyed(holder);
		// screen is cleared only after the callback, so a frame asked for during it still gets a
		// canvas.
		screen = null;
	}

	/** Runs the main looper for that many milliseconds: a frame each 30 ms while shown. */
	public void run(long ms) {
		// The clock advances in due order, so a task reposted every 30 ms runs once per 30 ms.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	public void tap(int x, int y) {
		engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
	}

	/** The launcher's pages scrolled to xOffset, 0 to 1. */
	public void scroll(float xOffset) {
		// xOffsetStep 0.25 means five pages; the y offset and pixel offsets stay 0.
		engine.onOffsetsChanged(xOffset, 0f, 0.25f, 0f, 0, 0);
	}

	public void shot(String name) throws IOException {
		File file = new File("target/host", name + ".png");
		// Makes target/host when it is missing; screen must not be null here.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getAbsolutePath());
	}

	@Test
	public void start() throws IOException {
		bind();
		surface(720, 1280);
		engine.onVisibilityChanged(true);
		run(600);
		shot("1-snow");
		scroll(1f);
		run(600);
		shot("2-scrolled");
		tap(360, 300);
		run(300);
		shot("3-upper-tap");
		run(3000);
		tap(360, 1100);
		run(600);
		shot("4-lower-tap-sparks");
		run(2490);
		shot("5-lower-tap-burst");
	}
}
